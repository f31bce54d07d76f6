package upload;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a file to a presigned URL with a plain HTTP PUT of its bytes. Blocking: call it off the
 * main thread.
 */
public class FileUploader {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    private FileUploader() {
    }

    /**
     * Throws when the file cannot be read, the request fails, or the answer is not 2xx.
     */
    public static void upload(String presignedUrl, File file) throws Exception {
        if (!file.isFile()) {
            throw new IOException("No such file: " + file);
        }
        // No Content-Type: presigned URLs are usually signed without one.
        Request request = new Request.Builder()
                .url(presignedUrl)
                .put(RequestBody.create(null, file))
                .build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("Upload failed: HTTP " + response.code());
            }
        }
    }
}

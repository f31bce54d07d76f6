/*
 * Wraps OkHttp for the download and upload tasks. GET requests use a cached client with short
 * timeouts, while each multipart PUT upload builds its own client with long timeouts. Both clients
 * take their socket factory, trust manager and hostname verifier from SslConfig and keep no idle
 * pooled connections.
 */
package com.draletro.ui.network;

import android.app.Activity;
import android.net.Uri;

import com.draletro.ui.ssl.SslConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class HttpUtils {
    /**
     * Volatile so a client assigned on one thread is visible to the others.
     */
    public static volatile OkHttpClient sharedClient;

    public static String uploadFile(Activity activity, String putUrl, String filePath, String fileName) throws IOException {
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        // A new client for each upload, with 60-second connect, read and write timeouts and no
        // automatic retry, so a failed connection is reported rather than resent.
        OkHttpClient httpClient = new OkHttpClient.Builder().connectionPool( new ConnectionPool(0, 1L, timeUnit)).readTimeout(60000L, timeUnit).connectTimeout(60000L, timeUnit).writeTimeout(60000L, timeUnit).sslSocketFactory(SslConfig.getSocketFactory(), SslConfig.getTrustManager()).hostnameVerifier(SslConfig.getHostnameVerifier()).retryOnConnectionFailure(false).build();
        // The whole file is read into memory through the content resolver. uploadVideo caps its
        // size at 100M beforehand.
        InputStream inputStream = activity.getContentResolver().openInputStream(Uri.fromFile(new File(filePath)));
        byte[] bytes;
        try {
            try (ByteArrayOutputStream stream = new ByteArrayOutputStream()) {
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read != -1) {
                        stream.write(buffer, 0, read);
                    } else {
                        bytes = stream.toByteArray();
                        break;
                    }
                }
            }
        } catch (Throwable readError) {
            // On a read failure the stream is closed, and any error from closing is attached as
            // suppressed before the original is rethrown.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable closeError) {
                    readError.addSuppressed(closeError);
                }
            }
            throw readError;
        }
        inputStream.close();
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*; charset=utf-8"), bytes);
        RequestBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", fileName, fileBody).build();
        try (Response response = httpClient.newCall(new Request.Builder().put(multipartBody).url(putUrl).build()).execute()) {
            // Returns the body text only for a successful response that has a body, otherwise
            // null. Try-with-resources closes the response in both cases.
            return (response == null || !response.isSuccessful() || response.body() == null) ? null : response.body().string();
        }
    }

    public static OkHttpClient getClient() {
        if (sharedClient == null) {
            // Built on first use and then reused, with 6-second read and connect timeouts.
            sharedClient = new OkHttpClient.Builder().connectionPool(new ConnectionPool(0, 1L, TimeUnit.MILLISECONDS)).readTimeout(6000L, TimeUnit.MILLISECONDS).connectTimeout(6000L, TimeUnit.MILLISECONDS).sslSocketFactory(SslConfig.getSocketFactory(), SslConfig.getTrustManager()).hostnameVerifier(SslConfig.getHostnameVerifier()).build();
        }
        return sharedClient;
    }

    public static Response executeGet(String url) {
        Response response = null;
        try {
            // IOException is logged and swallowed, so callers get null on a network failure and
            // must still check isSuccessful.
            response = getClient().newCall(new Request.Builder().url(url).get().build()).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }
}

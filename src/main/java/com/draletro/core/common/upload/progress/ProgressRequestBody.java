/*
 * Streams a file as an OkHttp request body while a timer task is handed the progress and the
 * listener. The file length is captured once at construction, or 0 if the path is missing or not a
 * regular file, and is returned as the content length. writeTo() copies the file through a
 * ProgressSink that counts bytes, and a ProgressTimerTask built from that sink and the listener
 * runs every second until the copy ends.
 */
package com.draletro.core.common.upload.progress;

import android.text.TextUtils;

import com.draletro.core.common.upload.IUploadListener;

import java.io.File;
import java.io.IOException;
import java.util.Timer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class ProgressRequestBody extends RequestBody {

    public static ProgressRequestBody create(String filePath, IUploadListener listener){
        return new ProgressRequestBody( filePath,  listener);
    }

    private File file;
    private String filePath;
    private IUploadListener listener;
    private long fileLength;
    private String contentTypeName;
    private Timer timer;
    private long bytesSent = 0;

    public String getFileName() {
        return  file.getName();
    }

    public void setContentType(String contentTypeName) {
        this.contentTypeName = contentTypeName;
    }

    private ProgressRequestBody(String filePath, IUploadListener listener) {
        this.filePath = filePath;
        this.listener = listener;
        this.file = new File(this.filePath);
        if (file.exists() && file.isFile()) {
            this.fileLength = file.length();
        } else {
            this.fileLength = 0;
        }
    }

    @Override
    public long contentLength() {
        return fileLength;
    }

    @Override
    public MediaType contentType() {
        // An unset or empty type falls back to application/octet-stream, and that fallback is
        // stored for later calls.
        if (TextUtils.isEmpty(contentTypeName)) {
            contentTypeName = "application/octet-stream";
        }

        return MediaType.parse(contentTypeName);
    }


    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        timer = new Timer();
        try {
            source = Okio.source(file);
            ProgressSink progressSink = new ProgressSink(sink, contentLength());
            ProgressTimerTask timerTask = new ProgressTimerTask(progressSink,listener);
            // The first run is immediate and later runs follow every 1000 ms on the timer's own
            // thread.
            timer.schedule(timerTask,0, 1000);

            progressSink.writeAll(source);
            // A cancelled Timer cannot schedule again, so each write uses its own Timer.
            timer.cancel();
        } catch(IOException e){
            timer.cancel();
            throw e;
        } finally {
            // The file source is closed whether the copy succeeded or threw.
            okhttp3.internal.Util.closeQuietly(source);
        }
    }
}

/*
 * Performs the GET for an ImageDownloadTask and hands it either the open body stream or a failure
 * message.
 */
package com.draletro.ui.download;

import android.text.TextUtils;

import java.io.InputStream;

import okhttp3.Response;

import com.draletro.ui.network.HttpUtils;

public final class ImageFetchTask implements Runnable {
    public final ImageDownloadTask task;
    public final String url;
    public final String fileName;

    public ImageFetchTask(ImageDownloadTask task, String fileUrl, String fileName) {
        this.task = task;
        this.url = fileUrl;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        // An empty URL fails before any request is made.
        if (TextUtils.isEmpty(url)) {
            ImageDownloadTask.postDownloadFail(task, "fileUrl is empty");
            return;
        }
        Response response = HttpUtils.executeGet(url);
        InputStream inputStream;
        if (null == response || !response.isSuccessful() || null == response.body()) {
            // Closing the body releases the connection when the request fails.
            if (null != response && null != response.body()) {
                response.body().close();
            }
            ImageDownloadTask.postDownloadFail(task, "request error");
        } else {
            // The stream is passed on still open and the response is not closed here, since
            // closing it would also close this stream.
            inputStream = response.body().byteStream();
            ImageDownloadTask.postDownloadSuccess(task, inputStream, fileName);
        }
    }
}

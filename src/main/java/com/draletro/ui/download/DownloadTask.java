/*
 * Runnable that fetches a URL with a GET request and hands the open response body stream, together
 * with the save path, to FileDownloader. An empty URL or a failed request is reported as a
 * download failure.
 */
package com.draletro.ui.download;

import android.text.TextUtils;

import com.draletro.ui.network.HttpUtils;

import java.io.InputStream;

import okhttp3.Response;

public final class DownloadTask implements Runnable {
    public final FileDownloader downloader;

    public final String url;

    public final String savePath;

    public DownloadTask(FileDownloader downloader, String url, String savePath) {
        this.downloader = downloader;
        this.url = url;
        this.savePath = savePath;
    }

    @Override
    public final void run() {
        if (TextUtils.isEmpty(this.url)) {
            FileDownloader.postDownloadFail(this.downloader, "fileUrl is empty");
            return;
        }
        // executeGet returns null when the call throws IOException, so null here means a network
        // error.
        Response response = HttpUtils.executeGet(this.url);
        if (response != null && response.isSuccessful() && response.body() != null) {
            InputStream stream = response.body().byteStream();
            // The response is left open on success because the downloader still reads its body
            // stream. Only the failure branch closes it.
            FileDownloader.postDownloadSuccess(this.downloader, stream, this.savePath);
        } else {
            if (response != null) {
                response.close();
            }
            FileDownloader.postDownloadFail(this.downloader, "request error");
        }
    }

}

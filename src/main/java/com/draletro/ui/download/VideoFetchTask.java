/*
 * Downloads a video over HTTP and streams it into a timestamp-named .mp4 file in
 * VideoDownloadTask.videoDir. An empty URL, a failed request, an empty body or any exception while
 * copying posts a download failure; otherwise the full path is posted as a success.
 */
package com.draletro.ui.download;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import com.draletro.core.common.log.VIULogger;
import com.draletro.ui.network.HttpUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.Response;

public final class VideoFetchTask implements Runnable {
    public final VideoDownloadTask task;
    public final String url;

    public VideoFetchTask(VideoDownloadTask task, String url) {
        this.task = task;
        this.url = url;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(task.fileUrl)) {
            VideoDownloadTask.postDownloadFail(task, "fileUrl is empty");
            return;
        }

        Response response = HttpUtils.executeGet(url);

        // A missing response or body, or a non-success status code, fails here.
        if (null == response
                || null == response.body()
                || !response.isSuccessful()) {
            if (null != response) {
                // Closing the response releases the connection before the failure is posted.
                response.close();
            }
            VideoDownloadTask.postDownloadFail(task, "request error");
            return;
        }
        // "HH" is the 24-hour hour, so downloads twelve hours apart on the same day get
        // different names.
        String videoName = "VID_" + DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".mp4";
        VIULogger.water(Log.DEBUG, "DownloadVideoTask", "DownloadVideoTask videoName: " + videoName);
        InputStream inputStream = response.body().byteStream();

        File file = new File(VideoDownloadTask.videoDir);
        if (!file.exists()) {
            // The mkdirs result is not checked; if the folder is still missing, opening the output
            // stream throws and the catch posts a failure.
            file.mkdirs();//创建视频文件夹
            VIULogger.water(Log.WARN, "DownloadVideoTask", "DownloadVideoTask mkdirs: " + VideoDownloadTask.videoDir);

        }
        BufferedInputStream bis = null;
        FileOutputStream fos = null;
        // Counts reads that returned data, not bytes; it stays 0 only for an empty body.
        int downloading = 0;
        boolean success = false;
        try {
            bis = new BufferedInputStream(inputStream);
            fos = new FileOutputStream(new File(VideoDownloadTask.videoDir, videoName));
            // 1 MiB chunks: a 2.5 MiB body needs at least three reads, since one read returns at
            // most 1,048,576 bytes.
            byte[] buffer = new byte[1024 * 1024];
            int len;
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                downloading++;
            }
            fos.flush();
            if (downloading == 0) {
                VideoDownloadTask.postDownloadFail(task, "download err,not data!");
            } else {
                success = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while opening or copying becomes a download failure carrying the
            // exception's message.
            VideoDownloadTask.postDownloadFail(task, e.getMessage());
        } finally {
            // Each close is guarded separately, so a failure closing the file still lets the input
            // stream and response be closed.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The response is closed last, after the buffered stream that wraps its body.
            response.close();
        }
        // Reported only after the streams are closed
        if (success) {
            VideoDownloadTask.postDownloadSuccess(task, VideoDownloadTask.videoDir + videoName);
        }
    }
}

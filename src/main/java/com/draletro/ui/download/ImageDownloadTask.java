/*
 * Downloads an image named in a Bundle and saves it under a DCIM folder on shared storage. onWork
 * stores the URL and name, refuses names ending in .txt, and requests write-storage permission
 * below API 33 when it is missing. Otherwise it posts a StartImageDownloadTask to the mainThread
 * executor; grand resumes that step after a grant. startDownload runs an ImageFetchTask on the
 * networkIO executor, which reports through postDownloadSuccess or postDownloadFail. saveStream
 * saves a fetched stream as raw bytes and saveBitmap decodes it before saving; both target the
 * same directory and refuse names that escape it through postSaveFail.
 */
package com.draletro.ui.download;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.draletro.core.common.log.VIULogger;
import com.draletro.core.helper.APPListenerHelper;
import com.draletro.core.helper.LightPermissionManager;
import com.draletro.play.api.ActionType;
import com.draletro.play.utils.AppExecutors;
import com.draletro.ui.media.BitmapSaveTask;
import com.draletro.ui.media.FileSaver;
import com.draletro.ui.permission.PermissionChecker;
import com.draletro.ui.permission.PermissionRequest;
import com.draletro.ui.interfaces.adapter.CloudTaskAdapter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ImageDownloadTask  extends CloudTaskAdapter {
    /**
     * Filled by onWork and reused by grand after a permission grant.
     */
    public String url;
    public String fileName;

    @Override
    public final synchronized void onWork(final Bundle params) {
        fileName = params.getString("fileName");
        url = params.getString("fileUrl");
        VIULogger.water(Log.DEBUG, "DownloadImageTask", "fileName: " + fileName);
        VIULogger.water(Log.DEBUG, "DownloadImageTask", "fileUrl: " + url);
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
            return;
        }
        // Case-sensitive end match: notes.txt is dropped with only a log line, while notes.TXT
        // continues.
        Pattern pattern = Pattern.compile("\\.(txt)$");
        final Matcher matcher = pattern.matcher(fileName);
        if (matcher.find()) {
            VIULogger.water(Log.DEBUG, "DownloadImageTask", "DownloadImageTask Not Supported .(txt)");
            return;
        }

        if (Build.VERSION.SDK_INT < 33) {
            if (!PermissionChecker.hasPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                VIULogger.water(Log.DEBUG, "DownloadImageTask", "DownloadImageTask requestPermissions");
                // Each download class shown uses its own request code: 21000006 here, 21000007 for
                // files and 21000005 for video.
                LightPermissionManager.requestOrDispatchPermission(
                        new PermissionRequest(
                                this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                21000006));
                return;
            }
        }
        VIULogger.water(Log.DEBUG, "DownloadImageTask", "postPre");
        AppExecutors.mainThread().execute(new StartImageDownloadTask(this, url, fileName));
    }

    @Override
    public final void grand(String[] p0) {
        if (Build.VERSION.SDK_INT < 33) {
            // Re-checks the permission; if it is still missing, the task ends with only a log line
            // and no failure posted.
            if (!PermissionChecker.hasPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                VIULogger.water(Log.DEBUG, "DownloadImageTask", "permission grand: No permission");
                return;
            }
        }
        VIULogger.water(Log.DEBUG, "DownloadImageTask", "postPre");
        AppExecutors.mainThread().execute(new StartImageDownloadTask(this, url, fileName));
    }

    @Override
    public final void deny(String[] p0) {
        // Only logs; unlike denyNoAsk, nothing is dispatched.
        VIULogger.water(Log.DEBUG, "DownloadImageTask", "permission deny: " + Arrays.toString(p0));

    }

    @Override
    public final void denyNoAsk(String[] p0) {
        VIULogger.water(Log.DEBUG, "DownloadImageTask", "permission denyNoAsk: " + Arrays.toString(p0));
        APPListenerHelper.getInstance().dispatchFileTransferAction(ActionType.PERMISSION_DENY_NOASK_WRITE_EXTERNAL_STORAGE, p0);
    }

    public static void startDownload(ImageDownloadTask task, final String fileUrl, final String fileName) {
        AppExecutors.networkIO().execute(new ImageFetchTask(task, fileUrl, fileName));
    }

    /**
     * 保存结构失败
     */
    public static void postSaveFail(final ImageDownloadTask task, String cause) {
        VIULogger.water(Log.DEBUG, "DownloadImageTask", "postSaveFail: " + cause);
        // Unlike FileDownloader.postSaveFail, this passes the task to the runnable along with the
        // cause.
        AppExecutors.mainThread().execute(new ImageSaveFailRunnable(task, cause));
    }

    /**
     * 下载失败
     */
    public static void postDownloadFail(ImageDownloadTask task, String s) {
        VIULogger.water(Log.DEBUG, "DownloadImageTask", "postDownloadFail: " + s);
        AppExecutors.mainThread().execute(new ImageDownloadFailRunnable(task, s));
    }

    /**
     * @param inputStream 下载成功 走到保存内存流
     */
    public static void postDownloadSuccess(ImageDownloadTask task, InputStream inputStream, String fileName) {
        VIULogger.water(Log.DEBUG, "DownloadImageTask", "postDownloadSuccess");
        AppExecutors.mainThread().execute(new ImageDownloadSuccessRunnable(task, inputStream, fileName));
    }

    /**
     * 保存文件流
     */
    public static void saveStream(ImageDownloadTask task, InputStream inputStream, String fileName) {
        final File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The target is a DCIM folder inside the public DCIM directory, so a.jpg is saved as
        // <public DCIM>/DCIM/a.jpg.
        final File directory = new File(file, "DCIM");
        if (!isInsideDirectory(directory, fileName)) {
            postSaveFail(task, "error fileName: " + fileName);
            return;
        }
        // Saves the bytes as received, without decoding them.
        FileSaver.saveFile(task.mActivity, new StreamSaveCallback(task), inputStream, directory.getAbsolutePath(), fileName);
    }

    private static boolean isInsideDirectory(File directory, String fileName) {
        try {
            String base = directory.getCanonicalPath();
            String target = new File(directory, fileName).getCanonicalPath();
            // Same canonical-path test as in FileDownloader: ../a.jpg resolves to <public
            // DCIM>/a.jpg, which lacks the <public DCIM>/DCIM/ prefix and fails; an empty name
            // fails too.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 保存bitmap
     */
    public static void saveBitmap(ImageDownloadTask task, InputStream inputStream, String fileName) {
        // The whole stream is decoded into memory before the name is checked.
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        // Null means the bytes could not be decoded as an image; this is reported as a download
        // failure, not a save failure.
        if (null == bitmap) {
            VIULogger.water(Log.DEBUG, "DownloadImageTask", "postDownloadFail: Bitmap acquisition failed");
            AppExecutors.mainThread().execute(new ImageDownloadFailRunnable(task, "Bitmap acquisition failed"));
            return;
        }
        final File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        final File directory = new File(file, "DCIM");
        if (!isInsideDirectory(directory, fileName)) {
            postSaveFail(task, "error fileName: " + fileName);
            return;
        }

        final BitmapSaveTask r = new BitmapSaveTask(task.mActivity, directory.getAbsolutePath(), fileName, bitmap, new BitmapSaveCallback(task));
        // Runs on a new thread rather than an AppExecutors executor, with a BitmapSaveCallback
        // bound to this task.
        new Thread(r).start();
    }


    public static void postSaveSuccess(ImageDownloadTask task, File file) {
        VIULogger.water(Log.DEBUG, "DownloadImageTask", "postSaveSuccess: " + file.getAbsolutePath());
        AppExecutors.mainThread().execute(new ImageSaveSuccessRunnable(task, file));
    }
}

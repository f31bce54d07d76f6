/*
 * Downloads a file named in a Bundle and saves it to device storage. onWork stores the URL and
 * name in fields. If the permission is missing below API 33, it requests write-storage permission;
 * otherwise it posts a PreDownloadTask to the mainThread executor, and grand resumes that step
 * after a grant. startDownload runs a DownloadTask on the networkIO executor, and the post*
 * methods log each outcome and pass it to a runnable on the mainThread executor. saveStream
 * resolves and checks the target path, then sends media names to FileSaver and other names to a
 * FileWriteTask.
 */
package com.draletro.ui.download;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.draletro.core.common.log.VIULogger;
import com.draletro.core.helper.APPListenerHelper;
import com.draletro.core.helper.LightPermissionManager;
import com.draletro.play.api.ActionType;
import com.draletro.play.utils.AppExecutors;
import com.draletro.play.utils.FileUtils;
import com.draletro.ui.media.FileSaver;
import com.draletro.ui.permission.PermissionChecker;
import com.draletro.ui.permission.PermissionRequest;
import com.draletro.ui.interfaces.adapter.CloudTaskAdapter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.regex.Pattern;

public final class FileDownloader extends CloudTaskAdapter {
    /**
     * Filled by onWork and read again by grand, so onWork must run first for a later grant to
     * download anything.
     */
    public String url;
    public String fileName;

    @Override
    public final void onWork(final Bundle params) {
        fileName = params.getString("fileName");
        url = params.getString("fileUrl");

        VIULogger.water(Log.DEBUG, "DownloadFileTask", "fileName: " + fileName);
        VIULogger.water(Log.DEBUG, "DownloadFileTask", "fileUrl: " + url);

        // A missing or empty URL or name ends the task here without any failure being posted.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
            return;
        }
        // Storage permission is only needed below Android 13 (API 33)
        if (Build.VERSION.SDK_INT < 33) {
            if (!PermissionChecker.hasPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                VIULogger.water(Log.DEBUG, "DownloadFileTask", "DownloadFileTask requestPermissions");
                LightPermissionManager.requestOrDispatchPermission(
                        new PermissionRequest(
                                this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                21000007));
                // Stops without starting the download; apart from the path below, only grand
                // starts it, after repeating this check.
                return;
            }
        }
        VIULogger.water(Log.DEBUG, "DownloadFileTask", "postPre");
        AppExecutors.mainThread().execute(new PreDownloadTask(this, url, fileName));
    }

    @Override
    public final void grand(String[] p0) {
        if (Build.VERSION.SDK_INT < 33) {
            // Re-checks instead of trusting the grant; if the permission is still missing, the
            // task ends with only a log line.
            if (!PermissionChecker.hasPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                VIULogger.water(Log.DEBUG, "DownloadFileTask", "permission grand: No permission");
                return;
            }
        }
        VIULogger.water(Log.DEBUG, "DownloadFileTask", "postPre");
        AppExecutors.mainThread().execute(new PreDownloadTask(this, url, fileName));
    }

    @Override
    public final void deny(String[] p0) {
        VIULogger.water(Log.DEBUG, "DownloadFileTask", "permission deny: " + Arrays.toString(p0));

    }

    @Override
    public final void denyNoAsk(String[] p0) {
        VIULogger.water(Log.DEBUG, "DownloadFileTask", "permission denyNoAsk: " + Arrays.toString(p0));

        // Forwards the denied permission names with the deny-no-ask action, whereas deny only
        // logs.
        APPListenerHelper.getInstance().dispatchFileTransferAction(ActionType.PERMISSION_DENY_NOASK_WRITE_EXTERNAL_STORAGE, p0);
    }

    public static void startDownload(FileDownloader task, final String fileUrl, final String fileName) {
        AppExecutors.networkIO().execute(new DownloadTask(task, fileUrl, fileName));
    }

    /**
     * 保存结构失败
     */
    public final void postSaveFail(String cause) {
        VIULogger.water(Log.DEBUG, "DownloadFileTask", "postSaveFail: " + cause);
        AppExecutors.mainThread().execute(new SaveFailRunnable(cause));
    }

    public static void postSaveSuccess(FileDownloader task, File file) {
        VIULogger.water(Log.DEBUG, "DownloadFileTask", "postSaveSuccess: " + file.getAbsolutePath());
        AppExecutors.mainThread().execute(new SaveSuccessRunnable(file));
    }


    /**
     * 保存文件流
     */
    public static void saveStream(FileDownloader task, InputStream inputStream, String fileName) {
        // The result is read as {directory, name}; null counts as a bad name and is reported as a
        // save failure.
        String[] realFilePathAndName = FileUtils.getRealFilePathAndName(task.mActivity, fileName);
        if (null == realFilePathAndName) {
            task.postSaveFail("error fileName: " + fileName);
            return;
        }

        String path = realFilePathAndName[0];
        // The resolved name replaces the caller's, so the check and save below use it.
        fileName = realFilePathAndName[1];

        if (!isInsideDirectory(path, fileName)) {
            task.postSaveFail("error fileName: " + fileName);
            return;
        }

        VIULogger.water(Log.DEBUG, "DownloadFileTask", "path: " + path + ", name: " + fileName);

        // Case-sensitive match at the end of the name: photo.png goes to FileSaver, while
        // photo.PNG or report.pdf goes to a FileWriteTask on the networkIO executor.
        if (Pattern.compile("\\.(jpg|gif|webp|png|mp4|mpv)$").matcher(fileName).find()) {
            FileSaver.saveFile(task.mActivity, new DownloadCallback2(task), inputStream, path, fileName);

        } else {
            FileWriteTask r = new FileWriteTask(task, path, fileName, inputStream);
            AppExecutors.networkIO().execute(r);
        }
    }

    private static boolean isInsideDirectory(String path, String fileName) {
        try {
            File directory = new File(path);
            String base = directory.getCanonicalPath();
            String target = new File(directory, fileName).getCanonicalPath();
            // Canonical paths resolve .. segments and symbolic links: with path /sdcard/Download,
            // ../x.txt becomes /sdcard/x.txt and fails. The added separator keeps
            // /sdcard/Download2 from passing, and an empty name also fails because its target
            // equals base.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside, so the save is refused.
            return false;
        }
    }

    /**
     * 下载失败
     */
    public static void postDownloadFail(FileDownloader task, String s) {
        VIULogger.water(Log.DEBUG, "DownloadFileTask", "postDownloadFail: " + s);
        AppExecutors.mainThread().execute(new DownloadFailRunnable(s));
    }

    /**
     * @param inputStream 下载成功 走到保存内存流
     */
    public static void postDownloadSuccess(FileDownloader task, InputStream inputStream, String fileName) {
        VIULogger.water(Log.DEBUG, "DownloadFileTask", "postDownloadSuccess");
        AppExecutors.mainThread().execute(new DownloadSuccessRunnable(task, inputStream, fileName));
    }

}

/*
 * Downloads a video from the URL in a Bundle into an LPVideo folder under the public DCIM
 * directory. onWork stores the URL and requests write-storage permission below API 33 when it is
 * missing. Otherwise it posts a StartVideoDownloadTask to the mainThread executor; grand resumes
 * that step after a grant. startDownload runs a VideoFetchTask on the networkIO executor, which
 * writes the file and reports its path or a failure through the post* methods. postSave posts the
 * save-success or save-failure runnable depending on DirectoryUtils.createDirectory for the path.
 */
package com.draletro.ui.download;

import android.Manifest;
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
import com.draletro.ui.permission.PermissionChecker;
import com.draletro.ui.permission.PermissionRequest;
import com.draletro.ui.util.DirectoryUtils;
import com.draletro.ui.interfaces.adapter.CloudTaskAdapter;

import java.io.File;
import java.util.Arrays;

/**
 * 下载视频任务
 */
public final class VideoDownloadTask extends CloudTaskAdapter {
    /**
     * Computed once when the class loads and ends with a separator, so VideoFetchTask can append a
     * name directly: <public DCIM>/LPVideo/VID_yyyyMMdd_HHmmss.mp4.
     */
    public static final String videoDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                                            + File.separator + "LPVideo" + File.separator;
    /**
     * Only the URL is kept; VideoFetchTask generates the saved file's name.
     */
    public String fileUrl;


    @Override
    public final synchronized void onWork(final Bundle params) {
        fileUrl = params.getString("fileUrl");
        VIULogger.water(Log.DEBUG, "DownloadVideoTask", "DownloadVideoTask fileUrl: " + fileUrl);
        // An empty URL ends the task silently.
        if (TextUtils.isEmpty(fileUrl)) {
            return;
        }

        if (Build.VERSION.SDK_INT < 33) {
            if (!PermissionChecker.hasPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                VIULogger.water(Log.DEBUG, "DownloadVideoTask", "DownloadVideoTask requestPermissions");
                LightPermissionManager.requestOrDispatchPermission(
                        new PermissionRequest(
                                this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                21000005));
                return;
            }
        }
        VIULogger.water(Log.DEBUG, "DownloadVideoTask", "DownloadVideoTask postPre video:");
        AppExecutors.mainThread().execute(new StartVideoDownloadTask(this, fileUrl));
    }

    @Override
    public final void grand(String[] p0) {
        if (Build.VERSION.SDK_INT < 33) {
            // Re-checks; if the permission is still missing, the task ends after logging.
            if (!PermissionChecker.hasPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                VIULogger.water(Log.DEBUG, "DownloadVideoTask", "DownloadVideoTask permission grand: No permission");
                return;
            }
        }
        VIULogger.water(Log.DEBUG, "DownloadVideoTask", "DownloadVideoTask postPre video:");
        AppExecutors.mainThread().execute(new StartVideoDownloadTask(this, fileUrl));
    }

    @Override
    public final void deny(String[] p0) {
        // Only logs; no action is dispatched.
        VIULogger.water(Log.DEBUG, "DownloadVideoTask", "DownloadVideoTask permission deny: " + Arrays.toString(p0));

    }

    @Override
    public final void denyNoAsk(String[] p0) {
        VIULogger.water(Log.DEBUG, "DownloadVideoTask", "permission denyNoAsk: " + Arrays.toString(p0));
        // Forwards the denied permission names with the deny-no-ask action type.
        APPListenerHelper.getInstance().dispatchFileTransferAction(ActionType.PERMISSION_DENY_NOASK_WRITE_EXTERNAL_STORAGE, p0);
    }

    public static void startDownload(VideoDownloadTask task, final String fileUrl) {
        AppExecutors.networkIO().execute(new VideoFetchTask(task, fileUrl));
    }

    /**
     * 下载失败
     */
    public static void postDownloadFail(VideoDownloadTask task, String s) {
        VIULogger.water(Log.DEBUG, "DownloadVideoTask", "DownloadVideoTask postDownloadFail: " + s);
        // Only the message reaches the runnable, not the task.
        AppExecutors.mainThread().execute(new VideoDownloadFailRunnable(s));
    }

    /**
     * 下载成功 保存方法
     */
    public static void postDownloadSuccess(VideoDownloadTask task, String filePath) {
        VIULogger.water(Log.DEBUG, "DownloadVideoTask", "DownloadVideoTask postDownloadSuccess:" + filePath);
        AppExecutors.mainThread().execute(new VideoDownloadSuccessRunnable(task, filePath));
    }

    public static void postSave(VideoDownloadTask task, String filePath) {
        // true posts the success runnable with the same path; false posts the failure runnable,
        // which receives no cause.
        boolean directory = DirectoryUtils.createDirectory(task.mActivity, filePath);
        if (directory) {
            VIULogger.water(Log.DEBUG, "DownloadVideoTask", "DownloadVideoTask   postSaveSuccess");
            AppExecutors.mainThread().execute(new VideoSaveSuccessRunnable(task, filePath));
        } else {
            VIULogger.water(Log.DEBUG, "DownloadVideoTask", "DownloadVideoTask postSaveFail: " + "Failed to create directory");
            AppExecutors.mainThread().execute(new VideoSaveFailRunnable(task));
        }
    }

}

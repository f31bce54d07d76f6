/*
 * Lets the user pick or record a video and uploads it to a server URL supplied by the caller,
 * reporting the result through the app listener or, if that does not handle it, the dialog and a
 * toast. onWork stores the URL and requests any missing storage, media or camera permissions.
 * grand re-checks them and queues the picker on the main thread, and openVideoPicker starts it
 * with request code 1802. onActivityResult turns the returned Uri or the capture file into a path
 * for uploadVideo, which does the size check, name encoding and multipart PUT on the network
 * executor. putFileUrl is shared state: it must be set before uploadVideo runs and is cleared
 * after each attempt.
 */
package com.draletro.ui.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;

import com.draletro.core.api.APIFactory;
import com.draletro.core.common.log.VIULogger;
import com.draletro.core.helper.APPListenerHelper;
import com.draletro.core.helper.LightPermissionManager;
import com.draletro.core.inner.RemoteTaskHandle;
import com.draletro.play.api.ActionType;
import com.draletro.play.utils.AppExecutors;
import com.draletro.ui.dialog.UploadDialog;
import com.draletro.ui.file.UriPathResolver;
import com.draletro.ui.interfaces.adapter.CloudTaskAdapter;
import com.draletro.ui.network.HttpUtils;
import com.draletro.ui.permission.PermissionChecker;
import com.draletro.ui.permission.PermissionRequest;
import com.draletro.ui.resource.ResourceManager2;
import com.draletro.ui.util.FileNameParser;
import com.draletro.ui.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

public final class UploadVideoTask extends CloudTaskAdapter {
    /**
     * Created lazily by showDialog and then reused. dismissDialog does nothing while it is null.
     */
    public UploadDialog dialog;
    /**
     * A format template whose %s receives the encoded file name. It is set by onWork, sendFileData
     * or setPutFileUrl and reset to null after every upload attempt.
     */
    public String putFileUrl;
    /**
     * Directory for recorded videos: the external pictures folder, ending in a separator so a file
     * name can be appended directly.
     */
    public final String cacheDir = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator;
    /**
     * Target of the latest capture intent. It is kept across the activity round trip so
     * onActivityResult can read the recorded file or delete it.
     */
    public Uri videoUri;

    @Override
    public final void deny(String[] permissions) {
        VIULogger.water(3, "UploadVideoTask", StringBuilderHelper.create("permission deny: ").append(Arrays.toString(permissions)).toString());
    }

    @Override
    public final void denyNoAsk(String[] permissions) {
        VIULogger.water(3, "UploadVideoTask", StringBuilderHelper.create("permission denyNoAsk: ").append(Arrays.toString(permissions)).toString());
        // Unlike a plain deny, a permanent denial is forwarded to the app listener together with
        // the denied permission names.
        APPListenerHelper.getInstance().dispatchFileTransferAction(ActionType.PERMISSION_DENY_NOASK_WRITE_EXTERNAL_STORAGE, permissions);
    }

    @Override
    public final void grand(String[] permissions) {
        // On API 33 and above, all three media read permissions are required; below that, storage
        // write permission is required. Any missing one ends the flow without opening the picker.
        if (Build.VERSION.SDK_INT >= 33) {
            if (!PermissionChecker.isGranted(this.mActivity, "android.permission.READ_MEDIA_IMAGES")) {
                VIULogger.water(3, "UploadVideoTask", "permission grand: READ_MEDIA_IMAGES No permission");
                return;
            } else if (!PermissionChecker.isGranted(this.mActivity, "android.permission.READ_MEDIA_AUDIO")) {
                VIULogger.water(3, "UploadVideoTask", "permission grand: READ_MEDIA_AUDIO No permission");
                return;
            } else if (!PermissionChecker.isGranted(this.mActivity, "android.permission.READ_MEDIA_VIDEO")) {
                VIULogger.water(3, "UploadVideoTask", "permission grand: READ_MEDIA_VIDEO No permission");
                return;
            }
        } else if (!PermissionChecker.isGranted(this.mActivity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            VIULogger.water(3, "UploadVideoTask", "permission grand: storage No permission");
            return;
        }
        // Camera permission is optional. A missing grant is only logged, and openVideoPicker then
        // leaves out the record option.
        if (!PermissionChecker.isGranted(this.mActivity, "android.permission.CAMERA")) {
            VIULogger.water(3, "UploadVideoTask", "permission grand: camera No permission");
        }
        VIULogger.water(3, "UploadVideoTask", "postGetFile");
        AppExecutors.mainThread().execute(new PickerLauncher(this));
    }

    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        VIULogger.water(3, "UploadVideoTask", " onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode + " data:" + data);
        // Only a result for the picker's request code with RESULT_OK (-1) and an upload URL still
        // set is handled here.
        if (requestCode == 1802 && resultCode == -1 && !TextUtils.isEmpty(this.putFileUrl)) {
            String filePath = null;
            // A data Uri means an existing video was chosen. No data but a stored videoUri means
            // the capture app wrote the file itself.
            if (data != null && data.getData() != null) {
                filePath = UriPathResolver.resolvePath(this.mActivity, data.getData());
                // Remove the empty capture file when a video was picked instead
                if (this.videoUri != null) {
                    File file = new File(this.videoUri.getPath());
                    if (file.exists() && file.length() == 0) {
                        file.delete();
                    }
                }
            } else if (this.videoUri != null) {
                // getPath on the file Uri built in openVideoPicker gives the capture file's
                // absolute path.
                filePath = this.videoUri.getPath();
            }
            if (TextUtils.isEmpty(filePath)) {
                postFail("Unable to get file path");
                return true;
            } else {
                VIULogger.water(3, "UploadVideoTask", "postPrepare");
                // The prepare step is queued on the main thread, while uploadVideo hands the
                // upload to the network executor.
                AppExecutors.mainThread().execute(new PrepareFileTask(this, filePath));
                uploadVideo(filePath);
                return true;
            }
        } else if (requestCode == 1802 && resultCode == 0) {
            VIULogger.water(3, "UploadVideoTask", "Activity.RESULT_CANCELED");
            APIFactory.getKeyInput().sendKeyEvent(4);
            return true;
        } else {
            // Other request codes are left to other handlers.
            return false;
        }
    }

    @Override
    public final synchronized void onWork(Bundle bundle) {
        VIULogger.water(3, "UploadVideoTask", "UploadVideoTask onWork");
        this.putFileUrl = bundle.getString("fileUrl");
        // Collects only the permissions not yet granted, split by API level the same way as grand.
        // If everything is granted, the picker opens directly.
        ArrayList<String> permissions = new ArrayList<>();
        String str = "android.permission.WRITE_EXTERNAL_STORAGE";
        if (Build.VERSION.SDK_INT >= 33) {
            if (!PermissionChecker.isGranted(this.mActivity, "android.permission.READ_MEDIA_IMAGES")) {
                VIULogger.water(3, "UploadVideoTask", "requestPermissions READ_MEDIA_IMAGES.");
                permissions.add("android.permission.READ_MEDIA_IMAGES");
            }
            if (!PermissionChecker.isGranted(this.mActivity, "android.permission.READ_MEDIA_AUDIO")) {
                VIULogger.water(3, "UploadVideoTask", "requestPermissions READ_MEDIA_AUDIO.");
                permissions.add("android.permission.READ_MEDIA_AUDIO");
            }
            if (!PermissionChecker.isGranted(this.mActivity, "android.permission.READ_MEDIA_VIDEO")) {
                VIULogger.water(3, "UploadVideoTask", "requestPermissions READ_MEDIA_VIDEO.");
                permissions.add("android.permission.READ_MEDIA_VIDEO");
            }
        } else if (!PermissionChecker.isGranted(this.mActivity, str)) {
            VIULogger.water(3, "UploadVideoTask", "requestPermissions storage.");
            permissions.add(str);
        }
        if (!PermissionChecker.isGranted(this.mActivity, "android.permission.CAMERA")) {
            VIULogger.water(3, "UploadVideoTask", "requestPermissions camera.");
            permissions.add("android.permission.CAMERA");
        }
        if (permissions.size() > 0) {
                String[] permissionArray = new String[permissions.size()];
                permissions.toArray(permissionArray);
                LightPermissionManager.requestOrDispatchPermission(new PermissionRequest(this, permissionArray, 21000008));
        } else {
            VIULogger.water(3, "UploadVideoTask", "postGetFile");
            AppExecutors.mainThread().execute(new PickerLauncher(this));
        }
    }

    public UploadVideoTask(Activity activity) {
        this.mActivity = activity;
    }

    public final void dismissDialog() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    /**
     * Forwards to postFail. The upload lambda calls it with this task.
     */
    public static void notifyFail(UploadVideoTask uploadVideoTask, String reason) {
        uploadVideoTask.postFail(reason);
    }

    public final void uploadVideo(String str) {
        VIULogger.water(3, "UploadVideoTask", "uploadVideo filePath: " + str);
        // sendFileData passes String.valueOf(data), which turns null into the literal "null". That
        // text is rejected like an empty path.
        if (TextUtils.equals(str, "null") || TextUtils.isEmpty(str)) {
            postFail("filePath is empty");
        } else if (TextUtils.isEmpty(this.putFileUrl)) {
            postFail("mPutFileUrl is empty");
        } else {
            AppExecutors.networkIO().execute(() -> {
                // 104857600 bytes is 100 × 1024 × 1024, the 100M limit in the message. File.length
                // returns 0 for a file that does not exist.
                if (new File(str).length() > 104857600L) {
                    notifyFail(UploadVideoTask.this, "The file cannot be larger than 100M");
                    return;
                }
                String[] fileNameInfo = FileNameParser.parse(str);
                VIULogger.water(3, "UploadVideoTask", StringBuilderHelper.create("fileNameInfo: ").append(Arrays.toString(fileNameInfo)).toString());
                if (fileNameInfo == null) {
                    notifyFail(UploadVideoTask.this, "FileNameInfo equals null");
                    return;
                }
                // The remote name is part 0 of the parsed name in URL-safe Base64 with no wrapping
                // and no '=' padding, followed by part 1 unchanged. For example, if the parser
                // returned "clip" and ".mp4", the name is "Y2xpcA.mp4".
                String fileFileName = String.format("%s%s", Base64.encodeToString(fileNameInfo[0].getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING),
                        fileNameInfo[1]);
                VIULogger.water(3, "UploadVideoTask", "finalCompleteFileName: " + fileFileName);
                try {
                    // Fills the template's %s and overwrites the field, so the template is used up
                    // after one attempt.
                    putFileUrl = String.format(putFileUrl, fileFileName);
                    VIULogger.water(3, "UploadVideoTask", "mPutFileUrl: " + putFileUrl);
                    String result = HttpUtils.uploadFile(UploadVideoTask.this.mActivity, putFileUrl, str, fileFileName);
                    VIULogger.water(3, "UploadVideoTask", "result : " + result);
                    // optInt yields 0 when retCode is absent, so only a present non-zero retCode
                    // takes the failure branch.
                    if (new JSONObject(result).optInt("retCode") == 0) {
                        // The success notice carries the same encoded name that was uploaded,
                        // computed again here.
                        postSuccess(UploadVideoTask.this, Base64.encodeToString(fileNameInfo[0].getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + fileNameInfo[1]);
                    } else {
                        notifyFail(UploadVideoTask.this, "Service notification failed, please check the request parameters");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // IO errors from the upload and JSON parse errors end here and are reported
                    // with the exception message.
                    postFail(e.getMessage());
                } finally {
                    // Cleared in finally, so the next upload needs a new URL from onWork,
                    // sendFileData or setPutFileUrl. Until then, onActivityResult ignores picker
                    // results.
                    UploadVideoTask.this.putFileUrl = null;
                }
            });
        }
    }

    public final void postFail(final String reason) {
        VIULogger.water(3, "UploadVideoTask", "postFail: " + reason);
        // The key event is sent on the calling thread, which may be the network executor, before
        // the failure notice is queued on the main thread.
        APIFactory.getKeyInput().sendKeyEvent(4);
        AppExecutors.mainThread().execute(new Runnable() {
            @Override
            public final void run() {
                // A listener that returns true takes over the failure. Otherwise the dialog is
                // dismissed and a failure toast from a string resource is shown.
                if (!APPListenerHelper.getInstance().dispatchFileTransferAction(ActionType.VIDEO_UPLOAD_FAIL, reason)) {
                    UploadVideoTask.this.dismissDialog();
                    ToastUtils.show(UploadVideoTask.this.mActivity, ResourceManager2.getString2("lp_upload_video_fail"));
                }
            }
        });
    }

    public static Activity getHostActivity(UploadVideoTask task) {
        return task.mActivity;
    }

    public static Activity getActivity(UploadVideoTask task) {
        return task.mActivity;
    }

    public static void postSuccess(UploadVideoTask task, String remoteName) {
        VIULogger.water(3, "UploadVideoTask", "postSuccess");
        AppExecutors.mainThread().execute(new UploadSuccessTask(task, remoteName));
    }

    public static void openVideoPicker(UploadVideoTask task) {
        // The picker is limited to videos in shared external storage and wrapped in a chooser
        // titled from a string resource.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType("video/*");
        Intent chooser = Intent.createChooser(intent, ResourceManager2.getString2("lp_pick_video"));
        // Offer recording a new video alongside the picker when the camera is allowed
        if (PermissionChecker.isGranted(task.mActivity, "android.permission.CAMERA")) {
            // Names take the form VIDEO_yyyyMMdd_HHmmss.mp4 from the current time, so two captures
            // in the same second get the same name.
            String fileName = StringBuilderHelper.create("VIDEO_").append(DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA))).append(".mp4").toString();
            // Stored on the task because the capture app writes to this Uri, and its result may
            // come back without data.
            task.videoUri = Uri.fromFile(new File(task.cacheDir + fileName));
            Intent intent2 = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            intent2.putExtra(MediaStore.EXTRA_OUTPUT, task.videoUri);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{intent2});
        }
        // This request code must match the one checked in onActivityResult.
        task.mActivity.startActivityForResult(chooser, 1802);
    }

    public static void setPutFileUrl(UploadVideoTask task, String putUrl) {
        task.putFileUrl = putUrl;
    }

    public static String getPutFileUrl(UploadVideoTask task) {
        return task.putFileUrl;
    }

    public final void showDialog() {
        // Built once with the dialog style and the text from string resources. Later calls only
        // show it again if it is hidden.
        if (this.dialog == null) {
            Context context = ResourceManager2.dialogContext;
            this.dialog = new UploadDialog(context == null ? ResourceManager2.appContext : context, ResourceManager2.getStyleId());
            if (this.dialog.contentText != null) {
                this.dialog.contentText.setText(ResourceManager2.getString2("lp_upload_video"));
            }
        }
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }

    @Override
    public final boolean sendFileData(ActionType actionType, Object data) {
        // Only BEFORE_VIDEO_OPEN is handled. The data is treated as a local file path and uploaded
        // directly, without the picker, to the put URL held by RemoteTaskHandle.
        if (actionType != ActionType.BEFORE_VIDEO_OPEN) {
            return false;
        }
        this.putFileUrl = RemoteTaskHandle.getPutUrl();
        uploadVideo(String.valueOf(data));
        return true;
    }
}

/*
 * Main-thread step run after an upload succeeds. It offers VIDEO_UPLOAD_SUCCESS with the remote
 * name to the app listener, and dismisses the upload dialog itself only when no listener handled
 * the action.
 */
package com.draletro.ui.download;

import com.draletro.core.helper.APPListenerHelper;
import com.draletro.play.api.ActionType;

public final class UploadSuccessTask implements Runnable {
    public final UploadVideoTask task;

    public final String remoteName;

    public UploadSuccessTask(UploadVideoTask task, String remoteName) {
        this.task = task;
        this.remoteName = remoteName;
    }

    @Override
    public final void run() {
        if (!APPListenerHelper.getInstance().dispatchFileTransferAction(ActionType.VIDEO_UPLOAD_SUCCESS, remoteName)) {
            task.dismissDialog();
        }
    }
}

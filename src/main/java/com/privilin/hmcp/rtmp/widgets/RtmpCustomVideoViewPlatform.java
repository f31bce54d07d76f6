/*
 * Adapts the video view's platform callbacks to the public listener and wires shared play state
 * into the managers. Cloud device and keyboard status events are logged and passed on to mListener
 * when it is set. initManagerSpecial hands cloudPlayInfo to the WebSocket and request managers.
 * onGetCloudServiceSuccess records the service result, moves the connection or cloud-service state
 * forward and refreshes the resolution list.
 */
package com.privilin.hmcp.rtmp.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.enums.CloudPlayerKeyboardStatus;
import com.privilin.hmcp.utils.HmIMEManager;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.widgets.AbsIjkVideoView;

public abstract class RtmpCustomVideoViewPlatform extends AbsIjkVideoView {
    private static final String TAG = "RtmpCustomVideoViewPlatform";

    public RtmpCustomVideoViewPlatform(Context context) {
        super(context);
    }

    public RtmpCustomVideoViewPlatform(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RtmpCustomVideoViewPlatform(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 回调当前的云设备状态
     *
     * @param state 回调当前的云设备状态
     */
    @Override
    protected void callbackCloudDeviceStatus(String state) {
        LogUtils.i(TAG, "onCloudDeviceStatus :" + state);
        // Without a listener the status is only logged and dropped.
        if (mListener == null) {
            LogUtils.e(TAG, "mListener is null");
            return;
        }
        mListener.onCloudDeviceStatus(state);
    }

    @Override
    protected void callbackCloudPlayerKeyboardStatusChanged(CloudPlayerKeyboardStatus status) {
        LogUtils.i(TAG, "onCloudPlayerKeyboardStatusChanged :" + status);
        if (mListener != null) {
            mListener.onCloudPlayerKeyboardStatusChanged(status);
        } else {
            LogUtils.e(TAG, "mListener is null hide");
        }
    }

    @Override
    protected void callbackLocalKeyboardShow() {
        // A local keyboard request reaches the listener as the cloud keyboard SHOW status, and
        // only when the IME manager is neither already showing input nor in fast-call mode.
        if (mListener != null && !HmIMEManager.getInstance().isShowInput() && !HmIMEManager.getInstance().isFastCall()) {
            LogUtils.e(TAG, "onCloudPlayerKeyboardStatusChanged show");
            mListener.onCloudPlayerKeyboardStatusChanged(CloudPlayerKeyboardStatus.CLOUD_PLAYER_KEYBOARD_STATUS_SHOW);
        }
    }

    @Override
    protected void initManagerSpecial() {
        if (cloudPlayInfo != null) {
            // The cast throws ClassCastException if mWebSocketManager is not a WebSocketManager;
            // when cloudPlayInfo is null this link is skipped, but the null is still passed to
            // both managers below.
            cloudPlayInfo.setWebSocketManager((WebSocketManager) mWebSocketManager);
        } else {
            LogUtils.d(TAG, "cloudPlayInfo == null,can't set cloudPlayInfo.setWebSocketManager(mWebSocketManager)");
        }

        if (mRequestManager != null) {
            mRequestManager.setCloudPlayInfo(cloudPlayInfo);
        }

        if (mWebSocketManager != null) {
            ((WebSocketManager) mWebSocketManager).setCloudPlayInfo(cloudPlayInfo);
        }

    }

    @Override
    public void onGetCloudServiceSuccess(String nodeToken, boolean isFirstGetCloudService, String currenteResolutionID, int networkType, boolean isNeedShowToast) {
        LogUtils.i(TAG, curConnectState + "==onGetCloudServiceSuccess===" + nodeToken + "====isNeedShowToast===" + isFirstGetCloudService + " ===mBitRate = " + mBitRate + "=OperationStream=");
        // Both flags are recorded before the branch, so they hold whichever state path runs.
        isGetCloudServiceSuccess = true;
        mIsFirstGetCloudService = isFirstGetCloudService;
        // State 1 leads to syncSpeedVsPlay; any other state records cloud-service state 2 and
        // sends it through CloudStateSend.
        if (curConnectState == 1) {
            syncSpeedVsPlay(null);
        } else {
            curCloudServiceState = 2;
            CloudStateSend(2);
        }

        // A null or empty resolution ID leaves the current ID, the static CountlyUtil value and
        // the resolution list as they are.
        if (!TextUtils.isEmpty(currenteResolutionID)) {
            this.currenteResolutionID = currenteResolutionID;
            // CountlyUtil.mResolutionID is static, so this value is shared beyond this view
            // instance.
            CountlyUtil.mResolutionID = currenteResolutionID;
            // 设置清晰度列表
            setResolutionList(mHmcpManager.getResolutionDatas(), this.currenteResolutionID, false, isNeedShowToast);
        }
    }
}

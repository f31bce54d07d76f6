/*
 * Builds the concrete video view on top of AbsIjkVideoView: each constructor records a stream type
 * and then runs one fixed init sequence that sets up the view, input method, handler, cloud-play
 * info, managers and finally a stream model. The stream type drives two paired choices,
 * RtcCloudPlayInfo with RtcModel for "WEBRTC" and CloudPlayInfo with RtmpModel otherwise, so
 * mStreamType must be set before init runs. Control-user queries, control distribution and remote
 * capture reach the request manager only for X86 games, while raw events and special bundles go to
 * the stream model.
 */
package com.privilin.hmcp.widgets;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.beans.CloudPlayInfo;
import com.privilin.hmcp.beans.ControlInfo;
import com.privilin.hmcp.beans.GamePlatformType;
import com.privilin.hmcp.beans.RemoteCaptureParameters;
import com.privilin.hmcp.listeners.ISeiListener;
import com.privilin.hmcp.listeners.OnContronListener;
import com.privilin.hmcp.listeners.RemoteCaptureListener;
import com.privilin.hmcp.rtc.widgets.RtcModel;
import com.privilin.hmcp.rtc.widgets.beans.RtcCloudPlayInfo;
import com.privilin.hmcp.rtmp.widgets.RtmpModel;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.ping.PingManager;
import com.privilin.hmcp.widgets.beans.VirtualOperateType;

import java.util.List;

public abstract class HmcpVideoViewImplBase extends AbsIjkVideoView {
    private static final String TAG = HmcpVideoViewImplBase.class.getSimpleName();
    /**
     * 流服务类型
     */
    private String mStreamType;

    /**
     * The two inflation constructors fix the stream type to "WEBRTC"; only the (Context, String)
     * constructor lets the caller choose another type.
     */
    public HmcpVideoViewImplBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStreamType = "WEBRTC";
        init(context);
    }

    public HmcpVideoViewImplBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStreamType = "WEBRTC";
        init(context);
    }

    public HmcpVideoViewImplBase(Context context, String streamType) {
        super(context);
        // Any value other than "WEBRTC", null included, selects CloudPlayInfo and RtmpModel,
        // because the checks call equals on the literal.
        mStreamType = streamType;
        init(context);
    }

    /**
     * The order matters: initCloudInfo and initModelByStreamType both read mStreamType, and the
     * model is created last, so it receives whatever mRequestManager and mColorMode hold once
     * initManager has run.
     */
    private void init(Context context) {
        LogUtils.d(TAG, "HmcpVideoViewAndroidImpl.init");
        mHmcpManager = HmcpManager.getInstance();
        initView(context);
        PingManager.getInstance().setContext(context.getApplicationContext());
        initIME(context);
        initHandler();
        initCloudInfo();
        initManager();
        initModelByStreamType(context);
    }


    //===========================================x86===============================================

    /**
     * 获取云渲染控制信息
     */
    @Override
    public void queryControlUsers(final OnContronListener listener) {
        LogUtils.i(TAG, "queryControlUsers() " + mRequestManager + ";" + getCid());
        // All three conditions must hold, or the method returns without a request and the listener
        // is never called. The cid is only checked here; the request itself is keyed by
        // HmcpManager's cloud id.
        if (mGamePlatformType == GamePlatformType.X86 && mRequestManager != null && !TextUtils.isEmpty(getCid())) {
            String cloudId = HmcpManager.getInstance().getCloudId();
            mRequestManager.queryX86ControlInfo(cloudId, listener);
        }
    }

    /**
     * 控制权分发
     */
    @Override
    public void distributeControlPermit(List<ControlInfo> list, final OnContronListener listener) {
        LogUtils.i(TAG, "distributeControlPermit()" + mRequestManager + "; " + getCid());
        if (mGamePlatformType == GamePlatformType.X86 && mRequestManager != null && !TextUtils.isEmpty(getCid())) {
            String cloudId = HmcpManager.getInstance().getCloudId();
            mRequestManager.requestX86ControlDistribute(cloudId, list, listener);
        }
    }

    /**
     * 远程截屏
     */
    @Override
    public void remoteCapture(RemoteCaptureParameters parameters, RemoteCaptureListener listener) {
        LogUtils.i(TAG, "remoteCapture()" + mRequestManager + "; " + getCid());
        // Same X86, manager and cid gate as queryControlUsers, but no cloud id is passed; the
        // parameters go through unchanged.
        if (mGamePlatformType == GamePlatformType.X86 && mRequestManager != null && !TextUtils.isEmpty(getCid())) {
            mRequestManager.remoteCapture(parameters, listener);
        }
    }

    @Override
    public boolean sendEvent(byte[] bytes) {
        // Delegates to the model chosen in initModelByStreamType and returns its result as is.
        return streamModel.sendEvent(bytes);
    }

    @Override
    public void setSeiListener(ISeiListener listener) {
        this.mSeiListener = listener;
    }

    //===========================================private==============================================

    private void initCloudInfo() {
        if ("WEBRTC".equals(mStreamType)) {
            cloudPlayInfo = new RtcCloudPlayInfo();
        } else {
            cloudPlayInfo = new CloudPlayInfo();
        }
    }

    @Override
    protected void handleSpecialBundle(Bundle bundle) {
        // A bundle that arrives while no model exists is dropped, not queued.
        if (isModelNull()) {
            return;
        }
        streamModel.handleSpecialBundle(bundle);
    }

    protected void initModelByStreamType(Context context) {
        if ("WEBRTC".equals(mStreamType)) {
            streamModel = new RtcModel();
        } else {
            streamModel = new RtmpModel();
        }
        streamModel.init(context, this, mRequestManager);
        // The colour mode is applied right after the model's init, with a null listener, so no
        // callback reports this first setting.
        streamModel.setColorMode(mColorMode, null);
    }

    //===========================================x86===============================================
    @Override
    public VirtualOperateType getOperateType() {
        // Example: on X86 with mDefaultOperateType set, that type is returned; on any other
        // platform, or on X86 with a null default, the result is NONE, the same as the interface
        // default.
        return mGamePlatformType == GamePlatformType.X86 && mDefaultOperateType != null ? mDefaultOperateType : VirtualOperateType.NONE;
    }

}

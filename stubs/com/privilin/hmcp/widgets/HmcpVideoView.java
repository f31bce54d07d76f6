/*
 * A small stand-in for the closed cloud-game SDK (Hm, com.privilin.hmcp), which is not served
 * and cannot run on a JVM. Only the members the app uses. The view draws a plain placeholder
 * instead of the game stream and sends the hosting screen (its Context, which implements
 * HmcpPlayerListener) the callbacks of a session, on the main looper:
 * play(bundle) -> status 1; play() -> status 102 with scene "play", or status 7 when every
 * cloud instance is busy; entryQueue() -> status 13 {index, waitTotalNum} each second until an
 * instance frees, then 102. The play time handed in ("playTime", ms) counts down from the first
 * frame; when it runs out (or is 0) status 15 with quitType 1 ends the session. An ended session is
 * reported to the backend by its cloud token, as the cloud service reports to it.
 */
package com.privilin.hmcp.widgets;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.privilin.hmcp.Constants;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.beans.Control;
import com.privilin.hmcp.beans.IntentExtraData;
import com.privilin.hmcp.beans.RecordParameter;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.enums.GamepadType;
import com.privilin.hmcp.enums.TouchMode;
import com.privilin.hmcp.listeners.AudioRecordSourceCallback;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.OnContronListener;
import com.privilin.hmcp.listeners.OnRelaunchGameListener;
import com.privilin.hmcp.utils.StatusCallbackUtil;
import com.privilin.hmcp.widgets.beans.VirtualOperateType;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import server.Backend;

public class HmcpVideoView extends FrameLayout {

    private static final String TAG = "HmcpVideoView";
    private static final int STATUS_START_REQUEST = 1;
    private static final int STATUS_NEED_QUEUE = 7;
    private static final int STATUS_QUEUE_UPDATE = 13;
    private static final int STATUS_GAME_OVER = 15;
    private static final int STATUS_FIRST_FRAME = 102;
    private static final int QUIT_TYPE_TIME_LIMIT = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private UserInfo userInfo;
    private String configInfo;
    private IntentExtraData extraData;
    private Bundle playBundle;
    /** cid of the session shown, null while none runs. */
    private String cid;
    private boolean queued;
    private boolean paused;
    private boolean released;
    private int videoLatency;
    private long latencyProbeDueAt;

    private boolean keyboardVisible;
    private boolean pcMouseMode;
    private boolean stretch;
    private boolean virtualKeyVibrate;
    private boolean showVirtualRawKey;
    private boolean editMode;
    private boolean recording;
    private VirtualOperateType virtualDeviceType;
    private GamepadType fixedGamepadType;
    private TouchMode touchMode;
    private float virtualBaseScale = 1f;
    private float virtualDeviceAlpha = 1f;
    private float mouseSensitivity = 1f;
    private ResolutionInfo curResolution;
    private AudioRecordSourceCallback audioRecordCallback;

    private final Runnable playTimeUsedUp = this::onPlayTimeUsedUp;
    private final Runnable queueTick = this::onQueueTick;
    private final Runnable latencyProbe = this::onLatencyProbe;

    public HmcpVideoView(Context context) {
        this(context, null);
    }

    public HmcpVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    // ---- lifecycle ----

    public void onStart() {
    }

    public void onRestart(int reason) {
    }

    public void onResume() {
        paused = false;
        if (cid != null) {
            handler.removeCallbacks(latencyProbe);
            scheduleLatencyProbe();
        }
    }

    public void onPause() {
        // The stream pauses; the cloud session and its play time go on.
        paused = true;
        handler.removeCallbacks(latencyProbe);
    }

    public void onStop() {
    }

    public void onDestroy() {
        stopRecord();
    }

    /** Ends the session, frees its instance and sends nothing more. */
    public void release() {
        released = true;
        endSession();
        handler.removeCallbacksAndMessages(null);
    }

    // ---- starting a session ----

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setConfigInfo(String configInfo) {
        this.configInfo = configInfo;
    }

    public void setExtraData(IntentExtraData extraData) {
        this.extraData = extraData;
    }

    /** Takes the start parameters and reports the start request (status 1). */
    public void play(Bundle bundle) {
        playBundle = bundle;
        released = false;
        sendStatus(STATUS_START_REQUEST, "");
    }

    /** Asks the service for an instance: the game starts, or status 7 asks the app to queue. */
    public void play() {
        if (playBundle == null || userInfo == null) {
            Log.w(TAG, "play() before play(bundle) and setUserInfo");
            return;
        }
        if (playBundle.getLong("playTime") <= 0) {
            sendTimeUp();
            return;
        }
        String openedCid = HmcpManager.getInstance().openSession(this, userInfo.userId);
        if (openedCid != null) {
            startSession(openedCid);
        } else {
            sendStatus(STATUS_NEED_QUEUE, "");
        }
    }

    /** Waits in the service's queue, reporting the position each second (status 13). */
    public void entryQueue() {
        queued = true;
        invalidate();
        handler.removeCallbacks(queueTick);
        handler.post(queueTick);
    }

    private void onQueueTick() {
        HmcpManager manager = HmcpManager.getInstance();
        String openedCid = manager.openSession(this, userInfo.userId);
        if (openedCid != null) {
            startSession(openedCid);
            return;
        }
        int index = manager.queueIndex(this);
        try {
            JSONObject data = new JSONObject();
            data.put("index", index);
            data.put("waitTotalNum", manager.queueSize() - index);
            sendStatus(STATUS_QUEUE_UPDATE, data.toString());
        } catch (JSONException e) {
            Log.e(TAG, "queue status", e);
        }
        handler.postDelayed(queueTick, 1000);
    }

    private void startSession(String openedCid) {
        cid = openedCid;
        queued = false;
        applyStreamDefaults();
        sendScene("play", "cid", cid);
        sendStatus(STATUS_FIRST_FRAME, "");
        handler.postDelayed(playTimeUsedUp, playBundle.getLong("playTime"));
        scheduleLatencyProbe();
        invalidate();
    }

    /** A new stream starts at the highest quality, with the default Xbox gamepad unless one is set. */
    private void applyStreamDefaults() {
        List<ResolutionInfo> list = HmcpManager.getInstance().getResolutionDatas();
        curResolution = list.get(list.size() - 1);
        if (virtualDeviceType == null) {
            virtualDeviceType = VirtualOperateType.VIRTUAL_STICK_XBOX;
        }
    }

    private void onPlayTimeUsedUp() {
        endSession();
        sendTimeUp();
    }

    private void sendTimeUp() {
        try {
            JSONObject data = new JSONObject();
            data.put("quitType", QUIT_TYPE_TIME_LIMIT);
            data.put("msg", "可玩时长已用完");
            sendStatus(STATUS_GAME_OVER, data.toString());
        } catch (JSONException e) {
            Log.e(TAG, "time-up status", e);
        }
    }

    private void endSession() {
        if (cid != null && playBundle != null) {
            Backend.start().sessionEnded(playBundle.getString("cToken"));
        }
        handler.removeCallbacks(playTimeUsedUp);
        handler.removeCallbacks(queueTick);
        handler.removeCallbacks(latencyProbe);
        HmcpManager.getInstance().closeSession(cid, this);
        cid = null;
        queued = false;
        invalidate();
    }

    // ---- session and team ----

    /** Lateness of the last once-a-second probe on the main looper, in ms (no network here). */
    public int getVideoLatency() {
        return videoLatency;
    }

    private void scheduleLatencyProbe() {
        if (paused) {
            return;
        }
        latencyProbeDueAt = SystemClock.uptimeMillis() + 1000;
        handler.postAtTime(latencyProbe, latencyProbeDueAt);
    }

    private void onLatencyProbe() {
        videoLatency = (int) (SystemClock.uptimeMillis() - latencyProbeDueAt);
        scheduleLatencyProbe();
    }

    /** Issues a pin code that lets team members join the running session. */
    public void getPinCode(OnContronListener listener) {
        handler.post(() -> {
            String pinCode = HmcpManager.getInstance().issuePinCode(cid);
            if (pinCode == null) {
                listener.pinCodeResult(false, null, null, "游戏未开始");
            } else {
                listener.pinCodeResult(true, cid, pinCode, "");
            }
        });
    }

    /** Joins the session named by control.cid when control.pinCode is its pin code. */
    public void contronPlay(int streamType, Control control, OnContronListener listener) {
        released = false;
        handler.post(() -> {
            if (control == null || !HmcpManager.getInstance().checkPinCode(control.cid, control.pinCode)) {
                listener.contronResult(false, "cid 或 pinCode 无效");
                return;
            }
            cid = control.cid;
            listener.contronResult(true, "");
            applyStreamDefaults();
            sendScene("play", "cid", cid);
            sendStatus(STATUS_FIRST_FRAME, "");
            scheduleLatencyProbe();
            invalidate();
        });
    }

    /** Restarts the game in the running session at the default quality; its first frame arrives again. */
    public void relaunchGame(OnRelaunchGameListener listener) {
        handler.post(() -> {
            if (cid == null) {
                listener.fail("游戏未开始");
                return;
            }
            listener.success(true);
            applyStreamDefaults();
            sendStatus(STATUS_FIRST_FRAME, "");
        });
    }

    // ---- keyboard and mouse ----

    public boolean isVirtualKeyBoardViewVisible() {
        return keyboardVisible;
    }

    public boolean switchKeyboard(boolean show) {
        keyboardVisible = show;
        invalidate();
        return true;
    }

    public void setPCMouseMode(boolean pcMouseMode) {
        this.pcMouseMode = pcMouseMode;
    }

    public boolean isPCMouseMode() {
        return pcMouseMode;
    }

    // ---- virtual device ----

    public void setVirtualDeviceType(VirtualOperateType type) {
        virtualDeviceType = type;
        invalidate();
    }

    public VirtualOperateType getVirtualDeviceType() {
        return virtualDeviceType;
    }

    public void setFixedGamepadType(GamepadType gamepadType) {
        fixedGamepadType = gamepadType;
    }

    public boolean setTouchMode(TouchMode mode) {
        touchMode = mode;
        return true;
    }

    public void setVirtualBaseScale(float scale) {
        virtualBaseScale = scale;
    }

    public void setVirtualDeviceAlpha(float alpha) {
        virtualDeviceAlpha = alpha;
    }

    public void setShowVirtualRawKey(boolean show) {
        showVirtualRawKey = show;
    }

    public void setVirtualKeyVibrate(boolean vibrate) {
        virtualKeyVibrate = vibrate;
    }

    public void enterEditMode(VirtualOperateType type, boolean fromUser) {
        virtualDeviceType = type;
        editMode = true;
        invalidate();
    }

    // ---- display and resolution ----

    public void setStretch(boolean stretch) {
        this.stretch = stretch;
        invalidate();
    }

    public void setMouseSensitivity(float sensitivity) {
        mouseSensitivity = sensitivity;
    }

    /** The qualities of the running session, empty while none runs. */
    public List<ResolutionInfo> getResolutionList() {
        return cid == null ? new ArrayList<>() : HmcpManager.getInstance().getResolutionDatas();
    }

    public ResolutionInfo getCurResolution() {
        return curResolution;
    }

    public boolean onSwitchResolution(int pakType, ResolutionInfo resolutionInfo, int retryCount) {
        if (resolutionInfo == null) {
            return false;
        }
        for (ResolutionInfo info : getResolutionList()) {
            if (info.id.equals(resolutionInfo.id)) {
                curResolution = info;
                invalidate();
                return true;
            }
        }
        return false;
    }

    // ---- microphone ----

    public void setAudioRecordCallback(AudioRecordSourceCallback callback) {
        audioRecordCallback = callback;
    }

    /** Opens the microphone when the app holds RECORD_AUDIO, else reports the error. */
    public void startRecord() {
        handler.post(() -> {
            boolean granted = getContext().checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED;
            if (granted) {
                recording = true;
            }
            if (audioRecordCallback == null) {
                return;
            }
            if (granted) {
                audioRecordCallback.onAudioRecordStart(new RecordParameter());
            } else {
                audioRecordCallback.onAudioRecordError("未授予录音权限");
            }
        });
    }

    public void stopRecord() {
        if (!recording) {
            return;
        }
        recording = false;
        if (audioRecordCallback != null) {
            handler.post(audioRecordCallback::onAudioRecordStop);
        }
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(24, 28, 36));
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Math.max(12f, getHeight() / 20f));
        String state;
        if (cid != null) {
            state = "游戏中 " + (curResolution == null ? "" : curResolution.name)
                    + (keyboardVisible ? " · 键盘" : "") + (editMode ? " · 编辑按键" : "");
        } else {
            state = queued ? "排队中" : "未连接";
        }
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        canvas.drawText("云游戏画面（替身）", x, y - paint.getTextSize(), paint);
        canvas.drawText(state, x, y + paint.getTextSize(), paint);
    }

    // ---- delivery to the hosting screen ----

    private interface Delivery {
        void to(HmcpPlayerListener listener) throws JSONException;
    }

    private HmcpPlayerListener findPlayerListener() {
        Context context = getContext();
        while (context != null) {
            if (context instanceof HmcpPlayerListener) {
                return (HmcpPlayerListener) context;
            }
            context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
        }
        return null;
    }

    /** Posts delivery on the main looper; dropped once the view is released. */
    private void deliver(Delivery delivery) {
        handler.post(() -> {
            HmcpPlayerListener listener = findPlayerListener();
            if (released || listener == null) {
                return;
            }
            try {
                delivery.to(listener);
            } catch (JSONException e) {
                Log.e(TAG, "callback", e);
            }
        });
    }

    private void sendStatus(int status, String data) {
        if (Constants.IS_DEBUG) {
            Log.d(TAG, "status " + status + " " + data);
        }
        deliver(listener -> {
            JSONObject json = new JSONObject();
            json.put(StatusCallbackUtil.STATUS, status);
            json.put("data", data);
            listener.HmcpPlayerStatusCallback(json.toString());
        });
    }

    private void sendScene(String sceneId, String key, String value) {
        deliver(listener -> sendSceneNow(listener, sceneId, key, value));
    }

    private void sendSceneNow(HmcpPlayerListener listener, String sceneId, String key, String value)
            throws JSONException {
        JSONObject json = new JSONObject();
        json.put("sceneId", sceneId);
        json.put("extraInfo", new JSONObject().put(key, value));
        listener.onSceneChanged(json.toString());
    }
}

/*
 * A small stand-in for the closed cloud-game SDK (LightPlay, com.draletro), which is not served
 * and cannot run on a JVM. The player behind APIFactory.createILightPlay(). A renderer and game
 * server are not rebuilt: LightPlayView shows a placeholder, and the callbacks come on the main
 * looper in the SDK's order: prepare -> onPrepared; startPlay -> onStatus 2001 (render start),
 * 2040 (picture shown); then each second onStatusEx 5000 {"rtt_avg"} and onNetStatus. The app
 * hands this SDK no play time, so the stand-in never reports 2011 (balance used up).
 */
package com.draletro.core.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.draletro.play.api.DevType;
import com.draletro.play.api.GameType;
import com.draletro.play.api.LightPlayView;
import com.draletro.play.api.OnPlayErrorListener;
import com.draletro.play.api.OnPlayNetStatusListener;
import com.draletro.play.api.OnPlayPreparedListener;
import com.draletro.play.api.OnPlayStatusExListener;
import com.draletro.play.api.OnPlayStatusListener;
import com.draletro.play.api.PlayBitRate;
import com.draletro.play.api.PlayFrameRate;
import com.draletro.play.api.PlayQualityLevel;

class LightPlayStandIn implements ILightPlay {

    private static final int STATUS_RENDER_START = 2001;
    private static final int STATUS_PICTURE_SHOWN = 2040;
    private static final int STATUS_EX_STATISTICS = 5000;
    private static final int ERROR_NOT_INITIALIZED = 1001;
    private static final int ERROR_NOT_PREPARED = 1002;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean initialized;
    private String clientId;
    private String accessToken;
    private boolean autoRequestPermission;
    private int gameType;
    private boolean fullScreen;
    private PlayQualityLevel quality = PlayQualityLevel.P720;
    private PlayBitRate bitRate = PlayBitRate.HIGH;
    private PlayFrameRate frameRate = PlayFrameRate.F60;
    private DevType devType = DevType.PHONE;
    private GameType paramsType;
    private String gameParams;
    private String gameId;
    private boolean prepared;
    private boolean playing;
    private boolean gamePaused;
    private boolean streamPaused;
    private boolean gamePadMouseMode;
    private boolean vibrate;
    private LightPlayView view;
    private long statisticsDueAt;

    private OnPlayPreparedListener preparedListener;
    private OnPlayErrorListener errorListener;
    private OnPlayStatusExListener statusExListener;
    private OnPlayNetStatusListener netStatusListener;
    private OnPlayStatusListener statusListener;

    private final Runnable statisticsTick = this::onStatisticsTick;

    /** Throws when the server gave no user or token, as nothing can be played without them. */
    @Override
    public void init(Context context, String appId, String accessKey, String bizId, String clientSecret,
                     String clientId, String accessToken, boolean isPhoneGame) {
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(accessToken)) {
            throw new IllegalArgumentException("clientId 或 accessToken 为空");
        }
        this.clientId = clientId;
        this.accessToken = accessToken;
        initialized = true;
    }

    @Override
    public void enableAutoRequestPermission(boolean enable) {
        autoRequestPermission = enable;
    }

    @Override
    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    @Override
    public void setFullScreenMode(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    @Override
    public void setQuality(PlayQualityLevel quality) {
        this.quality = quality;
        showState();
    }

    @Override
    public void setBitRateEnum(PlayBitRate bitRate) {
        this.bitRate = bitRate;
        showState();
    }

    @Override
    public void setFrameRate(PlayFrameRate frameRate) {
        this.frameRate = frameRate;
    }

    @Override
    public void setDevType(DevType devType) {
        this.devType = devType;
    }

    /** Answers with onPrepared, or onError when init has not run or gameId is empty. */
    @Override
    public void prepare(String gameId) {
        this.gameId = gameId;
        handler.post(() -> {
            if (!initialized || TextUtils.isEmpty(this.gameId)) {
                reportError(ERROR_NOT_INITIALIZED, "未初始化或游戏ID为空");
                return;
            }
            prepared = true;
            if (preparedListener != null) {
                preparedListener.onPrepared();
            }
        });
    }

    @Override
    public void setGameParams(GameType gameType, String params) {
        paramsType = gameType;
        gameParams = params;
    }

    @Override
    public void setOnPreparedListener(OnPlayPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnPlayErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnStatusExListener(OnPlayStatusExListener listener) {
        statusExListener = listener;
    }

    @Override
    public void setOnNetStatusListener(OnPlayNetStatusListener listener) {
        netStatusListener = listener;
    }

    @Override
    public void setOnStatusListener(OnPlayStatusListener listener) {
        statusListener = listener;
    }

    /** Shows the stream in view: status 2001 and 2040, then the statistics each second. */
    @Override
    public void startPlay(LightPlayView view, Activity activity) {
        this.view = view;
        handler.post(() -> {
            if (!prepared) {
                reportError(ERROR_NOT_PREPARED, "游戏未准备完成");
                return;
            }
            playing = true;
            showState();
            reportStatus(STATUS_RENDER_START, "画面开始渲染");
            reportStatus(STATUS_PICTURE_SHOWN, "游戏画面出现");
            scheduleStatistics();
        });
    }

    @Override
    public void openGamePadMouseMode(boolean open) {
        gamePadMouseMode = open;
    }

    @Override
    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    @Override
    public boolean isVibrateOpend() {
        return vibrate;
    }

    @Override
    public void pauseGame() {
        gamePaused = true;
        showState();
    }

    @Override
    public void pauseStream() {
        streamPaused = true;
        handler.removeCallbacks(statisticsTick);
    }

    @Override
    public void onResume() {
        showState();
    }

    @Override
    public void resumeGame() {
        gamePaused = false;
        showState();
    }

    @Override
    public void resumeStream() {
        streamPaused = false;
        handler.removeCallbacks(statisticsTick);
        scheduleStatistics();
    }

    /** The game starts again in the running session, so rendering starts again. */
    @Override
    public void restartGame(String gameId) {
        if (gameId != null) {
            this.gameId = gameId;
        }
        handler.post(() -> {
            if (playing) {
                gamePaused = false;
                showState();
                reportStatus(STATUS_RENDER_START, "画面开始渲染");
            }
        });
    }

    @Override
    public void release() {
        playing = false;
        prepared = false;
        handler.removeCallbacksAndMessages(null);
        if (view != null) {
            view.setSessionLabel(null);
            view = null;
        }
    }

    @Override
    public void uninit() {
        initialized = false;
        clientId = null;
        accessToken = null;
        preparedListener = null;
        errorListener = null;
        statusExListener = null;
        netStatusListener = null;
        statusListener = null;
    }

    private void scheduleStatistics() {
        if (!playing || streamPaused) {
            return;
        }
        statisticsDueAt = SystemClock.uptimeMillis() + 1000;
        handler.postAtTime(statisticsTick, statisticsDueAt);
    }

    /** The delay is the lateness of this tick on the main looper: there is no network here. */
    private void onStatisticsTick() {
        int delay = (int) (SystemClock.uptimeMillis() - statisticsDueAt);
        if (statusExListener != null) {
            statusExListener.onStatusEx(STATUS_EX_STATISTICS, 0, "{\"rtt_avg\":" + delay + "}");
        }
        if (netStatusListener != null) {
            NetStatusInfo info = new NetStatusInfo();
            info.delay = delay;
            netStatusListener.onNetStatus(info);
        }
        scheduleStatistics();
    }

    private void reportStatus(int statusType, String message) {
        if (statusListener != null) {
            statusListener.onStatus(statusType, 0, 0, 0, message);
        }
    }

    private void reportError(int errorCode, String message) {
        if (errorListener != null) {
            errorListener.onError(errorCode, 0, message);
        }
    }

    private void showState() {
        if (view == null) {
            return;
        }
        view.setSessionLabel(playing ? "游戏中 " + quality + " " + bitRate + (gamePaused ? " · 暂停" : "") : null);
    }
}

/*
 * A small stand-in for the closed cloud-game SDK (LightPlay, com.draletro), which is not served
 * and cannot run on a JVM. The player behind APIFactory.createILightPlay(). A renderer and game
 * server are not rebuilt: LightPlayView shows a placeholder, and the callbacks come on the main
 * looper in the SDK's order: prepare -> onPrepared once the game server gives the session one of the
 * game's seats (while they are taken, onStatus 2008 each second with the queue position and the number
 * queued); startPlay -> onStatus 2001 (render start),
 * 2040 (picture shown); then each second onStatusEx 5000 {"rtt_avg"} and onNetStatus.
 * The play time: the game server learns the user's time from the access token the app hands init,
 * which the backend (stubs/server/PlayApi.java) issues as "yt1.<millis>.<random>" (the remaining
 * play time in milliseconds and a random part); init refuses a token of another form. The time
 * counts down from the first picture (2040); when it runs out the stand-in reports 2011 (balance
 * used up), then reclaims the game and its seat, which ends it: 2007 (game over, not by the user).
 * restartGame stops the picture ("游戏重启中") and starts the game again a second later (2001).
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LightPlayStandIn implements ILightPlay {

    /** Seats the game server has for each game; a further session of the game queues for one. */
    private static final int SEATS = 1;
    /** The game server's sessions by game id, in order of arrival: the first SEATS play, the rest queue. */
    private static final Map<String, List<LightPlayStandIn>> SESSIONS = new HashMap<>();

    private static final int STATUS_RENDER_START = 2001;
    private static final int STATUS_PICTURE_SHOWN = 2040;
    private static final int STATUS_BALANCE_USED_UP = 2011;
    private static final int STATUS_GAME_OVER = 2007;
    private static final int STATUS_QUEUE = 2008;
    private static final long RESTART_MILLIS = 1000;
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
    private long playTimeMillis;
    private boolean countingDown;
    private boolean restarting;

    private OnPlayPreparedListener preparedListener;
    private OnPlayErrorListener errorListener;
    private OnPlayStatusExListener statusExListener;
    private OnPlayNetStatusListener netStatusListener;
    private OnPlayStatusListener statusListener;

    private final Runnable statisticsTick = this::onStatisticsTick;
    private final Runnable playTimeUsedUp = this::onPlayTimeUsedUp;
    private final Runnable seatCheck = this::onSeatCheck;

    /** Throws when the server gave no user or a token not of the form "yt1.<millis>.<random>". */
    @Override
    public void init(Context context, String appId, String accessKey, String bizId, String clientSecret,
                     String clientId, String accessToken, boolean isPhoneGame) {
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(accessToken)) {
            throw new IllegalArgumentException("clientId 或 accessToken 为空");
        }
        String[] parts = accessToken.split("\\.");
        if (parts.length != 3 || !"yt1".equals(parts[0]) || !TextUtils.isDigitsOnly(parts[1])) {
            throw new IllegalArgumentException("accessToken 无效");
        }
        playTimeMillis = Long.parseLong(parts[1]);
        countingDown = false;
        this.clientId = clientId;
        this.accessToken = accessToken;
        initialized = true;
        // A new session of the one player starts unpaused.
        streamPaused = false;
        gamePaused = false;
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

    /** Answers with onPrepared once the session has a seat, or onError when init has not run or gameId is empty. */
    @Override
    public void prepare(String gameId) {
        this.gameId = gameId;
        handler.post(() -> {
            if (!initialized || TextUtils.isEmpty(this.gameId)) {
                reportError(ERROR_NOT_INITIALIZED, "未初始化或游戏ID为空");
                return;
            }
            List<LightPlayStandIn> sessions = SESSIONS.computeIfAbsent(this.gameId, id -> new ArrayList<>());
            if (!sessions.contains(this)) {
                sessions.add(this);
            }
            onSeatCheck();
        });
    }

    /** Prepared when one of the game's seats is this session's; else 2008 (position, number queued), again a second later. */
    private void onSeatCheck() {
        List<LightPlayStandIn> sessions = SESSIONS.get(gameId);
        int position = sessions.indexOf(this) + 1 - SEATS;
        if (position > 0) {
            reportStatus(STATUS_QUEUE, position, sessions.size() - SEATS, "排队中");
            handler.postDelayed(seatCheck, 1000);
            return;
        }
        prepared = true;
        if (preparedListener != null) {
            preparedListener.onPrepared();
        }
    }

    /** Frees the session's seat or place in the queue; the next session in the queue takes the seat. */
    private void leaveSeat() {
        List<LightPlayStandIn> sessions = SESSIONS.get(gameId);
        if (sessions != null) {
            sessions.remove(this);
        }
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
            reportStatus(STATUS_RENDER_START, 0, 0, "画面开始渲染");
            reportStatus(STATUS_PICTURE_SHOWN, 0, 0, "游戏画面出现");
            scheduleStatistics();
            if (!countingDown) {
                countingDown = true;
                handler.postDelayed(playTimeUsedUp, playTimeMillis);
            }
        });
    }

    /** The user's time is used up: 2011, then the game is reclaimed and ends (2007). */
    private void onPlayTimeUsedUp() {
        reportStatus(STATUS_BALANCE_USED_UP, 0, 0, "余额不足");
        playing = false;
        leaveSeat();
        handler.removeCallbacks(statisticsTick);
        showState();
        reportStatus(STATUS_GAME_OVER, 0, 0, "游戏已结束");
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
                restarting = true;
                showState();
                handler.postDelayed(() -> {
                    restarting = false;
                    gamePaused = false;
                    showState();
                    reportStatus(STATUS_RENDER_START, 0, 0, "画面开始渲染");
                }, RESTART_MILLIS);
            }
        });
    }

    @Override
    public void release() {
        leaveSeat();
        playing = false;
        prepared = false;
        restarting = false;
        countingDown = false;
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

    private void reportStatus(int statusType, int value1, int value2, String message) {
        if (statusListener != null) {
            statusListener.onStatus(statusType, value1, value2, 0, message);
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
        view.setSessionLabel(!playing ? null : restarting ? "游戏重启中" : "游戏中 " + quality + " " + bitRate + (gamePaused ? " · 暂停" : ""));
    }
}

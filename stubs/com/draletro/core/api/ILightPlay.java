/*
 * A small stand-in for the closed cloud-game SDK (LightPlay, com.draletro), which is not served
 * and cannot run on a JVM. Only the members the app uses.
 */
package com.draletro.core.api;

import android.app.Activity;
import android.content.Context;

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

/**
 * The cloud player. Order of use: init, the settings, prepare(gameId) (answered by onPrepared),
 * startPlay(view, activity) (answered by onStatus 2001 and 2040, then the stream statistics),
 * release, uninit.
 */
public interface ILightPlay {

    void init(Context context, String appId, String accessKey, String bizId, String clientSecret,
              String clientId, String accessToken, boolean isPhoneGame);

    void enableAutoRequestPermission(boolean enable);

    void setGameType(int gameType);

    void setFullScreenMode(boolean fullScreen);

    void setQuality(PlayQualityLevel quality);

    void setBitRateEnum(PlayBitRate bitRate);

    void setFrameRate(PlayFrameRate frameRate);

    void setDevType(DevType devType);

    void prepare(String gameId);

    void setGameParams(GameType gameType, String params);

    void setOnPreparedListener(OnPlayPreparedListener listener);

    void setOnErrorListener(OnPlayErrorListener listener);

    void setOnStatusExListener(OnPlayStatusExListener listener);

    void setOnNetStatusListener(OnPlayNetStatusListener listener);

    void setOnStatusListener(OnPlayStatusListener listener);

    void startPlay(LightPlayView view, Activity activity);

    void openGamePadMouseMode(boolean open);

    void setVibrate(boolean vibrate);

    boolean isVibrateOpend();

    void pauseGame();

    void pauseStream();

    void onResume();

    void resumeGame();

    void resumeStream();

    /** Restarts the game; gameId null restarts the prepared one. */
    void restartGame(String gameId);

    void release();

    void uninit();
}

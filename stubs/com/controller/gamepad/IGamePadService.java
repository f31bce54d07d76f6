/*
 * A small stand-in for the closed gamepad library of the cloud-game SDK (com.controller), which
 * is not served and cannot run on a JVM. Only the members the app uses.
 */
package com.controller.gamepad;

import com.controller.input.virtualController.entity.ProvideVirtualControlEntity;
import com.controller.listener.OnGamePadFinishListener;

/**
 * The on-screen gamepad and the cloud keyboard.
 */
public interface IGamePadService {

    void showGamePad(OnGamePadFinishListener listener);

    boolean isKeyboardShowing();

    void showKeyboard();

    void hideKeyboard();

    boolean isHideGamePad();

    float getVirtualControlAlpha();

    ProvideVirtualControlEntity getCurrentVirtualType();

    void setVirtualControlType(ProvideVirtualControlEntity entity);

    void hideGamePad();

    void startEditHandleMode();

    void onDestroy();
}

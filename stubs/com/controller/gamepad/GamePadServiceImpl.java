/*
 * A small stand-in for the closed gamepad library of the cloud-game SDK (com.controller), which
 * is not served and cannot run on a JVM. Only the members the app uses.
 */
package com.controller.gamepad;

import android.os.Handler;
import android.os.Looper;

import com.controller.input.virtualController.entity.ProvideVirtualControlEntity;
import com.controller.listener.OnGamePadFinishListener;

/**
 * Keeps the state of the gamepad and keyboard; no overlay is drawn. Load results come on the main
 * looper.
 */
public class GamePadServiceImpl implements IGamePadService {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean gamePadHidden = true;
    private boolean keyboardShowing;
    private boolean editMode;
    private float virtualControlAlpha = 1f;
    private ProvideVirtualControlEntity currentVirtualType;

    /** Shows the gamepad, in the default layout unless one was set. */
    @Override
    public void showGamePad(OnGamePadFinishListener listener) {
        if (currentVirtualType == null) {
            currentVirtualType = new ProvideVirtualControlEntity();
        }
        gamePadHidden = false;
        if (listener != null) {
            handler.post(listener::onFinish);
        }
    }

    @Override
    public boolean isKeyboardShowing() {
        return keyboardShowing;
    }

    @Override
    public void showKeyboard() {
        keyboardShowing = true;
    }

    @Override
    public void hideKeyboard() {
        keyboardShowing = false;
    }

    @Override
    public boolean isHideGamePad() {
        return gamePadHidden;
    }

    @Override
    public float getVirtualControlAlpha() {
        return virtualControlAlpha;
    }

    @Override
    public ProvideVirtualControlEntity getCurrentVirtualType() {
        return currentVirtualType;
    }

    /** Shows the gamepad with the given layout. */
    @Override
    public void setVirtualControlType(ProvideVirtualControlEntity entity) {
        currentVirtualType = entity;
        gamePadHidden = false;
    }

    @Override
    public void hideGamePad() {
        gamePadHidden = true;
    }

    /** Enters the key editor, or leaves it when it is open. */
    @Override
    public void startEditHandleMode() {
        editMode = !editMode;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        keyboardShowing = false;
        gamePadHidden = true;
        editMode = false;
    }
}

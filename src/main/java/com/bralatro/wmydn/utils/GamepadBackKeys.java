/*
 * Tells whether a key event is a back request from a gamepad or joystick. Only the BACK or B key
 * counts, and only when it comes from one of those sources.
 */
package com.bralatro.wmydn.utils;

import android.view.InputDevice;
import android.view.KeyEvent;

/**
 * 识别手柄发出的返回键：来源为手柄或摇杆的 BACK 或 B 键。
 */
public class GamepadBackKeys {

    private GamepadBackKeys() {
    }

    public static boolean isBackFromGamepad(KeyEvent event) {
        if (event == null) {
            return false;
        }
        int keyCode = event.getKeyCode();
        if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_BUTTON_B) {
            return false;
        }
        int source = event.getSource();
        // The full source constant must be present, because a partial bit overlap does not count.
        return (source & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
                || (source & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK;
    }
}

/*
 * Reports whether any non-virtual input device that is currently attached counts as a mouse
 * source.
 */
package com.bralatro.wmydn.utils;

import android.view.InputDevice;

/**
 * 检测是否接有外接（非虚拟）鼠标。
 */
public class MouseDetector {

    private MouseDetector() {
    }

    public static boolean hasMouseDevice() {
        for (int id : InputDevice.getDeviceIds()) {
            InputDevice device = InputDevice.getDevice(id);
            // Virtual devices are skipped, so system-provided pointers are not counted.
            if (device != null && !device.isVirtual()
                    && (device.getSources() & InputDevice.SOURCE_MOUSE) == InputDevice.SOURCE_MOUSE) {
                return true;
            }
        }
        return false;
    }
}

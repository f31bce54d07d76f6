/*
 * A small stand-in for the closed cloud-game SDK (Hm, com.privilin.hmcp), which is not served
 * and cannot run on a JVM. Only the members the app uses.
 */
package com.privilin.hmcp.enums;

public enum TouchMode {
    TOUCH_MODE_NONE,
    TOUCH_MODE_MOUSE,
    TOUCH_MODE_SCREEN,
    TOUCH_MODE_MULTIPLE,
    TOUCH_MODE_SCREEN_SLIDE,
    TOUCH_MODE_MOUSE_SLIDE
}

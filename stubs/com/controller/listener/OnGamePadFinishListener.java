/*
 * A small stand-in for the closed gamepad library of the cloud-game SDK (com.controller), which
 * is not served and cannot run on a JVM. Only the members the app uses.
 */
package com.controller.listener;

public interface OnGamePadFinishListener {
    /** The virtual gamepad has finished loading. */
    void onFinish();
}

/*
 * A small stand-in for the closed cloud-game SDK (Hm, com.privilin.hmcp), which is not served
 * and cannot run on a JVM. Only the members the app uses.
 */
package com.privilin.hmcp.listeners;

import com.privilin.hmcp.enums.CloudPlayerKeyboardStatus;
import com.privilin.hmcp.enums.ErrorType;
import com.privilin.hmcp.enums.NetWorkState;

/**
 * The player callbacks. The video view delivers them to the screen that hosts it (its Context).
 */
public interface HmcpPlayerListener {
    /** status is JSON: {"status": code, "data": ...}. */
    void HmcpPlayerStatusCallback(String status);

    /** scene is JSON: {"sceneId": "play"|"stop", "extraInfo": {...}}. */
    void onSceneChanged(String scene);

    void onCloudPlayerKeyboardStatusChanged(CloudPlayerKeyboardStatus status);

    void onMessage(String eventData);

    void onPermissionNotGranted(String eventData);

    void onSuccess();

    void onError(ErrorType errorType, String errorMessage);

    void onInputDevice(int event, int deviceId);

    void onPlayStatus(int playTime, long status, String data);

    void onNetworkChanged(NetWorkState state);

    void onExitQueue();

    void onInputMessage(String inputMessage);

    void onPlayerError(String errorCode, String errorJsonObject);

    void onCloudDeviceStatus(String cloudDeviceStatus);

    void onMiscResponse(String data);

    void onInterceptIntent(String pkgName);
}

package com.draletro.core.common.log;

import android.util.Log;

/**
 * The SDK's running log; level is the SDK's own number, written with the message to the Android log.
 */
public class VIULogger {

    public static void water(int level, String tag, String message) {
        Log.i(tag, "[" + level + "] " + message);
    }
}

package io.welvilio;

import android.util.Log;

/**
 * The engine's log entry: level is an Android log priority (others are written as info).
 */
public class VRtcContext {

    public static void logWrite(String tag, int level, String message) {
        Log.println(level >= Log.VERBOSE && level <= Log.ASSERT ? level : Log.INFO, tag, message);
    }
}

package org.zallenor;

import android.util.Log;

/**
 * The engine's log calls, written to the Android log.
 */
public class Logging {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}

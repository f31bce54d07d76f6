package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A small stand-in for the Pangle (CSJ) / GroMore ad SDK entry TTAdSdk: the SDK is a closed AAR
 * that is not served. init keeps the config, start reports success on the main thread once init
 * was called (failure otherwise), and the ad manager it hands out fills no ad: every load reports
 * "no ad" (see {@link TTAdNative}), so the app's splash and reward flows go on without one.
 */
public final class TTAdSdk {

    /** Result of {@link #start(Callback)}. */
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static volatile TTAdConfig config;
    private static volatile boolean ready;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig adConfig) {
        if (context == null || adConfig == null) {
            throw new IllegalArgumentException("context and config must not be null");
        }
        config = adConfig;
    }

    public static void start(Callback callback) {
        final boolean initialized = config != null;
        ready = initialized;
        if (callback == null) {
            return;
        }
        MAIN_HANDLER.post(() -> {
            if (initialized) {
                callback.success();
            } else {
                callback.fail(4000, "TTAdSdk.init has not been called");
            }
        });
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}

package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * A small stand-in for the Pangle (CSJ) SDK's TTAdManager (closed AAR, not served): makes the
 * ad request objects. See {@link TTAdSdk}.
 */
public class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return context == null ? null : new TTAdNative();
    }
}

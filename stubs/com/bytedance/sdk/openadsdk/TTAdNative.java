package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

/**
 * A small stand-in for the Pangle (CSJ) SDK's TTAdNative (closed AAR, not served). No ad network is
 * reached: every request is answered on the main thread with "no ad" (code 20001, the SDK's
 * no-fill code), so the caller's flow goes on without an ad.
 */
public class TTAdNative {

    /** Pangle's error code for a request that got no ad. */
    static final int NO_AD_CODE = 20001;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    TTAdNative() {
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeout) {
        if (listener == null) {
            return;
        }
        CSJAdError error = new CSJAdError(NO_AD_CODE, noAdMessage(adSlot));
        mainHandler.post(() -> listener.onSplashLoadFail(error));
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        if (listener == null) {
            return;
        }
        String message = noAdMessage(adSlot);
        mainHandler.post(() -> listener.onError(NO_AD_CODE, message));
    }

    private static String noAdMessage(AdSlot adSlot) {
        return "no ad for code id " + (adSlot == null ? null : adSlot.getCodeId());
    }
}

package com.bytedance.sdk.openadsdk;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationSplashManager;

/**
 * A small stand-in for the Pangle (CSJ) SDK's CSJSplashAd (closed AAR, not served): a loaded splash
 * ad. The stand-in SDK fills no ad, so no instance is ever handed out; the type is here for the
 * app's callbacks.
 */
public interface CSJSplashAd {

    interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    MediationSplashManager getMediationManager();

    void setSplashAdListener(SplashAdListener listener);

    void showSplashView(ViewGroup container);
}

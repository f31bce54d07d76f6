/*
 * Requests a splash ad from the ad SDK, shows it in the given container on the main thread, and
 * makes sure the listener's onFinish fires at most once, whichever ending comes first: a load or
 * render failure, a close, an exception, or one of two handler timeouts. loadSplashAd sizes the
 * slot to the container and arms the load timeout. A render success then leads to showSplashAd,
 * which attaches the close and click callbacks and replaces the load timeout with the show
 * timeout. Every ending goes through continueLaunch, and the finished and destroyed flags it
 * checks are shared by all of these paths. The host should call destroy when the page goes away.
 */
package com.bralatro.wmydn.activity.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationSplashManager;

/**
 * 负责开屏广告的请求、渲染、展示超时及回调收口。
 */
public final class SplashAdController {

    private static final String TAG = "[开屏广告]";
    /**
     * Passed to the SDK as its own request timeout; the client timeout adds 500 ms (6000 + 500 =
     * 6500), so the SDK's failure callback normally arrives first.
     */
    private static final int LOAD_TIMEOUT_MS = 6000;
    private static final long LOAD_FALLBACK_TIMEOUT_MS = LOAD_TIMEOUT_MS + 500L;
    /**
     * Armed only after showSplashView returns; ends the flow if no close callback arrives within
     * 10 s.
     */
    private static final long SHOW_FALLBACK_TIMEOUT_MS = 10000L;

    /**
     * Bound to the main looper; timeouts and marshalled callbacks all run here, so the fields
     * below are read and written on one thread without locking.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as fields so removeCallbacks can match these exact instances; a new lambda at each call
     * site would never be removed.
     */
    private final Runnable loadFallbackRunnable = this::onLoadTimeout;
    private final Runnable showFallbackRunnable = this::onShowTimeout;

    @Nullable
    private Activity activity;
    @Nullable
    private FrameLayout container;
    @Nullable
    private SplashListener listener;
    @Nullable
    private CSJSplashAd splashAd;
    /**
     * Zero means not yet recorded; the elapsed-time getters report 0 in that case.
     */
    private long requestStartedAtMs;
    private long showRequestedAtMs;
    /**
     * Set once by continueLaunchOnMain; after that, every other ending is ignored and a late
     * rendered ad is released.
     */
    private boolean finished;
    private boolean destroyed;

    /**
     * 开屏流程的回调。
     */
    public interface SplashListener {

        /**
         * 广告结束或无广告需要继续后续启动逻辑时触发。
         */
        void onFinish();

        /**
         * 用户点击广告时回调。
         */
        void onAdClicked();
    }

    /**
     * 请求并展示开屏广告。
     *
     * @param activity  宿主页面
     * @param container 广告容器
     * @param listener  广告生命周期监听
     */
    public void loadSplashAd(@Nullable Activity activity,
                             @Nullable FrameLayout container,
                             @Nullable SplashListener listener) {
        // Stored before validation so the early exit below can still reach the listener through
        // continueLaunch.
        this.activity = activity;
        this.container = container;
        this.listener = listener;

        if (activity == null || container == null || activity.isFinishing() || activity.isDestroyed()) {
            continueLaunch("开屏广告展示页面不可用");
            return;
        }

        try {
            TTAdManager sdkManager = TTAdSdk.getAdManager();
            TTAdNative adNative = sdkManager == null
                    ? null
                    : sdkManager.createAdNative(activity);
            if (adNative == null) {
                continueLaunch("获取开屏广告请求对象失败，TTAdNative 为空");
                return;
            }

            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            // Before layout the container may still measure 0, so the screen size is used instead;
            // the value is then converted to dp, e.g. 1080 px / 3.0 density = 360.
            int width = container.getWidth() > 0 ? container.getWidth() : metrics.widthPixels;
            int height = container.getHeight() > 0 ? container.getHeight() : metrics.heightPixels;

            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId("YOUR_SPLASH_AD_SLOT_ID")
                    .setExpressViewAcceptedSize(width / metrics.density, height / metrics.density)
                    .build();

            // Recorded before the timeout is posted so that both the timeout log and the SDK
            // callbacks measure from the same start.
            requestStartedAtMs = SystemClock.elapsedRealtime();
            handler.postDelayed(loadFallbackRunnable, LOAD_FALLBACK_TIMEOUT_MS);
            Log.i(TAG, "开始请求开屏广告，广告位ID=" + "YOUR_SPLASH_AD_SLOT_ID" + "，SDK请求超时=" + LOAD_TIMEOUT_MS + "毫秒，客户端兜底=" + LOAD_FALLBACK_TIMEOUT_MS + "毫秒");

            adNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
                @Override
                public void onSplashLoadFail(CSJAdError error) {
                    int code = error == null ? -1 : error.getCode();
                    String msg = error == null ? "无错误详情" : error.getMsg();
                    Log.e(TAG, "开屏广告加载失败，耗时=" + getLoadElapsedMs() + "毫秒，错误码=" + code + "，错误详情=" + msg);
                    continueLaunch("开屏广告加载失败");
                }

                @Override
                public void onSplashRenderSuccess(@Nullable CSJSplashAd ad) {
                    showSplashAd(ad);
                }

                @Override
                public void onSplashLoadSuccess(@NonNull CSJSplashAd ad) {
                    Log.i(TAG, "开屏广告素材加载成功，耗时=" + getLoadElapsedMs() + "毫秒");
                }

                @Override
                public void onSplashRenderFail(@NonNull CSJSplashAd ad, @Nullable CSJAdError error) {
                    int code = error == null ? -1 : error.getCode();
                    String msg = error == null ? "无错误详情" : error.getMsg();
                    Log.e(TAG, "开屏广告渲染失败，耗时=" + getLoadElapsedMs() + "毫秒，错误码=" + code + "，错误详情=" + msg);
                    // SDK callbacks may arrive off the main thread, so the release and finish are
                    // marshalled to the handler.
                    runOnMainThread(() -> handleRenderFailure(ad));
                }

                private void handleRenderFailure(@NonNull CSJSplashAd ad) {
                    releaseAd(ad);
                    continueLaunch("开屏广告渲染失败");
                }
            }, LOAD_TIMEOUT_MS);
        } catch (RuntimeException e) {
            Log.e(TAG, "调用开屏广告请求接口时发生异常", e);
            continueLaunch("开屏广告请求异常：" + e.getMessage());
        }
    }

    /**
     * 销毁开屏广告组件，避免页面销毁后继续回调。
     */
    public void destroy() {
        // Repeat calls are no-ops.
        if (destroyed) {
            return;
        }
        destroyed = true;
        handler.removeCallbacks(loadFallbackRunnable);
        handler.removeCallbacks(showFallbackRunnable);
        if (container != null) {
            container.removeAllViews();
        }
        // splashAd is only set once showing starts; an ad rendered after destroy is released in
        // showSplashAd instead.
        releaseAd(splashAd);
        splashAd = null;
        activity = null;
        container = null;
        listener = null;
    }

    /**
     * Frees the ad through its mediation manager; a null ad or a null manager does nothing.
     */
    private void releaseAd(@Nullable CSJSplashAd ad) {
        if (ad == null) {
            return;
        }
        MediationSplashManager mediationManager = ad.getMediationManager();
        if (mediationManager != null) {
            mediationManager.destroy();
        }
    }

    private void runOnMainThread(@NonNull Runnable runnable) {
        // Runs inline when already on the main thread, so ordering stays synchronous there;
        // otherwise it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    private void continueLaunch(@NonNull String reason) {
        runOnMainThread(() -> continueLaunchOnMain(reason));
    }

    private void continueLaunchOnMain(@NonNull String reason) {
        // Single exit point: whichever path gets here first wins, and both timeouts are cancelled
        // so neither can fire a second finish.
        if (destroyed || finished) {
            return;
        }
        finished = true;
        handler.removeCallbacks(loadFallbackRunnable);
        handler.removeCallbacks(showFallbackRunnable);
        Log.i(TAG, reason + "，继续启动流程");
        // Read into a local so the null check and the call use the same reference.
        SplashListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onFinish();
        }
    }

    private void onLoadTimeout() {
        continueLaunch("开屏广告加载等待超时，等待=" + getLoadElapsedMs() + "毫秒");
    }

    private void onShowTimeout() {
        continueLaunch("开屏广告展示等待超时，等待=" + getShowElapsedMs() + "毫秒");
    }

    private long getLoadElapsedMs() {
        // For example, a request started at 5000 and checked at 11500 reports 6500.
        return requestStartedAtMs == 0L ? 0L : SystemClock.elapsedRealtime() - requestStartedAtMs;
    }

    private long getShowElapsedMs() {
        return showRequestedAtMs == 0L ? 0L : SystemClock.elapsedRealtime() - showRequestedAtMs;
    }

    @NonNull
    private String describeCloseType(int closeType) {
        // Labels are used only in the close log line.
        if (closeType == 1) {
            return "用户跳过";
        }
        if (closeType == 2) {
            return "倒计时结束";
        }
        if (closeType == 3) {
            return "点击跳转";
        }
        if (closeType == 4) {
            return "视频播放完成";
        }
        return "未知类型(" + closeType + ")";
    }

    private void showSplashAd(@Nullable CSJSplashAd renderedAd) {
        // Re-enters on the main thread so the flag and field checks below never race.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(() -> showSplashAd(renderedAd));
            return;
        }

        // An ad rendered after a timeout, failure or destroy is released and never shown.
        if (finished || destroyed) {
            releaseAd(renderedAd);
            return;
        }

        FrameLayout currentContainer = container;
        Activity currentActivity = activity;
        if (renderedAd == null || currentContainer == null || currentActivity == null || currentActivity.isFinishing() || currentActivity.isDestroyed()) {
            releaseAd(renderedAd);
            continueLaunch("开屏广告渲染成功回调数据为空或页面已结束");
            return;
        }

        try {
            // Stored so destroy can release the ad that is on screen.
            splashAd = renderedAd;
            showRequestedAtMs = SystemClock.elapsedRealtime();
            renderedAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                @Override
                public void onSplashAdClose(@NonNull CSJSplashAd ignored, int closeType) {
                    runOnMainThread(() -> handleClose(closeType));
                }

                @Override
                public void onSplashAdShow(@NonNull CSJSplashAd ignored) {
                    Log.i(TAG, "开屏广告开始展示，SDK展示回调耗时=" + getShowElapsedMs() + "毫秒，启动至展示耗时=" + getLoadElapsedMs() + "毫秒");
                }

                @Override
                public void onSplashAdClick(@NonNull CSJSplashAd ignored) {
                    runOnMainThread(() -> handleClick());
                }

                private void handleClose(int closeType) {
                    // Reads the field when the callback runs, so after destroy it is null and
                    // continueLaunch returns early.
                    if (container != null) {
                        container.removeAllViews();
                    }
                    continueLaunch("开屏广告已关闭，展示时长=" + getShowElapsedMs() + "毫秒，关闭类型=" + describeCloseType(closeType));
                }

                private void handleClick() {
                    SplashListener currentListener = listener;
                    if (currentListener != null) {
                        currentListener.onAdClicked();
                    }
                }
            });
            // Clears any earlier content so the ad view is the only child.
            container.removeAllViews();
            renderedAd.showSplashView(container);
        } catch (RuntimeException e) {
            Log.e(TAG, "调用 SDK 展示开屏广告失败", e);
            releaseAd(renderedAd);
            continueLaunch("开屏广告视图展示失败");
            return;
        }

        // A close delivered synchronously during showSplashView may already have finished the
        // flow, so the show timeout is armed only if the flow is still active; the load timeout is
        // dropped because the ad is now up.
        if (!finished && !destroyed) {
            handler.removeCallbacks(loadFallbackRunnable);
            handler.postDelayed(showFallbackRunnable, SHOW_FALLBACK_TIMEOUT_MS);
            Log.i(TAG, "开屏广告已调用展示接口，总加载和渲染耗时=" + getLoadElapsedMs() + "毫秒");
        }
    }
}

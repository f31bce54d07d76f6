/*
 * Requests one rewarded video ad from the ad SDK, shows it on the given activity once it is
 * cached, and passes showing, reward, close and failure events to a caller's listener.
 * loadRewardAd starts each attempt with a new request id and posts a 15-second timeout to a
 * main-thread handler. The SDK load callbacks and the timeout all end the attempt through
 * markLoadFinished or finishWithError, so only the first of them takes effect. A callback with an
 * older id, or one that arrives after destroy, is ignored and its ad released. currentAd holds the
 * single ad whose mediation resources clearCurrentAd releases.
 */
package com.bralatro.wmydn.activity.rewardCenter.fragment.task;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bralatro.wmydn.model.UserBean;
import com.bralatro.wmydn.store.Store;
import com.bralatro.wmydn.utils.GroMoreSdkManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import java.util.concurrent.atomic.AtomicBoolean;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;

public final class RewardAdLoader {
    private static final String TAG = "[激励广告]";
    /**
     * Delay after which onLoadTimeout fails the attempt with -9, unless a load callback cancels it
     * first; 15 * 1000L is 15000 ms.
     */
    private static final long LOAD_TIMEOUT_MS = 15 * 1000L;

    /**
     * Every call into this listener is guarded by a null check, so callers may pass null.
     */
    public interface RewardAdListener {

        void onAdShown();

        /** 播放失败 */
        void onPlayFailed();

        /**
         * Sent at most once per request, and only when the SDK reports rewardValid as true.
         */
        void onRewarded();

        /**
         * Sent at most once per request, either on the SDK close event or when the activity is
         * gone at show time.
         */
        void onAdClosed();

        /**
         * Codes -1 to -9 are raised by this class; for an SDK load error the SDK's own code is
         * passed through as given.
         */
        void onFailure(int errorCode, String errorMessage);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Incremented by every load and by destroy. Callbacks capture the value from their load and
     * compare it in isCurrentRequest, so a newer load or a destroy turns older callbacks into
     * no-ops.
     */
    private int requestId;
    /**
     * True once the current attempt has ended by success, error or timeout; it guards
     * markLoadFinished and finishWithError so only one ending wins.
     */
    private boolean loadFinished;
    private boolean destroyed;
    /**
     * The only ad this loader owns; it is released via clearCurrentAd before a new load, on
     * failure and on destroy.
     */
    private TTRewardVideoAd currentAd;
    private Runnable loadTimeoutRunnable;

    /**
     * Bumping requestId as well as setting destroyed makes every pending callback fail
     * isCurrentRequest; later loads are refused with -7.
     */
    public void destroy() {
        destroyed = true;
        requestId++;
        cancelTimeout();
        clearCurrentAd();
    }

    public void loadRewardAd(Activity activity, RewardAdListener listener) {
        // This check runs before the destroyed check, so an unusable activity reports -8 even on a
        // destroyed loader.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            notifyFailure(listener, -8, "激励广告展示页面不可用");
            return;
        }
        if (destroyed) {
            notifyFailure(listener, -7, "广告管理器已销毁，不能继续请求");
            return;
        }

        // Drops the previous attempt's timeout and ad before the new id is taken, so their cleanup
        // cannot touch the new attempt.
        cancelTimeout();
        clearCurrentAd();

        // Example: with two loads back to back, the first captures 1 and the second 2, and
        // callbacks carrying 1 then fail isCurrentRequest.
        final int currentRequestId = ++requestId;
        loadFinished = false;

        // loadFinished is set before these early failures so a stray callback for this id cannot
        // later pass markLoadFinished.
        if (!GroMoreSdkManager.isReady()) {
            loadFinished = true;
            notifyFailure(listener, -1, "GroMore SDK 尚未初始化完成");
            return;
        }

        final TTAdManager adManager = TTAdSdk.getAdManager();
        final TTAdNative ttAdNative = adManager == null
                ? null
                : adManager.createAdNative(activity);
        if (ttAdNative == null) {
            loadFinished = true;
            notifyFailure(listener, -2, "获取广告请求对象失败，TTAdNative 为空");
            return;
        }

        final AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                .setCodeId("YOUR_REWARD_AD_UNIT_ID")
                .setOrientation(1)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setExtraObject("gromoreExtra", "android")
                        .build());
        // A user id is sent only for a positive memberId; a missing user or 0 sends none.
        final UserBean userBean = Store.getLoginInfo().userBean;
        final boolean hasMemberId = userBean != null && userBean.memberId > 0L;
        if (hasMemberId) {
            adSlotBuilder.setUserID(String.valueOf(userBean.memberId));
        }

        Log.i(TAG, "开始请求激励视频，广告位ID=YOUR_REWARD_AD_UNIT_ID，已传用户标识=" + hasMemberId);

        // Shared by this request's load listener and interaction listener: showStarted limits
        // showing to one start, and the other two keep onRewarded and onAdClosed to one call each.
        final AtomicBoolean showStarted = new AtomicBoolean(false);
        final AtomicBoolean rewardCallbackSent = new AtomicBoolean(false);
        final AtomicBoolean closeCallbackSent = new AtomicBoolean(false);
        final TTAdNative.RewardVideoAdListener rewardVideoAdListener = new TTAdNative.RewardVideoAdListener() {
            // Ad stored by onRewardVideoAdLoad or the one-argument cache callback, and read by the
            // no-argument cache callback.
            private TTRewardVideoAd rewardVideoAd;

            @Override
            public void onError(int code, String message) {
                finishWithError(currentRequestId, listener, code,
                        "激励广告加载失败，SDK详情=" + message);
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd videoAd) {
                // A stale callback releases its ad unless currentAd still points to it, in which
                // case clearCurrentAd owns its release.
                if (!isCurrentRequest(currentRequestId)) {
                    if (videoAd != currentAd) {
                        destroyAd(videoAd);
                    }
                    return;
                }
                // The load has already ended, for example by timeout or an earlier cache callback.
                // An extra ad is released unless showing has begun or it is the current one.
                if (loadFinished) {
                    if (!showStarted.get() && videoAd != currentAd) {
                        destroyAd(videoAd);
                    }
                    return;
                }
                rewardVideoAd = videoAd;
                currentAd = videoAd;
                if (!markLoadFinished(currentRequestId)) {
                    return;
                }
                showRewardAd(activity, rewardVideoAd, listener, currentRequestId,
                        showStarted, rewardCallbackSent, closeCallbackSent);
            }

            @Override
            public void onRewardVideoCached() {
                // Shows the ad saved earlier by onRewardVideoAdLoad. If none arrived, showRewardAd
                // reports -6.
                if (!markLoadFinished(currentRequestId)) {
                    return;
                }
                showRewardAd(activity, rewardVideoAd, listener, currentRequestId,
                        showStarted, rewardCallbackSent, closeCallbackSent);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd videoAd) {
                if (!isCurrentRequest(currentRequestId)) {
                    if (videoAd != currentAd) {
                        destroyAd(videoAd);
                    }
                    return;
                }
                if (loadFinished) {
                    if (!showStarted.get() && videoAd != currentAd) {
                        destroyAd(videoAd);
                    }
                    return;
                }
                // This only stores the ad. Showing waits for onRewardVideoCached() or
                // onRewardVideoCached(TTRewardVideoAd), which finish the load.
                rewardVideoAd = videoAd;
                currentAd = videoAd;
                // A null ad ends the attempt with -6 at once, instead of waiting for a cache
                // callback or the timeout.
                if (rewardVideoAd == null) {
                    finishWithError(currentRequestId, listener, -6, "广告加载回调返回空广告对象");
                    return;
                }
                Log.i(TAG, "激励广告加载成功，广告位ID=YOUR_REWARD_AD_UNIT_ID");
            }
        };

        // The timeout captures this request's id, so if it fires after a newer load,
        // finishWithError ignores it.
        loadTimeoutRunnable = () -> onLoadTimeout(currentRequestId, listener);
        handler.postDelayed(loadTimeoutRunnable, LOAD_TIMEOUT_MS);
        // The timeout is posted before the load call, so a callback delivered during
        // loadRewardVideoAd can already cancel it. A synchronous exception ends the attempt as -3.
        try {
            ttAdNative.loadRewardVideoAd(adSlotBuilder.build(), rewardVideoAdListener);
        } catch (RuntimeException exception) {
            Log.e(TAG, "激励广告请求时发生异常", exception);
            finishWithError(currentRequestId, listener, -3,
                    "广告请求异常详情=" + exception.getMessage());
        }
    }

    private void onLoadTimeout(int currentRequestId, RewardAdListener listener) {
        finishWithError(currentRequestId, listener, -9, "激励广告加载超时");
    }

    private void showRewardAd(Activity activity, TTRewardVideoAd rewardVideoAd,
                              RewardAdListener listener, int currentRequestId,
                              AtomicBoolean showStarted, AtomicBoolean rewardCallbackSent,
                              AtomicBoolean closeCallbackSent) {
        // The compareAndSet lets each request start showing at most once, even if
        // onRewardVideoCached() and onRewardVideoCached(TTRewardVideoAd) both fire.
        if (destroyed || !showStarted.compareAndSet(false, true)) {
            return;
        }
        Log.i(TAG, "激励广告已缓存，开始展示");
        // Reached when onRewardVideoCached() fires with no stored ad; showStarted is already set,
        // so no later cache callback can show.
        if (rewardVideoAd == null) {
            notifyFailure(listener, -6, "广告缓存回调返回空广告对象");
            return;
        }
        // If the activity finished while loading, the caller gets onAdClosed rather than a
        // failure, and the ad is released.
        if (activity.isFinishing() || activity.isDestroyed()) {
            notifyClosedOnce(listener, closeCallbackSent);
            clearCurrentAd();
            return;
        }
        MediationRewardManager mediationManager = rewardVideoAd.getMediationManager();
        // A missing mediation manager is not treated as not ready; only an explicit false from
        // isReady fails with -4.
        if (mediationManager != null && !mediationManager.isReady()) {
            notifyFailure(listener, -4, "广告已加载，但展示前检查未就绪");
            clearCurrentAd();
            return;
        }
        // The listener is set before showRewardVideoAd so that onAdShow and later events are not
        // missed.
        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log.i(TAG, "激励广告开始展示");
                if (listener != null) {
                    listener.onAdShown();
                }
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onVideoError() {
                Log.e(TAG, "激励广告播放失败");
                if (listener != null) {
                    listener.onPlayFailed();
                }
                // A play failure releases the ad but does not itself send onAdClosed.
                clearCurrentAd();
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onRewardArrived(boolean rewardValid, int rewardType, Bundle extras) {
                // When extras is null or lacks a key, the defaults are errorCode -1, reason 0 and
                // server verify false; these values are only logged.
                int errorCode = extras == null ? -1 : extras.getInt("errorCode", -1);
                int reason = extras == null ? 0 : extras.getInt("reason", 0);
                boolean isServerVerify = extras != null && extras.getBoolean("isGroMoreServerSideVerify", false);
                Log.i(TAG, "收到SDK奖励回调：有效标记=" + rewardValid + "，奖励类型=" + rewardType
                        + "，服务端验奖=" + isServerVerify + "，错误码=" + errorCode + "，原因=" + reason);
                if (!rewardValid) {
                    return;
                }
                // Only the validity flag decides the reward; the type and extras do not affect it.
                if (listener != null && rewardCallbackSent.compareAndSet(false, true)) {
                    listener.onRewarded();
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
            }

            @Override
            public void onSkippedVideo() {
                Log.i(TAG, "用户跳过激励广告");
            }

            @Override
            public void onAdClose() {
                Log.i(TAG, "激励广告已关闭");
                notifyClosedOnce(listener, closeCallbackSent);
            }
        });
        try {
            rewardVideoAd.showRewardVideoAd(activity);
        } catch (RuntimeException exception) {
            Log.e(TAG, "调用激励广告展示接口时发生异常", exception);
            notifyFailure(listener, -5, "广告展示异常详情=" + exception.getMessage());
            clearCurrentAd();
        }
    }

    /**
     * Ends the current attempt once, as a failure. It is ignored for an old id or an attempt that
     * has already ended; otherwise it stops the timeout, releases the ad and notifies. A timeout
     * after success, or an SDK error after a timeout, therefore sends no second callback.
     */
    private void finishWithError(int currentRequestId, RewardAdListener listener,
                                 int errorCode, String errorMessage) {
        if (!isCurrentRequest(currentRequestId) || loadFinished) {
            return;
        }
        loadFinished = true;
        cancelTimeout();
        clearCurrentAd();
        notifyFailure(listener, errorCode, errorMessage);
    }

    /**
     * Success counterpart of finishWithError with the same guard, but it keeps currentAd so the ad
     * can be shown.
     */
    private boolean markLoadFinished(int currentRequestId) {
        if (!isCurrentRequest(currentRequestId) || loadFinished) {
            return false;
        }
        loadFinished = true;
        cancelTimeout();
        return true;
    }

    /**
     * A destroyed loader has no current request, whatever the id.
     */
    private boolean isCurrentRequest(int currentRequestId) {
        return !destroyed && currentRequestId == requestId;
    }

    /**
     * Nulling the field makes repeated calls do nothing.
     */
    private void cancelTimeout() {
        if (loadTimeoutRunnable != null) {
            handler.removeCallbacks(loadTimeoutRunnable);
            loadTimeoutRunnable = null;
        }
    }

    /**
     * currentAd is cleared before the release, so this field cannot lead to the same ad being
     * released twice.
     */
    private void clearCurrentAd() {
        TTRewardVideoAd ad = currentAd;
        currentAd = null;
        destroyAd(ad);
    }

    /**
     * Releases the ad only through its mediation manager; an ad without one is left as it is.
     */
    private static void destroyAd(TTRewardVideoAd ad) {
        if (ad == null) {
            return;
        }
        MediationBaseManager mediationManager = ad.getMediationManager();
        if (mediationManager != null) {
            mediationManager.destroy();
        }
    }

    private static void notifyClosedOnce(RewardAdListener listener,
                                         AtomicBoolean closeCallbackSent) {
        if (listener != null && closeCallbackSent.compareAndSet(false, true)) {
            listener.onAdClosed();
        }
    }

    /**
     * A null or empty message reaches the listener as an empty string, never as null.
     */
    private static void notifyFailure(RewardAdListener listener,
                                      int errorCode, String errorMessage) {
        Log.e(TAG, "激励广告流程失败：错误码=" + errorCode + "，详情=" + errorMessage);
        if (listener != null) {
            listener.onFailure(errorCode,
                    TextUtils.isEmpty(errorMessage) ? "" : errorMessage);
        }
    }
}

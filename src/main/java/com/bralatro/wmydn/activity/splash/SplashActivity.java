/*
 * Holds back MainActivity until two independent conditions are met: a freshly fetched dictionary
 * config and the end of the splash-ad flow. After privacy consent, startupFlow starts both at
 * once, and tryEnterMain runs after each one ends but opens MainActivity only when both flags are
 * set. The dictionary request retries without limit after each failure or 10-second timeout. The
 * ad flow ends on ad finish, SDK failure, a 6-second SDK timeout, or an ad click once the activity
 * is stopped. All timers share one main-looper Handler and are cancelled before leaving or on
 * destroy.
 */
package com.bralatro.wmydn.activity.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.app.resources.MVPApp;
import com.bralatro.wmydn.activity.main.MainActivity;
import com.bralatro.wmydn.base.BaseActivity;
import com.bralatro.wmydn.databinding.ActivitySplashBinding;
import com.bralatro.wmydn.dialog.FirstPrivacyDialog;
import com.bralatro.wmydn.store.MMKVHelper;
import com.bralatro.wmydn.utils.GroMoreSdkManager;

import rx.Subscription;

public class SplashActivity extends BaseActivity<ActivitySplashBinding> {

    private static final String TAG = "[启动流程]";
    /**
     * Each dictionary attempt counts as failed if no callback arrives within this time.
     */
    private static final long DICT_CONFIG_TIMEOUT_MS = 10000L;
    /**
     * This is the wait between a failed attempt and the next one, and the number of retries has no
     * limit.
     */
    private static final long DICT_CONFIG_RETRY_DELAY_MS = 2000L;
    /**
     * This is the longest wait for the ad SDK to start before the ad is skipped.
     */
    private static final long AD_SDK_READY_TIMEOUT_MS = 6000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private com.bralatro.wmydn.activity.splash.SplashAdController splashAdController;
    private boolean startupStarted;
    private boolean dictConfigReady;
    /**
     * Only finishAdFlow sets this flag and nothing clears it, so the ad flow ends at most once.
     */
    private boolean adFlowFinished;
    private boolean mainStarted;
    /**
     * The click and stop flags together cover an ad tap that takes the user out of the activity.
     * In that case the ad flow ends either at the click itself or on the next resume.
     */
    private boolean splashAdClicked;
    private boolean splashActivityStopped;
    /**
     * True only while an attempt is in flight, which blocks overlapping attempts and invalidates
     * late callbacks from a timed-out attempt.
     */
    private boolean dictRequestActive;
    /**
     * Incremented for each attempt, and callbacks carrying an older id are ignored.
     */
    private int dictRequestId;
    private long adSdkStartAtMs;
    private Subscription dictConfigSubscription;
    private Runnable dictConfigTimeoutRunnable;
    private Runnable dictConfigRetryRunnable;
    private Runnable adSdkReadyTimeoutRunnable;

    @Override
    protected ActivitySplashBinding inflateBinding(LayoutInflater inflater) {
        return ActivitySplashBinding.inflate(inflater);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // The privacy dialog appears until the stored flag equals "1", and onPrivacyAccepted
        // stores that value.
        String privacyFlag = MMKVHelper.getValueByKey("FIRST_PRIVACY");
        if (!TextUtils.isEmpty(privacyFlag) && "1".equals(privacyFlag)) {
            startupFlow();
            return;
        }
        // show privacy
        FirstPrivacyDialog.showPrivacyDialog(this, v -> onPrivacyAccepted(v));
    }

    @Override
    public void initListeners() {
    }

    private void onPrivacyAccepted(View v) {
        MMKVHelper.setKeyAndValue("FIRST_PRIVACY", "1");
        startupFlow();
    }

    private void startupFlow() {
        // Ensures startup runs only once for each activity instance.
        if (startupStarted || isFinishing() || isDestroyed()) {
            return;
        }
        startupStarted = true;
        requestDictConfig();
        initAdSdk();
    }

    private void requestDictConfig() {
        // Retries call this method too, so it re-checks that no attempt is running and that the
        // dictionary is not ready yet.
        if (!startupStarted || dictConfigReady || dictRequestActive || mainStarted
                || isFinishing() || isDestroyed()) {
            return;
        }

        dictRequestActive = true;
        // For example, attempt 1 times out after 10 s and a retry 2 s later starts attempt 2. A
        // late success for attempt 1 then fails isDictRequestValid because 1 differs from 2.
        final int requestId = ++dictRequestId;
        dictConfigTimeoutRunnable = () -> onDictTimeout(requestId);
        handler.postDelayed(dictConfigTimeoutRunnable, DICT_CONFIG_TIMEOUT_MS);
        Log.i(TAG, "开始请求最新字典，返回有效的界面模式前不会进入首页");

        dictConfigSubscription = MVPApp.getInstance().fetchDictConfig(new MVPApp.DictConfigCallback() {
            @Override
            public void onSuccess() {
                if (!isDictRequestValid(requestId)) {
                    return;
                }
                dictRequestActive = false;
                cancelDictConfigTimeout();
                cancelDictConfigRetry();
                dictConfigSubscription = null;
                dictConfigReady = true;
                Log.i(TAG, "最新字典已缓存，界面模式判断条件满足");
                tryEnterMain();
            }

            @Override
            public void onFailure(String errorMsg) {
                onDictConfigFailed(requestId, errorMsg);
            }
        });
    }

    private boolean isDictRequestValid(int requestId) {
        // The attempt must be both current and still active, so a callback arriving after its own
        // timeout is rejected even before a retry starts.
        return requestId == dictRequestId && dictRequestActive
                && !isFinishing() && !isDestroyed();
    }

    private void onDictTimeout(int requestId) {
        onDictConfigFailed(requestId, "字典请求超时");
    }

    private void onDictConfigFailed(int requestId, String errorMsg) {
        if (!isDictRequestValid(requestId)) {
            return;
        }
        dictRequestActive = false;
        cancelDictConfigTimeout();
        cancelDictConfigSubscription();
        Log.e(TAG, "最新字典未能加载，暂不进入首页：" + errorMsg);
        scheduleDictRetry();
    }

    private void scheduleDictRetry() {
        // At most one retry can be pending at a time.
        if (dictConfigRetryRunnable != null || isFinishing() || isDestroyed()) {
            return;
        }
        dictConfigRetryRunnable = this::retryDictConfig;
        handler.postDelayed(dictConfigRetryRunnable, DICT_CONFIG_RETRY_DELAY_MS);
    }

    private void retryDictConfig() {
        dictConfigRetryRunnable = null;
        requestDictConfig();
    }

    private void initAdSdk() {
        adSdkStartAtMs = SystemClock.elapsedRealtime();
        Log.i(TAG, "开始初始化 GroMore，SDK 就绪等待上限=" + AD_SDK_READY_TIMEOUT_MS + "毫秒");
        adSdkReadyTimeoutRunnable = this::onAdSdkTimeout;
        handler.postDelayed(adSdkReadyTimeoutRunnable, AD_SDK_READY_TIMEOUT_MS);
        MVPApp.getInstance().initSdks(new GroMoreSdkManager.StartCallback() {
            @Override
            public void onSuccess() {
                // A success arriving after the 6-second timeout finds adFlowFinished set and loads
                // no ad.
                if (adFlowFinished || mainStarted || isFinishing() || isDestroyed()) {
                    return;
                }
                handler.removeCallbacks(adSdkReadyTimeoutRunnable);
                Log.i(TAG, "GroMore 已就绪，初始化耗时=" + elapsedSinceAdSdkStart() + "毫秒");
                splashAdController = new com.bralatro.wmydn.activity.splash.SplashAdController();
                splashAdController.loadSplashAd(SplashActivity.this, mBinding.splashAdContainer,
                        new com.bralatro.wmydn.activity.splash.SplashAdController.SplashListener() {
                    @Override
                    public void onFinish() {
                        finishAdFlow();
                    }

                    @Override
                    public void onAdClicked() {
                        // If the user has already left the activity, the flow ends now; otherwise
                        // onResume ends it when the user returns after a stop.
                        splashAdClicked = true;
                        if (splashActivityStopped) {
                            finishAdFlow();
                        }
                    }
                });
            }

            @Override
            public void onFailed(int code, String error) {
                // This path needs no guard because finishAdFlow ignores repeat calls.
                Log.e("[广告SDK-开屏]", "GroMore 启动失败，耗时=" + elapsedSinceAdSdkStart() + "毫秒");
                finishAdFlow();
            }
        });
    }

    private void onAdSdkTimeout() {
        Log.w(TAG, "GroMore 在" + elapsedSinceAdSdkStart() + "毫秒内未就绪，跳过本次开屏广告");
        finishAdFlow();
    }

    private void finishAdFlow() {
        if (adFlowFinished) {
            return;
        }
        adFlowFinished = true;
        Log.i(TAG, "开屏广告流程结束，GroMore 初始化至结束总耗时=" + elapsedSinceAdSdkStart() + "毫秒");
        handler.removeCallbacks(adSdkReadyTimeoutRunnable);
        if (splashAdController != null) {
            splashAdController.destroy();
            splashAdController = null;
        }
        tryEnterMain();
    }

    private long elapsedSinceAdSdkStart() {
        // Returns 0 before initAdSdk has recorded a start time.
        return adSdkStartAtMs == 0L ? 0L : SystemClock.elapsedRealtime() - adSdkStartAtMs;
    }

    private void tryEnterMain() {
        // Both conditions must hold, so whichever flow ends last triggers the switch.
        if (!dictConfigReady || !adFlowFinished || mainStarted
                || isFinishing() || isDestroyed()) {
            return;
        }

        mainStarted = true;
        // Stops the pending timers and the request so none of them can fire after finish().
        cancelAllTimeouts();
        cancelDictConfigSubscription();
        if (splashAdController != null) {
            splashAdController.destroy();
            splashAdController = null;
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void cancelDictConfigSubscription() {
        if (dictConfigSubscription != null && !dictConfigSubscription.isUnsubscribed()) {
            dictConfigSubscription.unsubscribe();
        }
        dictConfigSubscription = null;
    }

    private void cancelAllTimeouts() {
        cancelDictConfigTimeout();
        cancelDictConfigRetry();
        if (adSdkReadyTimeoutRunnable != null) {
            handler.removeCallbacks(adSdkReadyTimeoutRunnable);
            adSdkReadyTimeoutRunnable = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Performs the same cleanup as entering main, for the case where the activity is destroyed
        // first.
        cancelAllTimeouts();
        cancelDictConfigSubscription();
        if (splashAdController != null) {
            splashAdController.destroy();
            splashAdController = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This check runs before the stopped flag is cleared, so returning after an ad click still
        // ends the flow.
        if (splashAdClicked && splashActivityStopped && !adFlowFinished) {
            finishAdFlow();
        }
        splashActivityStopped = false;
    }

    @Override
    protected void onStop() {
        // onAdClicked and onResume read this flag to tell whether the user left the activity.
        splashActivityStopped = true;
        super.onStop();
    }

    private void cancelDictConfigTimeout() {
        if (dictConfigTimeoutRunnable != null) {
            handler.removeCallbacks(dictConfigTimeoutRunnable);
            dictConfigTimeoutRunnable = null;
        }
    }

    private void cancelDictConfigRetry() {
        if (dictConfigRetryRunnable != null) {
            handler.removeCallbacks(dictConfigRetryRunnable);
            dictConfigRetryRunnable = null;
        }
    }
}

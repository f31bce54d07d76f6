/*
 * Runs a one-key login flow on top of an Activity, acting itself as the PhoneLoginView for a
 * LoginPresenter. show moves to the main thread and allows one active coordinator at a time,
 * guarded by ACTIVE_LOCK. startOneKeyLogin registers lifecycle callbacks and opens the auth page
 * through OneKeyAuthHelper. A received token goes to loginByAccessToken. Switch requests,
 * unavailability or a failed page setup fall back to PhoneLoginActivity. Cancellation, host
 * destruction, fallback and a finished login all go through release, which tears everything down
 * once.
 */
package com.bralatro.wmydn.activity.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.app.resources.DrawableRes2;
import com.app.resources.DrawableResources;
import com.app.resources.StringResources;
import com.bralatro.wmydn.base.BaseActivity;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import toast.ToastUtils;

public final class OneKeyLoginCoordinator implements PhoneLoginView {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final Object ACTIVE_LOCK = new Object();
    /**
     * Holds the one flow that is allowed to run. It is set in show and cleared in release, and
     * both accesses hold ACTIVE_LOCK.
     */
    private static OneKeyLoginCoordinator activeCoordinator;

    private final Activity activity;
    private final Application application;
    private final LoginPresenter presenter;
    private final OneKeyAuthHelper oneKeyAuthHelper;
    /**
     * Only onActivityDestroyed acts. It releases the flow when the destroyed activity is the host,
     * so the helper and the presenter's subscriptions do not outlive it.
     */
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // The parameter shadows the field, so the host is reached through
            // OneKeyLoginCoordinator.this.
            if (activity == OneKeyLoginCoordinator.this.activity) {
                release();
            }
        }
    };
    /**
     * Once set by release, it stays true. Late token or unavailability callbacks are then ignored,
     * and further release calls do nothing.
     */
    private boolean closed;

    private OneKeyLoginCoordinator(Activity activity) {
        this.activity = activity;
        application = activity.getApplication();
        oneKeyAuthHelper = new OneKeyAuthHelper();
        presenter = new LoginPresenter(this);
    }

    public static void show(Activity activity) {
        if (activity == null) {
            return;
        }
        // Off the main thread, the call is posted and re-enters show on the main thread, so the
        // finishing and active checks run there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN_HANDLER.post(() -> startOnMainThread(activity));
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        final OneKeyLoginCoordinator coordinator;
        // A second show while a flow is active returns without doing anything.
        synchronized (ACTIVE_LOCK) {
            // 同一时间只允许存在一个授权流程。
            if (activeCoordinator != null) {
                return;
            }
            activeCoordinator = new OneKeyLoginCoordinator(activity);
            coordinator = activeCoordinator;
        }
        // The flow is started outside the lock. Only the reservation of activeCoordinator needs
        // it.
        coordinator.startOneKeyLogin();
    }

    private static void startOnMainThread(Activity activity) {
        show(activity);
    }

    private void startOneKeyLogin() {
        try {
            // The callbacks are registered before the auth page opens, so destroying the host
            // during authorization still releases the flow.
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            oneKeyAuthHelper.startOneKeyLogin(activity, buildAuthUiConfig(), new OneKeyAuthHelper.OneKeyAuthListener() {
                @Override
                public void onTokenReceived(String accessToken) {
                    if (!closed) {
                        presenter.loginByAccessToken(accessToken);
                    }
                }

                @Override
                public void onSwitchToPhone() {
                    fallbackToPhoneLogin();
                }

                @Override
                public void onAgreementUnchecked() {
                    ToastUtils.showWarning("请先阅读并同意服务协议");
                }

                @Override
                public void onLoginUnavailable() {
                    if (!closed) {
                        fallbackToPhoneLogin();
                    }
                }

                @Override
                public void onCancelled() {
                    release();
                }
            });
        } catch (RuntimeException e) {
            // If the auth page cannot be built, the flow falls back to phone login. That release
            // also unregisters the callbacks registered just above.
            Log.e("[阿里一键登录]", "创建授权页失败", e);
            fallbackToPhoneLogin();
        }
    }

    /**
     * If the flow is already closed or the host is going away, it only releases. Otherwise it
     * releases first, which clears activeCoordinator, and then opens PhoneLoginActivity.
     */
    private void fallbackToPhoneLogin() {
        if (closed || activity.isFinishing() || activity.isDestroyed()) {
            release();
            return;
        }
        release();
        activity.startActivity(new Intent(activity, PhoneLoginActivity.class));
    }

    private void release() {
        // The guard makes release idempotent, since the destroy callback, onCancelled, fallback
        // and closeLoginPage can each reach it.
        if (closed) {
            return;
        }
        closed = true;
        // 撤销订阅与生命周期监听。
        presenter.clearSubscriptions();
        oneKeyAuthHelper.release();
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        // The slot is cleared only if it still points to this instance, so a newer coordinator is
        // never cleared by an older one.
        synchronized (ACTIVE_LOCK) {
            if (activeCoordinator == this) {
                activeCoordinator = null;
            }
        }
    }

    /**
     * Builds a portrait, white auth page laid out with fixed vertical offsets. The agreement
     * checkbox starts unchecked, and two app agreements are shown with the operator's agreement
     * placed by setPrivacyOperatorIndex(2).
     */
    private AuthUIConfig buildAuthUiConfig() {
        int textColor = Color.parseColor("#3C3C3C");
        int grayColor = Color.parseColor("#A1A0AB");
        int blueColor = Color.parseColor("#3F89FF");
        // Both agreement links append a path to this string resource, for example "/privacy". They
        // open through the package name plus ".action.OPEN_WEB".
        String privacyBaseUrl = activity.getString(StringResources.private_url);
        return new AuthUIConfig.Builder()
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .setStatusBarColor(Color.WHITE)
                .setBottomNavColor(Color.WHITE)
                .setLightColor(true)
                .setPageBackgroundDrawable(new ColorDrawable(Color.WHITE))
                .setNavColor(Color.WHITE)
                .setNavText("")
                .setNavHidden(false)
                .setNavReturnHidden(false)
                .setNavReturnImgDrawable(ContextCompat.getDrawable(activity, DrawableResources.icon_back))
                .setNavReturnImgWidth(20)
                .setNavReturnImgHeight(20)
                .setNavReturnScaleType(ImageView.ScaleType.FIT_CENTER)
                .setLogoHidden(false)
                .setLogoImgDrawable(ContextCompat.getDrawable(activity, DrawableResources.ic_launcher))
                .setLogoScaleType(ImageView.ScaleType.FIT_CENTER)
                .setLogoWidth(88)
                .setLogoHeight(88)
                .setLogoOffsetY(64)
                .setNumberColor(textColor)
                .setNumberSize(24)
                .setNumFieldOffsetY(192)
                .setSloganHidden(false)
                .setSloganTextColor(grayColor)
                .setSloganTextSize(12)
                .setSloganOffsetY(226)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnToastHidden(true)
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnTextSize(16)
                .setLogBtnTypeface(Typeface.DEFAULT_BOLD)
                .setLogBtnHeight(44)
                .setLogBtnMarginLeftAndRight(40)
                .setLogBtnOffsetY(286)
                .setLogBtnBackgroundDrawable(ContextCompat.getDrawable(activity, DrawableRes2.shape_login_btn_bg))
                .setHiddenLoading(false)
                .setSwitchAccHidden(false)
                .setSwitchAccText("切换手机号")
                .setSwitchAccTextColor(textColor)
                .setSwitchAccTextSize(14)
                .setSwitchOffsetY(348)
                .setPrivacyState(false)
                .setCheckBoxWidth(14)
                .setCheckBoxHeight(14)
                .setCheckedImgDrawable(ContextCompat.getDrawable(activity, DrawableRes2.check_point_s))
                .setUncheckedImgDrawable(ContextCompat.getDrawable(activity, DrawableRes2.check_point_n))
                .setPrivacyBefore("已阅读并同意")
                .setAppPrivacyOne("《平台服务协议》", privacyBaseUrl + "/userAgreement")
                .setAppPrivacyTwo("《隐私政策》", privacyBaseUrl + "/privacy")
                .setProtocolAction(activity.getPackageName() + ".action.OPEN_WEB")
                .setPackageName(activity.getPackageName())
                .setPrivacyOperatorIndex(2)
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setPrivacyEnd("，并使用本机号码登录")
                .setAppPrivacyColor(grayColor, blueColor)
                .setPrivacyTextSize(12)
                .setPrivacyMargin(28)
                .setPrivacyOffsetY_B(24)
                .create();
    }

    /**
     * Intentionally left empty; loading is only hidden, through the helper.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {
        // Called when the mobile exchange fails and when the login call finishes.
        oneKeyAuthHelper.hideLoading();
    }

    @Override
    public void showError(Throwable throwable) {
        // A BaseActivity host formats the error itself. Other hosts get one of three fixed
        // messages chosen by exception type.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showError(throwable);
            return;
        }
        String message = "请求失败，请稍后重试";
        if (throwable instanceof SocketTimeoutException) {
            message = "网络超时，请稍后重试";
        } else if (throwable instanceof UnknownHostException || throwable instanceof ConnectException) {
            message = "网络异常，请检查网络连接";
        }
        ToastUtils.showError(message);
    }

    @Override
    public void onVerifyCodeSent() {
    }

    @Override
    public void closeLoginPage() {
        // After a successful login, the flow is torn down through release.
        release();
    }
}

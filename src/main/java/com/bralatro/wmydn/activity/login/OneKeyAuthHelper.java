/*
 * Wraps the one-key phone-number login SDK. startOneKeyLogin stores the caller's listener,
 * configures a PhoneNumberAuthHelper and requests a login token. Token results and auth-page UI
 * events are re-posted to the main looper, then routed through handleTokenResult, onAuthUiEvent
 * and handleAuthError. A received token goes to onTokenReceived. Cancel, switch-to-phone and every
 * other failure end in handleAuthError, which clears the listener first, so at most one of those
 * error-path callbacks is delivered. release detaches the SDK callbacks, drops queued posts and
 * closes the auth page.
 */
package com.bralatro.wmydn.activity.login;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

import org.json.JSONObject;

/**
 * 一键登录业务逻辑封装。
 * 负责初始化阿里云号码认证 SDK、拉起授权页、解析授权结果，并通过回调通知调用方。
 */
public final class OneKeyAuthHelper {

    private static final String TAG = "[阿里一键登录]";

    /** 一键登录授权页拉起超时（毫秒） */
    private static final int TIMEOUT_MS = 5000;

    /**
     * Passed to setAuthSDKInfo during setup, before the token request is made.
     */
    private static final String SDK_INFO = "YOUR_AUTH_SDK_INFO";

    /**
     * Handler on the main looper that every SDK result and UI event is re-posted to, so the result
     * handlers and listener calls run on the main thread; release empties its queue.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set by startOneKeyLogin and cleared by handleAuthError or release; while null, every later
     * result or UI event is ignored.
     */
    @Nullable
    private OneKeyAuthListener listener;

    /**
     * SDK instance from getInstance; null before the first start and after release, which
     * hideLoading and release check.
     */
    @Nullable
    private PhoneNumberAuthHelper authHelper;

    /**
     * 一键登录结果回调。
     */
    public interface OneKeyAuthListener {
        /**
         * 成功获取到登录 token，交给服务端换取手机号并登录。
         *
         * @param token 阿里云返回的登录 token
         */
        void onTokenReceived(@NonNull String token);

        /**
         * 用户取消一键登录，停留在当前登录页即可。
         */
        void onCancelled();

        /**
         * 用户在授权页点击「切换手机号登录」，跳转到手机号登录页。
         */
        void onSwitchToPhone();

        /**
         * 用户在授权页点击登录但尚未勾选协议，应引导用户勾选。
         */
        void onAgreementUnchecked();

        /**
         * 一键登录不可用，应引导用户手动登录。
         */
        void onLoginUnavailable();
    }

    /**
     * 释放 SDK 资源并退出授权页。
     */
    public void release() {
        listener = null;
        // Removes queued result and UI-event runnables so none of them runs after release.
        handler.removeCallbacksAndMessages(null);
        if (authHelper != null) {
            // Listeners are detached before the page is quit, so later SDK events no longer reach
            // this helper.
            authHelper.setAuthListener(null);
            authHelper.setUIClickListener(null);
            authHelper.hideLoginLoading();
            authHelper.quitLoginPage();
            authHelper = null;
        }
    }

    /** 隐藏 SDK 内部 loading。 */
    public void hideLoading() {
        if (authHelper != null) {
            authHelper.hideLoginLoading();
        }
    }

    /**
     * 执行一键登录主流程：初始化 SDK → 注册回调 → 拉起授权页。
     *
     * @param activity     当前 Activity，用于初始化 SDK 和拉起授权页
     * @param authUIConfig SDK 授权页 UI 配置，由调用方构建
     * @param listener     结果回调
     */
    public void startOneKeyLogin(@NonNull Activity activity,
                                 @Nullable AuthUIConfig authUIConfig,
                                 @NonNull OneKeyAuthListener listener) {
        // Stored before the SDK is touched, so a RuntimeException in the try block can still be
        // reported through handleAuthError.
        this.listener = listener;

        TokenResultListener tokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(final String resultJson) {
                // Success and failure share one handler because the result code, not which
                // callback fired, decides the outcome.
                handler.post(() -> handleTokenResult(resultJson));
            }

            @Override
            public void onTokenFailed(final String resultJson) {
                handler.post(() -> handleTokenResult(resultJson));
            }
        };

        try {
            authHelper = PhoneNumberAuthHelper.getInstance(
                    activity.getApplicationContext(), tokenResultListener);

            // 注册取号结果回调与授权页 UI 事件回调（切换手机号登录 / 取消授权页 / 协议勾选状态）
            authHelper.setAuthListener(tokenResultListener);
            authHelper.setUIClickListener((code, context, jsonString) -> {
                onAuthUiEvent(code, context, jsonString);
            });
            // All settings are applied before getLoginToken, the call that starts the token
            // request with the auth page and its timeout.
            authHelper.getReporter().setLoggerEnable(false);
            authHelper.setAuthSDKInfo(SDK_INFO);
            authHelper.setAuthPageUseDayLight(false);
            authHelper.expandAuthPageCheckedScope(true);
            authHelper.setAuthUIConfig(authUIConfig);

            Log.i(TAG, "开始拉起一键登录授权页，超时=" + TIMEOUT_MS + "毫秒");
            authHelper.getLoginToken(activity, TIMEOUT_MS);
        } catch (RuntimeException e) {
            Log.e(TAG, "启动号码认证失败", e);
            // Any setup failure ends as onLoginUnavailable, since SDK_ERROR is neither a cancel
            // code nor 700001.
            handleAuthError("SDK_ERROR", "号码认证启动失败");
        }
    }

    private void handleTokenResult(String jsonString) {
        // Results that arrive after an error callback or after release are dropped here.
        if (listener == null) {
            return;
        }
        TokenRet tokenResult;
        try {
            tokenResult = TokenRet.fromJson(jsonString);
        } catch (Exception e) {
            handleAuthError("SDK_ERROR", "无法解析号码认证结果");
            return;
        }
        if (tokenResult == null) {
            handleAuthError("SDK_ERROR", "号码认证结果为空");
            return;
        }
        if ("600001".equals(tokenResult.getCode())) {
            // 唤起授权页成功
            Log.i(TAG, "一键登录授权页已展示");
            return;
        }
        if ("600022".equals(tokenResult.getCode())) {
            // 忽略该结果
            return;
        }
        // Code 600000 with an empty token falls to the else branch: handleAuthError receives
        // 600000, which matches no special case, so the caller gets onLoginUnavailable. Success
        // leaves the listener set.
        if ("600000".equals(tokenResult.getCode()) && !TextUtils.isEmpty(tokenResult.getToken())) {
            // 取号成功 — 交给调用方做服务端 token 转号
            Log.i(TAG, "取得认证 token，交给服务端换取手机号");
            listener.onTokenReceived(tokenResult.getToken());
        } else {
            // 取号失败 — 按 code 分类回调
            handleAuthError(tokenResult.getCode(), tokenResult.getMsg());
        }
    }

    /**
     * 授权页用户取消类错误码，复用「用户取消」语义。
     */
    private static boolean isUserCancelCode(String code) {
        return "700000".equals(code) || "700010".equals(code) || "700011".equals(code);
    }

    /**
     * 授权页 700002 事件中协议未勾选时通知调用方。
     */
    private void handleAgreementUnchecked() {
        if (listener != null) {
            listener.onAgreementUnchecked();
        }
    }

    /**
     * 用户主动离开授权页（切换手机号登录或取消），按触发事件的错误码走统一错误处理。
     */
    private void handleUserDismiss(String code) {
        handleAuthError(code, "用户切换或取消登录");
    }

    /**
     * 授权页 UI 事件回调。
     * 700002：jsonString 中 isChecked 为 false 时通知调用方协议未勾选；
     * 700001 / 700000 / 700010 / 700011：用户主动离开授权页，走统一错误处理。
     */
    private void onAuthUiEvent(String code, Context context, String jsonString) {
        if ("700002".equals(code)) {
            try {
                JSONObject json = new JSONObject(jsonString);
                // optBoolean returns false when the key is absent, so a payload without isChecked
                // also counts as unchecked; a parse failure only logs.
                if (!json.optBoolean("isChecked")) {
                    handler.post(this::handleAgreementUnchecked);
                }
            } catch (Exception e) {
                Log.w(TAG, "解析授权页协议勾选状态失败", e);
            }
        } else if (isUserCancelCode(code) || "700001".equals(code)) {
            // Posted so the dismissal reaches handleAuthError on the main thread; for example
            // 700010 ends as onCancelled and 700001 as onSwitchToPhone.
            handler.post(() -> handleUserDismiss(code));
        }
    }

    private void handleAuthError(@NonNull String code, @Nullable String msg) {
        OneKeyAuthListener currentListener = listener;
        if (currentListener == null) {
            return;
        }
        // Cleared before calling out, so any later or nested error finds null and returns, making
        // this the single error-path callback.
        listener = null;
        hideLoading();
        if (isUserCancelCode(code)) {
            Log.i(TAG, "用户返回，结束一键登录");
            currentListener.onCancelled();
        } else if ("700001".equals(code)) {
            Log.i(TAG, "用户切换手机号登录");
            currentListener.onSwitchToPhone();
        } else {
            // 其余错误码 — 一键登录不可用
            Log.w(TAG, "一键登录不可用：code=" + code + "，原因=" + msg);
            currentListener.onLoginUnavailable();
        }
    }
}

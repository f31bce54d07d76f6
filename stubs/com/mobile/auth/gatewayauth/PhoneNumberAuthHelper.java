/*
 * Holds one process-wide helper whose listeners, page config and open page are shared fields.
 * getLoginToken dismisses any open page before it builds a new dialog. The page's button, link and
 * back-key handlers read the listener fields only when they fire, so a listener set later still
 * receives their results.
 */
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.auth.gatewayauth.model.TokenRet;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * A small stand-in for the Aliyun number-auth SDK's PhoneNumberAuthHelper (one-key login; closed
 * AAR, not served, and it needs a carrier network). It signs in the device number set in the
 * settings instead of asking the carrier:
 * <ul>
 *   <li>The number is read from the system property {@value #MOBILE_PROPERTY}, else from the app's
 *   SharedPreferences file {@value #PREFS_NAME}, key {@value #KEY_MOBILE}.</li>
 *   <li>No number: getLoginToken reports {@code 600007} (no SIM) through onTokenFailed, so the app
 *   treats one-key login as unavailable.</li>
 *   <li>A number: getLoginToken shows a simple auth page (the masked number, the login button, the
 *   switch-account link, the agreement checkbox) and reports {@code 600001} (page shown). The
 *   login button reports UI event {@code 700002} with {"isChecked":bool}; when checked it then
 *   reports {@code 600000} with the token. The switch link reports {@code 700001}, the back key
 *   {@code 700000} (as UI event and through onTokenFailed). The page stays until quitLoginPage.</li>
 * </ul>
 * Token form, for the backend to mirror: {@value #TOKEN_PREFIX} + Base64 (standard alphabet, no
 * line breaks) of the number's UTF-8 bytes, e.g. "13800138000" gives
 * "onekey:MTM4MDAxMzgwMDA=". Results reach the listeners as TokenRet JSON, on the main thread.
 */
public class PhoneNumberAuthHelper {

    public static final String MOBILE_PROPERTY = "onekey.mobile";
    public static final String PREFS_NAME = "onekey_auth";
    public static final String KEY_MOBILE = "mobile";
    public static final String TOKEN_PREFIX = "onekey:";

    private static final String TAG = "PhoneNumberAuthHelper";
    private static PhoneNumberAuthHelper instance;

    private final Context appContext;
    private final PnsReporter reporter = new PnsReporter();
    private TokenResultListener tokenListener;
    private AuthUIControlClickListener uiClickListener;
    private AuthUIConfig uiConfig;
    private boolean expandCheckedScope;
    private Dialog authPage;
    private Button loginButton;
    private CharSequence loginButtonText;

    private PhoneNumberAuthHelper(Context context) {
        this.appContext = context;
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new PhoneNumberAuthHelper(app != null ? app : context);
        }
        instance.tokenListener = listener;
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.tokenListener = listener;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        this.uiClickListener = listener;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    /** The stand-in needs no SDK secret; the value is only logged. */
    public void setAuthSDKInfo(String info) {
        log("sdk info set: " + (TextUtils.isEmpty(info) ? "empty" : "present"));
    }

    /** The stand-in's page has one light look. */
    public void setAuthPageUseDayLight(boolean useDayLight) {
    }

    /** When true, a tap on the agreement text also toggles the checkbox. */
    public void expandAuthPageCheckedScope(boolean expand) {
        this.expandCheckedScope = expand;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.uiConfig = config;
    }

    /**
     * The timeout argument goes unused: the SDK bounds its carrier request by it, whereas this
     * stub answers at once without any network request.
     */
    public void getLoginToken(Context context, int timeout) {
        String mobile = readMobile();
        if (TextUtils.isEmpty(mobile)) {
            log("no device number set (" + MOBILE_PROPERTY + " / " + PREFS_NAME + ":" + KEY_MOBILE + ")");
            tokenFailed("600007", "未检测到sim卡");
            return;
        }
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            tokenFailed("600002", "唤起授权页失败");
            return;
        }
        quitLoginPage();
        showAuthPage((Activity) context, mobile);
        tokenSuccess("600001", "唤起授权页成功", null);
    }

    public void hideLoginLoading() {
        if (loginButton != null) {
            loginButton.setEnabled(true);
            loginButton.setText(loginButtonText);
        }
    }

    public void quitLoginPage() {
        if (authPage != null) {
            Dialog page = authPage;
            authPage = null;
            loginButton = null;
            page.dismiss();
        }
    }

    private String readMobile() {
        String mobile = System.getProperty(MOBILE_PROPERTY);
        if (TextUtils.isEmpty(mobile)) {
            mobile = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_MOBILE, null);
        }
        return mobile == null ? null : mobile.trim();
    }

    private void showAuthPage(Activity activity, String mobile) {
        AuthUIConfig config = uiConfig != null ? uiConfig : new AuthUIConfig.Builder().create();
        Dialog page = new Dialog(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp(activity, 32);
        column.setPadding(padding, padding * 2, padding, padding);
        column.setBackground(config.pageBackgroundDrawable != null
                ? config.pageBackgroundDrawable : new ColorDrawable(Color.WHITE));

        if (!config.logoHidden && config.logoImgDrawable != null) {
            ImageView logo = new ImageView(activity);
            logo.setImageDrawable(config.logoImgDrawable);
            column.addView(logo, new LinearLayout.LayoutParams(dp(activity, 88), dp(activity, 88)));
        }
        TextView number = text(activity, maskMobile(mobile), config.numberColor, config.numberSize, 24);
        column.addView(number);
        if (!config.sloganHidden) {
            column.addView(text(activity, "本机号码认证", config.sloganTextColor, config.sloganTextSize, 12));
        }

        CheckBox agreement = new CheckBox(activity);
        agreement.setChecked(config.privacyState);

        Button login = new Button(activity);
        loginButtonText = TextUtils.isEmpty(config.logBtnText) ? "本机号码一键登录" : config.logBtnText;
        login.setText(loginButtonText);
        if (config.logBtnTextColor != 0) {
            login.setTextColor(config.logBtnTextColor);
        }
        if (config.logBtnTextSize > 0) {
            login.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.logBtnTextSize);
        }
        if (config.logBtnTypeface != null) {
            login.setTypeface(config.logBtnTypeface);
        }
        if (config.logBtnBackgroundDrawable != null) {
            login.setBackground(config.logBtnBackgroundDrawable);
        }
        login.setOnClickListener(v -> onLoginClicked(activity, config, agreement.isChecked(), mobile));
        LinearLayout.LayoutParams loginParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loginParams.topMargin = dp(activity, 32);
        column.addView(login, loginParams);
        loginButton = login;

        if (!config.switchAccHidden) {
            TextView switchAccount = text(activity,
                    TextUtils.isEmpty(config.switchAccText) ? "切换到其他方式" : config.switchAccText,
                    config.switchAccTextColor, config.switchAccTextSize, 14);
            switchAccount.setPadding(0, dp(activity, 16), 0, dp(activity, 16));
            switchAccount.setOnClickListener(v -> {
                uiClick("700001", activity, "");
                tokenFailed("700001", "用户切换其他登录方式");
            });
            column.addView(switchAccount);
        }

        LinearLayout privacyRow = new LinearLayout(activity);
        privacyRow.setOrientation(LinearLayout.HORIZONTAL);
        privacyRow.setGravity(Gravity.CENTER_VERTICAL);
        privacyRow.addView(agreement);
        TextView privacy = new TextView(activity);
        privacy.setText(privacyText(config));
        if (config.privacyTextSize > 0) {
            privacy.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.privacyTextSize);
        }
        if (expandCheckedScope) {
            privacy.setOnClickListener(v -> agreement.toggle());
        }
        privacyRow.addView(privacy);
        column.addView(privacyRow);

        page.setContentView(column);
        page.setCancelable(true);
        page.setOnCancelListener(dialog -> {
            if (authPage == dialog) {
                authPage = null;
                loginButton = null;
            }
            uiClick("700000", activity, "");
            tokenFailed("700000", "用户取消操作");
        });
        authPage = page;
        page.show();
    }

    private void onLoginClicked(Activity activity, AuthUIConfig config, boolean checked, String mobile) {
        JSONObject event = new JSONObject();
        try {
            event.put("isChecked", checked);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        uiClick("700002", activity, event.toString());
        if (!checked) {
            if (!config.logBtnToastHidden) {
                Toast.makeText(activity, "请先同意服务条款", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (!config.hiddenLoading && loginButton != null) {
            loginButton.setEnabled(false);
            loginButton.setText("登录中…");
        }
        // The SDK hands back an opaque carrier token that the backend exchanges with Aliyun's
        // service for the number, whereas this token holds the number itself.
        String token = TOKEN_PREFIX + Base64.encodeToString(mobile.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        tokenSuccess("600000", "获取token成功", token);
    }

    private CharSequence privacyText(AuthUIConfig config) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendColored(builder, config.privacyBefore, config.appPrivacyBaseColor);
        appendColored(builder, config.appPrivacyOneName, config.appPrivacyColor);
        if (!TextUtils.isEmpty(config.appPrivacyTwoName)) {
            appendColored(builder, "和", config.appPrivacyBaseColor);
            appendColored(builder, config.appPrivacyTwoName, config.appPrivacyColor);
        }
        appendColored(builder, config.privacyEnd, config.appPrivacyBaseColor);
        return builder;
    }

    private static void appendColored(SpannableStringBuilder builder, String text, int color) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        int start = builder.length();
        builder.append(text);
        if (color != 0) {
            builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static TextView text(Context context, CharSequence value, int color, int sizeSp, int defaultSizeSp) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setGravity(Gravity.CENTER);
        if (color != 0) {
            view.setTextColor(color);
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp > 0 ? sizeSp : defaultSizeSp);
        return view;
    }

    private static String maskMobile(String mobile) {
        if (mobile.length() < 7) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    private static int dp(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    private void uiClick(String code, Context context, String json) {
        AuthUIControlClickListener listener = uiClickListener;
        if (listener != null) {
            listener.onClick(code, context, json);
        }
    }

    private void tokenSuccess(String code, String msg, String token) {
        log("result " + code + " " + msg);
        TokenResultListener listener = tokenListener;
        if (listener != null) {
            listener.onTokenSuccess(new TokenRet(code, msg, token).toJsonString());
        }
    }

    private void tokenFailed(String code, String msg) {
        log("result " + code + " " + msg);
        TokenResultListener listener = tokenListener;
        if (listener != null) {
            listener.onTokenFailed(new TokenRet(code, msg, null).toJsonString());
        }
    }

    private void log(String message) {
        if (reporter.isLoggerEnable()) {
            Log.i(TAG, message);
        }
    }
}

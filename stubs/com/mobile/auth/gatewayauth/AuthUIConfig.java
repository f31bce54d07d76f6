/*
 * Holds the look of the one-key auth page, filled through a builder whose setters each return the
 * builder. The layout, nav-bar and checkbox setters drop their argument, unlike the SDK's builder,
 * whose auth page applies those settings.
 */
package com.mobile.auth.gatewayauth;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * A small stand-in for the Aliyun number-auth SDK's AuthUIConfig (closed AAR, not served): the look
 * of the one-key auth page. The stand-in's page (see {@link PhoneNumberAuthHelper}) is a simple
 * vertical column, so it uses the texts, colours, sizes (sp), drawables and the agreement state;
 * the positions, nav bar and checkbox-image settings are accepted and not used.
 */
public class AuthUIConfig {
    Drawable pageBackgroundDrawable;
    boolean logoHidden;
    Drawable logoImgDrawable;
    int numberColor;
    int numberSize;
    boolean sloganHidden;
    int sloganTextColor;
    int sloganTextSize;
    String logBtnText;
    boolean logBtnToastHidden;
    int logBtnTextColor;
    int logBtnTextSize;
    Typeface logBtnTypeface;
    Drawable logBtnBackgroundDrawable;
    boolean hiddenLoading;
    boolean switchAccHidden;
    String switchAccText;
    int switchAccTextColor;
    int switchAccTextSize;
    boolean privacyState;
    String privacyBefore;
    String privacyEnd;
    int privacyTextSize;
    int appPrivacyBaseColor;
    int appPrivacyColor;
    String appPrivacyOneName;
    String appPrivacyOneUrl;
    String appPrivacyTwoName;
    String appPrivacyTwoUrl;

    private AuthUIConfig() {
    }

    public static class Builder {
        private final AuthUIConfig config = new AuthUIConfig();

        public Builder setPageBackgroundDrawable(Drawable value) {
            config.pageBackgroundDrawable = value;
            return this;
        }

        public Builder setLogoHidden(boolean value) {
            config.logoHidden = value;
            return this;
        }

        public Builder setLogoImgDrawable(Drawable value) {
            config.logoImgDrawable = value;
            return this;
        }

        public Builder setNumberColor(int value) {
            config.numberColor = value;
            return this;
        }

        public Builder setNumberSize(int value) {
            config.numberSize = value;
            return this;
        }

        public Builder setSloganHidden(boolean value) {
            config.sloganHidden = value;
            return this;
        }

        public Builder setSloganTextColor(int value) {
            config.sloganTextColor = value;
            return this;
        }

        public Builder setSloganTextSize(int value) {
            config.sloganTextSize = value;
            return this;
        }

        public Builder setLogBtnText(String value) {
            config.logBtnText = value;
            return this;
        }

        public Builder setLogBtnToastHidden(boolean value) {
            config.logBtnToastHidden = value;
            return this;
        }

        public Builder setLogBtnTextColor(int value) {
            config.logBtnTextColor = value;
            return this;
        }

        public Builder setLogBtnTextSize(int value) {
            config.logBtnTextSize = value;
            return this;
        }

        public Builder setLogBtnTypeface(Typeface value) {
            config.logBtnTypeface = value;
            return this;
        }

        public Builder setLogBtnBackgroundDrawable(Drawable value) {
            config.logBtnBackgroundDrawable = value;
            return this;
        }

        public Builder setHiddenLoading(boolean value) {
            config.hiddenLoading = value;
            return this;
        }

        public Builder setSwitchAccHidden(boolean value) {
            config.switchAccHidden = value;
            return this;
        }

        public Builder setSwitchAccText(String value) {
            config.switchAccText = value;
            return this;
        }

        public Builder setSwitchAccTextColor(int value) {
            config.switchAccTextColor = value;
            return this;
        }

        public Builder setSwitchAccTextSize(int value) {
            config.switchAccTextSize = value;
            return this;
        }

        public Builder setPrivacyState(boolean value) {
            config.privacyState = value;
            return this;
        }

        public Builder setPrivacyBefore(String value) {
            config.privacyBefore = value;
            return this;
        }

        public Builder setPrivacyEnd(String value) {
            config.privacyEnd = value;
            return this;
        }

        public Builder setPrivacyTextSize(int value) {
            config.privacyTextSize = value;
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            config.appPrivacyOneName = name;
            config.appPrivacyOneUrl = url;
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            config.appPrivacyTwoName = name;
            config.appPrivacyTwoUrl = url;
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int color) {
            config.appPrivacyBaseColor = baseColor;
            config.appPrivacyColor = color;
            return this;
        }

        // Layout, nav bar and checkbox-image settings: accepted, not used by the simple page.

        public Builder setScreenOrientation(int value) {
            return this;
        }

        public Builder setStatusBarColor(int value) {
            return this;
        }

        public Builder setBottomNavColor(int value) {
            return this;
        }

        public Builder setLightColor(boolean value) {
            return this;
        }

        public Builder setNavColor(int value) {
            return this;
        }

        public Builder setNavText(String value) {
            return this;
        }

        public Builder setNavHidden(boolean value) {
            return this;
        }

        public Builder setNavReturnHidden(boolean value) {
            return this;
        }

        public Builder setNavReturnImgDrawable(Drawable value) {
            return this;
        }

        public Builder setNavReturnImgWidth(int value) {
            return this;
        }

        public Builder setNavReturnImgHeight(int value) {
            return this;
        }

        public Builder setNavReturnScaleType(ImageView.ScaleType value) {
            return this;
        }

        public Builder setLogoScaleType(ImageView.ScaleType value) {
            return this;
        }

        public Builder setLogoWidth(int value) {
            return this;
        }

        public Builder setLogoHeight(int value) {
            return this;
        }

        public Builder setLogoOffsetY(int value) {
            return this;
        }

        public Builder setNumFieldOffsetY(int value) {
            return this;
        }

        public Builder setSloganOffsetY(int value) {
            return this;
        }

        public Builder setLogBtnHeight(int value) {
            return this;
        }

        public Builder setLogBtnMarginLeftAndRight(int value) {
            return this;
        }

        public Builder setLogBtnOffsetY(int value) {
            return this;
        }

        public Builder setSwitchOffsetY(int value) {
            return this;
        }

        public Builder setCheckBoxWidth(int value) {
            return this;
        }

        public Builder setCheckBoxHeight(int value) {
            return this;
        }

        public Builder setCheckedImgDrawable(Drawable value) {
            return this;
        }

        public Builder setUncheckedImgDrawable(Drawable value) {
            return this;
        }

        public Builder setProtocolAction(String value) {
            return this;
        }

        public Builder setPackageName(String value) {
            return this;
        }

        public Builder setPrivacyOperatorIndex(int value) {
            return this;
        }

        public Builder setVendorPrivacyPrefix(String value) {
            return this;
        }

        public Builder setVendorPrivacySuffix(String value) {
            return this;
        }

        public Builder setPrivacyMargin(int value) {
            return this;
        }

        public Builder setPrivacyOffsetY_B(int value) {
            return this;
        }

        public AuthUIConfig create() {
            return config;
        }
    }
}

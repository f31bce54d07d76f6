/*
 * Lazily creates a single WeChat OpenSDK IWXAPI registered under WX_APP_ID and returns that same
 * instance to every caller.
 */
package com.bralatro.wmydn.utils;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信 OpenSDK 入口：创建并注册 IWXAPI，整个应用共用一个实例。
 */
public class WxPayHelper {

    /** 微信开放平台 AppID。 */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private static IWXAPI api;

    private WxPayHelper() {
    }

    public static synchronized IWXAPI getApi(Context context) {
        if (api == null) {
            // The application context is used so the shared static instance does not hold on to
            // the first caller's activity; later calls ignore their context.
            api = WXAPIFactory.createWXAPI(context.getApplicationContext(), WX_APP_ID, true);
            api.registerApp(WX_APP_ID);
        }
        return api;
    }
}

package com.mobile.auth.gatewayauth;

import android.content.Context;

/**
 * A small stand-in for the Aliyun number-auth SDK's AuthUIControlClickListener (closed AAR, not
 * served): receives the auth page's UI events (700000 back, 700001 switch account, 700002 login
 * button with {"isChecked":bool}).
 */
public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}

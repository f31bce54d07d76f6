package com.bralatro.wmydn.utils;

import android.os.Build;
import android.provider.Settings;

import com.app.resources.MVPApp;

/**
 * 设备指纹与基于设备指纹的令牌。
 */
public class DeviceIdUtil {

    private DeviceIdUtil() {
    }

    /**
     * 由 ANDROID_ID 与厂商、型号、设备名拼成的设备指纹，同一设备上保持不变。
     */
    public static String getDeviceFingerprint() {
        String androidId = Settings.Secure.getString(MVPApp.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return (androidId == null ? "" : androidId) + "|" + Build.MANUFACTURER + "|" + Build.MODEL
                + "|" + Build.DEVICE;
    }

    /**
     * md5(value + "|" + fingerprint)：把 value 绑定到指定设备指纹上。
     */
    public static String buildToken(String value, String fingerprint) {
        return Md5Util.md5(value + "|" + fingerprint);
    }
}

/*
 * Wraps MMKV key-value storage: startup initialization, typed put and get helpers on the default
 * instance, and two rolling counters kept across launches. Keys come from the MMKVTYPE constants.
 * getAppPrefer and getLoginInfo here read from storage on every call and return a new default
 * object when nothing is saved, whereas Store caches them.
 */
package com.bralatro.wmydn.store;

import android.app.Application;
import android.os.Parcelable;

import com.tencent.mmkv.MMKV;
import com.bralatro.wmydn.store.index.AppPrefer;
import com.bralatro.wmydn.store.index.LoginInfo;

/**
 * Tencent MMKV storage helper
 */
public class MMKVHelper {


    /**
     * Returns the stored counter and saves the next value, wrapping so results stay in 1..65499.
     * Example: a stored 65499 is returned and 65500 is saved. On the next call, 65500 fails the
     * check and resets to 1, 2 is saved and 1 is returned. With nothing stored, the first call
     * returns 1.
     */
    public static int getSerialNumber() {
        MMKV mmkv = MMKV.defaultMMKV();
        int serialNumber = 1;
        serialNumber = mmkv.decodeInt(MMKVTYPE.TYPE_SERIAL_NUMBER, serialNumber);
        serialNumber = serialNumber < 65500 ? serialNumber : 1;
        mmkv.encode(MMKVTYPE.TYPE_SERIAL_NUMBER, ++serialNumber);
        return serialNumber - 1;
    }

    /**
     * An annotation type used as a holder for key constants and as a marker on key parameters,
     * such as the one in setKeyAndValue.
     */
    public @interface MMKVTYPE {
        String TYPE_REQ_ID = "TYPE_REQ_ID"; // save type for mmkv
        String TYPE_SERIAL_NUMBER = "TYPE_SERIAL_NUMBER"; // save type for mmkv
        String TYPE_TEMP_VAR = "TYPE_TEMP_VAR"; // temp variable of application
        String TYPE_APP_PREFER = "TYPE_APP_PREFER"; // application preference
        String TYPE_LOGIN_INFO = "TYPE_LOGIN_INFO"; // login info
        String TYPE_DICT_CONFIG = "TYPE_DICT_CONFIG"; // dict config
        String TYPE_HW_OPEN_CONFIG = "TYPE_HW_OPEN_CONFIG"; // HW open config
        String TYPE_CLOUD_PC_SEARCH_HISTORY = "TYPE_CLOUD_PC_SEARCH_HISTORY"; // cloud PC search history

        String FIRST_PRIVACY = "FIRST_PRIVACY"; // 第一次打开检查隐私协议
        String LOGIN_NAME = "LOGIN_NAME";
        String LOGIN_PWD = "LOGIN_PWD";
    }

    /**
     * Uses the same scheme as getSerialNumber with a lower cap, so results run 1..9998. For
     * example, a stored 9998 is returned and 9999 is saved; the next call resets to 1.
     */
    public static int getReqIdNumber() {
        int defaultNumber = 1;
        MMKV mmkv = MMKV.defaultMMKV();
        int readValue = mmkv.decodeInt(MMKVTYPE.TYPE_REQ_ID, defaultNumber);
        readValue = readValue < 9999 ? readValue : 1;
        mmkv.encode(MMKVTYPE.TYPE_REQ_ID, ++readValue);
        return readValue - 1;
    }

    /**
     * Initialize MMKV by Application
     */
    public static void initByApplication(Application application) {
        // This must run before any other method here, since they all call MMKV.defaultMMKV().
        String rootDir = MMKV.initialize(application);
        System.out.println("mmkv root: " + rootDir);
        // Opens a multi-process instance under this ID, while every read and write helper in this
        // class uses the default instance.
        MMKV.mmkvWithID("InterProcessKV", MMKV.MULTI_PROCESS_MODE);
    }


    /**
     * store key and object
     */
    public static <T extends Parcelable> void setKeyAndObject(String key, T object) {
        MMKV.defaultMMKV().encode(key, object);
    }

    /**
     * store key and value
     */
    public static void setKeyAndValue(@MMKVTYPE String key, String value) {
        MMKV.defaultMMKV().encode(key, value);
    }

    /**
     * store key and value
     */
    public static void setLong(String key, long value) {
        MMKV.defaultMMKV().encode(key, value);
    }

    /**
     * get value by key
     */
    public static Parcelable getObjectByKey(String key, Class<? extends Parcelable> clazz) {
        return MMKV.defaultMMKV().decodeParcelable(key, clazz);
    }

    /**
     * get value by key
     */
    public static String getValueByKey(String key) {
        return MMKV.defaultMMKV().decodeString(key);
    }

    /**
     * get value by key
     */
    public static long getLong(String key, long defaultValue) {
        // Returns defaultValue when the key is absent.
        return MMKV.defaultMMKV().getLong(key, defaultValue);
    }

    /**
     * Never returns null, but the object is not cached, so changes to it are lost unless it is
     * stored again.
     */
    public static AppPrefer getAppPrefer() {
        Parcelable parcelable = MMKVHelper.getObjectByKey(MMKVTYPE.TYPE_APP_PREFER, AppPrefer.class);
        if (parcelable == null) return new AppPrefer();
        return (AppPrefer) parcelable;
    }

    public static LoginInfo getLoginInfo() {
        Parcelable parcelable = MMKVHelper.getObjectByKey(MMKVTYPE.TYPE_LOGIN_INFO, LoginInfo.class);
        if (parcelable == null) return new LoginInfo();
        return (LoginInfo) parcelable;
    }

}

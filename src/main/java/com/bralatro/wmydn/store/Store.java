/*
 * Keeps process-wide cached copies of the app preferences, login info, temporary variables and
 * dictionary config, each loaded from MMKV once and then served from memory. A static initializer
 * loads all four when the class is first used, so MMKV must already be initialized by then.
 * Callers change the returned objects in place and must call the matching save or set method to
 * persist them. Until they do, MMKV, and MMKVHelper's uncached readers, still hold the old values.
 * The HW open config differs: it is a plain string read from and written to storage each time.
 */
package com.bralatro.wmydn.store;

import android.os.Parcelable;

import com.bralatro.wmydn.model.UserBean;
import com.bralatro.wmydn.store.index.AppPrefer;
import com.bralatro.wmydn.store.index.DictConfig;
import com.bralatro.wmydn.store.index.LoginInfo;
import com.bralatro.wmydn.store.index.TempVar;

/**
 * Cross-layer storage warehouse
 */
public class Store {

    private static AppPrefer appPrefer; // 应用偏好
    private static LoginInfo loginInfo; // 登录信息
    private static TempVar tempVar; // 临时变量

    // 字典配置
    private static DictConfig dictConfig;

    static {
        // Each getter fills its field from storage, or with a new default object when nothing is
        // saved, so none of the four is null after this block.
        appPrefer = getAppPrefer();
        loginInfo = getLoginInfo();
        tempVar = getTempVar();
        dictConfig = getDictConfig();
    }

    // ---------------------------APP偏好-----------------------------
    public static synchronized void saveAppPrefer() {
        MMKVHelper.setKeyAndObject(MMKVHelper.MMKVTYPE.TYPE_APP_PREFER, appPrefer);
    }

    public static synchronized AppPrefer getAppPrefer() {
        if (appPrefer == null) {
            Parcelable parcelable = MMKVHelper.getObjectByKey(MMKVHelper.MMKVTYPE.TYPE_APP_PREFER, AppPrefer.class);
            appPrefer = parcelable == null ? new AppPrefer() : (AppPrefer) parcelable;
        }
        return appPrefer;
    }

    // ---------------------------登录信息-----------------------------
    public static synchronized void setLoginInfo(LoginInfo li) {
        // Replaces the cached object, so references obtained earlier from getLoginInfo no longer
        // affect what gets saved.
        loginInfo = li;
        saveLoginInfo();
    }

    public static synchronized void saveLoginInfo() {
        MMKVHelper.setKeyAndObject(MMKVHelper.MMKVTYPE.TYPE_LOGIN_INFO, loginInfo);
    }

    public static synchronized LoginInfo getLoginInfo() {
        if (loginInfo == null) {
            Parcelable parcelable = MMKVHelper.getObjectByKey(MMKVHelper.MMKVTYPE.TYPE_LOGIN_INFO, LoginInfo.class);
            loginInfo = parcelable == null ? new LoginInfo() : (LoginInfo) parcelable;
        }
        return loginInfo;
    }

    // ---------------------------临时变量-----------------------------
    public static void saveTempVar() {
        // Persists whatever object is cached, so changes made to the result of getTempVar are only
        // stored once this runs.
        MMKVHelper.setKeyAndObject(MMKVHelper.MMKVTYPE.TYPE_TEMP_VAR, tempVar);
    }

    public static synchronized void setTempVar(TempVar var) {
        tempVar = var;
        saveTempVar();
    }

    public static TempVar getTempVar() {
        if (tempVar == null) {
            Parcelable parcelable = MMKVHelper.getObjectByKey(MMKVHelper.MMKVTYPE.TYPE_TEMP_VAR, TempVar.class);
            tempVar = parcelable == null ? new TempVar() : (TempVar) parcelable;
        }
        return tempVar;
    }

    /**
     * 存储 HW open 配置字符串
     */
    public static void setHwOpenConfig(String configJson) {
        // Null is stored as an empty string, and a missing key also reads back as an empty string,
        // so callers of the getter never see null.
        if (configJson == null) configJson = "";
        MMKVHelper.setKeyAndValue(MMKVHelper.MMKVTYPE.TYPE_HW_OPEN_CONFIG, configJson);
    }

    /**
     * 获取 HW open 配置字符串
     */
    public static String getHwOpenConfig() {
        String value = MMKVHelper.getValueByKey(MMKVHelper.MMKVTYPE.TYPE_HW_OPEN_CONFIG);
        if (value == null) return "";
        return value;
    }

    // ---------------------------字典配置-----------------------------
    public static synchronized void saveDictConfig() {
        // Goes through the getter so that a default object, not null, is written when the cache is
        // empty.
        MMKVHelper.setKeyAndObject(MMKVHelper.MMKVTYPE.TYPE_DICT_CONFIG, getDictConfig());
    }

    public static synchronized DictConfig getDictConfig() {
        if (dictConfig == null) {
            Parcelable parcelable = MMKVHelper.getObjectByKey(MMKVHelper.MMKVTYPE.TYPE_DICT_CONFIG, DictConfig.class);
            dictConfig = parcelable == null ? new DictConfig() : (DictConfig) parcelable;
        }
        return dictConfig;
    }

    public static synchronized void setUserBean(UserBean bean) {
        // Changes the cached LoginInfo in place and persists it; the loginBean and its token are
        // left as they were.
        getLoginInfo().userBean = bean;
        saveLoginInfo();
    }

    /**
     * With loginBean null, getToken returns an empty string and isLogin becomes false, which
     * AuthInterceptor.logoutOnUnauthorized checks so that it runs once. The same LoginInfo object
     * is kept, so anyone holding it sees the cleared fields.
     */
    public static synchronized void clearLoginInfo() {
        LoginInfo li = getLoginInfo();
        li.loginBean = null;
        li.userBean = null;
        saveLoginInfo();
    }


}

package com.bralatro.wmydn.model;

/**
 * isForce is an int flag rather than a boolean, and packageSize is text, not a number.
 */
public class AppUpgradeBean {
    // 最新的应用版本
    public String versionName;
    // 最新的应用版本号码
    public int versionCode;
    // 更新日志
    public String updateLog;
    // 是否强制更新
    public int isForce;
    // 应用包名
    public String apkName;
    // 应用大小
    public String packageSize;
    // 应用md5
    public String apkMD5;
    // APK地址
    public String packageUrl;
}

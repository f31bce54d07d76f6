/*
 * Checks the server for a newer app version and, when the reply carries a package URL, hands the
 * version data to an UpdateDownloader that downloads and installs the package. Every public entry
 * point goes through checkForUpdate, which sends the request on the io scheduler and handles the
 * reply on the main thread. A usable reply goes to startUpdateSilently and then startUpdate, which
 * validates the fields, builds the downloader and keeps it in the static sManager. Because the
 * downloader is kept, a download that is still running blocks any second one until it finishes.
 */
package com.bralatro.wmydn.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.app.resources.DrawableResources;
import com.app.resources.StringResources;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.AppUpgradeBean;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.net.ApiClient;

import download.DownloadListener;
import update.UpdateDownloader;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import toast.ToastUtils;

/**
 * 版本更新工具类：请求版本接口，发现新版本后交给 {@code UpdateDownloader} 下载更新。
 */
public final class AppUpdateManager {
    /** 未指定 apkName 时安装包文件名的前缀。 */
    private static final String DEFAULT_APK_PREFIX = "qfyx";

    private static final String TAG = "AppUpdateManager";

    /**
     * Holds the one downloader built by startUpdate. It is shared across calls so a running
     * download can be detected, and it is cancelled and replaced only after isRunning reports
     * false.
     */
    private static UpdateDownloader sManager;

    private AppUpdateManager() {
    }

    // region 对外回调
    /** 检查更新回调。 */
    public interface UpdateCallback {

    }
    // endregion

    // region 对外公开入口
    /** 检查更新，已是最新版本时不提示。 */
    public static void checkAndUpdate(Activity activity) {
        checkForUpdate(activity, false, null);
    }

    /**
     * 检查更新；可选在已是最新版本时 toast 提示。
     *
     * @param showToastWhenUpToDate 服务端返回无新版本时，是否 toast 告知用户
     */
    public static void checkAndUpdateWithToast(Activity activity, boolean showToastWhenUpToDate) {
        checkForUpdate(activity, showToastWhenUpToDate, null);
    }

    /**
     * 请求版本接口，有新版本时开始更新。
     *
     * @param activity 触发检查的 {@link Activity}，为空或正在结束时忽略
     * @param showToastWhenUpToDate 服务端返回无新版本时，是否 toast 告知用户
     * @param listener 回调，当前未使用
     */
    public static void checkForUpdate(final Activity activity, final boolean showToastWhenUpToDate, final UpdateCallback listener) {
        // A finishing activity is rejected before the request goes out, because the reply later
        // hands this activity to the downloader builder and to getString.
        if (activity == null || activity.isFinishing()) {
            Log.e(TAG, "checkAndUpdate: activity 无效，忽略");
            return;
        }

        RequestBean requestBean = new RequestBean();
        requestBean.platform = "2";
        // The version sent is a fixed literal, not read from the installed package.
        requestBean.versionCode = String.valueOf(131);
            // Network work runs on the io scheduler and the observer runs on the main thread,
            // where the toast is shown and the downloader is started.
            ApiClient.getApi().checkAppUpdate(requestBean)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ApiResult<AppUpgradeBean>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request is only logged, and no toast is shown even when
                            // showToastWhenUpToDate is true.
                            Log.e(TAG, "checkAndUpdate: 请求版本接口失败", e);
                        }

                        @Override
                        public void onNext(ApiResult<AppUpgradeBean> result) {
                            // A reply that does not report success is handled the same way as one
                            // with no new version.
                            AppUpgradeBean bean = result.isSuccess()
                                    ? result.data
                                    : null;
                            // Only a null packageUrl counts as no update here. An empty string
                            // passes this check and is rejected later in startUpdate.
                            if (bean == null || bean.packageUrl == null) {
                                Log.d(TAG, "checkAndUpdate: 无新版本");
                                if (showToastWhenUpToDate) {
                                    ToastUtils.show("已是最新版本");
                                }
                                return;
                            }
                            startUpdateSilently(activity, bean, showToastWhenUpToDate);
                        }
                    });
    }
    // endregion

    // region 内部工具
    /**
     * 规范化大小字段：若纯数字后补 MB，否则只 trim 并保留原始单位写法。
     */
    private static String normalizeSize(String size) {
        // Called only from startUpdate with a non-empty string, so size is never null here. For
        // example, "12.5" becomes "12.5MB", while " 30 KB " becomes "30 KB".
        String v = size.trim();
        if (v.isEmpty()) return "";
        if (v.matches("(?i)^\\d+(\\.\\d+)?$")) {
            return v + "MB";
        }
        return v;
    }

    /** 生成安装包文件名：优先使用 apkName，否则用 {@link #DEFAULT_APK_PREFIX} 加版本号。 */
    private static String buildApkName(AppUpgradeBean bean) {
        if (!TextUtils.isEmpty(bean.apkName)) {
            // Slashes, backslashes and NUL characters become underscores, so the name stays a
            // single path segment; for example, "a/b" gives "a_b.apk".
            String name = bean.apkName.trim().replaceAll("[/\\\\\\x00]", "_");
            return name.endsWith(".apk") ? name : name + ".apk";
        }
        // Without an apkName, the version name is used, or the version code when the name is
        // empty, and every character except letters, digits and dots becomes an underscore. For
        // example, versionName "1.2 beta" gives "qfyx_v1.2_beta.apk".
        String versionTag = TextUtils.isEmpty(bean.versionName)
                ? String.valueOf(bean.versionCode)
                : bean.versionName;
        versionTag = versionTag.replaceAll("[^0-9A-Za-z.]", "_");
        return DEFAULT_APK_PREFIX + "_v" + versionTag + ".apk";
    }
    // endregion

    // region 内部分发
    private static void startUpdate(Activity activity,
                                    AppUpgradeBean bean,
                                    DownloadListener listener,
                                    boolean silent) {
        // Checked again here because startUpdateSilently is public and can be called without going
        // through checkForUpdate.
        if (activity == null || bean == null) {
            Log.e(TAG, "update: activity/bean 为空，忽略");
            return;
        }
        // versionCode must be positive, so zero or a negative value is treated as missing.
        if (TextUtils.isEmpty(bean.packageUrl) || bean.versionCode <= 0) {
            Log.e(TAG, "update: 服务端字段缺失（apkUrl/versionCode），忽略");
            return;
        }

        // Only one downloader exists at a time. A running one turns this call into a no-op, and an
        // idle one is cancelled and dropped before a new one is built.
        if (sManager != null) {
            if (sManager.isRunning()) {
                Log.d(TAG, "update: 已有下载任务进行中，忽略重复触发");
                return;
            }
            sManager.cancel();
            sManager = null;
        }

        // An empty versionName falls back to the version code and an empty updateLog falls back to
        // a default string resource. Force update is set only when isForce equals 1, and
        // cancelable is always false.
        UpdateDownloader.Builder builder = new UpdateDownloader.Builder(activity)
                .packageUrl(bean.packageUrl)
                .versionCode(bean.versionCode)
                .versionName(TextUtils.isEmpty(bean.versionName)
                        ? String.valueOf(bean.versionCode)
                        : bean.versionName)
                .updateLog(TextUtils.isEmpty(bean.updateLog)
                        ? activity.getString(StringResources.app_update_default_log)
                        : bean.updateLog)
                .apkName(buildApkName(bean))
                .iconRes(DrawableResources.ic_launcher)
                .forceUpdate(bean.isForce == 1)
                .silent(silent)
                .allowBackground(true)
                .showNotification(true)
                .autoInstall(true)
                .cancelable(false);

        // Size, MD5 and listener are set only when present; otherwise the builder keeps its own
        // values.
        if (!TextUtils.isEmpty(bean.packageSize)) {
            builder.packageSize(normalizeSize(bean.packageSize));
        }
        if (!TextUtils.isEmpty(bean.apkMD5)) {
            builder.md5(bean.apkMD5.trim());
        }
        if (listener != null) {
            builder.listener(listener);
        }

        // The downloader is stored before start, so a later call can see it through isRunning.
        sManager = builder.build();
        sManager.start();
    }

    public static void startUpdateSilently(Activity activity,
                                           AppUpgradeBean bean,
                                           boolean showToast) {
        // showToast is passed on as the silent argument of startUpdate, and no listener is
        // attached.
        startUpdate(activity, bean, null, showToast);
    }
    // endregion
}

/*
 * Runs a one-shot app update: start shows a confirm dialog on the caller's activity, or goes
 * straight to download when silent. download marks the run, notifies the listener, then streams
 * the GET on a new thread into the cache file, checks the optional md5, and either hands the file
 * to the listener and installer or deletes it and reports cancel or error. running, cancelled and
 * call are shared between the main thread and the download thread, hence volatile. Listener calls
 * are all posted to the main looper.
 */
package update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

import download.DownloadListener;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * App update: asks the user first (unless silent), then downloads packageUrl with an HTTP GET to
 * cache/update/apkName, reporting progress to the listener and, if asked, in a notification.
 * A given md5 must match the downloaded file. With autoInstall the installer is opened at the end
 * through the FileProvider authority {@code <package>.fileprovider}.
 */
public class UpdateDownloader {

    private static final String TAG = "UpdateDownloader";
    private static final String CHANNEL_ID = "app_update";
    private static final int NOTIFICATION_ID = 1001;
    /**
     * One client shared by every downloader in the process.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * The Builder itself is kept as the settings, so changing the Builder after build also changes
     * this downloader.
     */
    private final Builder config;
    /**
     * Used for the cache dir, notifications and the installer, so the download thread never
     * touches the activity.
     */
    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean running;
    /**
     * Set by cancel and read on the download thread to report onCancel instead of onError.
     */
    private volatile boolean cancelled;
    /**
     * The in-flight HTTP call, published by the download thread so cancel on another thread can
     * abort it.
     */
    private volatile Call call;
    private AlertDialog dialog;

    private UpdateDownloader(Builder builder) {
        config = builder;
        appContext = builder.activity.getApplicationContext();
    }

    /**
     * Shows the update dialog, or starts downloading at once when silent.
     */
    public void start() {
        // Returns early only while a download runs; cancelled is reset so an earlier cancel does
        // not affect the new run.
        if (running) {
            return;
        }
        cancelled = false;
        if (config.silent) {
            download();
        } else {
            showUpdateDialog();
        }
    }

    /**
     * True while the download runs.
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * Closes the dialog and stops a running download; the partial file is deleted.
     */
    public void cancel() {
        cancelled = true;
        // This closes only the dialog; a started download is stopped through the call below.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Read once into a local because the download thread may assign call at the same time.
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    private void showUpdateDialog() {
        // No dialog on a finishing activity; then nothing happens at all, since download starts
        // only from the button.
        if (config.activity.isFinishing()) {
            return;
        }
        String message = TextUtils.isEmpty(config.updateLog) ? "" : config.updateLog;
        if (!TextUtils.isEmpty(config.packageSize)) {
            message += "\n\n安装包大小：" + config.packageSize;
        }
        // A forced update cannot be dismissed by back or an outside touch and has no later button,
        // leaving only the update button.
        AlertDialog.Builder builder = new AlertDialog.Builder(config.activity)
                .setTitle("发现新版本 " + (config.versionName == null ? "" : config.versionName))
                .setMessage(message)
                .setCancelable(config.cancelable && !config.forceUpdate)
                .setPositiveButton("立即更新", (d, which) -> download());
        if (!config.forceUpdate) {
            builder.setNegativeButton("以后再说", null);
        }
        dialog = builder.show();
    }

    private void download() {
        // Set on the calling thread before the worker starts, so a second start right away is
        // ignored.
        running = true;
        final File apk = new File(new File(appContext.getCacheDir(), "update"), config.apkName);
        post(() -> {
            if (config.listener != null) config.listener.onStart();
        });
        // Posts an initial notification, indeterminate because total is 0, when notifications are
        // on.
        notifyProgress(0, 0);
        new Thread(() -> {
            try {
                fetch(apk);
                // An empty md5 skips the check; case is ignored because fileMd5 yields lowercase
                // hex.
                if (!TextUtils.isEmpty(config.md5) && !config.md5.equalsIgnoreCase(fileMd5(apk))) {
                    throw new IOException("MD5 mismatch for " + apk.getName());
                }
                // Cleared before the callbacks are posted, so onDone already sees isRunning false.
                running = false;
                cancelNotification();
                post(() -> {
                    if (config.listener != null) config.listener.onDone(apk);
                    if (config.autoInstall) install(apk);
                });
            } catch (Exception e) {
                running = false;
                // A partial or mismatched file is removed on any failure, including a cancel,
                // which surfaces as an exception from the aborted call.
                apk.delete();
                cancelNotification();
                Log.e(TAG, "download failed or cancelled: " + config.packageUrl, e);
                post(() -> {
                    if (config.listener == null) return;
                    // cancelled tells a user cancel from a real failure; any error after cancel
                    // was requested is reported as onCancel.
                    if (cancelled) {
                        config.listener.onCancel();
                    } else {
                        config.listener.onError(e);
                    }
                });
            }
        }, TAG).start();
    }

    private void fetch(File apk) throws IOException {
        File dir = apk.getParentFile();
        // Creates cache/update on first use.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        call = CLIENT.newCall(new Request.Builder().url(config.packageUrl).build());
        // Covers a cancel that came before call was assigned, when cancel found no call to abort;
        // executing a cancelled call then fails at once.
        if (cancelled) {
            call.cancel();
        }
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            // -1 when the server sends no length, as DownloadListener documents.
            long total = body.contentLength();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                long downloaded = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    downloaded += n;
                    // Progress is reported only when the whole percent changes, so at most about
                    // 101 times: 3 MB of 10 MB gives 30. With unknown length percent is -1 and
                    // every chunk is reported.
                    int percent = total > 0 ? (int) (downloaded * 100 / total) : -1;
                    if (percent != lastPercent || total <= 0) {
                        lastPercent = percent;
                        // Copied into a final local because the lambda runs later while downloaded
                        // keeps growing.
                        final long done = downloaded;
                        post(() -> {
                            if (config.listener != null) config.listener.onProgress(total, done);
                        });
                        notifyProgress(total, downloaded);
                    }
                }
            }
        }
    }

    private static String fileMd5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            // Masking keeps each byte non-negative so it prints as exactly two lowercase hex
            // digits.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private void install(File apk) {
        try {
            // From Android N a file URI cannot be handed to another app, so a content URI from the
            // FileProvider is used; the provider must be declared with that authority and cover
            // the cache update folder.
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".fileprovider", apk)
                    : Uri.fromFile(apk);
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            appContext.startActivity(intent);
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot open the installer for " + apk, e);
        }
    }

    private void notifyProgress(long total, long downloaded) {
        if (!config.showNotification) {
            return;
        }
        // Channels exist from Android O; creating an existing channel again does not duplicate it,
        // so it is done on every update.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = appContext.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "应用更新",
                    NotificationManager.IMPORTANCE_LOW));
        }
        // Unknown length gives 0 and an indeterminate bar.
        int percent = total > 0 ? (int) (downloaded * 100 / total) : 0;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(config.iconRes)
                .setContentTitle("正在下载 " + (config.versionName == null ? "" : config.versionName))
                .setContentText(total > 0 ? percent + "%" : "")
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setProgress(100, percent, total <= 0);
        // The same id each time, so every update replaces the previous notification, and
        // setOnlyAlertOnce keeps later ones silent.
        NotificationManagerCompat.from(appContext).notify(NOTIFICATION_ID, builder.build());
    }

    private void cancelNotification() {
        if (config.showNotification) {
            NotificationManagerCompat.from(appContext).cancel(NOTIFICATION_ID);
        }
    }

    /**
     * Every listener call goes through here so it runs on the main thread, as DownloadListener
     * promises.
     */
    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Settings of one update; build() makes the downloader.
     */
    public static class Builder {
        /**
         * Shows the dialog and supplies the application context.
         */
        private final Activity activity;
        private String packageUrl;
        private int versionCode;
        private String versionName;
        private String updateLog;
        /**
         * File name inside cache/update; a leftover file of that name is overwritten.
         */
        private String apkName = "update.apk";
        /**
         * Small icon of the progress notification.
         */
        private int iconRes = android.R.drawable.stat_sys_download;
        private boolean forceUpdate;
        private boolean silent;
        /** The download always runs in the background; kept as the callers set it. */
        private boolean allowBackground = true;
        private boolean showNotification;
        private boolean autoInstall;
        /**
         * Ignored when forceUpdate is set.
         */
        private boolean cancelable = true;
        private String packageSize;
        private String md5;
        private DownloadListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder packageUrl(String packageUrl) {
            this.packageUrl = packageUrl;
            return this;
        }

        public Builder versionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder versionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder updateLog(String updateLog) {
            this.updateLog = updateLog;
            return this;
        }

        public Builder apkName(String apkName) {
            this.apkName = apkName;
            return this;
        }

        public Builder iconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder forceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
            return this;
        }

        public Builder silent(boolean silent) {
            this.silent = silent;
            return this;
        }

        public Builder allowBackground(boolean allowBackground) {
            this.allowBackground = allowBackground;
            return this;
        }

        public Builder showNotification(boolean showNotification) {
            this.showNotification = showNotification;
            return this;
        }

        public Builder autoInstall(boolean autoInstall) {
            this.autoInstall = autoInstall;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder packageSize(String packageSize) {
            this.packageSize = packageSize;
            return this;
        }

        public Builder md5(String md5) {
            this.md5 = md5;
            return this;
        }

        public Builder listener(DownloadListener listener) {
            this.listener = listener;
            return this;
        }

        public UpdateDownloader build() {
            return new UpdateDownloader(this);
        }
    }
}

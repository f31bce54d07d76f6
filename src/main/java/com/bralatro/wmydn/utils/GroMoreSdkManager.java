/*
 * Initialises the GroMore ad SDK once and starts it, sharing one start attempt among every caller
 * who asks while that attempt is in progress. init must run before start, and a start without init
 * fails with code -1. Waiting callbacks sit in startCallbacks, which is guarded by the class lock
 * together with the initialized, starting and sdkReady flags. The SDK's success or fail callback,
 * or an exception from TTAdSdk.start, ends the attempt, and dispatchStartResult drains the list,
 * posting each callback to the main thread.
 */
package com.bralatro.wmydn.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GroMore 广告 SDK 管理。
 * <p>负责 SDK 初始化与启动（初始化 -> start -> callback），启动期间的多个调用方共享一次 start 结果。</p>
 */
public final class GroMoreSdkManager {

    private static final String TAG = "[广告SDK]";
    /** GroMore 应用 ID。 */
    public static final String APP_ID = "YOUR_GROMORE_APP_ID";

    /** 开屏广告位 ID。 */
    public static final String SPLASH_AD_SLOT_ID = "YOUR_SPLASH_AD_SLOT_ID";

    /** 激励视频广告位 ID。 */
    public static final String REWARD_VIDEO_AD_SLOT_ID = "YOUR_REWARD_VIDEO_AD_SLOT_ID";

    /**
     * assets 中的本地聚合配置文件名；读取成功时在 {@link #init} 中注入 SDK 配置。
     */
    private static final String LOCAL_MEDIATION_CONFIG_ASSET = "site_config_5931942";

    private GroMoreSdkManager() {
    }

    /**
     * Every result is posted through this main-looper handler, so StartCallback methods run on the
     * main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final List<StartCallback> startCallbacks = new ArrayList<>();
    private static volatile boolean initialized;
    private static volatile boolean starting;
    private static volatile boolean sdkReady;

    /**
     * 执行一次性初始化。
     */
    public static synchronized void init(Context context) {
        // init holds the same class lock as start, and the initialized check makes any later call
        // return without touching the SDK.
        if (initialized) {
            return;
        }
        TTAdConfig.Builder builder = new TTAdConfig.Builder()
                .appId(APP_ID)
                .appName("示例应用")
                .debug(false)
                .useMediation(true);
        // A missing or malformed asset yields null, and the SDK is then set up without a custom
        // mediation config.
        JSONObject localConfig = readLocalConfig(context.getApplicationContext());
        if (localConfig != null) {
            builder.setMediationConfig(new MediationConfig.Builder()
                    .setCustomLocalConfig(localConfig)
                    .build());
        }
        TTAdSdk.init(context.getApplicationContext(), builder.build());
        initialized = true;
    }

    /**
     * SDK 是否可用：start 已成功且 SDK 报告已就绪。
     */
    public static boolean isReady() {
        return sdkReady && TTAdSdk.isSdkReady();
    }

    private static void notifyCallback(boolean success, StartCallback callback, int code, String msg) {
        if (success) {
            callback.onSuccess();
        } else {
            callback.onFailed(code, msg);
        }
    }

    private static void notifyNotInitialized(StartCallback callback) {
        callback.onFailed(-1, "GroMore 尚未初始化");
    }

    /**
     * 统一回调分发。
     * <p>结果出来后把等待列表清空，并在主线程逐个回调。</p>
     */
    private static void dispatchStartResult(boolean success, int code, String msg) {
        List<StartCallback> callbacks;
        synchronized (GroMoreSdkManager.class) {
            // The list is copied and cleared under the lock and the callbacks are posted outside
            // it. A callback that calls start again therefore queues for a new attempt, not the
            // finished one.
            callbacks = new ArrayList<>(startCallbacks);
            startCallbacks.clear();
        }
        for (StartCallback single : callbacks) {
            mainHandler.post(() -> notifyCallback(success, single, code, msg));
        }
    }

    private static JSONObject readLocalConfig(Context context) {
        try (InputStream inputStream = context.getAssets().open(LOCAL_MEDIATION_CONFIG_ASSET);
             ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[2048];
            int len;
            // Reads the asset in 2 KB chunks until the end of the stream, then decodes the bytes
            // as UTF-8 JSON.
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            return new JSONObject(new String(outputStream.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            Log.e(TAG, "读取本地 GroMore 瀑布流配置失败，将继续使用在线配置", e);
            return null;
        }
    }

    /**
     * 启动 GroMore 并通知结果。
     * <ul>
     *   <li>未初始化：回调 failed</li>
     *   <li>已就绪：直接回调 success</li>
     *   <li>否则加入等待列表，start 结果出来后统一派发</li>
     * </ul>
     */
    public static void start(StartCallback callback) {
        boolean notInitialized;
        boolean startedImmediately = false;
        synchronized (GroMoreSdkManager.class) {
            // Three outcomes are decided under the lock: not initialised, already ready, or
            // queued. A queued call starts the SDK only if no attempt is running; a caller who
            // arrives mid-attempt returns at the starting check and is served by the pending
            // result.
            if (!initialized) {
                notInitialized = true;
            } else if (sdkReady && TTAdSdk.isSdkReady()) {
                startedImmediately = true;
                notInitialized = false;
            } else {
                // Clears a ready flag whose SDK no longer reports ready, so isReady stays false
                // until this attempt finishes.
                sdkReady = false;
                // A null callback still triggers a start but receives nothing.
                if (callback != null) {
                    startCallbacks.add(callback);
                }
                if (starting) {
                    return;
                }
                starting = true;
                notInitialized = false;
            }
        }
        if (notInitialized) {
            if (callback != null) {
                mainHandler.post(() -> notifyNotInitialized(callback));
            }
            return;
        }
        if (startedImmediately) {
            if (callback != null) {
                // Even an immediate success is posted, so the callback never runs inside start
                // itself.
                mainHandler.post(callback::onSuccess);
            }
            return;
        }
        try {
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    final boolean ready;
                    final int code;
                    synchronized (GroMoreSdkManager.class) {
                        starting = false;
                        // Readiness is checked again after the success callback, and an SDK that
                        // is not ready is reported as a failure with code -2.
                        ready = TTAdSdk.isSdkReady();
                        sdkReady = ready;
                        code = ready ? 0 : -2;
                    }
                    dispatchStartResult(
                            ready,
                            code,
                            ready ? "" : "GroMore 启动回调成功但 SDK 尚未就绪"
                    );
                }

                @Override
                public void fail(int code, String msg) {
                    synchronized (GroMoreSdkManager.class) {
                        // starting is cleared before dispatch, so a callback that retries can
                        // begin a new attempt.
                        starting = false;
                        sdkReady = false;
                    }
                    Log.e(TAG, "GroMore 启动失败，错误码=" + code + "，详情=" + msg);
                    dispatchStartResult(false, code, msg);
                }
            });
        } catch (RuntimeException e) {
            // An exception thrown synchronously by start is reported to every waiting caller as
            // code -3 with the exception's message.
            synchronized (GroMoreSdkManager.class) {
                starting = false;
                sdkReady = false;
            }
            Log.e(TAG, "GroMore 启动调用发生异常", e);
            dispatchStartResult(false, -3, e.getMessage());
        }
    }


    /**
     * Receives the start outcome on the main thread. Codes -1, -2 and -3 come from this class, and
     * any other failure code comes from the SDK.
     */
    public interface StartCallback {
        void onSuccess();

        void onFailed(int code, String msg);
    }
}

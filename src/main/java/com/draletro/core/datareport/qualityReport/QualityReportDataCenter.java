/*
 * Holds the quality-report configuration, mainly the report URLs, and refreshes it from a remote
 * endpoint. getInstance lazily creates one shared instance with double-checked locking. The URL
 * getters return the *_DEBUG fields when the environment type is 1, and the production fields
 * otherwise. updateConfig fetches the configuration asynchronously and replaces configInfo as a
 * whole when parsing succeeds. Until then, the getters read the default-constructed configuration.
 */
package com.draletro.core.datareport.qualityReport;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.draletro.core.common.log.VIULogger;
import com.draletro.core.datacenter.DataCenter2;
import com.draletro.core.datacenter.entity.QualityReportConfigInfo;
import com.draletro.core.dns.CommonDns;
import com.draletro.play.utils.ClientProvider;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class QualityReportDataCenter {
    static String tag = "QualityReportDataCenter";

    /**
     * volatile, so a replacement made on the HTTP callback thread is seen by readers on other
     * threads.
     */
    volatile QualityReportConfigInfo configInfo = new QualityReportConfigInfo();
    private static QualityReportDataCenter instance = null;

    public static QualityReportDataCenter getInstance() {
        if (instance == null) {
            synchronized (QualityReportDataCenter.class) {
                if (instance == null) {
                    VIULogger.water(Log.DEBUG, tag, "new QualityReportDataCenter");
                    instance = new QualityReportDataCenter();
                }
            }
        }

        return instance;
    }

    public QualityReportConfigInfo getConfigInfo() {
        return configInfo;
    }

    public String getDetailReportUrl() {
        if (DataCenter2.getInstance().getEnvConfig().envType == 1) {
            return configInfo.DETAIL_REPORT_URL_DEBUG;
        }

        return configInfo.DETAIL_REPORT_URL;
    }

    public String getFpsReportUrl() {
        if (DataCenter2.getInstance().getEnvConfig().envType == 1) {
            return configInfo.FPS_REPORT_URL_DEBUG;
        }

        // In production, the FPS report uses the SSL variant of the URL.
        return configInfo.FPS_REPORT_SSL_URL;
    }

    public String getPlatformReportUrl() {
        if (DataCenter2.getInstance().getEnvConfig().envType == 1) {
            return configInfo.PLATFORM_REPORT_URL_DEBUG;
        }

        return configInfo.PLATFORM_REPORT_URL;
    }

    public void scheduleUpdate() {
        // new Handler() binds to the calling thread's Looper, so the update is posted to that
        // thread. The HTTP work itself runs on OkHttp's dispatcher, because updateConfig only
        // enqueues the request.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateConfig();
            }
        });
    }

    public void onUpdateCompleted() {
    }

    public void updateConfig() {
        // Derived from the shared client, keeping its pool, but with 3-second read and connect
        // timeouts and a custom DNS resolver.
        OkHttpClient client = ClientProvider.getInstance().getHttpClient().newBuilder()
                .readTimeout(3, TimeUnit.SECONDS)
                .connectTimeout(3, TimeUnit.SECONDS)
                .dns(new CommonDns())
                .build();

        String url = QualityReportConfig.getConfigUrl();
        VIULogger.water(9, tag, "update config begin:" + url);
        // A null or empty URL ends the update before any request is made.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            Request request = new Request.Builder()
                    .url(url)
                    .get()
                    .build();

            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    VIULogger.water(9, tag, String.format("update config fail:%s", e.toString()));
                    call.cancel();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        String body = response.body().string();
                        JSONObject bodyJson = new JSONObject(body);

                        // The response must be a JSON object whose "body" string holds the
                        // configuration. A missing field or bad JSON throws, is logged, and leaves
                        // the previous configuration in place.
                        String jsonData = bodyJson.getString("body");
                        VIULogger.water(Log.DEBUG, tag, "receive config:" + jsonData);
                        configInfo = QualityReportConfigInfo.ComposeFromJson(jsonData);
                    } catch (Exception e) {
                        VIULogger.water(Log.ERROR, tag, e.toString());
                    }

                    call.cancel();
                }
            });
        } catch (Exception e) {
            VIULogger.water(Log.ERROR, tag, e.toString());
        }
    }
}

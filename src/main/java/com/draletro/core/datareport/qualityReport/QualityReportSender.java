/*
 * Posts quality-report JSON over HTTP, optionally gzip-compressed, and keeps failed reports in
 * SharedPreferences so they can be resent. init must run before send: it opens the preferences,
 * starts resending cached entries on the network executor, and picks a random delay of 0 to 59 s.
 * send sleeps for that delay before each request. Sends stop once failCount reaches the caller's
 * maxFailCount. Cached entries are keyed by a prefix plus a signature of the payload, so an
 * identical payload overwrites its earlier entry instead of adding a second one.
 */
package com.draletro.core.datareport.qualityReport;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.draletro.core.common.log.VIULogger;
import com.draletro.core.datacenter.AppContextHolder;
import com.draletro.core.datacenter.DataCenter2;
import com.draletro.core.utils.NetUtils;
import com.draletro.core.utils.SignatureUtils;
import com.draletro.play.utils.AppExecutors;
import com.draletro.play.utils.AuthTokenInterceptor;
import com.draletro.play.utils.ClientProvider;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class QualityReportSender {
static String tag = "QualityReportSender";

private SharedPreferences prefs;

private long randomDelayMs;
private static QualityReportSender instance = null;

/**
 * Runs the request synchronously with call.execute, so it blocks the calling thread for up to the
 * 6-second timeouts.
 */
private void sendReport(String url, JSONObject jsonData, boolean useZip, int eventCode) {
    String jsonStr = jsonData.toString();
    VIULogger.water(Log.VERBOSE, tag, "report:" + jsonStr);

    try {
        Request.Builder builder;
        RequestBody body;

        if (useZip) {
            //1）将原始数据转为byte[]
            byte[] bytesOriginal = jsonStr.getBytes();
            int sizeOriginal = bytesOriginal.length;

            //2）byte[]使用gzip压缩
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(bytesOriginal);
            // finish writes the gzip trailer into the buffer. Without it, toByteArray would return
            // incomplete compressed data.
            gzipOutputStream.finish();//非常重要，注意位置
            byte[] bytesCompress = byteArrayOutputStream.toByteArray();
            gzipOutputStream.close();
            int sizeCompress = bytesCompress.length;
            VIULogger.water(Log.VERBOSE, tag, String.format("send quliaty gzip, size compress:%d(bytes) -> %d(bytes)", sizeOriginal, sizeCompress));

            //3）byte[]使用http发送
            body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), bytesCompress);
            // Content-Encoding marks the JSON body as gzip-compressed.
            builder = new Request.Builder().url(url).header("Content-Encoding", "gzip");
        } else {
            VIULogger.water(Log.VERBOSE, tag, String.format("send quliaty, size:%d(bytes)", jsonStr.length()));

            body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            builder = new Request.Builder().url(url);
        }
        Request request = builder.post(body).build();

        OkHttpClient.Builder builderClient;
        if (url.startsWith("https")) {
            builderClient = ClientProvider.getInstance().getHttpsClient().newBuilder();
        } else {
            builderClient = ClientProvider.getInstance().getHttpClient().newBuilder();
        }

        AuthTokenInterceptor authTokenInterceptor = new AuthTokenInterceptor(2);
        OkHttpClient client = builderClient
                .readTimeout(6, TimeUnit.SECONDS)
                .connectTimeout(6, TimeUnit.SECONDS)
                .addInterceptor(authTokenInterceptor)
                .build();

        Call call = client.newCall(request);
        Response response = call.execute();
        if (response.isSuccessful()) {
            String strResponse = response.body().string();
            VIULogger.water(9, tag, eventCode + "-QualityReport-Success" + ", Response: " + response + ", ResponseClient: " + strResponse + ", JSON: " + jsonData);

            // A success clears the failure count and deletes any cached copy of the same payload,
            // so a resent report is not kept.
            synchronized (this) { failCount = 0; }
            removeCachedReport(jsonStr);
        } else {
            VIULogger.water(Log.ERROR, tag, eventCode + "-QualityReport-Fail" + ", Response: " + response + ", JSON: " + jsonData);
            response.close();

            // Non-success responses and exceptions both count as failures and store the payload
            // for resending at the next init.
            synchronized (this) { failCount++; }
            cacheReport(url, jsonData, useZip, eventCode);
        }

    } catch (Exception e) {
        VIULogger.water(Log.ERROR, tag, eventCode + "-QualityReport-Exception" + ", Url: " + url + ", JSON: " + jsonStr + ", Exception: " + e);

        synchronized (this) { failCount++; }
        cacheReport(url, jsonData, useZip, eventCode);
    }
}

/**
 * Incremented and reset under this object's monitor in send and sendReport; init resets it without
 * the lock.
 */
int failCount = 0;

public long getRandomDelayMs()
{
    return randomDelayMs;
}

public void send(String url, JSONObject jsonData, boolean useZip, int maxFailCount, int eventCode) {
    if (jsonData == null) {
        VIULogger.water(Log.ERROR, tag, "send fail, jsonData is null");
        return;
    }
    if (TextUtils.isEmpty(url)) {
        VIULogger.water(Log.ERROR, tag, "send fail, url is null");
        return;
    }
    synchronized (this) {
        // Once the limit is reached, each further call still increments the count, so the error is
        // logged only once, at exactly maxFailCount. With a limit of 3, the call that finds 3 logs
        // and raises it to 4, and later calls stay silent. Sending resumes only after init, or
        // after a successful cached resend resets the count.
        if (failCount >= maxFailCount) {
            if (failCount == maxFailCount) {
                VIULogger.water(Log.ERROR, tag, "send fail too many count :" + failCount);
            }

            failCount++;
            return;
        }
    }
    try {
        // randomDelayMs is 0 until init runs. After that, sends wait up to 59 s, which spreads
        // them over time.
        Thread.sleep(randomDelayMs);
    } catch (InterruptedException e) {
        VIULogger.water(Log.DEBUG, tag, eventCode + "-InterruptedException");
    }

    // The process is bound to the runtime network only for this request. sendReport catches its
    // exceptions, so the unbind is reached after ordinary failures.
    NetUtils.bindNetwork(DataCenter2.getInstance().getRuntimeInfo().getNetwork());

    sendReport(url, jsonData, useZip, eventCode);

    NetUtils.unbindNetwork();
}

private void resendCachedReports() {
    AppExecutors.networkIO().execute(new Runnable() {
        @Override
        public void run() {
            Map<String, ?> allEntries = prefs.getAll();
            int sumItems = 0;

            if (allEntries != null) {
                for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
                    // Only keys with this prefix are treated as cached reports.
                    if (entry.getKey().startsWith("vrvir_quality_item_")) {
                        sumItems++;
                        // Removed before resending; a failed resend caches it again.
                        prefs.edit().remove(entry.getKey()).apply();

                        String infoString = null;
                        try {
                            infoString = (String)entry.getValue();
                            JSONObject jsonInfo = new JSONObject(infoString);

                            String url = jsonInfo.getString("url");
                            JSONObject jsonData = jsonInfo.getJSONObject("data");

                            boolean useZip = jsonInfo.getBoolean("useZip");
                            int eventCode = jsonInfo.getInt("eventCode");

                            // Resending calls sendReport directly, so it skips the random delay,
                            // the failure cap and the network binding.
                            sendReport(url, jsonData, useZip, eventCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                VIULogger.water(Log.DEBUG, tag, "checkAndSupplementReport() SUM: " + sumItems);
            }
        }
    });
}

private void cacheReport(String url, JSONObject jsonData, boolean useZip, int eventCode) {
    try {
        JSONObject jsonInfo = new JSONObject();
        jsonInfo.put("url", url);
        jsonInfo.put("data", jsonData);
        jsonInfo.put("useZip", useZip);
        jsonInfo.put("eventCode", eventCode);

        // Same key scheme as removeCachedReport. send passes jsonData.toString() there, so a later
        // success deletes exactly this entry.
        prefs.edit().putString("vrvir_quality_item_" + SignatureUtils.getSignature(jsonData.toString()), jsonInfo.toString()).apply();
    } catch (Exception e) {
        e.printStackTrace();
    }
}

private void removeCachedReport(String jsonData) {
    try {
        prefs.edit().remove("vrvir_quality_item_" + SignatureUtils.getSignature(jsonData)).apply();
    } catch (Exception e) {
        e.printStackTrace();
    }
}

public static QualityReportSender getInstance() {
    if (instance == null) {
        synchronized (QualityReportSender.class) {
            if (instance == null) {
                VIULogger.water(Log.DEBUG, tag, "new QualityReportSender");
                instance = new QualityReportSender();
            }
        }
    }

    return instance;
}

public void init()
{
    failCount = 0;
    prefs = AppContextHolder.getContext().getSharedPreferences("vrviu_quality_report", Context.MODE_PRIVATE);

    resendCachedReports();

    //随机秒数
    randomDelayMs = new Random().nextInt(60) * 1000;
    VIULogger.water(Log.DEBUG, tag, "mRandomDelay: " + randomDelayMs + "ms");
}
}

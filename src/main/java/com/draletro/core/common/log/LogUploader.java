/*
 * Packages and sends recent logs. upload() lets one job run at a time through the static uploading
 * flag and continues on a network-IO thread. There it calls requestUploadUrl, which totals the
 * .log bytes in day-named folders from the last three days, posts a signed JSON description, and
 * reads ret.code and body.url from the reply. If the last recorded success is less than 10 minutes
 * old, the caller is told of success and nothing is sent. Otherwise an Uploader is set up with the
 * log directory, the recent-day filter, zip mode and three retries, and the success time is stored
 * in ConfigStore.
 */
package com.draletro.core.common.log;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.draletro.core.common.upload.CompressMode;
import com.draletro.core.common.upload.IUploadListener;
import com.draletro.core.common.upload.Uploader;
import com.draletro.core.datacenter.DataCenter2;
import com.draletro.core.helper.ConfigStore;
import com.draletro.core.utils.SignatureUtils;
import com.draletro.lpestimate.util.FileUtil;
import com.draletro.play.config.AppConfig;
import com.draletro.play.utils.AppExecutors;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LogUploader {

    private static String logDirName;
    /**
     * Set under the class lock in upload() but cleared from background threads without it;
     * volatile makes those writes visible to the next check.
     */
    private static volatile boolean uploading = false;
    /**
     * Returns the app's external files directory for logDirName, or the external storage root when
     * DataCenter2 has no context.
     */
    public static String getLogDir() {
        File logDir;

        Context context = DataCenter2.getInstance().getData().context;

        if (null == context)
            logDir = Environment.getExternalStorageDirectory();
        else
            logDir = context.getExternalFilesDir(logDirName);

        return logDir.getAbsolutePath();
    }

    /**
     * Used only to size the .log files inside the recent day folders.
     */
    private static FilenameFilter logFileFilter()
    {
        return new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".log");
            }
        };
    }

    /**
     * Describes the pending archive: uid, client type 3, a timestamped zip name, the byte total
     * from totalLogSize and the current time. Returns an empty string if any put throws.
     */
    private static String buildUploadBody(int fileSize)
    {
        JSONObject body = new JSONObject();
        try
        {
            body.put("uid", DataCenter2.getInstance().getData().uid);
            body.put("client_type", 3);
            body.put("file_name", formatZipName(System.currentTimeMillis())+".zip");
            body.put("file_size", fileSize);
            body.put("time_stamp", System.currentTimeMillis());
            return body.toString();
        }
        catch (JSONException e)
        {
            // ignore;
        }

        return "";
    }

    /**
     * Formats the day in the default time zone as yyyy-MM-dd, the form recentLogFilter compares
     * folder names against.
     */
    private static String formatDay(long time)
    {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        date.setTime(time);
        return format.format(date);
    }

    private static String formatZipName(long time)
    {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd-HHmmss");
        Date date = new Date();
        date.setTime(time);
        return format.format(date) + ".zip";
    }

    public static void upload(IUploadListener listener) {
        // The check-and-set runs under the class lock, so a second caller while a job is running
        // returns at once with no callback.
        synchronized (LogUploader.class) {
            if (uploading) {
                return;
            }
            uploading = true;
        }
        AppExecutors.networkIO().execute(new Runnable() {
            @Override
            public void run() {
                // 获取上传url
                final boolean[] reported = {false};
                String uploadUrl = requestUploadUrl(new IUploadListener() {
                    @Override
                    public void onProgress(String s, long sent, long total, double pct) {}

                    @Override
                    public void onUploadFailed(String s)
                    {
                        reported[0] = true;
                        if (listener != null)
                        {
                            listener.onUploadFailed(s);
                        }
                    }

                    @Override
                    public void onUploadSuc() {}
                });
                // Covers both a null return and an empty url field in the server reply.
                if (TextUtils.isEmpty(uploadUrl))
                {
                    if (listener != null && !reported[0])
                    {
                        listener.onUploadFailed("upload url null");
                    }
                    uploading = false;
                    return;
                }
                //检查上次提交时间，10min提交至少相隔
                String KEY_LAST_UPLOAD_LOG_TIME = "LocalLogUtils.KEY_LAST_UPLOAD_LOG_TIME";
                String lastUpdateTime = ConfigStore.get(DataCenter2.getInstance().getData().context, KEY_LAST_UPLOAD_LOG_TIME);
                try
                {
                    // A missing stored value makes parseLong throw NumberFormatException, and
                    // execution falls through to a real upload. Example: a success stored 300000
                    // ms ago is under 600000, so the caller gets onUploadSuc, nothing is sent, and
                    // the stored time is left unchanged.
                    long lastUploadTime = Long.parseLong(lastUpdateTime);
                    if ((System.currentTimeMillis() - lastUploadTime) < 10 * 60 * 1000)
                    {
                        if (listener != null)
                        {
                            listener.onUploadSuc();
                        }
                        uploading = false;
                        return;
                    }
                }
                catch (NumberFormatException e)
                {
                    // ignore
                }

                // 上传最近几天的压缩log
                FilenameFilter recentLogFilter = recentLogFilter();
                // From here the flag is cleared only in the success or failure callback, not when
                // uploadAsync returns; a success also stores the current time for the 10-minute
                // check.
                Uploader uploader = Uploader.create().setListener(new IUploadListener() {
                    @Override
                    public void onProgress(String s, long sent, long total, double pct)
                    {
                        if (listener != null)
                        {
                            listener.onProgress(s, sent, total, pct);
                        }
                    }

                    @Override
                    public void onUploadFailed(String s)
                    {
                        if (listener != null)
                        {
                            listener.onUploadFailed(s);
                        }
                        uploading = false;
                    }

                    @Override
                    public void onUploadSuc()
                    {
                        if (listener != null)
                        {
                            listener.onUploadSuc();
                        }
                        ConfigStore.put(DataCenter2.getInstance().getData().context, KEY_LAST_UPLOAD_LOG_TIME, ""+System.currentTimeMillis());
                        uploading = false;
                    }
                }).setUrl(uploadUrl).setMultipart(false).setParseResponse(false).setSourcePath(getLogDir()).setFileName(formatZipName(System.currentTimeMillis())).setFilter(recentLogFilter).setMode(CompressMode.COMPRESS_ZIP).setCleanupAfter(true).setRetries(3);
                uploader.uploadAsync();
            }
        });
    }

    // 请求上传url地点
    public static String requestUploadUrl(IUploadListener listener) {
        // Zero bytes of recent .log files ends the request before any network call.
        int totalLogSize = totalLogSize();
        if (totalLogSize == 0)
        {
            if (listener != null)
            {
                listener.onUploadFailed("no log to upload");
            }
            return null;
        }

        // Built once because the very same string is both the POST body and the signed input in
        // buildUploadUrl.
        String uploadBody = buildUploadBody(totalLogSize);

        OkHttpClient client = com.draletro.play.utils.ClientProvider.getInstance().getClient();
        RequestBody mediaBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), uploadBody);
        Request request = new Request.Builder().post(mediaBody)
                .url(buildUploadUrl(uploadBody)).build();
        Response response = null;
        try
        {
            response = client.newCall(request).execute();
            if (response != null && response.isSuccessful() && response.body() != null)
            {
                String resultStr = response.body().string();
                VIULogger.water(8, "LocalLogUtils", "response:" + resultStr);
                JSONObject resultBody = new JSONObject(resultStr);
                JSONObject retResult = resultBody.optJSONObject("ret");
                if (retResult != null)
                {
                    // A missing code defaults to -1, so only an explicit 0 counts as success.
                    int code = retResult.optInt("code", -1);
                    if (code == 0)
                    {
                        JSONObject body = resultBody.optJSONObject("body");
                        if (body == null)
                        {
                            return null;
                        }
                        // optString yields an empty string when url is missing, and upload()
                        // treats that like null.
                        return body.optString("url");
                    }
                    else
                    {
                        if (listener != null)
                        {
                            listener.onUploadFailed(retResult.optString("msg", ""));
                        }
                        return null;
                    }
                }
            }
            // HTTP errors, a missing body or a reply without ret return null without calling the
            // listener, which leaves upload() to report "upload url null".
            return null;
        }
        catch (IOException e)
        {
            // With a listener present, both catches fall past finally to the "get uploadUrl
            // failed" report below.
            if(listener == null) {
                return null;
            }
        }
        catch (JSONException e) {
            if(listener == null) {
                return null;
            }
        }
        finally
        {
            // Runs on every path out of try, including the returns inside it, so each response is
            // closed.
            if (response != null)
            {
                response.close();
            }
        }
        listener.onUploadFailed("get uploadUrl failed");
        return null;
    }

    // signs the request body and appends the signature as the query string
    private static String buildUploadUrl(String body)
    {
        // Signs the sign params with the body, the sign key and the endpoint path; if signing
        // throws, the URL is used without a query string.
        String url = "http://log-api.example:12023/star-cloud/oss-sts-url";
        String result = url;
        Map params = AppConfig.getInstance().getSignParams();
        try {
            String sign = SignatureUtils.sign(params, body,
                    AppConfig.getInstance().getSignKey(), "/star-cloud/oss-sts-url");
            result = "http://log-api.example:12023/star-cloud/oss-sts-url?" + sign;
        } catch(Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private static FilenameFilter recentLogFilter()
    {
        return new FilenameFilter()
        {
            // Computed once per filter: 3 * 24 * 3600 * 1000 = 259200000 ms, which fits in an int,
            // so the cutoff is the day three days before now.
            String day = formatDay(System.currentTimeMillis() - 3 * 24 * 3600 * 1000);
            @Override
            public boolean accept(File dir, String name)
            {
                // Lexical comparison works because yyyy-MM-dd strings sort in date order; any name
                // that sorts at or after the cutoff string passes, including names that are not
                // dates.
                return dir.isDirectory() && name.compareTo(day) >= 0;
            }
        };
    }

    /**
     * Sums, in an int, the .log sizes that FileUtil reports for each recent folder. It returns 0
     * when no folder matches or when listFiles returns null for an unreadable directory.
     */
    private static int totalLogSize()
    {
        // 取最近三天日志
        FilenameFilter recentLogFilter = recentLogFilter();
        File logDir = new File(getLogDir());
        File[] recentFolders = logDir.listFiles(recentLogFilter);
        if (recentFolders == null || recentFolders.length == 0) {
            return 0;
        }
        // 日志文件
        FilenameFilter logFileFilter = logFileFilter();
        int size = 0;
        for (File folder:
                recentFolders) {
            size += FileUtil.getFileSizeWithFileFilter(folder, logFileFilter);
        }
        return size;
    }
}

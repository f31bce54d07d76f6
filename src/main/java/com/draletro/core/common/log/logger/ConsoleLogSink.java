/*
 * Formats log records into single text lines and batches them for upload, and in debug builds also
 * prints plain messages to logcat. write() adds fields to the caller's map and serializes it as
 * JSON or with MapFormatter. It then appends the line, under the shared lock, to one of two static
 * buffers and posts message 1002 to the handler given to the constructor. ReportHandler drains the
 * pending buffer on 1002 and POSTs it. If overflow lines exist, it schedules 1003 to drain and
 * POST those too. The buffers, pendingCount and sending are static, so every instance and the
 * handler share one queue.
 */
package com.draletro.core.common.log.logger;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.draletro.core.common.DebugFlags;
import com.draletro.core.common.log.VIULogger;
import com.draletro.core.datacenter.DataCenter2;
import com.draletro.core.utils.NetUtils;
import com.draletro.play.config.AppConfig;
import com.draletro.play.utils.ClientProvider;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ConsoleLogSink implements LogWriter {

    private final Handler handler;
    /**
     * Every upload body carries this media type, whether the lines are JSON or MapFormatter text.
     */
    private static final MediaType markdownType = MediaType.parse("text/x-markdown; charset=utf-8");
    /**
     * This formatter and lastDate are shared by all instances, and SimpleDateFormat is not
     * thread-safe, so write() touches both only while holding the formatter's monitor.
     */
    private static DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
    private static Date lastDate = new Date();
    private static String currentTag = null;
    private static int flushCount = 0;

    public ConsoleLogSink(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void log(int level, String tag, String msg) {
        if (!DebugFlags.enabled) {
            return;
        }
        // Levels above ASSERT (7), such as the custom 8 and 9 that levelName() knows, are printed
        // at WARN because logcat has no priority for them.
        if (level > Log.ASSERT) {
            level = Log.WARN;
        }
        Log.println(level, tag, msg);
    }

    /**
     * This per-instance counter is prefixed to each queued line as "(n)". It is guarded by this
     * object's monitor so that concurrent writers get distinct numbers.
     */
    private int writeSeq = 0;

    @Override
    public void write(int level, int code, String message, Map<String,String> fields){

        // Records below the global threshold are dropped before any work. For example, with
        // mLogLevel at Log.INFO (4), a DEBUG (3) record returns here.
        if (level < VIULogger.mLogLevel) {
            return;
        }

        StringBuilder sb = new StringBuilder();

        sb.append(message);

        // The caller's map is changed in place: ShowFlag is removed here and the standard fields
        // are added below.
        if (fields != null) {
           fields.remove("ShowFlag");
        }

        if (level < VIULogger.mLogLevel) {
            return;
        }

        // When the field map is null nothing is queued; only records that have fields reach the
        // upload buffers.
        if (fields != null) {
            synchronized (this) {
                sb.insert(0, "(" + writeSeq + ")");
                writeSeq ++;
            }

            try {
                String threadName = Thread.currentThread().getName();

                // A Time the caller supplied is kept. Otherwise the current date is formatted and
                // URL-encoded as UTF-8.
                if (!fields.containsKey("Time")) {
                    synchronized (dateFormat) {
                        lastDate.setTime(System.currentTimeMillis());
                        fields.put("Time",java.net.URLEncoder.encode(dateFormat.format(lastDate), "UTF-8"));
                    }
                }

                fields.put("Level", this.levelName(level));
                fields.put("Thread", threadName);
                fields.put("Code",String.valueOf(code));
                // Line breaks are flattened because the buffers separate records with newlines, so
                // each record must stay on one line.
                fields.put("Content", this.flattenLine(sb.toString()));
                this.addStandardFields(fields, 1);
            } catch(Exception e){
                // A failure while filling fields only prints a stack trace. The record is still
                // serialized and queued with the fields set so far.
                e.printStackTrace();
            }
            String text ;
            if(AppConfig.getInstance().useJsonReport()){
                // Gson serializes a HashMap copy of the fields rather than the caller's map
                // object.
                text = new Gson().toJson(copyMap(fields));
            }else{
                text = MapFormatter.format(fields);
            }
            synchronized (lock) {
                // At most 26 lines wait in pendingBuffer for one 1002 send. Once pendingCount
                // reaches 26, further lines go to overflowBuffer, which has no cap and is drained
                // by the 1003 message the handler posts after the pending batch.
                if (pendingCount > 25) {
                    overflowBuffer.append(text + "\n");
                } else {
                    pendingBuffer.append(text + "\n");
                    pendingCount++;
                    // A send is posted for the first line of a batch, and again whenever the last
                    // post was refused. sendMessageDelayed returns false on failure, which leaves
                    // sending false so the next line posts again. The 50 ms delay lets lines that
                    // arrive meanwhile join the same batch.
                    if (pendingCount == 1 || !sending) {
                        Message msg = handler.obtainMessage(1002);
                        try {
                            sending = handler.sendMessageDelayed(msg, 50);
                        } catch (Exception e) {
                        }
                    }
                }
            }

        }

    }


    /**
     * Returns null for null or empty input; otherwise returns a new HashMap holding the same
     * key-value pairs.
     */
    private static final Map<String, String> copyMap(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        Map<String, String> dst = new HashMap<String, String>();
        ArrayList<String> keys = new ArrayList<String>(map.keySet());

        for (String key : keys) {
            String value = map.get(key);
            dst.put(key, value);
        }
        return dst;
    }

    /**
     * Sets LFILE and LLINE to "1" and Timestamp to the current epoch milliseconds, then returns
     * the same map it was given.
     */
    private Map<String, String> addStandardFields(Map<String,String> fields, int level) {
        fields.put("LFILE", "1");
        fields.put("Timestamp", System.currentTimeMillis() + "");
        fields.put("LLINE", "1");

        return fields;
    }

    /**
     * Maps the Android priorities 2 to 7 to names, plus the custom levels 8 and 9. Any other
     * value, such as 0, yields Unknow.
     */
    private String levelName(final int level) {

        String ret;

        switch (level) {
            case Log.VERBOSE :
                ret = "Trace";
                break;
            case Log.DEBUG :
                ret = "Debug";
                break;
            case Log.INFO :
                ret = "Info";
                break;
            case Log.WARN :
                ret = "Warn";
                break;
            case Log.ERROR :
                ret = "Error";
                break;
            case Log.ASSERT :
                ret = "Fatal";
                break;
            case 8 :
                ret = "Server";
                break;
            case 9 :
                ret = "Water";
                break;
            default :
                ret = "Unknow";
                break;
        }

        return ret;
    }

    /**
     * A CRLF pair becomes two spaces and a lone LF becomes one space, so "a\r\nb" gives "a  b" and
     * the text length stays the same.
     */
    private String flattenLine(String v) {
        v = v.replace("\r\n", "  ");
        v = v.replace("\n", " ");
        return v;
    }


    /**
     * Guards pendingBuffer, overflowBuffer, pendingCount and sending between the writer threads
     * and the handler thread.
     */
    private static Object lock = new Object();
    static Object getLock(){
        return lock;
    }
    public static int pendingCount = 0;
    public static boolean sending = false;
    static StringBuffer pendingBuffer = new StringBuffer();
    static StringBuffer overflowBuffer = new StringBuffer();
    /**
     * Handles the batch messages on its looper. Each upload is a blocking call made here, so
     * batches are sent one after another.
     */
    static class ReportHandler extends Handler {

        private final String tag;
        private final int level;
        /**
         * Resolved from AppConfig on the first upload and then cached. While it stays empty, each
         * upload tries again.
         */
        private volatile String url = null;
        private final int batchSize = 50;
        private OkHttpClient httpClient;
        private int sentCount = 0;


        /**
         * Creating a handler discards any lines still in pendingBuffer and resets the counters,
         * because that state is static; overflowBuffer is left as it is.
         */
        ReportHandler(Looper looper, String tag, int level) {
            super(looper);
            if (pendingBuffer != null) {
                pendingBuffer.delete(0, pendingBuffer.length());
            }
            pendingCount = 0;
            sending = false;
            this.tag = tag;
            this.level = level;
        }

        void upload(final String content, final int tryCount) {
            if (!TextUtils.isEmpty(content)) {
                if (TextUtils.isEmpty(url)) {
                    String temp = null;
                    try {
                        temp = AppConfig.getInstance().getReportUrl();;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(temp)) {
                        // In JSON mode, a URL ending in name=lpa-sdk is pointed at the JSON
                        // endpoint, so ...?name=lpa-sdk becomes ...?name=lpa-sdk-json.
                        if (AppConfig.getInstance().useJsonReport() && temp.endsWith("name=lpa-sdk")) {
                            url = temp.replaceFirst("name=lpa-sdk", "name=lpa-sdk-json");
                        } else {
                            url = temp;
                        }

                    }
                    NetUtils.applyHost(DataCenter2.getInstance().getNetInfo().getHost());
                }
                if (!TextUtils.isEmpty(url)&&url!=null&&url.startsWith("http")) {

                    // The client is chosen once, by the scheme of the cached URL.
                    if (this.httpClient == null) {
                        if (url.startsWith("https")) {
                            this.httpClient = ClientProvider.getInstance().getHttpsClient();
                        } else {
                            this.httpClient = ClientProvider.getInstance().getHttpClient();
                        }
                    }

                    try {
                        RequestBody body = RequestBody.create(markdownType, content);
                        Request request = new Request.Builder().url(url).post(body).build();
                        Call call = this.httpClient.newCall(request);
                        // This call blocks the handler thread. The response is closed unread with
                        // its status unchecked, and failures are only logged, so the batch is not
                        // queued again.
                        Response response = call.execute();
                        if(response!=null){
                            response.close();
                        }
                    }catch (Throwable e){
                        e.printStackTrace();
                        Log.e("log", "report Exception", e);
                    }
                }
            }
        }

        @Override
        public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Drains the whole overflowBuffer into a single upload.
                    case 1003:
                        String overFlowMsg = "";
                        synchronized (getLock()) {
                            if (null != overflowBuffer) {
                                overFlowMsg = overflowBuffer.toString();//发送一批
                                overflowBuffer.delete(0, overflowBuffer.length());
                            }
                        }

                        upload(overFlowMsg, 1);
                        break;
                    case 1002://发送消息
                        String delayMsg = "";
                        synchronized (getLock()) {
                            if (null != pendingBuffer) {
                                delayMsg = pendingBuffer.toString();//发送一批
                                //先删除已经填充过的。
                                pendingBuffer.delete(0, pendingBuffer.length());
                            }
                            //连接存储的重置 为 0
                            ConsoleLogSink.pendingCount = 0;
                            //状态也置未发送
                            sending = false;
                        }
                        // The lock is released before the network call, so writers can keep
                        // queuing into the emptied buffer while this batch is sent.
                        upload(delayMsg, 1);
                        if (overflowBuffer != null && overflowBuffer.length() > 0) {
                            //不为0了。发送下次请求。
                            try {
                                sendEmptyMessageDelayed(1003, 10);
                            } catch (Exception e) {
                            }
                        }
                        break;
                }

        }
    }



}

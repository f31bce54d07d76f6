/*
 * Static helpers around the cloud-play SDK. initSdk switches off SDK logging and initialises
 * HmcpManager with an access key and the channel code. handleStatus turns selected SDK status
 * callbacks into a toast and closes every HmGameActivity. Status messages are JSON whose data
 * field may be an object, a string holding JSON, or plain text. parseStatusMessage, parseQuitType
 * and optJsonObject each accept these shapes and return "", -1 or null when nothing usable is
 * found.
 */
package com.bralatro.wmydn.activity.gamePlay.gameHm;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.privilin.hmcp.Constants;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.listeners.OnInitCallBackListener;
import com.app.resources.MVPApp;

import org.json.JSONObject;

import app.log.LogUtils2;

import toast.ToastUtils;

public class HmSdkHelper {

    /**
     * The quitType value that isTimeLimitQuit treats as a time-limit exit when the status is 15.
     */
    private static final int QUIT_TYPE_TIME_LIMIT = 1;
    /**
     * 渠道号，初始化海马 SDK 时作为 CHANNEL_ID 传入。
     */
    public static final String myChannelCode = "wmad";

    public static final String APP_CHANNEL = "xmqs";

    private static final String LOG_STATUS = "[StatusCallBack]";

    /** 扩展ID */
    public static final String ExtraID = "extraIDFromAndroidDemo";

    /**
     * 配置信息
     */
    public static final String CONFIG_INFO = "";

    /**
     * 处理云串流状态回调
     */
    public static void handleStatus(int status, String message) {
        // Codes missing from isReportableCode are ignored entirely: nothing is logged, no toast is
        // shown and the activity stays open.
        if (!isReportableCode(status)) {
            return;
        }

        // 优先用解析出来的提示，其次用 extractData 兜底；都为空时仅记录日志并关闭游戏页。
        String displayMessage = parseStatusMessage(message);
        // Example: for {"data":{"foo":1}}, parseStatusMessage returns "" because none of its
        // candidate keys is present; extractData then returns the raw data text {"foo":1}, which
        // is what gets toasted.
        if (TextUtils.isEmpty(displayMessage)) {
            displayMessage = extractData(message);
        }
        if (TextUtils.isEmpty(displayMessage)) {
            LogUtils2.log("海马云游戏", "状态 " + status + " 结束云游戏，SDK 未返回提示: " + message);
            MVPApp.getInstance().finishActivitiesOfClass(HmGameActivity.class);
            return;
        }
        finishCloudGame(status, displayMessage);
    }

    /**
     * When data is an object, or a string that starts with {, the first non-empty candidate key is
     * returned. Any other non-empty data is returned trimmed, so {"data":"  Session ended "} gives
     * "Session ended". Invalid JSON is logged and gives "".
     */
    private static String parseStatusMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return "";
        }
        try {
            JSONObject statusJson = new JSONObject(message);
            Object data = statusJson.opt("data");
            if (data instanceof JSONObject) {
                return extractMessage((JSONObject) data);
            }
            String dataText = data == null ? "" : data.toString();
            if (TextUtils.isEmpty(dataText)) {
                return "";
            }
            dataText = dataText.trim();
            if (dataText.startsWith("{")) {
                return extractMessage(new JSONObject(dataText));
            }
            return dataText;
        } catch (Exception e) {
            LogUtils2.log("海马云游戏", "解析状态回调提示失败: " + e.getMessage());
            return "";
        }
    }

    /**
     * Reads data.quitType whether data is an object or a JSON string. A missing key, non-object
     * data or a parse error all give -1, which never equals QUIT_TYPE_TIME_LIMIT.
     */
    private static int parseQuitType(String message) {
        if (TextUtils.isEmpty(message)) {
            return -1;
        }
        try {
            JSONObject statusJson = new JSONObject(message);
            Object data = statusJson.opt("data");
            if (data instanceof JSONObject) {
                return ((JSONObject) data).optInt("quitType", -1);
            }
            String dataText = data == null ? "" : data.toString().trim();
            if (dataText.startsWith("{")) {
                return new JSONObject(dataText).optInt("quitType", -1);
            }
        } catch (Exception e) {
            LogUtils2.log("海马云游戏", "解析状态回调 quitType 失败: " + e.getMessage());
        }
        return -1;
    }

    /**
     * 提取状态回调中的 data 字段。
     */
    private static String extractData(String message) {
        // Unlike parseStatusMessage, it does not look inside data, so an object comes back as its
        // JSON text; invalid JSON gives "".
        if (TextUtils.isEmpty(message)) {
            return "";
        }
        try {
            JSONObject json = new JSONObject(message);
            Object data = json.opt("data");
            return data == null ? "" : data.toString().trim();
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Sets the SDK's static log flags to false before init, then passes the access key and
     * myChannelCode in the bundle; both init outcomes are only logged, and nothing is returned to
     * the caller.
     */
    public static void initSdk(Application application, String accessKeyStr) {
        HmcpManager hmcpManager = HmcpManager.getInstance();
        // 关闭 SDK 日志输出
        Constants.IS_DEBUG = false;
        Constants.IS_ERROR = false;
        Constants.IS_INFO = false;

        Bundle channelBundle = new Bundle();
        channelBundle.putString(HmcpManager.ACCESS_KEY_ID, accessKeyStr);
        channelBundle.putString(HmcpManager.CHANNEL_ID, myChannelCode);
        hmcpManager.init(channelBundle, application, new OnInitCallBackListener() {
            /**
             * SDK初始化成功
             */
            @Override
            public void success() {
                LogUtils2.log("海马云游戏", "海马云SDK 初始化成功--------");

                // 设置视频控件类型
                HmcpManager.getInstance().setVideoViewType(1);
            }

            /**
             * SDK初始化失败
             * @param errMsg 错误信息
             */
            @Override
            public void fail(String errMsg) {
                LogUtils2.log("海马云游戏", "海马云SDK 初始化失败--------" + errMsg);
            }
        }, true, false);
    }

    /**
     * Only the status codes listed here reach the toast-and-close path in handleStatus.
     */
    private static boolean isReportableCode(int status) {
        return status == 15
                || status == 29
                || status == 40
                || status == 42
                || status == 401
                || status == 18
                || status == 19
                || status == 23
                || status == 24
                || status == 26
                || status == 27
                || status == 9
                || status == 10
                || status == 11;
    }

    /**
     * True only for status 15 whose data.quitType is 1; any other status or an unparsable message
     * gives false.
     */
    public static boolean isTimeLimitQuit(int status, String message) {
        return status == 15 && parseQuitType(message) == QUIT_TYPE_TIME_LIMIT;
    }

    /**
     * Matches either the camel-case or the snake-case spelling exactly; the comparison is
     * case-sensitive.
     */
    public static boolean isTimeLimitKey(String key) {
        return "timeLimit".equals(key) || "time_limit".equals(key);
    }

    /**
     * Returns the value under key when it is a JSONObject, or when it is trimmed text starting
     * with { that parses. A null json, missing key, other value types or bad JSON give null; bad
     * JSON is also logged.
     */
    public static JSONObject optJsonObject(JSONObject json, String key) {
        if (json == null) {
            return null;
        }
        Object value = json.opt(key);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        String text = value == null ? "" : value.toString().trim();
        if (text.startsWith("{")) {
            try {
                return new JSONObject(text);
            } catch (Exception e) {
                LogUtils2.log("海马云游戏", "解析回调 " + key + " 失败: " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Checks the keys in this fixed order and returns the first non-empty value, so errorMessage
     * wins over msg when both are set; if none is set it returns "".
     */
    private static String extractMessage(JSONObject json) {
        String[] candidateKeys = new String[]{
                "errorMessage",
                "msg",
                "errorMsg",
                "message",
                "finishTip",
                "stateChangeReason"
        };
        for (String key : candidateKeys) {
            String value = json.optString(key, "");
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    /**
     * Logs status and msg, toasts msg and finishes every open HmGameActivity; status only affects
     * the log line.
     */
    public static void finishCloudGame(int status, String msg) {
        LogUtils2.log("海马云游戏", LOG_STATUS + status + "--" + msg);
        ToastUtils.show(msg);
        MVPApp.getInstance().finishActivitiesOfClass(HmGameActivity.class);
    }
}

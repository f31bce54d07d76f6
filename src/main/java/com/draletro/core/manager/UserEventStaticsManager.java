/*
 * Counts user input events by kind and reports the counts once a minute through AppReportManager.
 * recordEvent increments the counters under a shared lock. After start, a timer samples every ten
 * seconds, writing the running counts with flow, user and device identifiers to ConfigStore. It
 * also reports at each minute boundary, reading and resetting the counters together. The first
 * sample reports any counts saved by an earlier run, and reports that fail to send are kept in a
 * stored array of up to ten, then sent again when a network state event shows a connection.
 */
package com.draletro.core.manager;

import android.text.TextUtils;

import com.draletro.core.common.log.VIULogger;
import com.draletro.core.datacenter.DataCenter2;
import com.draletro.core.datareport.appreport.AppReportManager;
import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.eventsystem.EventBus;
import com.draletro.core.eventsystem.NetworkStateEvent;
import com.draletro.core.helper.ConfigStore;
import com.draletro.core.network.api.NetworkApi;
import com.draletro.play.config.AppConfig;
import com.draletro.play.utils.AppExecutors;
import com.draletro.player.PlayEventType;

import events.Subscribe;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserEventStaticsManager {

    private static UserEventStaticsManager instance;

    private final String TAG = "UserEventStaticsManager";

    private final int                         reportPeriodMs = 60*1000; // 上报间隔, 60 秒
    private final int                         samplePeriodMs = 10*1000; // 采样间隔, 10 秒
    private final String                      keyboardCountKey = "keyboardCount";
    private final String                      mouseCountKey = "mouseCount";
    private final String                      touchCountKey = "touchCount";
    private final String                      gamepadCountKey = "gamepadCount";
    /**
     * Holds the latest sampled counts so that counts not yet reported remain for the next run; the
     * flow keys below are stored inside that same JSON object.
     */
    private final String                      savedEventJsonKey = "KEY_USER_EVENT_JSON_STR";
    private final String                      failedEventArrayKey = "KEY_USER_EVENT_FAILED_JSON_ARRAY_STR";

    private final String                      flowIdKey = savedEventJsonKey+"_flow_id";
    private final String                      timestampKey = savedEventJsonKey+"_timestamp";
    private final String                      flowUserIdKey = savedEventJsonKey+"_flow_userId";
    private final String                      uuidKey = savedEventJsonKey+"_uuid";


    private int keyboardCount = 0;
    private int mouseCount = 0;
    private int touchCount = 0;
    private int gamepadCount = 0;

    /**
     * False until the first sample has reported the previous run's saved counts; until then
     * neither task writes the saved JSON, so those counts are not overwritten before being sent.
     */
    private volatile boolean loadedFromSp = false;

    private TimerTask sampleTask = null;
    private TimerTask reportTask = null;
    private final Timer timer = new Timer();
    private volatile boolean enabled = false;

    /**
     * Copies the four counters and, when reset is true, zeroes them inside the same lock, so no
     * increment lands between the read and the reset. Returns null when all are zero; with
     * keyboard 3 and touch 2 it gives keyboardCount 3, touchCount 2 and controlCount 5.
     */
    private JSONObject buildCountJson(boolean reset) {
        int keyboardC = 0, mouseC = 0, touchC = 0, gamepadC = 0, totalC = 0;

        synchronized (lock) {
            keyboardC = keyboardCount;
            mouseC = mouseCount;
            touchC = touchCount;
            gamepadC = gamepadCount;
            totalC = keyboardC + mouseC + touchC + gamepadC;
            if (reset) {
                resetCounts();
            }
        }

        if (totalC == 0) {
            return null;
        }

        JSONObject json = new JSONObject();
        try {
            json.put(keyboardCountKey, keyboardC);
            json.put(mouseCountKey, mouseC);
            json.put(touchCountKey, touchC);
            json.put(gamepadCountKey, gamepadC);
            json.put("controlCount", totalC);
        } catch (JSONException e) {
            VIULogger.d(TAG, "noting to report");
        }
        return json;
    }

    /**
     * The saved JSON string, flow keys included, is sent as the report body with the flow, user,
     * uuid and timestamp saved alongside it rather than the current ones. An empty saved string
     * fails to parse and ends in the catch.
     */
    private void reportSavedEvents() {
        String report = ConfigStore.getString(DataCenter2.getInstance().getAppInfo().context, savedEventJsonKey);
        try {
            JSONObject json = new JSONObject(report);
            int c = json.optInt(keyboardCountKey, 0) + json.optInt(mouseCountKey, 0) + json.optInt(touchCountKey, 0) + json.optInt(gamepadCountKey, 0);
            if (c > 0) {
                String flowId = json.optString(flowIdKey, "");
                long timestamp = json.optLong(timestampKey, 0);
                String flowUserId = json.optString(flowUserIdKey, "");
                String uuid = json.optString(uuidKey, "");

                ReportCode code = ReportCode.CODE_USER_OPERATE_EVENT_COUNT;
                AppReportManager rm = AppReportManager.getInstance();
                String report_msg = code.safeReportCodeMsg(0L, "", report, "");
                String failedJsonStr = rm.buildReportJsonWithFlow(code.reportCode(), report_msg, 0, "", timestamp, flowId, flowUserId, uuid);
                saveFailedEvent(failedJsonStr);
            }
        } catch (JSONException e) {
            VIULogger.d(TAG, "no saved userEvent to report");
        }
    }

    /**
     * The report is sent first and stored only when sendReport returns false. The stored array
     * grows to ten entries; after that each new failure replaces the entry at index 0, so its
     * length stays at ten.
     */
    private void saveFailedEvent(String failedJsonStr) {
        if (!TextUtils.isEmpty(failedJsonStr) && !AppReportManager.getInstance().sendReport(failedJsonStr)) {
            JSONObject item = null;
            JSONArray allA = null;
            try {
                item = new JSONObject(failedJsonStr);
                allA = loadFailedEvents();
                if (allA.length() >= 10) {
                    allA.put(0, item);
                } else {
                    allA.put(allA.length(), item);
                }
            } catch (JSONException e) {
                VIULogger.d(TAG, "noting to report");
            }

            // If parsing either the report or the stored array fails, allA stays null and the
            // stored value is left unchanged.
            if (allA != null) {
                ConfigStore.putString(DataCenter2.getInstance().getAppInfo().context, failedEventArrayKey, allA.toString());
            }
        }
    }

    /**
     * An empty or missing stored value gives an empty array; a malformed one throws JSONException
     * to the caller.
     */
    private JSONArray loadFailedEvents() throws JSONException {
        String strArrays = ConfigStore.getString(DataCenter2.getInstance().getAppInfo().context, failedEventArrayKey);
        JSONArray arrays;
        if (!TextUtils.isEmpty(strArrays)) {
            arrays = new JSONArray(strArrays);
        } else {
            arrays = new JSONArray();
        }

        return arrays;
    }

    public static synchronized UserEventStaticsManager getInstance() {
        if (instance == null) {
            instance = new UserEventStaticsManager();
        }
        return instance;
    }

    /**
     * Returns the start of the following minute; at 10:15:42.300 that is 10:16:00.000. Calendar is
     * lenient by default, so minute 60 rolls over, turning 10:59:30 into 11:00:00.
     */
    private long nextMinuteTimestamp() {
        Calendar calendar = Calendar.getInstance();
        int currentMinute = calendar.get(Calendar.MINUTE);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.MINUTE, currentMinute + 1);
        return calendar.getTimeInMillis();
    }

    private UserEventStaticsManager() {
        reportTask = new TimerTask() {
            @Override
            public void run() {
                reportCounts();
            }
        };

        sampleTask = new TimerTask() {
            @Override
            public void run() {
                // Reporting the saved counts before the first save keeps the previous run's data
                // from being replaced by this run's counts.
                if (!loadedFromSp) {
                    reportSavedEvents();
                    loadedFromSp = true;
                }

                saveCountsToSp();
            }
        };
    }

    /**
     * Reads and resets the counters, sends them, and keeps them for a resend if sending fails.
     * Clearing the saved JSON afterwards stops the same counts from being sent again by the next
     * run's first sample.
     */
    private void reportCounts() {
        JSONObject json = buildCountJson(true);
        if (json != null) {
            String report = json.toString();
            ReportCode code = ReportCode.CODE_USER_OPERATE_EVENT_COUNT;
            AppReportManager rm = AppReportManager.getInstance();
            String failedJsonStr = rm.buildReportJson(code.reportCode(), code.safeReportCodeMsg(0L, "", report, ""), 0, "");
            saveFailedEvent(failedJsonStr);
            if (loadedFromSp) {
                ConfigStore.putString(DataCenter2.getInstance().getAppInfo().context, savedEventJsonKey, "");
            }
        }
    }

    /**
     * Leaves the counters as they are and stamps the snapshot with the next minute boundary, the
     * time the report task would send it, so a later recovery reports it with that time.
     */
    private void saveCountsToSp() {
        JSONObject json = buildCountJson(false);
        if (json != null) {
            try {
                json.put(flowIdKey, DataCenter2.getInstance().getFlowInfo().getFlowId());
                json.put(timestampKey, nextMinuteTimestamp());
                json.put(flowUserIdKey, DataCenter2.getInstance().getFlowInfo().userId);
                json.put(uuidKey, DataCenter2.getInstance().getAppInfo().uuid);
            } catch (JSONException e) {
                VIULogger.d(TAG, "noting to report");
            }

            String report = json.toString();
            if (loadedFromSp) {
                ConfigStore.putString(DataCenter2.getInstance().getAppInfo().context, savedEventJsonKey, report);
            }
        }
    }


    private void resetCounts() {
        keyboardCount = 0;
        mouseCount = 0;
        touchCount = 0;
        gamepadCount = 0;
    }

    /**
     * Sampling starts at once and repeats every ten seconds; the first report waits until the next
     * minute boundary, for example 17,700 ms when started at 10:15:42.300, then repeats every
     * sixty seconds.
     */
    private void startTimers() {

        long reportDelayTime = nextMinuteTimestamp() - System.currentTimeMillis();
        timer.schedule(sampleTask, 0, samplePeriodMs);
        timer.schedule(reportTask, reportDelayTime, reportPeriodMs);
    }

    public void start() {
        // When statistics are disabled nothing is registered or scheduled, and recordEvent ignores
        // every call.
        if (AppConfig.getInstance().isStatisticsDisabled()) {
            enabled = false;
        } else {
            enabled = true;
            EventBus.getInstance().register(NetworkStateEvent.class, this);
            startTimers();
        }
    }

    /**
     * A cancelled Timer cannot schedule again, so the instance is dropped and the next getInstance
     * builds a manager with a fresh timer. The last counts are read, reset and sent on the network
     * executor.
     */
    public void stop() {

        enabled = false;
        timer.cancel();
        instance = null;

        AppExecutors.networkIO().execute(new Runnable() {
            @Override
            public void run() {
                reportCounts();
            }
        });

        EventBus.getInstance().unregister(NetworkStateEvent.class, this);
    }

    @Subscribe
    public void onEvent(final NetworkStateEvent event) {
        // Events are ignored unless the manager is enabled, and only a network type other than
        // NETWORK_NONE triggers the resend.
        if (!enabled) {
            return;
        }

        // 网络状态变化
        if (event != null && event.networkType != NetworkApi.NetworkType.NETWORK_NONE) {
            // 有网重发之前没上报完成的user_eventcount
            AppExecutors.networkIO().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The stored list is cleared first, then each item is sent again through
                        // saveFailedEvent, which stores it anew when it fails again.
                        JSONArray failedEvents = loadFailedEvents();
                        if (failedEvents != null) {
                            ConfigStore.putString(DataCenter2.getInstance().getAppInfo().context, failedEventArrayKey, "");
                            for (int i = 0; i < failedEvents.length(); ++i) {
                                JSONObject itemJson = failedEvents.optJSONObject(i);
                                if (itemJson != null) {
                                    saveFailedEvent(itemJson.toString());
                                }
                            }
                        }
                    } catch (JSONException e) {
                        VIULogger.d(TAG, "noting to report");
                    }
                }
            });
        }
    }

    /**
     * Guards the four counters; recordEvent and buildCountJson both lock on it.
     */
    private static byte[] lock = new byte[0];

    /**
     * Ignored until start enables the manager and after stop; event types other than the four
     * counted ones change nothing.
     */
    public void recordEvent(PlayEventType type) {
        if (!enabled) {
            return;
        }

        synchronized (lock) {
            switch (type) {
                case EVENT_TYPE_KEYBOARD:
                    ++keyboardCount;
                    break;
                case EVENT_TYPE_MOUSE:
                    ++mouseCount;
                    break;
                case EVENT_TYPE_TOUCH:
                    ++touchCount;
                    break;
                case EVENT_TYPE_GAMEPAD:
                    ++gamepadCount;
                    break;
                default:
                    break;
            }
        }
    }
}

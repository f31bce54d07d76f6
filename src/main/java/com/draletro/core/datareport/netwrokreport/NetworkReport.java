/*
 * Keeps the latest packet-loss and delay readings from net-status events and forwards them to the
 * app's play-status listener. While a game is playing, a repeating timer appends a timestamped
 * snapshot of those readings to a text log. When the instance is released, the whole log is sent
 * as one report. The collecting flag makes startCollect and reportLoss pair up, so each session
 * schedules at most one timer and sends at most one report. The timer is created and cancelled
 * through the same key.
 */
package com.draletro.core.datareport.netwrokreport;

import android.util.Log;

import com.draletro.core.api.NetStatusInfo;
import com.draletro.core.common.log.VIULogger;
import com.draletro.core.common.timeout.TimeoutCallback;
import com.draletro.core.common.timeout.TimeoutKeys;
import com.draletro.core.common.timeout.TimeoutManager;
import com.draletro.core.datareport.appreport.AppReporter;
import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.eventsystem.EventBus;
import com.draletro.core.eventsystem.GameStateEvent;
import com.draletro.core.eventsystem.NetStatusEvent;
import com.draletro.core.gameFlow.GameFlowState;
import com.draletro.core.helper.APPListenerHelper;
import com.draletro.core.utils.TextUtil;

import e9.m_2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkReport {
    /**
     * The interval is 2 * 60 * 1000 = 120000 ms. It is read only when the timer is scheduled, so a
     * change takes effect at the next session start.
     */
    public long reportIntervalMs = 2 * 60 * 1000;
    private static NetworkReport instance;
    /**
     * Written by the event handler and read by the timer callback. It keeps the last non-negative
     * values received.
     */
    NetStatusInfo netStatus = new NetStatusInfo();

    public static void createInstance() {
        if (instance == null) {
            VIULogger.water(Log.DEBUG, "NetworkReport", "API-> createInstance");
            instance = new NetworkReport();
            // 订阅事件
            EventBus.getInstance().register(GameStateEvent.class, instance);
            EventBus.getInstance().register(NetStatusEvent.class, instance);
        }
    }

    public static void releaseInstance() {
        if (instance != null) {
            VIULogger.water(Log.DEBUG, "NetworkReport", "API-> releaseInstance");
            // 取消订阅事件
            EventBus.getInstance().unregister(GameStateEvent.class, instance);
            EventBus.getInstance().unregister(NetStatusEvent.class, instance);

            // Sends the final log. If no session was started, the compareAndSet in reportLoss
            // makes this call do nothing.
            instance.reportLoss();      // 释放资源前上报一次日志
            instance = null;
        }
    }

    private StringBuilder lossLog = new StringBuilder();
    private final Object lock = new Object();

    // 为了确保连续添加到 lossLog 上报一次日志
    private AtomicBoolean collecting = new AtomicBoolean(false);

    /**
     * 时延和丢包定时采集任务的键
     */
    String getLossDelayKey() {
        // Built from the runtime class name, so scheduling and cancelling resolve to the same key.
        return TimeoutKeys.buildKey(getClass().getName() + "LossDelay");
    }

    @m_2
    public void onEvent(GameStateEvent event) {
        if (event.state == GameFlowState.playing) {
            startCollect();
        }
    }

    @m_2
    public void onEvent(NetStatusEvent event) {
        int loss = event.lossRate;
        // Negative readings are skipped, and the previous value is kept.
        if (loss >= 0) {
            netStatus.packectLossRate = loss;
        }
        int delay = event.delay;
        if (delay >= 0) {
            // Delay is capped, so 650 is stored as 499. The listener is notified only when the
            // event carries a delay, so an update with only a loss rate does not dispatch.
            netStatus.delay = Math.min(delay, 499);
            APPListenerHelper.getInstance().dispatchOnPlayNetStatusListener(netStatus);
        }
    }

    /**
     * 开始收集
     */
    private void startCollect() {
        // Only the first playing event of a session schedules the timer; later ones return here.
        if (!collecting.compareAndSet(false, true)) {
            return;
        }
        TimeoutManager.getInstance().schedule(getLossDelayKey(), reportIntervalMs, -1, new TimeoutCallback() {
            @Override
            public void onTimeout(String key, long delay) {
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).format(new Date());
                // reportLoss clears the flag before it cancels the timer, so a callback that is
                // already running adds nothing after the report.
                if (!collecting.get()) {
                    return;
                }
                synchronized (lock) {
                    // Entries are joined by single spaces, each as a time followed by the delay in
                    // ms and the loss percentage.
                    if (lossLog.length() > 0) {
                        lossLog.append(" ");
                    }
                    lossLog.append(time)
                            .append(" 延迟: ")
                            .append(netStatus.delay)
                            .append("ms")
                            .append(" , 丢包率: ")
                            .append(netStatus.packectLossRate)
                            .append("%");
                }
            }
        });
    }

    /**
     * 上报
     */
    private void reportLoss() {
        // Reports only from an active session and ends it, so a second call does nothing.
        if (!collecting.compareAndSet(true, false)) {
            return;
        }
        TimeoutManager.getInstance().cancel(getLossDelayKey());
        synchronized (lock) {
            if (lossLog.length() > 0) {
                AppReporter.getInstance().report(ReportCode.CODE_DELAY_LOSS_REPORT, TextUtil.convert(lossLog.toString()));
            }
        }
    }
}

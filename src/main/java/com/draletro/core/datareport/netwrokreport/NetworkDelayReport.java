/*
 * Watches round-trip times during play and flags sustained network lag. A single instance is
 * created with an RTT threshold, a count limit and a window size, and it subscribes to game-state
 * and RTT events on the event bus. A playing-state event starts a session, and each RTT event then
 * feeds a sliding window of samples. Whenever the window is full, its average is compared with the
 * threshold. Once enough windows exceed it, the stuck flag is set and collection stops until the
 * next playing event.
 */
package com.draletro.core.datareport.netwrokreport;

import android.util.Log;

import com.draletro.core.common.log.VIULogger;
import com.draletro.core.eventsystem.EventBus;
import com.draletro.core.eventsystem.GameStateEvent;
import com.draletro.core.eventsystem.RttEvent;
import com.draletro.core.gameFlow.GameFlowState;

import e9.m_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NetworkDelayReport {
    private volatile boolean collecting = false; // 是否收集数据中
    private volatile boolean stuck = false; // 是否卡顿
    private volatile boolean reportEnabled = false; // 上报标志
    private volatile int rttStuckCount; // 卡顿次数

    /**
     * Holds the most recent samples as a sliding window. It stays null when any configuration
     * value is zero or below, and then addDelaySample drops every sample.
     */
    private volatile List<Integer> delaySamples;

    private static NetworkDelayReport instance;

    int rttThreshold;
    int stuckCountLimit;
    int sampleCount;

    // 判断短时卡顿，短时时长内，若平均RTT高于threshold且达到次数count，则认为卡顿
    public static void createInstance(int value, int count, int depth) {
        // While an instance exists, later calls are ignored, including their parameters.
        if (instance == null) {
            VIULogger.water(Log.DEBUG,
                    "NetworkDelayReport",
                    "API-> createInstance: value = " + value + ", count = " + count + ", depth = " + depth);
            instance = new NetworkDelayReport(value, count, depth);
            // 订阅事件
            EventBus.getInstance().register(GameStateEvent.class, instance);
            EventBus.getInstance().register(RttEvent.class, instance);
        }
    }

    public static NetworkDelayReport getInstance() {
        return instance;
    }

    public static void releaseInstance() {
        if (instance != null) {
            VIULogger.water(Log.DEBUG, "NetworkDelayReport", "API-> releaseInstance");
            // 取消订阅事件
            EventBus.getInstance().unregister(GameStateEvent.class, instance);
            EventBus.getInstance().unregister(RttEvent.class, instance);
            // After release, getInstance returns null, and a new createInstance starts with fresh
            // counters.
            instance = null;
        }
    }

    private NetworkDelayReport(int value, int count, int depth) {
        rttThreshold = value;
        stuckCountLimit = count;
        sampleCount = depth;
    }

    @m_2
    public void onEvent(GameStateEvent event) {
        if (event.state == GameFlowState.playing) {
            initCollect2();
        }
    }

    @m_2
    public void onEvent(RttEvent event) {
        //只有在PLAYING阶段才采集数据
        if (!collecting) {
            return;
        }
        int rtt = event.rtt;
        addDelaySample(rtt);
    }

    private void initCollect2() {
        // Repeated playing events do not reset a running session. After stuck ends a session, the
        // next playing event clears the flag and the counter and allocates a new window.
        if (!collecting) {
            collecting = true;
            rttStuckCount = 0;
            stuck = false;

            if (sampleCount > 0 && stuckCountLimit > 0 && rttThreshold > 0) {
                // 队列初始化，深度depth
                delaySamples = Collections.synchronizedList(new ArrayList<Integer>(sampleCount));
            }

            Log.d("NetworkDelayReport", "initCollect()");
        }
    }

    private void addDelaySample(int rtt) {
        if (!collecting)
            return;

        if (delaySamples == null)
            return;

        String msg = "addData: " + rtt;
        delaySamples.add(rtt);
        // With sampleCount 3, threshold 100 and limit 2, samples 90, 120 and 150 average 120,
        // which raises the count to 1, and 90 is dropped. The next sample, 130, gives an average
        // of 133, the count reaches 2 and stuck is set. Exceeding windows need not be consecutive,
        // and the count never falls within a session.
        if (delaySamples.size() == sampleCount) {
            int avg = averageRtt(delaySamples);
            msg += ", rttAvg = " + avg;
            if (avg > rttThreshold) {
                rttStuckCount++;
                msg += ", rttStuckCount++ = " + rttStuckCount;
                if (rttStuckCount >= stuckCountLimit) {
                    stuck = true;
                    // 终止收集
                    collecting = false;
                }
            }

            // 移除队列头部数据
            delaySamples.remove(0);
        }
        Log.d("NetworkDelayReport", msg);
    }

    private static int averageRtt(List<Integer> rtts) {
        int sum = 0;
        int count = rtts.size();
        for (Integer rtt : rtts) {
            sum += rtt;
        }
        // Integer division truncates the average. count is never zero here, because the only
        // caller passes a full window of sampleCount, which is greater than 0.
        return sum / count;
    }

    public boolean isStuck() {
        return stuck;
    }

    public void setReportEnabled(boolean enable) {
        reportEnabled = enable;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }
}

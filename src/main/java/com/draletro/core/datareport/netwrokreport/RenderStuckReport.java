/*
 * Measures render stalls in a play session from frame timestamps. A playing-state event starts a
 * session, and each frame event while collecting records the gap since the previous frame. On
 * release, the gaps are analysed: a frame counts as a stall when its gap exceeds both the sum of
 * the two gaps before it and 84 ms. Totals, the stall-time ratio and stalls per started ten
 * minutes are written to public static fields and sent as one text report. The static fields read
 * -1 whenever no result is available.
 */
package com.draletro.core.datareport.netwrokreport;

import android.util.Log;

import com.draletro.core.common.log.VIULogger;
import com.draletro.core.datareport.appreport.AppReporter;
import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.eventsystem.EventBus;
import com.draletro.core.eventsystem.FrameRenderEvent;
import com.draletro.core.eventsystem.GameStateEvent;
import com.draletro.core.gameFlow.GameFlowState;

import e9.m_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RenderStuckReport {
    /**
     * These are static, so they outlive the instance and are readable after release. -1 means no
     * result has been computed.
     */
    public static float stuckTimeRatio = -1, stuckPer10Min = -1; // 卡顿时长占比，每10分钟卡顿次数
    public static int stuckCount = -1, stuckTimeMs = -1, frameCount = -1, renderTimeMs = -1; // 本轮看播统计卡顿情况，卡顿总次数，总耗时，总帧数，总时长
    public static long gameDurationMs = -1; // 游戏持续时长
    // 卡顿定义：帧间时隔大于前两帧间时隔之和，且大于84ms
    private static final int SLOW_THRESHOLD_MS = 84;
    private volatile boolean collecting = false; // 是否收集数据中
    private volatile List<Integer> frameIntervals; // 帧时间间隔
    private volatile long startTime; // 会话开始时间
    private volatile long lastFrameTime; // 上一帧时间

    private static RenderStuckReport instance;

    public static void createInstance() {
        if (instance == null) {
            VIULogger.water(Log.DEBUG, "RenderStuckReport", "API-> createInstance");
            instance = new RenderStuckReport();
            // 订阅事件
            EventBus.getInstance().register(GameStateEvent.class, instance);
            EventBus.getInstance().register(FrameRenderEvent.class, instance);
        }
    }

    public static void releaseInstance() {
        if (instance != null) {
            VIULogger.water(Log.DEBUG, "RenderStuckReport", "API-> releaseInstance");
            // 重置统计数据
            resetStats();
            // 取消订阅事件
            EventBus.getInstance().unregister(GameStateEvent.class, instance);
            EventBus.getInstance().unregister(FrameRenderEvent.class, instance);

            instance.reportStuck();
            instance = null;
        }
    }

    private RenderStuckReport() {
        collecting = false;
        frameIntervals = Collections.synchronizedList(new ArrayList<Integer>());
        startTime = 0L;
    }

    @m_2
    public void onEvent(GameStateEvent event) {
        if (event.state == GameFlowState.playing) {
            startCollect();
        }
    }

    @m_2
    public void onEvent(FrameRenderEvent event) {
        //只有在PLAYING阶段才采集数据
        if (!collecting)
            return;

        long ts = event.timestamp;
        recordFrame(ts);
    }

    private void startCollect() {
        if (collecting) {
            return;
        }

        collecting = true;
        // The first gap is measured from zero, so it is kept only if the first timestamp itself
        // lies in 1 to 500.
        lastFrameTime = 0L;
        resetStats();
        startTime = System.currentTimeMillis();
        frameIntervals = Collections.synchronizedList(new ArrayList<Integer>());
        Log.d("RenderStuckReport", "initCollect: " + formatTime(startTime));
    }

    private void recordFrame(long frameTs) {
        // 只采样500ms以内的帧间隔
        final int SAMPLE_MAX_MS = 500;

        // The gap is truncated to int before the range check.
        final int interval = (int) (frameTs - lastFrameTime);

        // Zero or negative gaps (repeated or out-of-order timestamps) and gaps above 500 ms are
        // not recorded. lastFrameTime still moves forward, so the gap after a long pause is never
        // counted.
        if (interval > 0 && interval <= SAMPLE_MAX_MS) {
            frameIntervals.add(interval);
        }

        lastFrameTime = frameTs;
    }

    private static int toTenMinuteBlocks(long durationMs) {
        int totalMs = (int) durationMs;
        // Rounds up to whole ten-minute blocks (600000 ms). For example, 1500000 ms (25 min) gives
        // 2 with a remainder, so 3 blocks, and 0 ms gives 0.
        int tenMinuteBlocks = totalMs / 600000; // 每10分钟为一个区间

        // 如果不能被10分钟整除，则需要上取整
        if (totalMs % 600000 != 0) {
            tenMinuteBlocks++;
        }

        return tenMinuteBlocks;
    }

    private static String formatTime(long ms) {
        Date date = new Date(ms);
        String formatted = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.CHINESE).format(date);
        return formatted;
    }

    public static void resetStats() {
        stuckTimeRatio = stuckPer10Min = -1;
        stuckCount = stuckTimeMs = frameCount = renderTimeMs = -1;
        gameDurationMs = -1L;
    }

    private void reportStuck() {
        if (!collecting) return;
        collecting = false;

        //采集数据处理和分析
        int count = 0;
        int totalTimeMs = 0;
        int totalStuckMs = 0;

        long stops = System.currentTimeMillis();
        long durationMs = stops - startTime;
        int durationBlocks = toTenMinuteBlocks(durationMs);

        int amount = frameIntervals.size();
        // For gaps 16, 17, 16 and 100, at the fourth gap 100 is greater than 16 + 17 = 33 and
        // greater than 84. That gives one stall of 100 ms against a total of 149 ms, a ratio of
        // about 0.671.
        for (int i = 0; i < frameIntervals.size(); ++i) {
            int v = frameIntervals.get(i);
            totalTimeMs += v;

            // 前两个数据仅做统计累加使用
            if (i <= 1) continue;

            // 当前帧间隔超出前两帧间隔之和
            if (v > frameIntervals.get(i - 1) + frameIntervals.get(i - 2)) {
                // 时长超过当前设置阈值
                if (v > SLOW_THRESHOLD_MS) {
                    // 最终满足卡顿条件
                    ++count;
                    totalStuckMs += v;
                }
            }
        }

        // 已被测量的卡顿时长占总统计时长的比例
        stuckTimeRatio = totalTimeMs==0?0:1.0f*totalStuckMs/totalTimeMs;
        // 每10分钟卡顿次数
        stuckPer10Min = 1.0f*count/durationBlocks;

        stuckCount = count;
        stuckTimeMs = totalStuckMs;
        frameCount = amount;
        renderTimeMs = totalTimeMs;
        gameDurationMs = durationMs;

        // The time spent on this analysis, which is included in the report text.
        long timeConsumed = System.currentTimeMillis() - stops;

        String logs = String.format("渲染卡顿数据上报: 卡顿时长占比%1$.5f, 平均卡顿次数%2$.2f次/10分钟 (卡顿%3$d次, 卡顿总耗时%4$dms. 渲染总数%5$d帧, 渲染总耗时%6$dms. 游戏开始时间%7$s, 游戏结束时间%8$s. 游戏持续%9$dms, %10$d秒, 向上取整为%11$d个10分钟. 上报耗时%12$dms)",
                stuckTimeRatio, stuckPer10Min, count, totalStuckMs, amount, totalTimeMs, formatTime(startTime), formatTime(stops),
                durationMs, durationMs / 1000, durationBlocks, timeConsumed);
        AppReporter.getInstance().report(ReportCode.CODE_RENDER_STUCK_REPORT, logs);
    }
}

/*
 * Drives a repeating timer on the vsync sampler's looper that fires shortly after each predicted
 * display vsync and passes the predicted frame time to the observer. init picks up the sampler,
 * posts display-listener registration to the main thread and starts the loop. Refresh-rate updates
 * from the display listener write the volatile period and offset, which the loop reads. release
 * stops the loop and unregisters. Until the period, offset and sampled vsync time are all known,
 * the loop just polls.
 */
package io.welvilio.vr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Display;

import androidx.annotation.NonNull;

import io.welvilio.VRtcContext;

/**
 * vsync 管理器, 向应用层定期提供Vsync信号
 */
public class VsyncManager {
    private static final String TAG = "VsyncManager";
    /** The number of frames per second. */
    public final static int VIDEO_FPS = 60;
    /** The number of nanoseconds in one second. */
    public static final long NANOS_PER_SECOND = 1000000000L;
    /** The percentage of vsync time to consume after for rendering the next frame. */
    private static final long VSYNC_OFFSET_PERCENTAGE = 20;

    private Handler vsyncHandler;
    private DisplayHelper displayHelper;
    private VSyncSampler vsyncSampler;
    private VsyncEvent mVsyncEvent;

    /**
     * Vsync period and render offset in nanoseconds; written from the display-listener callback
     * and read on the vsync looper, hence volatile. Both hold the sentinel value while unknown.
     */
    private volatile long vsyncDurationNs;
    private volatile long vsyncOffsetNs;

    /**
     * Checked by the loop so a message already dequeued after release does not reschedule itself.
     */
    private volatile boolean isReleased;
    private final int WHAT_VSYNC = 3;

    public interface VsyncEvent {
        void onVsyncSignal(long frameTimeNanos);
    }

    /** Returns the next frame time (in nanos) based on the sampled vsync time. */
    private static long closestVsync(long nowNs, long sampledVsyncTimeNs, long vsyncPeriodNs) {
        // Returns the first vsync strictly after nowNs, e.g. sampled 10, period 16, now 100 gives
        // (100-10)/16 = 5, so 10 + 6*16 = 106; a now of exactly 26 gives 42, not 26.
        return sampledVsyncTimeNs + (1 + (nowNs - sampledVsyncTimeNs) / vsyncPeriodNs)
                * vsyncPeriodNs;
    }

    private final Handler.Callback mVsyncCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (isReleased) {
                return true;
            }

            final long durationNs = vsyncDurationNs;
            final long offsetNs = vsyncOffsetNs;
            // Any value still at the sentinel means sampling is incomplete, so the loop polls
            // again after 16 ms without notifying the observer.
            if (vsyncSampler == null || durationNs == -9223372036854775807L
                    || offsetNs == -9223372036854775807L
                    || vsyncSampler.sampledVsyncTimeNs == -9223372036854775807L) {
                // Sample vsync periods until they are obtained.
                vsyncHandler.sendEmptyMessageDelayed(WHAT_VSYNC, 16);
                return true;
            }

            long nextVsyncTime = closestVsync(System.nanoTime(),
                    vsyncSampler.sampledVsyncTimeNs,
                    durationNs);

            // The first message, sent by init, carries no time, so the observer is called only
            // once a predicted vsync time has been scheduled.
            if (msg.obj != null) {
                mVsyncEvent.onVsyncSignal((long) msg.obj);
            }

            Message sendMsg = Message.obtain();
            sendMsg.what = WHAT_VSYNC;
            sendMsg.obj = nextVsyncTime;
            // Delay in whole milliseconds to the next vsync plus the offset: with 10 ms to the
            // vsync and a 60 Hz offset of about 3.33 ms, the message fires after 13 ms.
            vsyncHandler.sendMessageDelayed(sendMsg, (nextVsyncTime + offsetNs - System.nanoTime()) / 1000000);

            return true;
        }
    };

    private void updateDefaultDisplayRefreshRateParams(Display defaultDisplay) {
        VRtcContext.logWrite(TAG, Log.DEBUG, "updateDefaultDisplayRefreshRateParams: defaultDisplay="
                + defaultDisplay);
        if (defaultDisplay != null) {
            // The refresh rate is capped at VIDEO_FPS, so a 90 Hz display still yields a period of
            // 1e9/60 = 16,666,666 ns and an offset of 3,333,333 ns.
            vsyncDurationNs = (long) ((double) NANOS_PER_SECOND / Math.min(defaultDisplay.getRefreshRate(),
                    (float) VIDEO_FPS));
            vsyncOffsetNs = (vsyncDurationNs * VSYNC_OFFSET_PERCENTAGE) / 100;
        } else {
            VRtcContext.logWrite(TAG, Log.ERROR, "Unable to query display refresh rate");
            vsyncDurationNs = -9223372036854775807L;
            vsyncOffsetNs = -9223372036854775807L;
        }
    }

    public void init(Context context, VsyncEvent observer) {
        VRtcContext.logWrite(TAG, Log.DEBUG, "init.");
        mVsyncEvent = observer;

        // Init display listener and register listener
        displayHelper = DisplayHelper.maybeBuildDisplayHelper(context);
        // Without a display helper there is no sampler and no timer; init then only records the
        // observer.
        vsyncSampler = displayHelper != null ? VSyncSampler.getInstance() : null;

        // Reset to the sentinel so the loop waits for the first refresh-rate callback instead of
        // using stale values from an earlier init.
        vsyncDurationNs = -9223372036854775807L;
        vsyncOffsetNs = -9223372036854775807L;
        isReleased = false;

        if (displayHelper != null) {
            vsyncSampler.addObserver();

            // Post a message to the main thread to register a display listener.
            final VsyncManager self = this;
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    displayHelper.register(display -> self.updateDefaultDisplayRefreshRateParams(
                            display));
                }
            });
            // Shares the sampler's looper so the loop reads sampledVsyncTimeNs on the thread that
            // maintains it.
            vsyncHandler = new Handler(vsyncSampler.getVsyncHandler().getLooper(), mVsyncCallback);
            vsyncHandler.sendEmptyMessage(WHAT_VSYNC);
        }
    }

    public void release() {
        VRtcContext.logWrite(TAG, Log.DEBUG, "release.");
        if (displayHelper != null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            final VsyncManager self = VsyncManager.this;
            mainHandler.post(() -> self.displayHelper.unregister());

            vsyncSampler.removeObserver();
        }
        // Set before removing messages so any message that slips through returns early without
        // rescheduling.
        isReleased = true;
        if (vsyncHandler != null) {
            vsyncHandler.removeMessages(WHAT_VSYNC);
        }
    }
}

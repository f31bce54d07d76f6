/*
 * Keeps sampledVsyncTimeNs refreshed with a display frame time about every 500 ms while observers
 * are registered. All work runs on one HandlerThread: the constructor queues creation of that
 * thread's Choreographer, and addObserver and removeObserver only queue messages, so the observer
 * count and the frame callback are touched on that thread alone. The first add starts the doFrame
 * chain, which reposts itself with a delay; the last remove stops it.
 */
package io.welvilio.vr;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Choreographer;

/**
 * Samples the display's vsync time on its own thread while at least one observer is added;
 * sampledVsyncTimeNs is 0 before the first sample and after the last observer is removed.
 */
public final class VSyncSampler implements Choreographer.FrameCallback, Handler.Callback {
    private static final int CREATE_CHOREOGRAPHER = 0;
    private static final int MSG_ADD_OBSERVER = 1;
    private static final int MSG_REMOVE_OBSERVER = 2;
    private static final long SAMPLE_DELAY_MILLIS = 500;
    private static final VSyncSampler INSTANCE = new VSyncSampler();

    public volatile long sampledVsyncTimeNs;
    private final Handler handler;
    private Choreographer choreographer;
    private int observerCount;

    public static VSyncSampler getInstance() {
        return INSTANCE;
    }

    private VSyncSampler() {
        HandlerThread thread = new HandlerThread("VSyncSampler");
        thread.start();
        handler = new Handler(thread.getLooper(), this);
        // Queued before any observer message can be, so choreographer exists when MSG_ADD_OBSERVER
        // is handled; Choreographer.getInstance needs a Looper thread, so it is created on this
        // one.
        handler.sendEmptyMessage(CREATE_CHOREOGRAPHER);
    }

    public Handler getVsyncHandler() {
        return handler;
    }

    public void addObserver() {
        handler.sendEmptyMessage(MSG_ADD_OBSERVER);
    }

    public void removeObserver() {
        handler.sendEmptyMessage(MSG_REMOVE_OBSERVER);
    }

    @Override
    public void doFrame(long vsyncTimeNs) {
        sampledVsyncTimeNs = vsyncTimeNs;
        // Each frame schedules the next sample 500 ms later, so sampling is throttled rather than
        // run on every frame.
        choreographer.postFrameCallbackDelayed(this, SAMPLE_DELAY_MILLIS);
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case CREATE_CHOREOGRAPHER:
                choreographer = Choreographer.getInstance();
                return true;
            case MSG_ADD_OBSERVER:
                if (++observerCount == 1) {
                    choreographer.postFrameCallback(this);
                }
                return true;
            case MSG_REMOVE_OBSERVER:
                if (--observerCount == 0) {
                    choreographer.removeFrameCallback(this);
                    sampledVsyncTimeNs = 0;
                }
                return true;
            default:
                return false;
        }
    }
}

package io.welvilio.vr;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import io.welvilio.VRtcContext;

/**
 * Makes decisions about when frames should be released for rendering.
 * <p>
 * When video frames need to be rendered at a certain time, we call {@link #adjustReleaseTime(long)}
 * to obtain an adjusted release time. The release time is aligned with the vertical sync of the
 * default display.
 * <p>
 * Call {@link #onStarted()} and {@link #onStopped()} to inform the helper when rendering
 * starts/stops.
 */
public class VideoFrameReleaseHelper {

  public static final long NANOS_PER_SECOND = 1000000000L;
  private static final String TAG = "VideoFrameReleaseHelper";
  /**
   * Percentage of the vsync duration by which a release time is placed ahead of its vsync.
   */
  private static final long VSYNC_OFFSET_PERCENTAGE = 80;

  private final DisplayHelper displayHelper;
  private final VSyncSampler vsyncSampler;

  private boolean started;
  private long vsyncDurationNs;
  private long vsyncOffsetNs;

  /**
   * This is a fixed 60 Hz frame period. The release grid in adjustReleaseTime steps by this value,
   * not by the display's vsyncDurationNs.
   */
  private long frameDurationNs = 16666666L;

  /**
   * 选择【当前时间】vsync前面的最近的vsync时间
   * @param vsyncDuration （vsync-duration）
   */
  private static long closestVsync(long timeNs, long vsyncBase, long vsyncDuration) {
    // Returns the first grid point strictly after timeNs. With base 1000 and duration 100, a time
    // of 1200 or 1250 gives 1300. The division truncates toward zero, so a timeNs before vsyncBase
    // gives vsyncBase + vsyncDuration.
    return vsyncBase + (vsyncDuration * ((timeNs - vsyncBase) / vsyncDuration)) + vsyncDuration;
  }

  @Nullable
  private static DisplayHelper maybeBuildDisplayHelper(Context context) {
    // Prefer to use DisplayHelperV17 whenever possible.
    DisplayHelper displayHelper = null;
    if (context != null) {
      Context applicationContext = context.getApplicationContext();
      // The WindowManager helper is used only when no DisplayManager service is returned. A null
      // context leaves both the helper and the sampler null, which turns alignment off.
      displayHelper = DisplayHelperV17.maybeBuildNewInstance(applicationContext);
      if (displayHelper == null) {
        displayHelper = DisplayHelperV16.maybeBuildNewInstance(applicationContext);
      }
    }
    return displayHelper;
  }

  public VideoFrameReleaseHelper(Context context) {
    displayHelper = maybeBuildDisplayHelper(context);
    vsyncSampler = displayHelper != null ? VSyncSampler.getInstance() : null;
    vsyncDurationNs = frameDurationNs;
    // Until the display is queried, 60 Hz is assumed, giving an offset of 16666666 * 80 / 100 =
    // 13333332 ns.
    vsyncOffsetNs = frameDurationNs * VSYNC_OFFSET_PERCENTAGE / 100;
  }

  private void updateDefaultDisplayRefreshRateParams(@Nullable Display defaultDisplay) {
    VRtcContext.logWrite(TAG, 9,
            "updateDefaultDisplayRefreshRateParams: defaultDisplay=" + defaultDisplay);
    if (defaultDisplay != null) {
      double defaultDisplayRefreshRate = defaultDisplay.getRefreshRate();
      // 60 Hz gives 16666666 ns with a 13333332 ns offset; 120 Hz gives 8333333 ns.
      vsyncDurationNs = (long) (1000000000d / defaultDisplayRefreshRate);
      vsyncOffsetNs = (vsyncDurationNs * VSYNC_OFFSET_PERCENTAGE) / 100;
    } else {
      // A null display stores the sentinel duration that adjustReleaseTime checks, so times are
      // then returned unaligned.
      VRtcContext.logWrite(TAG, 6,
              "Unable to query display refresh rate");
      // Use the media time when adjusting frame release times.
      vsyncDurationNs = -9223372036854775807L;
      vsyncOffsetNs = -9223372036854775807L;
    }
  }

  private long rawAdjustTimeNs;
  private long lastRenderedNs;

  private long sampledVsyncTimeNs;
  private long usedVsyncTimeNs;

  /**
   * Aligns a release time with the vsync of the default display.
   *
   * @param systemTimeNs The release time requested for the frame, in {@link System#nanoTime()} base.
   * @return The adjusted release time, or {@code systemTimeNs} if no vsync is known.
   */
  public long adjustReleaseTime(long systemTimeNs) {
    // The input is returned unchanged when there is no sampler, when the refresh rate is unknown,
    // or before the first vsync sample (0).
    if (vsyncSampler == null || vsyncDurationNs == -9223372036854775807L
            || vsyncSampler.sampledVsyncTimeNs == 0) {
      return systemTimeNs;
    }

    // Vsync的时间戳
    long sampledVsyncTimeNs = vsyncSampler.sampledVsyncTimeNs;

    // 为了防止出现，第一个vsync时间戳离当前时间很近，然后离下一个vsync时间戳很近，导致调度出不同的帧
    if (this.sampledVsyncTimeNs != sampledVsyncTimeNs){
      // 可能出现四舍五入0.25和0.75的边界情况，这种情况会比较好
      float shiftPercent =  (float) (sampledVsyncTimeNs - this.sampledVsyncTimeNs) / frameDurationNs * 100f;
      // This is the phase of the new sample against the previous one, in percent of a 60 Hz frame,
      // truncated mod 100. A shift of 1.5 frames gives 50. The first sample is measured from 0.
      int percent = ((int)shiftPercent)  % 100;

      // A sample about half a frame off the old grid moves the grid one display vsync later;
      // otherwise the grid follows the new sample. The grid is only rebuilt when the sample
      // changes.
      if (percent > 25 && percent < 75){
        this.usedVsyncTimeNs = sampledVsyncTimeNs + vsyncDurationNs;
      } else {
        this.usedVsyncTimeNs = sampledVsyncTimeNs;
      }
      this.sampledVsyncTimeNs = sampledVsyncTimeNs;
    }

    // 计算下一个vsync时间，并算上和vsync的比率
    long adjustedReleaseTimeNs = closestVsync(systemTimeNs, this.usedVsyncTimeNs, frameDurationNs)
            - vsyncOffsetNs;

    // 已经错过该vsync
    if (systemTimeNs > adjustedReleaseTimeNs) {
      // closestVsync is after systemTimeNs, but subtracting the offset can land before it. Base 0
      // and time 5 ms give 16.67 - 13.33 = 3.33 ms, which moves to 20 ms.
      adjustedReleaseTimeNs += frameDurationNs;
    }
    // 已经出现调度时间重复的vsync
    if (adjustedReleaseTimeNs <= lastRenderedNs){
      // Keeps release times strictly increasing. A time at or before the previous release goes
      // half a frame after it when a full frame would be over 32 ms past systemTimeNs; otherwise
      // it goes a full frame after it.
      if (lastRenderedNs + frameDurationNs - systemTimeNs > 32000000) { // 32 ms
        adjustedReleaseTimeNs = lastRenderedNs + frameDurationNs / 2;
      } else{
        adjustedReleaseTimeNs = lastRenderedNs + frameDurationNs;
      }
    }
    lastRenderedNs = adjustedReleaseTimeNs;
    return adjustedReleaseTimeNs;
  }

  /**
   * Works on the raw sample and the display vsync duration, with no offset, no half-frame shift
   * and no check for a zero sample.
   */
  public long getNextClosetVsync(){
    long systemTimeNs = System.nanoTime();
    if (vsyncSampler == null || vsyncDurationNs == -9223372036854775807L) {
      return systemTimeNs;
    }

    // 计算下一个vsync时间
    return closestVsync(
            systemTimeNs,
            vsyncSampler.sampledVsyncTimeNs, vsyncDurationNs);
  }

  /** Called when rendering starts. */
  public void onStarted() {

    VRtcContext.logWrite(TAG, 3, "onStarted.");

    // The started flag makes repeated calls no-ops, so addObserver and removeObserver stay paired.
    if (!started) {
      started = true;
      if (displayHelper != null) {
        vsyncSampler.addObserver();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        DisplayHelper.Listener displayListener = (Display defaultDisplay) -> updateDefaultDisplayRefreshRateParams(defaultDisplay);
        // registerDisplayListener with a null handler calls back on the calling thread's looper.
        // Posting makes that the main looper, so refresh parameters are updated on the main
        // thread.
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            displayHelper.register(displayListener);
          }
        });
      }
    }
  }

  /** Called when rendering stops. */
  public void onStopped() {
    VRtcContext.logWrite(TAG, 3, "onStopped.");
    if (started) {
      started = false;
      if (displayHelper != null) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Posted to the same main queue as register, so it runs after a register from onStarted
        // that is still pending.
        mainHandler.post(() -> displayHelper.unregister());
        vsyncSampler.removeObserver();
      }
    }
  }

  // Display helper.

  private interface DisplayHelper {

    interface Listener {

      void onDefaultDisplayChanged(Display defaultDisplay);
    }

    void register(Listener listener);

    void unregister();
  }

  /** Fallback implementation of {@link DisplayHelper} based on {@link WindowManager}. */
  private static final class DisplayHelperV16 implements DisplayHelper {

    private final WindowManager windowManager;

    @Nullable
    public static DisplayHelper maybeBuildNewInstance(Context context) {
      WindowManager windowManager =
              (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      return windowManager != null ? new DisplayHelperV16(windowManager) : null;
    }

    private DisplayHelperV16(WindowManager windowManager) {
      this.windowManager = windowManager;
    }

    @Override
    public void register(Listener listener) {
      // Reports the display once; this helper gets no change notifications.
      listener.onDefaultDisplayChanged(windowManager.getDefaultDisplay());
    }

    @Override
    public void unregister() {
      // Do nothing.
    }
  }

  /** Implementation of {@link DisplayHelper} for SDK_INT > 16. */
  @RequiresApi(17)
  private static final class DisplayHelperV17
          implements DisplayHelper, DisplayManager.DisplayListener {

    private final DisplayManager displayManager;

    @Nullable private Listener listener;

    @Nullable
    public static DisplayHelper maybeBuildNewInstance(Context context) {
      DisplayManager displayManager =
              (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
      return displayManager != null ? new DisplayHelperV17(displayManager) : null;
    }

    private DisplayHelperV17(DisplayManager displayManager) {
      this.displayManager = displayManager;
    }

    @Override
    public void register(Listener listener) {
      // The listener is set before registering so that an immediate onDisplayChanged is forwarded.
      // The direct call then reports the current display, which may be null.
      this.listener = listener;
      displayManager.registerDisplayListener(this, null);
      listener.onDefaultDisplayChanged(getDefaultDisplay());
    }

    @Override
    public void unregister() {
      displayManager.unregisterDisplayListener(this);
      listener = null;
    }

    @Override
    public void onDisplayAdded(int displayId) {}

    @Override
    public void onDisplayRemoved(int displayId) {}

    @Override
    public void onDisplayChanged(int displayId) {
      // Only changes to the default display are forwarded; additions and removals are ignored.
      if (listener != null && displayId == Display.DEFAULT_DISPLAY) {
        listener.onDefaultDisplayChanged(getDefaultDisplay());
      }
    }

    private Display getDefaultDisplay() {
      return displayManager.getDisplay(Display.DEFAULT_DISPLAY);
    }
  }
}

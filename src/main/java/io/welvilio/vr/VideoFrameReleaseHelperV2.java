/*
 * Turns a decoded frame's finish time and presentation timestamp into a release time on a vsync
 * grid for the default display. The constructor picks a display helper and the shared
 * VSyncSampler. onStarted registers for refresh-rate updates on the main looper, and those updates
 * set the vsync offset and the high-rate flag. Each adjustReleaseTime_vN call snaps to the next
 * grid slot after the decode time, then paces against the last queued ReleaseInfo using the
 * timestamp gap. The three variants share the queue and the vsync base, so mixing them on one
 * instance mixes their pacing history.
 */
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

import java.util.LinkedList;

/**
 * Makes decisions about when frames should be released for rendering.
 * <p>
 * When video frames need to be rendered at a certain time, we call {@link #adjustReleaseTime_v1(long, long, long, int)}
 * to obtain an adjusted release time. The release time is aligned with the vertical sync of the
 * default display and paced by the presentation timestamps of the frames.
 * <p>
 * Call {@link #onStarted()} and {@link #onStopped()} to inform the helper when rendering
 * starts/stops.
 */
public class VideoFrameReleaseHelperV2 {

  public static final long NANOS_PER_SECOND = 1000000000L;
    /**
     * Record of one release decision, kept in releaseInfoQueue so the next frame can be paced from
     * it; v3 also hands it to the caller.
     */
    public static class ReleaseInfo{

      /**
       * Computed release time in the same base as the vsync samples; for a half-shifted frame it
       * stays the pulled-back time even when v2 returns 0.
       */
      public long releaseNs;
      /**
       * Copied unchanged from the decodeFinishUs argument.
       */
      public long decodeFinishNs;
      public long pts;
      /**
       * Set when the release was pulled back half a frame; the next frame then paces from that
       * half-step position.
       */
      public boolean x2;
      /**
       * Only set by adjustReleaseTime_v3, from isHighRate120 at call time.
       */
      public boolean is120HighRate;
    }
  private static final String TAG = "VideoFrameReleaseHelpV2";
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
   * Never reassigned here, so the grid step and pacing unit stay at about 60 Hz; the display's own
   * period affects only the offset and the base shift.
   */
  private long frameDurationNs = 16666666L;
  private static final boolean DROP_ENABLE = true;

  /**
   * Capped at five entries, but only the newest is read, as the pacing reference.
   */
  private LinkedList<ReleaseInfo> releaseInfoQueue;
  private long lastPts;
  private boolean lastDropped;
  /**
   * True when the last reported refresh rate exceeds 110 Hz; v2 and v3 read it.
   */
  private boolean isHighRate120 = false;
  /**
   * 选择【当前时间】vsync前面的最近的vsync时间
   * @param vsyncDuration （vsync-duration）
   */
  private static long closestVsync(long timeNs, long vsyncBase, long vsyncDuration) {
    // Example: base 1000, duration 100, time 1250 gives 1000 + 200 + 100 = 1300; time 1200 also
    // gives 1300, so the result is strictly later. For a time before the base, division truncates
    // toward zero, so 950 gives 1100.
    return vsyncBase + (vsyncDuration * ((timeNs - vsyncBase) / vsyncDuration)) + vsyncDuration;
  }

  @Nullable
  private static DisplayHelper maybeBuildDisplayHelper(Context context) {
    // Prefer to use DisplayHelperV17 whenever possible.
    DisplayHelper displayHelper = null;
    // A null context leaves no helper, so vsyncSampler is also null and every adjust call falls
    // back to the decode time.
    if (context != null) {
      Context applicationContext = context.getApplicationContext();
      displayHelper = DisplayHelperV17.maybeBuildNewInstance(applicationContext);
      if (displayHelper == null) {
        displayHelper = DisplayHelperV16.maybeBuildNewInstance(applicationContext);
      }
    }
    return displayHelper;
  }

  /**
   * Until the display listener reports, the 60 Hz defaults apply: offset 16666666 * 80 / 100 =
   * 13333332 ns.
   */
  public VideoFrameReleaseHelperV2(Context context) {
    displayHelper = maybeBuildDisplayHelper(context);
    vsyncSampler = displayHelper != null ? VSyncSampler.getInstance() : null;
    vsyncDurationNs = frameDurationNs;
    vsyncOffsetNs = frameDurationNs * VSYNC_OFFSET_PERCENTAGE / 100;
    releaseInfoQueue = new LinkedList<>();
  }

  /**
   * Rounds a timestamp gap, in frames, to a whole count of at least one. Fractions of .75 or less
   * round down, larger ones round up.
   */
  private static int roundFrameCount(float frameRatio){
      int result = 1;
      int hundredths = (int)(frameRatio * 100);
      // Ratios below 1.0, including zero and negative gaps from reordered or repeated timestamps,
      // keep the result at 1. Example: 1.80 gives 180 hundredths, so 1, then 80 > 75 makes 2; 2.50
      // gives 2.
      if (hundredths / 100 > 0){
          result = hundredths / 100;
          if ((hundredths %  100) > 75){
              result ++;
          }
      }

      return result;
  }

  private void updateDefaultDisplayRefreshRateParams(@Nullable Display defaultDisplay) {

    if (defaultDisplay != null) {
      double defaultDisplayRefreshRate = defaultDisplay.getRefreshRate();
      // Example: 120 Hz gives 8333333 ns and an offset of 6666666 ns; at 60 Hz the offset is
      // 13333332 ns, placing release 20% of a period after the preceding grid vsync.
      vsyncDurationNs = (long) (1000000000d / defaultDisplayRefreshRate);
      vsyncOffsetNs = (vsyncDurationNs * VSYNC_OFFSET_PERCENTAGE) / 100;
      VRtcContext.logWrite(TAG, 9,
              "updateDefaultDisplayRefreshRateParams: RefreshRate=" + defaultDisplayRefreshRate);

      // Refresh rates above 110 Hz count as high rate.
      isHighRate120 = (defaultDisplayRefreshRate > 110.0);
    } else {
      VRtcContext.logWrite(TAG, 6,
              "Unable to query display refresh rate");
      // Use the media time when adjusting frame release times.
      vsyncDurationNs = -9223372036854775807L;
      // Same sentinel the adjust methods test for; with it they return the decode time unadjusted.
      vsyncOffsetNs = -9223372036854775807L;
    }
  }

  private long rawAdjustTimeNs;
  private long lastRenderedNs;

  private long sampledVsyncTimeNs;
  private long usedVsyncTimeNs;

  /**
   * Computes the release time of a decoded frame, aligned with the vsync of the default display
   * and paced by the presentation timestamp difference to the previous frame.
   *
   * @param presentationTimeUs The presentation timestamp of the frame, in microseconds.
   * @param decodeFinishUs The time at which decoding of the frame finished, in {@link System#nanoTime()} base.
   * @return The release time, or {@code decodeFinishUs} if no vsync is known.
   */
  public long adjustReleaseTime_v1(long presentationTimeUs, long currentTimeSystemUs, long decodeFinishUs, int softId) {

    // Falls back when no sampler exists, the refresh rate is unknown, or no vsync has been sampled
    // yet. The frame is not queued, so pacing restarts from the next frame.
    if (vsyncSampler == null || vsyncDurationNs == -9223372036854775807L
            || vsyncSampler.sampledVsyncTimeNs == 0) {
      return decodeFinishUs;
    }

    // Vsync的时间戳
    long sampledVsyncTimeNs = vsyncSampler.sampledVsyncTimeNs;

    // 为了防止出现，第一个vsync时间戳离当前时间很近，然后离下一个vsync时间戳很近，导致调度出不同的帧
    if (this.sampledVsyncTimeNs != sampledVsyncTimeNs){
      // 可能出现四舍五入0.25和0.75的边界情况，这种情况会比较好
      float shiftPercent =  (float) (sampledVsyncTimeNs - this.sampledVsyncTimeNs) / frameDurationNs * 100f;
      // Phase of the new sample against the previous one, in percent of a frame. Example: a gap of
      // 41666665 ns is 2.5 frames, so 249 % 100 = 49, which moves the base one vsync later. A
      // negative gap yields a negative percent and takes the else branch.
      int percent = ((int)shiftPercent)  % 100;

      if (percent > 25 && percent < 75){
        this.usedVsyncTimeNs = sampledVsyncTimeNs + vsyncDurationNs;
      } else {
        this.usedVsyncTimeNs = sampledVsyncTimeNs;
      }
      this.sampledVsyncTimeNs = sampledVsyncTimeNs;
    }

    // 计算下一个vsync时间，并算上和vsync的比率
    long nextVsyncTimeNs = closestVsync(decodeFinishUs, this.usedVsyncTimeNs, frameDurationNs)
            - vsyncOffsetNs;


    // decodeFinishUs is compared directly with nanosecond vsync times, so nextVsyncTimeNs ends up
    // at or after it by less than about one frame.
    if (decodeFinishUs > nextVsyncTimeNs) {
        nextVsyncTimeNs += frameDurationNs;
    }

    long adjustedReleaseTimeNs = nextVsyncTimeNs;

    // Newest queued decision; null on the first call and after each fallback has left the queue
    // empty.
    ReleaseInfo lastRelease = releaseInfoQueue.peekLast();
    ReleaseInfo currentRelease = new ReleaseInfo();
    currentRelease.decodeFinishNs = decodeFinishUs;
    currentRelease.pts = presentationTimeUs;

    if (lastRelease != null){
      // Timestamp gap converted from microseconds to nanoseconds. Example: 33333 us is 33333000
      // ns, 2.0 frames, so frameCount is 2.
      long diffPTSNs = (presentationTimeUs - lastRelease.pts) * 1000;

      int frameCount = roundFrameCount((float)diffPTSNs / frameDurationNs);
        // Gaps of five or more frames skip pacing and release at the next vsync slot.
        if (frameCount < 5){
          // After a half-shifted frame, stay on the half-frame lattice; if less than 24 ms remain
          // after decode, step one frame later.
          if (lastRelease.x2){
              //check drop
              adjustedReleaseTimeNs = lastRelease.releaseNs
                      + frameCount * (frameDurationNs) - (frameDurationNs / 2);
              if (adjustedReleaseTimeNs - decodeFinishUs < 24* 1000 * 1000){
                  adjustedReleaseTimeNs = adjustedReleaseTimeNs + frameDurationNs;
              }
          } else{
              //check pending
              // 计算在哪个releaseNs
              long framesAfterNextVsync = Math.round((float)(lastRelease.releaseNs + frameCount * frameDurationNs - nextVsyncTimeNs) / frameDurationNs);
              // Snaps the timestamp-paced target onto the grid anchored at nextVsyncTimeNs.
              // Example in ms: last release 120, frameCount 2, nextVsync 105 gives (153.3 - 105) /
              // 16.7 = 2.9, which rounds to 3, so the target is 155.
              adjustedReleaseTimeNs = nextVsyncTimeNs + framesAfterNextVsync * frameDurationNs;

              // Continuing the example with decode at 100 ms, 155 - 100 = 55 ms exceeds 42 ms, so
              // the release becomes 146.7 ms and the frame is marked x2.
              if ((adjustedReleaseTimeNs - decodeFinishUs) > 42000000){
                  //check 2件 half
                  adjustedReleaseTimeNs = adjustedReleaseTimeNs - (frameDurationNs / 2);
                  currentRelease.x2 = true;
              }
          }
        }

        // Pacing can delay a frame but never release it before the next vsync slot.
        adjustedReleaseTimeNs = Math.max(nextVsyncTimeNs, adjustedReleaseTimeNs);
    }

    currentRelease.releaseNs = adjustedReleaseTimeNs;
    releaseInfoQueue.addLast(currentRelease);
    // poll removes the oldest entry, keeping at most five.
    if (releaseInfoQueue.size() > 5){
      releaseInfoQueue.poll();
    }

    return currentRelease.releaseNs;
  }

  /**
   * Same computation as adjustReleaseTime_v1 except the half-shift threshold and the final return
   * value.
   */
  public long adjustReleaseTime_v2(long presentationTimeUs, long currentTimeSystemUs, long decodeFinishUs, int softId){

        if (vsyncSampler == null || vsyncDurationNs == -9223372036854775807L
                || vsyncSampler.sampledVsyncTimeNs == 0) {
            return decodeFinishUs;
        }

        // Vsync的时间戳
        long sampledVsyncTimeNs = vsyncSampler.sampledVsyncTimeNs;

        // 为了防止出现，第一个vsync时间戳离当前时间很近，然后离下一个vsync时间戳很近，导致调度出不同的帧
        if (this.sampledVsyncTimeNs != sampledVsyncTimeNs){
          // 可能出现四舍五入0.25和0.75的边界情况，这种情况会比较好
          float shiftPercent =  (float) (sampledVsyncTimeNs - this.sampledVsyncTimeNs) / frameDurationNs * 100f;
          int percent = ((int)shiftPercent)  % 100;

          if (percent > 25 && percent < 75){
            this.usedVsyncTimeNs = sampledVsyncTimeNs + vsyncDurationNs;
          } else {
            this.usedVsyncTimeNs = sampledVsyncTimeNs;
          }
          this.sampledVsyncTimeNs = sampledVsyncTimeNs;
        }

        // 计算下一个vsync时间，并算上和vsync的比率
        long nextVsyncTimeNs = closestVsync(decodeFinishUs, this.usedVsyncTimeNs, frameDurationNs)
                - vsyncOffsetNs;


        if (decodeFinishUs > nextVsyncTimeNs) {
          nextVsyncTimeNs += frameDurationNs;
        }

        long adjustedReleaseTimeNs = nextVsyncTimeNs;

        ReleaseInfo lastRelease = releaseInfoQueue.peekLast();
        ReleaseInfo currentRelease = new ReleaseInfo();
        currentRelease.decodeFinishNs = decodeFinishUs;
        currentRelease.pts = presentationTimeUs;

        if (lastRelease != null){
          long diffPTSNs = (presentationTimeUs - lastRelease.pts) * 1000;

          int frameCount = roundFrameCount((float)diffPTSNs / frameDurationNs);
          if (frameCount < 5){
            if (lastRelease.x2){
              //shift 2vsync before
              adjustedReleaseTimeNs = lastRelease.releaseNs
                      + frameCount * (frameDurationNs) - (frameDurationNs / 2);
              if (adjustedReleaseTimeNs - decodeFinishUs < 24* 1000 * 1000){
                adjustedReleaseTimeNs = adjustedReleaseTimeNs + frameDurationNs;
              }
            } else{
              // 计算在哪个releaseNs
              long framesAfterNextVsync = Math.round((float)(lastRelease.releaseNs + frameCount * frameDurationNs - nextVsyncTimeNs) / frameDurationNs);
              adjustedReleaseTimeNs = nextVsyncTimeNs + framesAfterNextVsync * frameDurationNs;

              // Half-shift threshold here is 50 ms, against 42 ms in v1.
              if ((adjustedReleaseTimeNs - decodeFinishUs) > 50000000){
                //check 2件 half
                adjustedReleaseTimeNs = adjustedReleaseTimeNs - (frameDurationNs / 2);
                currentRelease.x2 = true;
              }
            }
          }

          adjustedReleaseTimeNs = Math.max(nextVsyncTimeNs, adjustedReleaseTimeNs);
        }

        currentRelease.releaseNs = adjustedReleaseTimeNs;
        releaseInfoQueue.addLast(currentRelease);
        if (releaseInfoQueue.size() > 5){
          releaseInfoQueue.poll();
        }

        // Below the high-rate threshold, a half-shifted frame returns 0 instead of its time, while
        // its computed time stays queued for pacing the next frame.
        if (isHighRate120){
            return currentRelease.releaseNs;
        } else{
            //todo:确认是否drop操作？
            //double buffer之间有空闲时间，是否考虑drop?
            return currentRelease.x2 ? 0 : currentRelease.releaseNs;
        }

    }
  /**
   * Same pacing as adjustReleaseTime_v2 but returns the record itself, so the caller sees x2 and
   * is120HighRate alongside the time.
   */
  public ReleaseInfo adjustReleaseTime_v3(long presentationTimeUs, long currentTimeSystemUs, long decodeFinishUs, int softId) {

    if (vsyncSampler == null || vsyncDurationNs == -9223372036854775807L
            || vsyncSampler.sampledVsyncTimeNs == 0) {
        // Fallback record with release at the decode time; like the other variants it is not
        // queued.
        ReleaseInfo currentRelease = new ReleaseInfo();
        currentRelease.pts = presentationTimeUs;
        currentRelease.decodeFinishNs = decodeFinishUs;
        currentRelease.releaseNs = decodeFinishUs;
        currentRelease.x2 = false;

        return currentRelease;
    }

    // Vsync的时间戳
    long sampledVsyncTimeNs = vsyncSampler.sampledVsyncTimeNs;

    // 为了防止出现，第一个vsync时间戳离当前时间很近，然后离下一个vsync时间戳很近，导致调度出不同的帧
    if (this.sampledVsyncTimeNs != sampledVsyncTimeNs){
      // 可能出现四舍五入0.25和0.75的边界情况，这种情况会比较好
      float shiftPercent =  (float) (sampledVsyncTimeNs - this.sampledVsyncTimeNs) / frameDurationNs * 100f;
      int percent = ((int)shiftPercent)  % 100;

      if (percent > 25 && percent < 75){
        this.usedVsyncTimeNs = sampledVsyncTimeNs + vsyncDurationNs;
      } else {
        this.usedVsyncTimeNs = sampledVsyncTimeNs;
      }
      this.sampledVsyncTimeNs = sampledVsyncTimeNs;
    }

    // 计算下一个vsync时间，并算上和vsync的比率
    long nextVsyncTimeNs = closestVsync(decodeFinishUs, this.usedVsyncTimeNs, frameDurationNs)
            - vsyncOffsetNs;


    if (decodeFinishUs > nextVsyncTimeNs) {
      nextVsyncTimeNs += frameDurationNs;
    }

    long adjustedReleaseTimeNs = nextVsyncTimeNs;

    ReleaseInfo lastRelease = releaseInfoQueue.peekLast();
    ReleaseInfo currentRelease = new ReleaseInfo();
    currentRelease.decodeFinishNs = decodeFinishUs;
    currentRelease.pts = presentationTimeUs;
    // 标记120hz
    currentRelease.is120HighRate = isHighRate120;
    // Pacing below is identical to v2, including the 50 ms half-shift threshold.
    if (lastRelease != null){
      long diffPTSNs = (presentationTimeUs - lastRelease.pts) * 1000;

      int frameCount = roundFrameCount((float)diffPTSNs / frameDurationNs);
      if (frameCount < 5){
        if (lastRelease.x2){
          //shift 2vsync before
          adjustedReleaseTimeNs = lastRelease.releaseNs
                  + frameCount * (frameDurationNs) - (frameDurationNs / 2);
          if (adjustedReleaseTimeNs - decodeFinishUs < 24* 1000 * 1000){
            adjustedReleaseTimeNs = adjustedReleaseTimeNs + frameDurationNs;
          }
        } else{
          // 计算在哪个releaseNs
          long framesAfterNextVsync = Math.round((float)(lastRelease.releaseNs + frameCount * frameDurationNs - nextVsyncTimeNs) / frameDurationNs);
          adjustedReleaseTimeNs = nextVsyncTimeNs + framesAfterNextVsync * frameDurationNs;

          if ((adjustedReleaseTimeNs - decodeFinishUs) > 50000000){
            //check 2件 half
            adjustedReleaseTimeNs = adjustedReleaseTimeNs - (frameDurationNs / 2);
            currentRelease.x2 = true;
          }
        }
      }
      adjustedReleaseTimeNs = Math.max(nextVsyncTimeNs, adjustedReleaseTimeNs);
    }
    // 当前应该是存放的是：计算（推荐）release的时间
    currentRelease.releaseNs = adjustedReleaseTimeNs;
    releaseInfoQueue.addLast(currentRelease);
    if (releaseInfoQueue.size() > 5){
      releaseInfoQueue.poll();
    }
    return currentRelease;
  }


  /** Called when rendering starts. */
  public void onStarted() {

    VRtcContext.logWrite(TAG, 3, "onStarted.");

    // The started flag makes repeated starts no-ops, so the sampler observer is added only once
    // per start.
    if (!started) {
      started = true;
      if (displayHelper != null) {
        vsyncSampler.addObserver();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        DisplayHelper.Listener displayListener = (Display defaultDisplay) -> updateDefaultDisplayRefreshRateParams(defaultDisplay);
          // Posted to the main looper, so refresh-rate parameters keep their defaults until this
          // runs; adjust calls made before then use the 60 Hz values.
          mainHandler.post(new Runnable() {
          @Override
          public void run()
          {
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
        // Unregister is posted to the same main looper as register, so a quick start then stop
        // runs both in call order.
        mainHandler.post(() -> displayHelper.unregister());
        // Removes the sampler observer at once, while display unregistration waits for the main
        // looper.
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

    /**
     * Gives only a one-time reading of the default display; refresh-rate changes after
     * registration are not reported.
     */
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
      // Reports the default display once, on the calling thread, which is the main looper when
      // posted from onStarted.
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
      this.listener = listener;
      // A null handler delivers display callbacks on the calling thread's looper, the main looper
      // here.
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
      // Ignores displays other than the default and any callback arriving after unregister has
      // cleared the listener.
      if (listener != null && displayId == Display.DEFAULT_DISPLAY) {
        listener.onDefaultDisplayChanged(getDefaultDisplay());
      }
    }

    private Display getDefaultDisplay() {
      return displayManager.getDisplay(Display.DEFAULT_DISPLAY);
    }
  }
}

/*
 * Provides a SurfaceView whose Surface is handed out for direct rendering through
 * DirectSurfaceHelper; this view does not draw frames itself. onFrame only records a render
 * timestamp for an optional delay callback and passes the frame to FrameInfoAndEvents.
 * FrameInfoAndEvents reports first-frame and resolution events back through this view to the
 * listener given in init. The measured size comes from MeasureHelper using the video size and
 * rotation, with width and height swapped for 90 and 270 degrees. When hardware scaling is on,
 * updateSurfaceSize fixes the holder's buffer size to the visible part of the frame. The
 * SurfaceHolder callbacks set and clear the exposed Surface on the main thread.
 */
package org.zallenor;

import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class SurfaceViewDsRenderer extends SurfaceView
    implements SurfaceHolder.Callback, VideoSink, RendererCommon.RendererEvents,DirectSurfaceHelper {
  private static final String TAG = "SurfaceViewDsRenderer";
  private int rotatedFrameWidth;
  private int rotatedFrameHeight;
  private boolean enableFixedSize;
  /**
   * Last size passed to setFixedSize; 0 means the holder follows the layout size.
   */
  private int surfaceWidth;
  private int surfaceHeight;
  private MeasureHelper mMeasureHelper;
  private int mRotateDegree;

  // Callback for reporting renderer events. Read-only after initilization so no lock required.
  private RendererCommon.RendererEvents rendererEvents;

  private int viewWidth;
  private int viewHeight;

  // ---- Direct Surface ----
  public Surface mSurface;
  private long directSurfaceRenderDelayMs;
  private final String resourceName ;
  private final boolean uiThreadTestsEnable = false;
  private String getResourceName() {
    try {
      return getResources().getResourceEntryName(getId());
    } catch (Resources.NotFoundException e) {
      return "";
    }
  }
  /**
   * Must run on the main thread, because updateSurfaceSize checks for it; it stores the rotated
   * frame size, then resizes the surface and requests layout.
   */
  private void applyFrameResolution(int width, int height) {
    rotatedFrameWidth = width;
    rotatedFrameHeight = height;
    updateSurfaceSize();
    requestLayout();
  }
  private void logD(String string) {
    Logging.d(TAG, resourceName + ": " + string);
  }
  /**
   * Runs the task at once on the main thread, and otherwise queues it to the view's main-thread
   * queue.
   */
  private void postOrRun(Runnable r) {
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      r.run();
    } else {
      post(r);
    }
  }
  /**
   * Update the dimensions of the underlying {@link SurfaceHolder}. Calling this means that hardware
   * scaling and flipping is enabled.
   */
  private void updateSurfaceSize() {
    ThreadUtils.checkIsOnMainThread();
    if (enableFixedSize && rotatedFrameWidth != 0 && rotatedFrameHeight != 0 && getWidth() != 0
        && getHeight() != 0) {
      // Crops the frame to the view's aspect ratio and caps it at the view size, for example a
      // 1000x500 view (2.0) and a 1280x720 frame (about 1.78) give a drawn size of 1280x640 and a
      // requested size of 1000x500.
      final float layoutAspectRatio = getWidth() / (float) getHeight();
      final float frameAspectRatio = rotatedFrameWidth / (float) rotatedFrameHeight;
      final int drawnFrameWidth;
      final int drawnFrameHeight;
      if (frameAspectRatio > layoutAspectRatio) {
        drawnFrameWidth = (int) (rotatedFrameHeight * layoutAspectRatio);
        drawnFrameHeight = rotatedFrameHeight;
      } else {
        drawnFrameWidth = rotatedFrameWidth;
        drawnFrameHeight = (int) (rotatedFrameWidth / layoutAspectRatio);
      }
      // Aspect ratio of the drawn frame and the view is the same.
      final int width = Math.min(getWidth(), drawnFrameWidth);
      final int height = Math.min(getHeight(), drawnFrameHeight);
      logD("updateSurfaceSize. Layout size: " + getWidth() + "x" + getHeight() + ", frame size: "
          + rotatedFrameWidth + "x" + rotatedFrameHeight + ", requested surface size: " + width + "x"
          + height + ", old surface size: " + surfaceWidth + "x" + surfaceHeight);
      // setFixedSize is called only when the requested size differs from the last one applied.
      if (width != surfaceWidth || height != surfaceHeight) {
        surfaceWidth = width;
        surfaceHeight = height;
        getHolder().setFixedSize(width, height);
      }
    } else {
      // Scaling is off or a size is still 0: the cache is cleared and the holder follows the
      // layout.
      surfaceWidth = surfaceHeight = 0;
      getHolder().setSizeFromLayout();
    }
  }

  // SurfaceHolder.Callback interface.
  @Override
  public void surfaceCreated(final SurfaceHolder holder) {
    ThreadUtils.checkIsOnMainThread();
    // Clears the cached size, so updateSurfaceSize applies setFixedSize again to the new surface.
    surfaceHeight = surfaceWidth = 0;
    updateSurfaceSize();
    Logging.d(TAG, "surfaceCreated");
    mSurface = holder.getSurface();
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    ThreadUtils.checkIsOnMainThread();
    Logging.d(TAG, "surfaceDestroyed");
    mSurface = null;
    Logging.d(TAG, "surfaceDestroyed done");
  }

  // ---- Direct Surface ----


  public SurfaceViewDsRenderer(Context context) {
    super(context);
    resourceName = getResourceName();
    getHolder().addCallback(this);
    mMeasureHelper = new MeasureHelper(this);

    mRotateDegree = 0;
  }

  public SurfaceViewDsRenderer(Context context, AttributeSet attrs) {
    super(context, attrs);
    resourceName = getResourceName();
    getHolder().addCallback(this);
    mMeasureHelper = new MeasureHelper(this);

    mRotateDegree = 0;
  }

  private FrameInfoAndEvents frameInfoAndEvents = new FrameInfoAndEvents();


  public String getRenderLayout() {
    return "width: " + viewWidth + ",height: " + viewHeight;
  }

  public long getRenderDelayMs() {
    return directSurfaceRenderDelayMs;
  }

  @Override
  public void onFrame(VideoFrame frame) {
    long renderTime = 0;
    // The lock is needed because setFrameCallback and release can replace the callback from
    // another thread; no timestamp is taken when no callback is set.
    synchronized (frameRenderDelayLock) {
      // 加锁保护frameRenderDelayCallback
      if (frameRenderDelayCallback != null) {
        renderTime = System.currentTimeMillis();
        frameRenderDelayCallback.pushRenderedTime(renderTime);
      }
    }
    frameInfoAndEvents.updateFrameDimensionsAndReportEvents(frame);

  }

  /**
   * Static, so one lock is shared by every instance of this view.
   */
  public static final Object frameRenderDelayLock = new Object();
  private FrameRenderDelayCallback frameRenderDelayCallback;
  /**
   * Creates the delay wrapper on first use and reuses it afterward; a null callback detaches the
   * wrapper and discards it.
   */
  public void setFrameCallback(EglRenderer.FrameCallback frameCallback) {
    synchronized (frameRenderDelayLock) {
      if (frameCallback != null) {
        if (frameRenderDelayCallback == null) {
          frameRenderDelayCallback = new FrameRenderDelayCallback();
        }
        frameRenderDelayCallback.setFrameCallback(frameCallback);
      } else {
        if (frameRenderDelayCallback != null) {
          frameRenderDelayCallback.setFrameCallback(null);
        }
        frameRenderDelayCallback = null;
      }
    }
  }

  @Override
  public void setRenderDelayMs(long delay) {
    this.directSurfaceRenderDelayMs  = delay;
  }

  /**
   * Kept apart from mRotateDegree: this value is returned by getRotateDegree and only changes on a
   * valid degree, while mRotateDegree drives measuring.
   */
  public int rotateDegree;
  @Override
  public int getRotateDegree() {
    return this.rotateDegree;
  }
  @Override
  public Surface getSurface() {
    return mSurface;
  }
  public boolean setRotateLayout(int degree) {
    // The event is recorded before validation, so invalid degrees are reported too; an invalid
    // degree leaves rotateDegree as it was and returns false.
    HmAndroidCallbackDirectly.hmRecordCountlyEvent(13283, "setRotateLayout:" + degree);
    if (!(degree == 0 || degree == 90 || degree == 180 || degree == 270)) {
      logD("rotate degree is only 0, 90, 180, 270, but input " + degree);
      return false;
    }
    this.rotateDegree = degree;
    return true;
  }


  @Override
  public void releaseFromDirectSurface() {

  }

  /**
   * Main thread only. Because FrameInfoAndEvents is given this view, its events pass through
   * onFirstFrameRendered and onFrameResolutionChanged here on their way to the events given in
   * this call.
   */
  public void init(RendererCommon.RendererEvents events) {
    ThreadUtils.checkIsOnMainThread();
    rendererEvents = events;
    rotatedFrameWidth = 0;
    rotatedFrameHeight = 0;
    frameInfoAndEvents.setRendererEvents(this);
  }

  /**
   * Only detaches the delay callback; the Surface and the holder callback stay as they are.
   */
  public void release() {
    synchronized (frameRenderDelayLock) {
      if (frameRenderDelayCallback != null) {
        frameRenderDelayCallback.setFrameCallback(null);
        frameRenderDelayCallback = null;
      }
    }
  }

  /**
   * The scaling type is not stored, and the call only triggers a new layout.
   */
  public void setScalingType(RendererCommon.ScalingType scalingType) {
    ThreadUtils.checkIsOnMainThread();
    requestLayout();
  }

  public void setScalingType(
      RendererCommon.ScalingType scalingTypeMatchOrientation, RendererCommon.ScalingType scalingTypeMismatchOrientation) {
    ThreadUtils.checkIsOnMainThread();
    requestLayout();
  }

  /**
   * Turning this on makes updateSurfaceSize fix the buffer size; turning it off gives the size
   * back to the layout.
   */
  public void setEnableHardwareScaler(boolean enabled) {
    ThreadUtils.checkIsOnMainThread();
    enableFixedSize = enabled;
    updateSurfaceSize();
  }

  /**
   * 角度取值：0、90、180、270
   *
   * @param degree
   */
  public void setVideoRotation(int degree) {
    // The result of setRotateLayout is ignored, so mRotateDegree and the measure rotation take the
    // given degree even when rotateDegree was not changed.
    setRotateLayout(degree);
    mRotateDegree = degree;
    mMeasureHelper.setVideoRotation(degree);
  }

  /**
   * 设置视频尺寸
   *
   * @param videoWidth
   * @param videoHeight
   */
  public void setVideoSize(int videoWidth, int videoHeight) {
    // Zero or negative sizes are ignored and no layout is requested.
    if (videoWidth > 0 && videoHeight > 0) {
      mMeasureHelper.setVideoSize(videoWidth, videoHeight);
      requestLayout();
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    ThreadUtils.checkIsOnMainThread();
    mMeasureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
    // 90 and 270 swap width and height; other angles keep the measured order.
    if (mRotateDegree == 90 || mRotateDegree == 270) { //如果角度是90或270，需要把测量出的宽和高调换位置
      // For example, when MeasureHelper measures 640x360 at 90 degrees, the view reports 360x640.
      setMeasuredDimension(mMeasureHelper.getMeasuredHeight(), mMeasureHelper.getMeasuredWidth());
    } else {
      setMeasuredDimension(mMeasureHelper.getMeasuredWidth(), mMeasureHelper.getMeasuredHeight());
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    ThreadUtils.checkIsOnMainThread();
    // The size is cached for getRenderLayout, and an event is recorded only when the bounds
    // changed.
    viewWidth = right - left;
    viewHeight = bottom - top;
    if (changed) {
      HmAndroidCallbackDirectly.hmRecordCountlyEvent(13283, "onLayout: " + getRenderLayout());
    }
    // Runs after every layout, because the crop in updateSurfaceSize depends on getWidth and
    // getHeight.
    updateSurfaceSize();
  }


  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
  }

  @Override
  public void onFirstFrameRendered() {
    // Reads the field once into a local before the null check and the call.
    RendererCommon.RendererEvents events = rendererEvents;
    if (events != null) {
      events.onFirstFrameRendered();
    }
  }

  @Override
  public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
    RendererCommon.RendererEvents events = rendererEvents;
    if (events != null) {
      events.onFrameResolutionChanged(videoWidth, videoHeight, rotation);
    }
  }

  /**
   * Passes the request to RenderViewSnapshotHelper, which captures this SurfaceView at the given
   * scale and reports through the callback.
   */
  public void takeSnapshot(float scale, RenderViewSnapshotHelper.SnapshotCallback callback){
    RenderViewSnapshotHelper.snapshotSurfaceView(this, scale, callback);
  }

}

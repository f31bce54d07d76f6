/*
 * Runs a single shared controller that starts and stops share streaming in native code and passes
 * native key-frame requests to a Java listener. start() and stop() flip isActive under stateLock
 * right away, then queue nativeStart or nativeStop on a single worker thread, so the native calls
 * run in the order they were requested. A listener can only be registered while active: a native
 * callback handle is created around this object, native code calls onKeyFrameRequested, and that
 * call goes to the current listener. stop() and clearKeyFrameRequestCallBack drop both the
 * listener and the handle, and they call the native clear only when a handle existed.
 */
package org.zallenor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShareStreamingManager {
  private static final String TAG = "ShareStreamingManager";

  /**
   * Volatile so that the unlocked first check in getInstance never sees a reference to a
   * half-built object.
   */
  private static volatile ShareStreamingManager mInstance;
  private final static Object sInstanceLock = new Object();
  private volatile KeyFrameRequestCallBack mKeyFrameRequestCallBack;
  /**
   * Handle returned by nativeCreateKeyFrameRequestCallBack; 0 means no native callback is
   * registered, and the clear paths test it before calling native code.
   */
  private volatile long nativeKeyFrameRequestCallBack;
  /**
   * Set to true before nativeStart has run, and set back to false if nativeStart throws.
   */
  private volatile boolean isActive = false;
  /**
   * One worker thread, so a start followed by a stop always runs nativeStart before nativeStop.
   */
  private final ExecutorService executor = Executors.newSingleThreadExecutor();
  private final Object stateLock = new Object();

  private ShareStreamingManager() {
  }

  public static ShareStreamingManager getInstance() {
    if (mInstance == null) {
      synchronized (sInstanceLock) {
        if (mInstance == null) {
          mInstance = new ShareStreamingManager();
        }
      }
    }
    return mInstance;
  }

  public interface KeyFrameRequestCallBack {
    void onKeyFrameRequested();
  }

  public void clearKeyFrameRequestCallBack() {
    long nativeCallback;
    synchronized (stateLock) {
      if (!isActive) {
        Logging.e(TAG, "clearKeyFrameRequestCallBack failed, ShareStreamingManager is not active");
        return;
      }

      // The handle is copied under the lock and the native clear runs after the lock is released,
      // so native code is never called while stateLock is held.
      nativeCallback = nativeKeyFrameRequestCallBack;
      mKeyFrameRequestCallBack = null;
      nativeKeyFrameRequestCallBack = 0;
    }

    if (nativeCallback != 0) {
      nativeClearKeyFrameRequestCallBack();
    }
  }

  @CalledByNative
  public void onKeyFrameRequested() {
    // Reads the volatile field once, so a clear on another thread between the null check and the
    // call cannot cause a null dereference.
    KeyFrameRequestCallBack callback = mKeyFrameRequestCallBack;
    if (callback != null) {
      try {
        callback.onKeyFrameRequested();
      } catch (Exception e) {
        // The exception is logged here, so it does not travel back into the native caller.
        Logging.e(TAG, "Error in onKeyFrameRequested: " + e.getMessage());
      }
    } else {
      Logging.w(TAG, "onKeyFrameRequested called but no callback is set");
    }
  }

  public void setKeyFrameRequestCallBack(KeyFrameRequestCallBack listener) {
    if (listener == null) {
      Logging.e(TAG, "setKeyFrameRequestCallBack failed, callback is null");
      return;
    }

    long oldNativeCallback;
    synchronized (stateLock) {
      if (!isActive) {
        Logging.e(TAG,
            "setKeyFrameRequestCallBack failed, ShareStreamingManager is not active. Please call start() first.");
        return;
      }

      oldNativeCallback = nativeKeyFrameRequestCallBack;
    }

    // Any earlier native registration is cleared before a new handle is created, so only one
    // registration is live at a time.
    if (oldNativeCallback != 0) {
      Logging.w(TAG, "Replacing existing callback, clearing old one first");
      nativeClearKeyFrameRequestCallBack();
    }

    long nativeCallback = nativeCreateKeyFrameRequestCallBack(this);
    if (nativeCallback == 0) {
      Logging.e(TAG, "setKeyFrameRequestCallBack failed, failed to create native callback");
      return;
    }

    nativeSetKeyFrameRequestCallBack(nativeCallback);

    // Checks isActive again, because stop() may have run while the native calls above ran without
    // the lock; if it did, the new native callback is cleared and the fields stay empty.
    boolean registered;
    synchronized (stateLock) {
      registered = isActive;
      if (isActive) {
        mKeyFrameRequestCallBack = listener;
        nativeKeyFrameRequestCallBack = nativeCallback;
      } else {
        Logging.e(TAG,
            "setKeyFrameRequestCallBack failed, ShareStreamingManager is not active");
      }
    }

    if (!registered) {
      nativeClearKeyFrameRequestCallBack();
    }
  }

  public void start() {
    synchronized (stateLock) {
      if (isActive) {
        Logging.d(TAG, "Share streaming is already active, skipping start");
        return;
      }
      isActive = true;
    }

    // start() returns before nativeStart has finished.
    executor.execute(() -> {
      try {
        Logging.d(TAG, "Starting share streaming");
        nativeStart();
        Logging.d(TAG, "Share streaming started successfully");
      } catch (Exception e) {
        Logging.e(TAG, "Error starting share streaming: " + e.getMessage());
        // Resets the flag so that a later start() is not skipped as already active.
        synchronized (stateLock) {
          isActive = false;
        }
      }
    });
  }

  public void stop() {
    synchronized (stateLock) {
      if (!isActive) {
        Logging.d(TAG, "Share streaming is not active, skipping stop");
        return;
      }
      isActive = false;
    }

    executor.execute(() -> {
      try {
        Logging.d(TAG, "Stopping share streaming");
        long nativeCallback;

        // The listener and handle are dropped before nativeStop, so no key-frame request reaches
        // the old listener once the stop has been applied.
        synchronized (stateLock) {
          nativeCallback = nativeKeyFrameRequestCallBack;
          mKeyFrameRequestCallBack = null;
          nativeKeyFrameRequestCallBack = 0;
        }

        if (nativeCallback != 0) {
          nativeClearKeyFrameRequestCallBack();
        }

        nativeStop();
        Logging.d(TAG, "Share streaming stopped successfully");
      } catch (Exception e) {
        Logging.e(TAG, "Error stopping share streaming: " + e.getMessage());
      }
    });
  }

  // ==================== Native Methods ====================

  private static native long nativeCreateKeyFrameRequestCallBack(
      ShareStreamingManager shareStreamingManager);

  private static native void nativeSetKeyFrameRequestCallBack(long nativeCallBack);

  private static native void nativeClearKeyFrameRequestCallBack();

  private static native void nativeStart();

  private static native void nativeStop();
}

/*
 * Acts as a video sink that redraws each incoming frame into one of a small pool of
 * SurfaceTextures and then emits the result to a downstream sink as an OES texture frame.
 * startListening stores the downstream sink and builds the pool. Each pool entry has its own
 * shared EGL context and a window surface over a Surface that wraps its SurfaceTexture. onFrame
 * takes a free entry, draws into it and swaps buffers. That fires the SurfaceTexture's
 * frame-available callback, and deliverTextureFrame latches the image and wraps it in a buffer
 * that is monitored by the entry. When that buffer is destroyed, the entry goes back to the free
 * list. The object's monitor guards the free and in-use lists.
 */
package org.zallenor;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.view.Surface;

import androidx.annotation.Nullable;

import java.util.ArrayList;

// 该类的作用是利用多个纹理将数据输出到SurfaceTexture中

public class SurfaceTextureAccelerator implements VideoSink {
  private static final String TAG = "TexAcc";
  private final GlRectDrawer mGlDrawer;
  private final VideoFrameDrawer mVideoFrameDrawer;
  private final YuvConverter mYuvConverter;
  EglBase14.Context mEglContext;
  /**
   * The head of the free list is used next; an entry stays in mUsingTextureList from onFrame until
   * its buffer is destroyed or drawing fails.
   */
  private ArrayList<TextureInfo> mFreeTextureList;
  private ArrayList<TextureInfo> mUsingTextureList;
  /**
   * Index and time of the last entry handed out; they are used only to log the delay when the pool
   * moves to a different entry.
   */
  private int mLastUsingIndex;
  private long mLastUsingTimeMs;

  private int mSize;

  private Handler mHandler;

  @Nullable
  private VideoSink mVideoSink;

  public SurfaceTextureAccelerator(
      EglBase14.Context eglContext, int size, Handler handler) {
    mGlDrawer = new GlRectDrawer();
    mVideoFrameDrawer = new VideoFrameDrawer();
    mYuvConverter = new YuvConverter();

    mHandler = handler;
    mEglContext = eglContext;
    mFreeTextureList = new ArrayList<TextureInfo>();
    mUsingTextureList = new ArrayList<TextureInfo>();
    // Limits the pool to 2 to 5 entries, for example a size of 1 becomes 2 and a size of 8 becomes
    // 5.
    if (size < 2) {
      size = 2;
    }
    if (size > 5) {
      size = 5;
    }

    mSize = size;
    mLastUsingIndex = -1;
    mLastUsingTimeMs = 0;
    Logging.e(TAG, "create texinfo size=" + size);
  }

  private synchronized void addFreeTextureInfo(TextureInfo info) {
    // Inserting at the front makes the entry returned most recently the next one reused; removing
    // an entry that is not in use changes nothing.
    mFreeTextureList.add(0, info);
    mUsingTextureList.remove(info);
  }

  private TextureInfo createOesTexture(EglBase14.Context shared_context) {
    EglBase14 egl = EglBase.createEgl14(shared_context, EglBase.CONFIG_RECORDABLE);

    int textureId = GlUtil.generateTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    // When no texture could be made, the new EGL context is released and null is returned, and
    // startListening then skips this slot.
    if (textureId == 0) {
      egl.release();
      return null;
    }

    SurfaceTexture surface_texture = new SurfaceTexture(textureId);
    Surface output_surface = new Surface(surface_texture);
    egl.createSurface(output_surface);
    // A starting buffer size only; updateSize replaces it with the rotated frame size on the first
    // frame drawn.
    surface_texture.setDefaultBufferSize(800, 600);
    SurfaceTexture.OnFrameAvailableListener render_callback =
        new SurfaceTexture.OnFrameAvailableListener() {
          @Override
          public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            deliverTextureFrame(surfaceTexture);
          }
        };
    // With a handler, frame-available callbacks and so deliverTextureFrame run on its thread;
    // without one, the platform default thread is used.
    if (mHandler != null) {
      surface_texture.setOnFrameAvailableListener(render_callback, mHandler);
    } else {
      surface_texture.setOnFrameAvailableListener(render_callback);
    }

    TextureInfo tex = new TextureInfo();
    tex.egl = egl;
    tex.textureId = textureId;
    tex.surface = surface_texture;
    tex.outputSurface = output_surface;
    tex.owner = this;
    return tex;
  }

  private void deliverTextureFrame(SurfaceTexture surface_texture) {
    if (!isValid()) {
      return;
    }

    if (surface_texture == null) {
      return;
    }

    // If the image cannot be latched, no buffer is created that would later return the entry, so
    // it goes back to the free list here.
    synchronized (EglBase.lock) {
      try {
        surface_texture.updateTexImage();
      } catch (Exception e) {
        Logging.e(TAG, "updateTexImage error!" + e.toString());
        TextureInfo failed = findUsingTextureInfo(surface_texture);
        if (failed != null) {
          addFreeTextureInfo(failed);
        }
        return;
      }
    }

    TextureInfo tex = findUsingTextureInfo(surface_texture);
    if (tex == null) {
      Logging.e(TAG, "not find textureinfo!");
      return;
    }
    final float[] transform_matrix = new float[16];
    surface_texture.getTransformMatrix(transform_matrix);

    long timestamp = surface_texture.getTimestamp();

    // tex is passed as the ref-count monitor, so the entry is freed only when the last reference
    // to this buffer is gone; width and height come from updateSize.
    VideoFrame.TextureBuffer buffer =
        new TextureBufferImpl(tex.width, tex.height, VideoFrame.TextureBuffer.Type.OES,
            tex.textureId, RendererCommon.convertMatrixToAndroidGraphicsMatrix(transform_matrix),
            mHandler, mYuvConverter, tex);

    // Rotation is 0 because the frame was already drawn at its rotated size; release() drops only
    // this method's reference, and the sink keeps the buffer alive by retaining it.
    final VideoFrame frame = new VideoFrame(buffer, /* rotation= */ 0, timestamp);
    mVideoSink.onFrame(frame);
    frame.release();
  }

  private synchronized TextureInfo findUsingTextureInfo(SurfaceTexture surface) {
    for (int i = 0, size = mUsingTextureList.size(); i < size; i++) {
      if (mUsingTextureList.get(i).surface == surface) {
        return mUsingTextureList.get(i);
      }
    }
    return null;
  }

  private synchronized TextureInfo getFreeTextureInfo() {
    if (mFreeTextureList.size() == 0) {
      Logging.e(TAG, "getFreeTextureInfo not find");
      return null;
    }
    TextureInfo tex = mFreeTextureList.remove(0);
    mUsingTextureList.add(tex);

    long now = System.currentTimeMillis();
    // Logs the gap only when the index changes and a previous hand-out exists, for example index 1
    // handed out 40 ms after index 0 logs a delay of 40 ms.
    if (mLastUsingIndex != tex.index) {
      if (mLastUsingTimeMs != 0) {
        Logging.e(TAG, "getFreeTextureInfo index=" + tex.index + ",preIndex:" + mLastUsingIndex
                + ",delayms:" + (now - mLastUsingTimeMs));
      }
      mLastUsingIndex = tex.index;
    }
    mLastUsingTimeMs = now;

    return tex;
  }

  // Return true if a sink is set.
  private boolean isValid() {
    return mVideoSink != null;
  }

  // 接收到视频帧，将数据渲染到SurfaceTexture中。
  @Override
  public void onFrame(VideoFrame frame) {
    if (!isValid()) {
      return;
    }

    // If every entry is still held downstream, the frame is dropped.
    TextureInfo tex = getFreeTextureInfo();
    if (tex == null) {
      return;
    }

    EglBase14 egl = tex.egl;
    if (egl == null) {
      return;
    }
    // Resizes before drawing, so the SurfaceTexture buffer matches the rotated frame, for example
    // 1280x720 rotated by 90 gives a 720x1280 buffer.
    tex.updateSize(frame.getRotatedWidth(), frame.getRotatedHeight());

    try {
      // swapBuffers queues the drawn image into this entry's SurfaceTexture, which triggers
      // onFrameAvailable and then deliverTextureFrame.
      egl.makeCurrent();

      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
      mVideoFrameDrawer.drawFrame(frame, mGlDrawer, null);
      egl.swapBuffers();
    } catch (Exception e) {
      Logging.e(TAG, "draw frame error!" + e.toString());
      // A failed draw produces no frame-available callback, so the entry is returned here or it
      // would stay in use.
      addFreeTextureInfo(tex);
    }
  }

  public void release() {
    // The sink is cleared first, so callbacks that arrive later return early at isValid.
    mVideoSink = null;

    mYuvConverter.release();

    for (int i = 0, size = mFreeTextureList.size(); i < size; i++) {
      int textures[] = new int[1];
      TextureInfo tex = mFreeTextureList.get(i);
      textures[0] = tex.textureId;

      GLES20.glDeleteTextures(1, textures, 0);
      tex.surface.release();
      tex.egl.release();
      tex.outputSurface.release();
    }
    mFreeTextureList.clear();

    for (int i = 0, size = mUsingTextureList.size(); i < size; i++) {
      int textures[] = new int[1];
      TextureInfo tex = mUsingTextureList.get(i);
      textures[0] = tex.textureId;

      GLES20.glDeleteTextures(1, textures, 0);
      tex.surface.release();
      tex.egl.release();
      tex.outputSurface.release();
    }
    mUsingTextureList.clear();
  }

  /**
   * A null sink returns false; otherwise the call returns true even when some or all textures
   * could not be created.
   */
  public boolean startListening(VideoSink videoSink) {
    if (videoSink == null) {
      return false;
    }

    mVideoSink = videoSink;
    for (int i = 0; i < mSize; i++) {
      TextureInfo texture = createOesTexture(mEglContext);
      if(texture != null) {
        texture.index = i;
        mFreeTextureList.add(texture);
      }
    }
    return true;
  }

  private static class TextureInfo implements TextureBufferImpl.RefCountMonitor {
    EglBase14 egl;

    SurfaceTexture surface;
    Surface outputSurface;

    int textureId;
    int width;
    int height;
    SurfaceTextureAccelerator owner;
    public TextureInfo() {}
    @Override
    public void onRetain(TextureBufferImpl textureBuffer) {
    }

    @Override
    public void onRelease(TextureBufferImpl textureBuffer) {
    }
    @Override
    public void onDestroy(TextureBufferImpl textureBuffer) {
      owner.addFreeTextureInfo(this);
    }

    /**
     * setDefaultBufferSize is called only when the size really changes.
     */
    public void updateSize(int width, int height) {
      if(this.width != width || this.height != height) {
        this.width = width;
        this.height = height;
        surface.setDefaultBufferSize(width, height);
      }
    }
    int index;
  }
}

/*
 * Decodes incoming frames through a native library loaded at class init, and lets the native side
 * draw into the app's target surface. onVideoDecodeInit stores the callback, starts the native
 * decoder and attaches surface callbacks on the main thread. Each onVideoDecodeFrame reports the
 * frame, refreshes the surface binding, files its timing under the RTP timestamp and passes it to
 * native code. Native code calls back into onNativeEvent, where a decoded-frame event pairs a
 * stored timing with a VideoFrame for the callback. Release detaches the surface, frees native
 * state, closes any dump and drops pending timings.
 */
package io.welvilio.videodecode;

import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import io.welvilio.CalledByNative;
import io.welvilio.EncodedImage;
import io.welvilio.TimestampAligner;
import io.welvilio.VRtcContext;
import io.welvilio.VideoCodecInfo;
import io.welvilio.VideoCodecStatus;
import io.welvilio.VideoDecoder;
import io.welvilio.VideoDecoderSettings;
import io.welvilio.VideoFrame;
import io.welvilio.VideoFrameTiming;
import io.welvilio.utils.SoUtils;
import io.welvilio.vr.Utils;
import io.welvilio.vr.VideoDump;

import java.nio.Buffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public class Dav1dDecodeAdapter implements DecodeAdapter {
    private static final String SO_4K = "video_cav1";
    private static final String SO_16K = "video_cav1";
    private static final String TAG = "Dav1dAdapter";

    /**
     * Set in onVideoDecodeInit; while null, frames skip timing bookkeeping and no decoded frames
     * are delivered.
     */
    private VideoDecoder.Callback callback;
    /**
     * The holder whose callbacks currently drive the native surface; it is read and written only
     * in tasks run through sMainExecutor.
     */
    private SurfaceHolder mSurfaceHolder;
    /**
     * Non-null only when dumping was enabled at init; each frame's bytes are then written to it.
     */
    private VideoDump mVideoDump;

    /**
     * Reused across frames, so every receive event carries this same object with its fields
     * overwritten.
     */
    private JSONObject mJSONObject = new JSONObject();

    private boolean isReceivedFirstFrame = false;

    // key: rtpTimestamp, value: VideoFrameTiming
    Map<Long, VideoFrameTiming> timingMap = new ConcurrentHashMap<>();

    //加载库文件
    static {
        // Runs once when the class loads, so the native methods below can be resolved before any
        // instance calls them.
        SoUtils.loadAppropriateLibrary(SO_4K, SO_4K);
    }

    private native int nativeInit(int width, int height);

    private native int nativeVideoDecode(EncodedImage frame, long index, int orientation, int vidioSharpRatio);

    private native int nativeRelease();

    private native int nativeSurfaceCreated(Surface surface);

    private native int nativeSurfaceChanged(int width, int height);

    private native int nativeSurfaceDestroyed();


    /**
     * Forwards the holder's surface lifecycle to native code; it is registered on whichever holder
     * makeSureSurface last picked up.
     */
    private SurfaceHolder.Callback mSurfaceCB = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(@NonNull SurfaceHolder holder) {
            VRtcContext.logWrite(TAG, 3, "surfaceCreated.");
            nativeSurfaceCreated(holder.getSurface());
        }

        @Override
        public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
            VRtcContext.logWrite(TAG, 3, "surfaceChanged.");
            nativeSurfaceChanged(width, height);
        }

        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            VRtcContext.logWrite(TAG, 3, "surfaceDestroyed.");
            nativeSurfaceDestroyed();
        }
    };

    /**
     * Runs on the main thread: inline when already there, otherwise posted, so it may finish after
     * the caller returns. When the context's holder has changed, the callback moves from the old
     * holder to the new one, so only one holder feeds the native surface. An unchanged holder is
     * left alone, which avoids registering twice on every frame.
     */
    private void makeSureSurface() {
        sMainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SurfaceHolder holder = VRtcContext.getTargetSurfaceHolder();
                if (mSurfaceHolder != holder) {
                    if (mSurfaceHolder != null) {
                        mSurfaceHolder.removeCallback(mSurfaceCB);
                    }

                    mSurfaceHolder = holder;
                    if (mSurfaceHolder != null) {
                        mSurfaceHolder.addCallback(mSurfaceCB);
                        VRtcContext.logWrite(TAG, 3, "mSurfaceHolder.addCallback.");
                    }
                }
            }
        });
    }

    @CalledByNative
    private void onNativeEvent(int event, Bundle bundle) {
        // Native code sends its values as strings in the bundle; Utils parses them here.
        if (event == 2) {
            // first frame decoded
            VRtcContext.eventReport(VRtcContext.VRTCEngineEvent.EVENT_RECEIVE_FIRST_FRAME, 0);
        } else if (event == 5) {
            // decoded dimension changed
            int width = Utils.parseInt(bundle.getString("frame_width"));
            int height = Utils.parseInt(bundle.getString("frame_height"));
            VRtcContext.logWrite(TAG, 8, "Dimension Changed:" + bundle);
            VRtcContext.eventReport(VRtcContext.VRTCEngineEvent.EVENT_DECODED_DIMENSION_CHANGED, new Integer[]{width, height});
        } else if (event == 6) {
            // one frame decoded
            int decodeTime = Utils.parseInt(bundle.getString("decodeTimeMs"));
            long rtpTimestamp = Utils.parseLong(bundle.getString("rtpTimestamp"));
            int width = Utils.parseInt(bundle.getString("frame_width"));
            int height = Utils.parseInt(bundle.getString("frame_height"));

            // A decoded frame is delivered only while its RTP timestamp still has a stored timing.
            // Removing the entry keeps the map from growing and lets a repeated timestamp deliver
            // at most once.
            if (callback != null && !timingMap.isEmpty()) {
                VideoFrameTiming timing = timingMap.remove(rtpTimestamp);
                if (timing != null) {
                    long rtcNs = TimestampAligner.getRtcTimeNanos();
                    // Whole milliseconds of aligned RTC time; for example, 1,234,567,890 ns
                    // becomes 1234 ms.
                    long rtcMs =  rtcNs/1000000;
                    timing.setDecodeEndMs(rtcMs);

                    //构造VideoFrame
                    VideoFrame frame = new VideoFrame(width, height, false, 0, timing.getCaptureTimeNs(), timing);
                    // The frame is built from the reported width and height plus the stored
                    // timing, with rotation 0 and the capture time as its timestamp.
                    callback.onDecodedFrame(frame, decodeTime, 0, false);
                }
            }

            // Sent for every decoded-frame event, whether or not a frame was delivered above.
            VRtcContext.eventReport(VRtcContext.VRTCEngineEvent.EVENT_DECODED_FRAME, new Object[]{System.nanoTime(), decodeTime});
        } else if (event == 3) {
            // frame rendered
            int decodeTime = Utils.parseInt(bundle.getString("decodeTimeMs"));
            BaseBundle bundleObj = new Bundle();
            bundleObj.putInt("frameIndex", Utils.parseInt(bundle.getString("frameIndex")));
            bundleObj.putLong("renderMs", Utils.parseLong(bundle.getString("renderMs")));
            bundleObj.putInt("decodeTimeMs", decodeTime);
            VRtcContext.eventReport(VRtcContext.VRTCEngineEvent.EVENT_RENDER_D_FRAME, bundleObj);
        } else if (event == 4) {
            // first frame rendered
            VRtcContext.eventReport(VRtcContext.VRTCEngineEvent.EVENT_RENDER_FIRST_FRAME, 0);
        }
    }
    @CalledByNative
    private void onNativeLog(String tag, int level, String log){
        VRtcContext.logWrite(tag, level, log);
    }

    /**
     * Formats each byte as two lowercase hex digits plus a space. For example, byte 0x0A gives "a
     * ", which is padded to "0a ". A null array yields an empty string.
     */
    public static String toHexStringForLog(byte[] data) {
        StringBuilder hexString = new StringBuilder();
        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                String hex = Integer.toHexString(data[i] & 0xFF) + " ";
                if (hex.length() == 2) {
                    hex = '0' + hex;
                }
                hexString.append(hex);
            }
        }
        return hexString.toString();
    }

    @Override
    public void onPaused() {
        VRtcContext.logWrite(TAG, 3, "onPaused.");
    }


    @Override
    public void onResumed() {
        VRtcContext.logWrite(TAG, 3, "onResumed.");
    }


    @Override
    public VideoCodecStatus onVideoDecodeFrame(String codec, EncodedImage frame) {
        // The frame is copied out and the buffer position restored, so the native decoder still
        // sees every remaining byte.
        if (mVideoDump != null) {
            byte[] frameData;

            int oldPos = frame.buffer.position();
            int frameSize = frame.buffer.remaining();

            frameData = new byte[frameSize];
            frame.buffer.get(frameData);
            ((Buffer) frame.buffer).position(oldPos);
            mVideoDump.write(frameData);

            // Logs at most the first 20 bytes; a 12-byte frame logs all 12.
            byte[] headPartData = new byte[Math.min(20, frameSize)];
            System.arraycopy(frameData, 0, headPartData, 0, headPartData.length);
            VRtcContext.logWrite(TAG, 3, "onVideoDecodeFrame frameSize=" + frameSize + ", frameData=" + toHexStringForLog(headPartData));
        }

        if(!isReceivedFirstFrame){
            isReceivedFirstFrame = true;
        }


        try {
            //目前只记录接收帧信息
            mJSONObject.put("size", frame.buffer.remaining());
            mJSONObject.put("actualWidth", frame.encodedWidth);
            mJSONObject.put("actualHeight", frame.encodedHeight);
            mJSONObject.put("revNs", System.nanoTime());
            VRtcContext.eventReport(VRtcContext.VRTCEngineEvent.EVENT_RECEIVE_FRAME, mJSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Checked on every frame, so a target holder that appears or changes after init is picked
        // up.
        makeSureSurface();

        // Stays 0 when there is no callback or the frame carries no timing; in that case nothing
        // is stored in timingMap for the frame.
        long frameIndex = 0;
        if (callback != null) {
            VideoFrameTiming timing = frame.getTiming();
            if (timing != null) {
                frameIndex = timing.getRtpTimestamp();
                timingMap.put(frameIndex, timing);
            }
        }

        // Rotation and sharpness ratio are read from the context for each frame, so a change takes
        // effect from the next frame.
        nativeVideoDecode(frame, frameIndex, VRtcContext.getRotateDegree(), VRtcContext.getSharpRatio());

        return VideoCodecStatus.OK;
    }

    @Override
    public VideoCodecStatus onVideoDecodeInit(String codec, VideoDecoderSettings settings, VideoCodecInfo videoCodecInfo, VideoDecoder.Callback callback) {
        VRtcContext.logWrite(TAG, 3,
                "onVideoDecodeInit:width=" + settings.width + ", height=" + settings.height + ", codecInfo=" + videoCodecInfo.toString());

        this.callback = callback;

        makeSureSurface();

        // Native decoder state is created before the surface is handed over below.
        nativeInit(settings.width, settings.height);


        // A target surface that already exists goes straight to native code, rather than waiting
        // for the holder callbacks that makeSureSurface attaches asynchronously.
        if (VRtcContext.getTargetSurface() != null) {
            nativeSurfaceCreated(VRtcContext.getTargetSurface());
        }

        if (VRtcContext.getDumpVideo()) {
            mVideoDump = new VideoDump(VRtcContext.getContext(), videoCodecInfo.getName());
            mVideoDump.start();
        }

        return VideoCodecStatus.OK;
    }

    @Override
    public VideoCodecStatus onVideoDecodeRelease(String codec) {
        VRtcContext.logWrite(TAG, 3, "onVideoDecodeRelease.");

        // Callback removal runs on the main thread, as registration does in makeSureSurface, so
        // holder access stays on one thread.
        sMainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mSurfaceHolder != null) {
                    mSurfaceHolder.removeCallback(mSurfaceCB);
                    mSurfaceHolder = null;
                }
            }
        });

        nativeRelease();

        if (mVideoDump != null) {
            mVideoDump.close();
        }

        // Drops the timings of frames that were queued but never reported as decoded, so they
        // cannot pair with frames from a later session.
        timingMap.clear();

        return VideoCodecStatus.OK;
    }

    @Override
    public String getCodecName() {
        return "dav1d";
    }


    private static final Executor sMainExecutor = new MainThreadExecutor();

    public static class MainThreadExecutor implements Executor {
        private Handler mainThreadHandler;

        public MainThreadExecutor() {
            mainThreadHandler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void execute(Runnable command) {
            // Runs the task immediately when called on the main thread; from any other thread it
            // is queued on the main looper and runs later.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                command.run();
            } else {
                mainThreadHandler.post(command);
            }
        }

        /**
         * Always posts, even from the main thread, with the delay in milliseconds.
         */
        public void execute(Runnable command, int delayMS) {
            mainThreadHandler.postDelayed(command, delayMS);
        }

    }
}

/*
 * Manages the local camera for a peer connection. It picks a front or back camera through a
 * Camera1 or Camera2 enumerator, wraps the capturer in a video source and track, adds that track
 * to a PeerConnection and applies bitrate limits to the video sender. Start and stop requests are
 * queued on one worker thread, and a command is skipped if a newer one is waiting behind it. Each
 * start then blocks on a lock until the capturer's switch callback reports, or 5000 ms pass; only
 * then is the capturer marked running and the open listener told. The start path that takes a
 * device id also shrinks the requested resolution to the smallest H.264 level found in the sender
 * parameters or the session descriptions. Callers supply the context, factory, EGL base, capturer
 * and settings through the setters before creating tracks or starting capture, and get the one
 * shared instance from getInstance.
 */
package org.webrtc.haima.camera;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.zallenor.AudioSource;
import org.zallenor.AudioTrack;
import org.zallenor.Camera1Enumerator;
import org.zallenor.Camera2Enumerator;
import org.zallenor.CameraEnumerator;
import org.zallenor.CameraVideoCapturer;
import org.zallenor.EglBase;
import org.zallenor.FileVideoCapturer;
import org.zallenor.Logging;
import org.zallenor.MediaConstraints;
import org.zallenor.MediaStreamTrack;
import org.zallenor.PeerConnection;
import org.zallenor.PeerConnectionFactory;
import org.zallenor.RendererCommon;
import org.zallenor.RtpParameters;
import org.zallenor.RtpSender;
import org.zallenor.SessionDescription;
import org.zallenor.SurfaceTextureHelper;
import org.zallenor.SurfaceViewRenderer;
import org.zallenor.TextureViewRenderer;
import org.zallenor.VideoCapturer;
import org.zallenor.VideoSink;
import org.zallenor.VideoSource;
import org.zallenor.VideoTrack;
import org.webrtc.haima.HmRtcAdapterImpl;
import org.webrtc.haima.HmRtcGlobalConfig;
import org.webrtc.haima.listeners.HmCameraOpenListener;

public class HmCameraManager {

    /**
     * Log tag taken from the simple class name and used by every log call here.
     */
    private final String TAG = HmCameraManager.class.getSimpleName();
    /**
     * The single shared instance, created by getInstance and never cleared, so state such as
     * camera names and bitrate limits outlives release().
     */
    private static HmCameraManager mInstance = null;
    public final static String VIDEO_TRACK_TYPE = "video";
    /**
     * Id given to the local video track by createVideoTrack.
     */
    public final static String VIDEO_TRACK_ID = "ARDAMSv0";
    /**
     * Id given to the local audio track by createAudioTrack.
     */
    public final static String AUDIO_TRACK_ID = "ARDAMSa0";
    /**
     * Intent extra keys looked up in mActivityIntent: EXTRA_CAMERA2 by useCamera2,
     * EXTRA_CAPTURETOTEXTURE_ENABLED by captureToTexture and EXTRA_VIDEO_FILE_AS_CAMERA by
     * createVideoCapturer.
     */
    public static final String EXTRA_CAMERA2 = "org.appspot.apprtc.CAMERA2";
    public static final String EXTRA_CAPTURETOTEXTURE_ENABLED = "org.appspot.apprtc.CAPTURETOTEXTURE";
    public static final String EXTRA_HWCODEC_ENABLED = "org.appspot.apprtc.HWGCODEC";
    public static final String EXTRA_VIDEO_FILE_AS_CAMERA = "org.appspot.apprtc.VIDEO_FILE_AS_CAMERA";
    /**
     * Converts kbps, the unit of minBitrate and maxBitrate, into the bps that
     * RtpParameters.Encoding expects; the default 2500 becomes 2,500,000.
     */
    private static final int BPS_IN_KBPS = 1000;
    /**
     * Selector values for setVideoBitrate and innerSetVideoBitrate. setVideoBitrate ignores any
     * other value, while innerSetVideoBitrate treats any value other than MIN_BITRATE_FLAG as the
     * maximum.
     */
    public static final int MIN_BITRATE_FLAG = 0;
    public static final int MAX_BITRATE_FLAG = 1;

    /**
     * Fallback capture format of 1280x720 at 30 fps, used whenever no HmCameraSettings has been
     * set or a null one is given.
     */
    private final int DEFAULT_CAMERA_VIDEO_WIDTH = 1280;
    private final int DEFAULT_CAMERA_VIDEO_HEIGHT = 720;
    private final int DEFAULT_CAMERA_VIDEO_FRAME_RATE = 30;
    /**
     * Both limits default to the same 2500 kbps, so the encoder is held to one rate unless a
     * caller changes one of them.
     */
    private final int DEFAULT_MIN_BITRATE = 2500;
    private final int DEFAULT_MAX_BITRATE = 2500;
    /**
     * Current limits in kbps. setVideoBitrate stores -1 for a null value, and innerSetVideoBitrate
     * skips any negative limit.
     */
    private int minBitrate = DEFAULT_MIN_BITRATE;
    private int maxBitrate = DEFAULT_MAX_BITRATE;
    /**
     * Initial enabled state given to each newly created video track and audio track.
     */
    private boolean enableVideo = true;
    private boolean enableAudio = true;

    /**
     * True while no capture is known to be running. It is cleared only after a start call sees a
     * successful switch callback, and it is set again by stopVideoSourceInternal and
     * createVideoTrack.
     */
    private boolean mVideoCapturerStopped = true;
    /**
     * Longest time one round of the start wait lasts before the start counts as failed and the
     * capturer is stopped.
     */
    private static final long mVideoCapturerStartingLockWaitTimeoutMillis = 5000;
    /**
     * Public static, so it is shared process-wide. Start calls and switchCamera update it, and
     * createCameraCapturer reads it to choose which facing to open first.
     */
    public static boolean useFrontCamera = false;
    /**
     * 前置摄像头 deviceName
     */
    private String frontCameraName = "";
    /**
     * 后置摄像头 deviceName
     */
    private String backCameraName = "";
    /**
     * 当前活跃的摄像头 deviceName，静态 ID 切换时直接设置
     */
    private String activeDeviceName = "";
    private int mVideoWidth;
    private int mVideoHeight;
    private int mVideoFps;
    /**
     * Passed to the factory by createAudioTrack when the audio source is built.
     */
    private MediaConstraints mAudioConstraints;
    /**
     * EGL base whose context backs the capture SurfaceTextureHelper and the local renderers;
     * createVideoTrack throws if it is missing.
     */
    private EglBase rootEglBase;
    /**
     * 本地视频渲染
     */
    private SurfaceViewRenderer mLocalSurfaceRenderer;
    /**
     * Alternative local renderer; setLocalRenderer stores a sink here or in mLocalSurfaceRenderer
     * depending on the sink's class.
     */
    private TextureViewRenderer mLocalTextureRender;
    /**
     * Sink attached to each new video track in createVideoTrack, when one was given through
     * setVideo.
     */
    private @Nullable VideoSink localRender;
    private @Nullable AudioTrack localAudioTrack;
    /**
     * Receives onOpen after a capture start is requested and onClose when the capturer is
     * disposed.
     */
    private CameraEventObserver mCameraObserver;
    /**
     * Held weakly, so the long-lived singleton does not keep the context alive. createVideoTrack
     * and useCamera2 dereference get() directly, so the context must still be reachable when they
     * run.
     */
    private WeakReference<Context> mContextRef;

    /**
     * Enumerator from the last createCameraCapturer call. resolveDeviceName, switchCamera and the
     * device-id start path use it to check device names and facing.
     */
    private CameraEnumerator mCameraEnumerator;
    /**
     * Capturer given by setVideo. Start, stop, switch and format changes all act on it and do
     * nothing while it is null.
     */
    private @Nullable VideoCapturer mVideoCapturer;
    private @Nullable AudioSource audioSource;
    private @Nullable VideoTrack localVideoTrack;
    /**
     * Recreated on every createVideoTrack call, after the previous helper is disposed.
     */
    private @Nullable SurfaceTextureHelper mSurfaceTextureHelper;
    private PeerConnectionFactory mFactory;
    /**
     * Source feeding the local video track; the capturer is initialized with this source's
     * capturer observer.
     */
    private @Nullable VideoSource mVideoSource;

    /**
     * Guards mPeerConnectionRef and the sender search. Key-frame requests from the switch callback
     * and the H.264 lookup on the worker thread both read the reference.
     */
    private final Object mPeerConnectionRefLock = new Object();
    /**
     * Video sender found by findVideoSender; innerSetVideoBitrate needs it and only logs an error
     * while it is null.
     */
    private RtpSender mLocalVideoSender;
    /**
     * Weak, so the manager does not keep a finished PeerConnection alive; release() drops it.
     */
    private WeakReference<PeerConnection> mPeerConnectionRef;
    /**
     * Proxy whose target is moved between renderers by setLocalVideoSink and
     * setLocalProxyVideoSinkTarget.
     */
    private HmRtcAdapterImpl.ProxyVideoSink mLocalProxyVideoSink;
    /**
     * One worker thread runs the start and stop commands in the order they were queued, so the
     * blocking wait inside a start never runs on the caller's thread.
     */
    private final ExecutorService mCameraOperationCmdExecutor = Executors.newSingleThreadExecutor();
    /**
     * Guards mCameraOperationCmdCnt, which changes both when a command is queued and when it
     * finishes.
     */
    private final Object mCameraOperationCmdLock = new Object();
    // 当连续的摄像头操作命令到来时，仅最新的摄像头命令生效，其他都将被忽略。
    // 每个摄像头操作命令执行时都判断下调用时是否还有更新的操作命令，有则本次不执行。
    // 比如连续调用startVideoSource后跟着stopVideoSource，那么无需执行startVideoSource。
    private int mCameraOperationCmdCnt;
    /**
     * Monitor that the start paths wait on; the switch handlers, the abort paths and release()
     * notify it.
     */
    private final Object mVideoCapturerStartingLock = new Object();
    /**
     * True from the beginning of a start until its switch callback fires, its wait times out, or
     * the start is aborted. The wait loops keep going while it is set.
     */
    private boolean mVideoCapturerStarting;
    /**
     * Set only by onCameraSwitchDone, then read and reset after the wait, so each success is
     * reported once.
     */
    private boolean mVideoCapturerStartSucceeded;
    /**
     * Told the format and device name when a start completes, and also right after each accepted
     * switchCamera call.
     */
    private HmCameraOpenListener mCameraOpenListener;
    /**
     * The live capture format. Start calls, reset and setCameraCaptureFormat replace or modify it,
     * and it may be the very object a caller passed in.
     */
    private HmCameraSettings mCameraCaptureFormat;
    /**
     * Source of the optional capture options. With no intent set, Camera2 is used when the
     * platform supports it, and texture capture is assumed.
     */
    private Intent mActivityIntent;
    /**
     * Used only to report errors from createVideoCapturer, so it must be set before that method
     * can fail.
     */
    private HmRtcAdapterImpl mHmRtcAdapter;
    // 摄像头启动完成时回调给监听者的参数
    private int mPendingOpenWidth;
    private int mPendingOpenHeight;
    private int mPendingOpenFps;
    private String mPendingOpenDeviceId = "";

    /**
     * Private, so instances come only from getInstance.
     */
    private HmCameraManager() {

    }

    /**
     * Builds a fresh video track from the current capturer and adds it to the connection with the
     * stream id "ARDAMS_VIDEO". It then looks up the video sender so bitrate limits can be
     * applied. With no capturer nothing is added. createVideoTrack needs the factory, EGL base and
     * context to be set, and it throws without an EGL base.
     */
    public void addPeerConnectTrack(PeerConnection peerConnection) {
        if (mVideoCapturer != null) {
            List mediaStreamLabels = Collections.singletonList("ARDAMS");
            String videoTrackId = "ARDAMS_VIDEO";
            List mediaStreamLabels2 = Collections.singletonList("ARDAMS_AUDIO" + new Random().nextInt());

            // This local shares its name with the field; createVideoTrack also stores its result
            // in the field.
            VideoTrack localVideoTrack = createVideoTrack(mVideoCapturer);
            if (localVideoTrack != null) {
                peerConnection.addTrack(localVideoTrack, Collections.singletonList(videoTrackId));
                // Must follow addTrack, because the sender carrying this track exists only after
                // it has been added.
                findVideoSender(peerConnection);
            } else {
                Logging.d(TAG, "Failed to createVideoTrack.");
                return;
            }
        }
    }

    /**
     * Scans an SDP for H.264 profile-level-id values inside m=video sections and returns the
     * smallest frame size their levels allow. It returns 0 if none is found or the text is null or
     * empty. For example, a line "a=fmtp:102 profile-level-id=42e01f" gives level 0x1f = 31, and
     * so 921600 pixels.
     */
    private long h264MaxPixelsFromSdp(String sdp) {
        if (sdp == null || sdp.isEmpty()) {
            return 0;
        }
        // Exactly six hex digits are captured after the key.
        Pattern p = Pattern.compile("profile-level-id=([0-9A-Fa-f]{6})");
        // Accepts both CRLF, which SDP uses, and bare LF line endings.
        String[] lines = sdp.split("\r?\n");
        boolean inVideo = false;
        long minMax = 0;
        for (String line : lines) {
            String l = line.trim();
            // Each m= line starts a new media section, so the flag tracks whether the following
            // attribute lines belong to video; fmtp lines of audio sections are skipped.
            if (l.startsWith("m=")) {
                inVideo = l.startsWith("m=video ");
                continue;
            }
            if (!inVideo || !l.startsWith("a=fmtp:")) {
                continue;
            }
            Matcher m = p.matcher(l);
            if (!m.find()) {
                continue;
            }
            int profileLevel = parseH264LevelFromProfileLevelId(m.group(1));
            if (profileLevel < 0) {
                continue;
            }
            long maxPixels = maxPixelsForH264Level(profileLevel);
            if (maxPixels <= 0) {
                continue;
            }
            // 0 means nothing has been found yet, so the first valid value is taken as is and
            // later values can only lower it.
            if (minMax == 0) {
                minMax = maxPixels;
            } else {
                minMax = Math.min(minMax, maxPixels);
            }
        }
        return minMax;
    }

    /**
     * Shrinks mCameraCaptureFormat in place so that its pixel count fits the negotiated H.264
     * level, keeping the aspect ratio and even dimensions. It does nothing when there is no
     * format, no known limit, or the format is already small enough.
     */
    private void applyNegotiatedH264CaptureLimitIfNeeded() {
        if (mCameraCaptureFormat == null) {
            return;
        }
        long maxPixels = negotiatedH264MaxPixels();
        if (maxPixels <= 0) {
            return;
        }
        int width = mCameraCaptureFormat.getWidth();
        int height = mCameraCaptureFormat.getHeight();
        long currentPixels = (long) width * (long) height;
        if (currentPixels <= maxPixels) {
            return;
        }
        // Width and height are scaled by the same factor, the square root of the pixel ratio. For
        // 1280x720 (921600 pixels) against a 414720 limit, the scale is sqrt(0.45) ≈ 0.6708,
        // giving 858.65 and 482.99, which floor to 858x482.
        double scale = Math.sqrt((double) maxPixels / (double) currentPixels);
        int clampedWidth = Math.max(2, (int) Math.floor(width * scale));
        int clampedHeight = Math.max(2, (int) Math.floor(height * scale));
        // Odd sizes are lowered by one to make them even. Because this only lowers them, the
        // result stays within the limit, and the Math.max above keeps each side at least 2.
        if (clampedWidth % 2 != 0) {
            clampedWidth -= 1;
        }
        if (clampedHeight % 2 != 0) {
            clampedHeight -= 1;
        }
        Log.i(TAG,
                "applyNegotiatedH264CaptureLimitIfNeeded: override " + width + "x" + height + " -> "
                        + clampedWidth + "x" + clampedHeight
                        + " (maxPixels=" + maxPixels + ")");
        mCameraCaptureFormat.setWidth(clampedWidth);
        mCameraCaptureFormat.setHeight(clampedHeight);
    }

    /**
     * Maps a level_idc to a largest frame size in pixels. Unlisted levels give 0, which both
     * callers treat as no limit from that entry. Level 31 gives 921600, exactly 1280x720.
     */
    private long maxPixelsForH264Level(int levelIdc) {
        switch (levelIdc) {
            // H.264 macroblock-based max frame size by level (approximate pixels).
            case 9:
            case 10:
            case 11:
                return 25344;
            case 12:
            case 13:
                return 101376;
            case 20:
                return 101376;
            case 21:
                return 202752;
            case 22:
                return 414720;
            case 30:
                return 414720;
            case 31:
                return 921600;
            case 32:
                return 1310720;
            case 40:
            case 41:
                return 2097152;
            case 42:
                return 2228224;
            case 50:
                return 5652480;
            case 51:
            case 52:
                return 9437184;
            default:
                return 0;
        }
    }

    /**
     * A profile-level-id is six hex digits, and its last two are the level_idc: "42e01f" yields
     * "1f", which is 31. Null input, any other length, or non-hex digits give -1.
     */
    private int parseH264LevelFromProfileLevelId(String profileLevelId) {
        if (profileLevelId == null || profileLevelId.length() != 6) {
            return -1;
        }
        try {
            return Integer.parseInt(profileLevelId.substring(4, 6), 16);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Finds the strictest H.264 frame-size limit for the current connection, or 0 when none is
     * known. Sender parameters are tried first, taking the smallest limit over every H.264 codec
     * of every video sender. The local and remote SDPs are parsed only if that step finds nothing.
     */
    private long negotiatedH264MaxPixels() {
        PeerConnection peerConnection;
        // The connection is read under the lock but used after releasing it, so the lock is not
        // held during calls into the connection.
        synchronized (mPeerConnectionRefLock) {
            peerConnection = (mPeerConnectionRef == null) ? null : mPeerConnectionRef.get();
        }
        if (peerConnection == null) {
            return 0;
        }
        long minMax = 0;
        try {
            for (RtpSender sender : peerConnection.getSenders()) {
                MediaStreamTrack track = sender.track();
                // Only video senders count, so audio codecs never limit the capture size.
                if (track == null || !"video".equals(track.kind())) {
                    continue;
                }
                RtpParameters params = sender.getParameters();
                if (params == null || params.codecs == null) {
                    continue;
                }
                for (RtpParameters.Codec codec : params.codecs) {
                    // Codec names are compared without regard to case.
                    if (!"H264".equalsIgnoreCase(codec.name)) {
                        continue;
                    }
                    String profileLevelId = codec.parameters == null ? null
                            : codec.parameters.get("profile-level-id");
                    int level = parseH264LevelFromProfileLevelId(profileLevelId);
                    if (level < 0) {
                        continue;
                    }
                    long maxPixels = maxPixelsForH264Level(level);
                    if (maxPixels <= 0) {
                        continue;
                    }
                    if (minMax == 0) {
                        minMax = maxPixels;
                    } else {
                        minMax = Math.min(minMax, maxPixels);
                    }
                }
            }
        } catch (Exception e) {
            // An exception ends this scan but keeps any limit already found. If nothing was found,
            // the SDP fallback below still runs.
            Log.w(TAG, "negotiatedH264MaxPixels: error reading sender params: " + e);
        }
        if (minMax > 0) {
            return minMax;
        }
        long localMax = 0;
        long remoteMax = 0;
        try {
            SessionDescription localSdp = peerConnection.getLocalDescription();
            if (localSdp != null) {
                localMax = h264MaxPixelsFromSdp(localSdp.description);
            }
            SessionDescription remoteSdp = peerConnection.getRemoteDescription();
            if (remoteSdp != null) {
                remoteMax = h264MaxPixelsFromSdp(remoteSdp.description);
            }
        } catch (Exception e) {
            Log.w(TAG, "negotiatedH264MaxPixels: error reading SDP: " + e);
        }
        // With both sides known, the smaller limit wins. With only one known, max picks it because
        // the other is 0, and with neither the result is 0. For example, local 921600 and remote
        // 414720 give 414720.
        if (localMax > 0 && remoteMax > 0) {
            return Math.min(localMax, remoteMax);
        }
        return Math.max(localMax, remoteMax);
    }

    /**
     * Changes the running capturer's format only when a capturer exists, the new settings differ
     * from the stored format, and capture is running. The stored mCameraCaptureFormat is left as
     * it was. The argument must not be null while a capturer is set, because equals is called on
     * it.
     */
    public void changeCameraCaptureFormat(HmCameraSettings mCameraSettings) {
        Logging.d(TAG, "cameraSettings:" + mCameraSettings);
        if (mVideoCapturer != null && !mCameraSettings.equals(mCameraCaptureFormat) && !mVideoCapturerStopped) {
            int newWidth = mCameraSettings.getWidth();
            int newHeight = mCameraSettings.getHeight();
            int newFrameRate = mCameraSettings.getFrameRate();
            mVideoCapturer.changeCaptureFormat(newWidth, newHeight, newFrameRate);
        }
    }

    /**
     * Without an intent, texture capture is assumed. With an intent, the extra must be present and
     * true.
     */
    private boolean captureToTexture() {
        if (mActivityIntent != null) {
            return mActivityIntent.getBooleanExtra(EXTRA_CAPTURETOTEXTURE_ENABLED, false);
        } else {
            return true;
        }
    }

    @Nullable
    private AudioTrack createAudioTrack() {
        audioSource = mFactory.createAudioSource(mAudioConstraints);
        localAudioTrack = mFactory.createAudioTrack(AUDIO_TRACK_ID, audioSource);
        localAudioTrack.setEnabled(enableAudio);
        return localAudioTrack;
    }

    @Nullable
    private VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        mCameraEnumerator = enumerator;
        final String[] deviceNames = enumerator.getDeviceNames();

        Logging.d(TAG,"Looking though all cameras.");
        for (String deviceName : deviceNames) {
            Logging.d(TAG, "camera deviceName: " + deviceName
                    + ", isFrontFacing: " + enumerator.isFrontFacing(deviceName)
                    + ", isBackFacing: " + enumerator.isBackFacing(deviceName));
            if (enumerator.isFrontFacing(deviceName) && "".equals(frontCameraName)) {
                frontCameraName = deviceName;
            }
            if (enumerator.isBackFacing(deviceName) && "".equals(backCameraName)) {
                backCameraName = deviceName;
            }
        }
        if (useFrontCamera) {
            Logging.d(TAG, "Looking for front facing cameras.");
            for (String deviceName : deviceNames) {
                if (enumerator.isFrontFacing(deviceName)) {
                    Logging.d(TAG, "Creating front facing camera capture.");
                    CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                    if (videoCapturer != null) {
                        return videoCapturer;
                    }
                }
            }
        } else {
            Logging.d(TAG, "Looking for back  other cameras.");
            for (String deviceName : deviceNames) {
                if (enumerator.isBackFacing(deviceName)) {
                    Logging.d(TAG,"Creating back camera capture.");
                    CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                    if (videoCapturer != null) {
                        return videoCapturer;
                    }
                }
            }
        }

        return null;
    }

    @Nullable
    private VideoTrack createVideoTrack(VideoCapturer capturer) {
        if (rootEglBase == null) {
            throw new IllegalStateException("rootEglBase is null, create video track failed.");
        }
        if (mSurfaceTextureHelper != null) {
            mSurfaceTextureHelper.dispose();
        }
        if (mVideoSource != null) {
            mVideoSource.dispose();
            mVideoSource = null;
        }
        mSurfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", rootEglBase.getEglBaseContext());
        if (mSurfaceTextureHelper == null) {
            Logging.d(TAG,"Failed to create SurfaceViewRenderer.");
            return null;
        }
        mVideoSource = mFactory.createVideoSource(capturer.isScreencast());
        capturer.initialize(mSurfaceTextureHelper, mContextRef.get().getApplicationContext(), mVideoSource.getCapturerObserver());
        int width = DEFAULT_CAMERA_VIDEO_WIDTH;
        int height = DEFAULT_CAMERA_VIDEO_HEIGHT;
        int frameRate = DEFAULT_CAMERA_VIDEO_FRAME_RATE;
        if (mCameraCaptureFormat != null) {
            width = mCameraCaptureFormat.getWidth();
            height = mCameraCaptureFormat.getHeight();
            frameRate = mCameraCaptureFormat.getFrameRate();
        }

        Logging.d(TAG,"createCameraVideoTrack " + width + "x" + height + ":" + frameRate + "fps.");
        localVideoTrack = mFactory.createVideoTrack(VIDEO_TRACK_ID,mVideoSource);
        localVideoTrack.setEnabled(enableVideo);
        if (localRender != null) {
            // The stored local sink is attached to each new track, so rebuilding the track keeps
            // the local preview fed.
            localVideoTrack.addSink(localRender);
        }
        mVideoCapturerStopped = true;
        return localVideoTrack;
    }

    /**
     * Takes the video sender (the last one found, if several carry video tracks) and remembers the
     * connection weakly. It applies the stored bitrate limits when the global upload-video flag is
     * set. If no video sender is found, the earlier sender and connection stay.
     */
    private void findVideoSender(PeerConnection peerConnection) {
        synchronized (mPeerConnectionRefLock) {
            for (RtpSender sender : peerConnection.getSenders()) {
                if (sender.track() != null && sender.track().kind().equals("video")) {
                    Logging.d(TAG, "Found video sender.");
                    mLocalVideoSender = sender;
                    mPeerConnectionRef = new WeakReference<>(peerConnection);
                    if (HmRtcGlobalConfig.rtc_upload_video_on) {
                        // getInstance returns this same object, since instances come only from
                        // there.
                        HmCameraManager.getInstance().doSetVideoBitrate();
                    }
                }
            }
        }
    }

    /**
     * Creates the shared instance on first use and returns that same instance afterwards.
     */
    public static HmCameraManager getInstance() {
        if (mInstance == null) {
            mInstance = new HmCameraManager();
        }

        return mInstance;
    }

    /**
     * Applies the stored minimum, then the stored maximum, in kbps, to every encoding of the video
     * sender. Each part is skipped if its value is negative or if the sender or its encodings are
     * missing.
     */
    public void doSetVideoBitrate() {
        innerSetVideoBitrate(MIN_BITRATE_FLAG, minBitrate);
        innerSetVideoBitrate(MAX_BITRATE_FLAG, maxBitrate);
    }

    /**
     * MIN_BITRATE_FLAG sets minBitrateBps, and any other type sets maxBitrateBps. The value is
     * written to every encoding, so all encodings get the same bound.
     */
    private void innerSetVideoBitrate(int bitrateType, int videoBitrate) {
        if (videoBitrate < 0) {
            Log.w(TAG,"Bitrate is not set.");
            return;
        }

        Log.d(TAG, "Requested video bitrate: " + videoBitrate);

        if (mLocalVideoSender == null) {
            Log.e(TAG,"Sender is not ready.");
            return;
        }

        RtpParameters parameters = mLocalVideoSender.getParameters();
        // An empty encoding list leaves nothing to apply the limit to, so the call stops without
        // changing the sender.
        if (parameters.encodings.size() == 0) {
            Log.e(TAG,"RtpParameters are not ready.");
            return;
        }

        for (RtpParameters.Encoding encoding : parameters.encodings) {
            // Null value means no limit.
            if (bitrateType == MIN_BITRATE_FLAG) {
                encoding.minBitrateBps = videoBitrate == -1 ? null : videoBitrate * BPS_IN_KBPS;
            } else {
                encoding.maxBitrateBps = videoBitrate == -1 ? null : videoBitrate * BPS_IN_KBPS;
            }
        }

        // 禁用码率自适应
        parameters.degradationPreference = RtpParameters.DegradationPreference.DISABLED;
        // setParameters reports failure by returning false, which is only logged; the stored
        // limits stay for the next call.
        if (!mLocalVideoSender.setParameters(parameters)) {
            Log.e(TAG, "RtpSender.setParameters failed.");
        }
    }

    public HmRtcAdapterImpl.ProxyVideoSink getLocalProxyVideoSink() {
        return mLocalProxyVideoSink;
    }

    /**
     * Returns a fresh copy, so callers cannot change the live format through it. It needs
     * mCameraCaptureFormat to be set, which setCameraCaptureFormat, reset and the start calls
     * ensure.
     */
    public HmCameraSettings getHmCameraSettings() {
        return new HmCameraSettings(mCameraCaptureFormat.getWidth(),
                mCameraCaptureFormat.getHeight(),
                mCameraCaptureFormat.getFrameRate());
    }

    public int getMaxBitrate() {
        return maxBitrate;
    }

    public int getMinBitrate() {
        return minBitrate;
    }

    /**
     * The listener is optional; with none set, the event is dropped without logging.
     */
    private void notifyCameraOpened(int width, int height, int frameRate, String deviceId) {
        if (mCameraOpenListener != null) {
            Log.d(TAG, "notifyCameraOpened " + width + "x" + height + "@" + frameRate
                    + " deviceId=" + deviceId);
            mCameraOpenListener.onCameraOpened(width, height, frameRate, deviceId);
        }
    }

    /**
     * Asks every video sender of the current connection for a key frame, and does nothing if the
     * connection is gone. It is called when a camera start finishes, so the receiver can decode
     * the new camera's frames without waiting for the next regular key frame.
     */
    private void requestLocalEncoderSendKeyFrame() {
        synchronized (mPeerConnectionRefLock) {
            Logging.d(TAG, "try request local encoder send a key frame.");

            PeerConnection peerConnection =
                    (mPeerConnectionRef == null) ? null : mPeerConnectionRef.get();

            if (peerConnection != null) {
                for (RtpSender sender : peerConnection.getSenders()) {
                    if (sender.track() != null && sender.track().kind().equals("video")) {
                        sender.requestEncoderSendKeyFrame();
                        Logging.d(TAG, "requested local encoder sending a key frame on sender with id: " + sender.id());
                    }
                }
            } else {
                Logging.d(TAG, "Not requestLocalEncoderSendKeyFrame as PeerConnection is null.");
            }
        }
    }

    /**
     * 根据 deviceId 解析 deviceName，如果 deviceId 在已知的摄像头列表中则返回对应的 deviceName，
     * 否则返回 null（表示该摄像头不可用）。摄像头列表未知时直接返回 deviceId。
     *
     * @param deviceId 摄像头 ID（即 deviceName）
     * @return 对应的 deviceName，如果不可用则返回 null
     */
    @Nullable
    private String resolveDeviceName(String deviceId) {
        if (deviceId == null || deviceId.isEmpty()) {
            return null;
        }
        CameraEnumerator enumerator = mCameraEnumerator;
        if (enumerator == null) {
            return deviceId;
        }
        // Exact, case-sensitive match against the enumerator's current device names.
        for (String name : enumerator.getDeviceNames()) {
            if (name.equals(deviceId)) {
                return name;
            }
        }
        // ID 不在已知列表中，该摄像头不可用
        return null;
    }

    /**
     * Drops the connection reference and wakes any start waiting for its switch callback. It then
     * disposes the capturer, followed by the texture helper, the source and both local renderers.
     * Bitrate limits, capture format and camera names are kept; reset restores the first two to
     * their defaults.
     */
    public void release() {
        Logging.d(TAG, "release");
        synchronized (mPeerConnectionRefLock) {
            mPeerConnectionRef = null;
        }
        // notifyAll requires holding the monitor, so the notify is done inside this block.
        synchronized (mVideoCapturerStartingLock) {
            if (mVideoCapturerStarting) {
                mVideoCapturerStartingLock.notifyAll();
            }
        }
        // Disposed first, so the capturer stops feeding frames into the helper and source that are
        // disposed next.
        stopVideoSourceInternal();

        if (mSurfaceTextureHelper != null) {
            mSurfaceTextureHelper.dispose();
            mSurfaceTextureHelper = null;
        }
        if (mVideoSource != null) {
            mVideoSource.dispose();
            mVideoSource = null;
        }

        if (mLocalSurfaceRenderer != null) {
            mLocalSurfaceRenderer.release();
            mLocalSurfaceRenderer = null;
        }

        if (mLocalTextureRender != null) {
            mLocalTextureRender.release();
            mLocalTextureRender = null;
        }
    }

    /**
     * Restores both limits to 2500 kbps and the format to 1280x720 at 30 fps, without touching the
     * running capturer or the sender. doSetVideoBitrate must run again for the sender to see the
     * limits.
     */
    public void reset() {
        minBitrate = DEFAULT_MIN_BITRATE;
        maxBitrate = DEFAULT_MAX_BITRATE;
        mCameraCaptureFormat = new HmCameraSettings(DEFAULT_CAMERA_VIDEO_WIDTH, DEFAULT_CAMERA_VIDEO_HEIGHT,
                DEFAULT_CAMERA_VIDEO_FRAME_RATE);
    }

    /**
     * @param intent activity intent，这里从里面读取传递进来的参数
     */
    public void setActivityIntent(Intent intent) {
        mActivityIntent = intent;
    }

    public void setAdapter(HmRtcAdapterImpl hmRtcAdapter) {
        mHmRtcAdapter = hmRtcAdapter;
    }

    public void setAudioConstraints(MediaConstraints audioConstraints) {
        mAudioConstraints = audioConstraints;
    }

    /**
     * A null argument restores the 1280x720, 30 fps default. Otherwise the caller's object is kept
     * by reference, so later in-place changes by the device-id start path and the H.264 clamp also
     * show in the caller's object.
     */
    public void setCameraCaptureFormat(HmCameraSettings mCameraSettings) {
        Logging.d(TAG, "cameraSettings:" + mCameraSettings);
        if (mCameraSettings == null) {
            mCameraCaptureFormat = new HmCameraSettings(DEFAULT_CAMERA_VIDEO_WIDTH, DEFAULT_CAMERA_VIDEO_HEIGHT,
                    DEFAULT_CAMERA_VIDEO_FRAME_RATE);
        } else {
            mCameraCaptureFormat = mCameraSettings;
        }
        Logging.d(TAG, "mCameraCaptureFormat" +mCameraCaptureFormat);
    }

    /**
     * Writes orientation and mirror settings for the front and back cameras of both the ...Camera1
     * and ...Camera2 groups. They go into static fields of
     * CameraVideoCapturer.CameraExternalControl, so they hold process-wide after this call. An
     * orientation outside the accepted set leaves that field's earlier value, while the mirror
     * flags are always written.
     */
    public void setCameraExternalControlDefaultValue(int externalForcedlyFrameOrientationFrontCamera1,
                                                     int externalForcedlyFrameOrientationBackCamera1,
                                                     boolean isFrontMirrorCamera1,
                                                     boolean isBackMirrorCamera1,
                                                     int externalForcedlyFrameOrientationFrontCamera2,
                                                     int externalForcedlyFrameOrientationBackCamera2,
                                                     boolean isFrontMirrorCamera2,
                                                     boolean isBackMirrorCamera2) {
        // 仅接受 0/90/180/270 的方向值
        if(externalForcedlyFrameOrientationFrontCamera1 == 0 || externalForcedlyFrameOrientationFrontCamera1 == 90||
                externalForcedlyFrameOrientationFrontCamera1 == 180 || externalForcedlyFrameOrientationFrontCamera1 == 270) {
            CameraVideoCapturer.CameraExternalControl.externalForcedlyFrameOrientationFrontCamera1 = externalForcedlyFrameOrientationFrontCamera1;
        }

        if(externalForcedlyFrameOrientationBackCamera1 == 0 || externalForcedlyFrameOrientationBackCamera1 == 90||
                externalForcedlyFrameOrientationBackCamera1 == 180 || externalForcedlyFrameOrientationBackCamera1 == 270) {
            CameraVideoCapturer.CameraExternalControl.externalForcedlyFrameOrientationBackCamera1 = externalForcedlyFrameOrientationBackCamera1;
        }

        CameraVideoCapturer.CameraExternalControl.isFrontMirrorCamera1 = isFrontMirrorCamera1;
        CameraVideoCapturer.CameraExternalControl.isBackMirrorCamera1 = isBackMirrorCamera1;

        if(externalForcedlyFrameOrientationFrontCamera2 == 0 || externalForcedlyFrameOrientationFrontCamera2 == 90||
                externalForcedlyFrameOrientationFrontCamera2 == 180 || externalForcedlyFrameOrientationFrontCamera2 == 270) {

            CameraVideoCapturer.CameraExternalControl.externalForcedlyFrameOrientationFrontCamera2 = externalForcedlyFrameOrientationFrontCamera2;
        }

        if(externalForcedlyFrameOrientationBackCamera2 == 0 || externalForcedlyFrameOrientationBackCamera2 == 90||
                externalForcedlyFrameOrientationBackCamera2 == 180 || externalForcedlyFrameOrientationBackCamera2 == 270) {

            CameraVideoCapturer.CameraExternalControl.externalForcedlyFrameOrientationBackCamera2 = externalForcedlyFrameOrientationBackCamera2;
        }

        CameraVideoCapturer.CameraExternalControl.isFrontMirrorCamera2 = isFrontMirrorCamera2;
        CameraVideoCapturer.CameraExternalControl.isBackMirrorCamera2 = isBackMirrorCamera2;

        Log.d(TAG,"set CameraExternalControl: externalForcedlyFrameOrientationFrontCamera1: " + CameraVideoCapturer.CameraExternalControl.externalForcedlyFrameOrientationFrontCamera1 + "externalForcedlyFrameOrientationBackCamera1: " + CameraVideoCapturer.CameraExternalControl.externalForcedlyFrameOrientationBackCamera1
                + ", CameraExternalControl.isFrontMirrorCamera1: " + CameraVideoCapturer.CameraExternalControl.isFrontMirrorCamera1
                + ", CameraExternalControl.isBackMirrorCamera1: " + CameraVideoCapturer.CameraExternalControl.isBackMirrorCamera1
                + "externalForcedlyFrameOrientationFrontCamera2: " + CameraVideoCapturer.CameraExternalControl.externalForcedlyFrameOrientationFrontCamera2 +"externalForcedlyFrameOrientationBackCamera2: " + CameraVideoCapturer.CameraExternalControl.externalForcedlyFrameOrientationBackCamera2
                + ", CameraExternalControl.isFrontMirrorCamera2: " + CameraVideoCapturer.CameraExternalControl.isFrontMirrorCamera2
                + ", CameraExternalControl.isBackMirrorCamera2: " + CameraVideoCapturer.CameraExternalControl.isBackMirrorCamera2);
    }

    public void setCameraOpenListener(HmCameraOpenListener listener) {
        mCameraOpenListener = listener;
    }

    public void setContext(Context context) {
        mContextRef = new WeakReference<>(context);
    }

    public void setEglBase(EglBase eglBase) {
        rootEglBase = eglBase;
    }

    public void setEventObserver(CameraEventObserver observer) {
        mCameraObserver = observer;
    }

    /**
     * Redirects the proxy sink to another sink; does nothing until setLocalVideoSink has stored a
     * proxy.
     */
    public void setLocalProxyVideoSinkTarget(VideoSink videoSink) {
        if (mLocalProxyVideoSink != null) {
            mLocalProxyVideoSink.setTarget(videoSink, null, null);
        }
    }

    /**
     * Stores the renderer by its concrete type and ignores any other kind of sink. Setting one
     * type leaves a previously set renderer of the other type in place.
     */
    public void setLocalRenderer(VideoSink localRender) {
        if (localRender instanceof SurfaceViewRenderer) {
            mLocalSurfaceRenderer = (SurfaceViewRenderer) localRender;
        } else if (localRender instanceof TextureViewRenderer) {
            mLocalTextureRender = (TextureViewRenderer) localRender;
        }
    }

    /**
     * Initializes each stored local renderer with the EGL context, sets aspect-fit scaling and
     * points the proxy at it. If both renderer types are set, the texture renderer ends up as the
     * proxy target because it is handled second. With no renderer stored, neither rootEglBase nor
     * the proxy is updated.
     */
    public void setLocalVideoSink(EglBase eglBase, HmRtcAdapterImpl.ProxyVideoSink localProxyVideoSink) {
        Logging.d(TAG, "setLocalVideoSink");
        if (mLocalSurfaceRenderer != null) {
            rootEglBase = eglBase;
            mLocalSurfaceRenderer.init(rootEglBase.getEglBaseContext(), null);
            mLocalSurfaceRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
            mLocalProxyVideoSink = localProxyVideoSink;
            mLocalProxyVideoSink.setTarget(mLocalSurfaceRenderer, null, null);
        }

        if (mLocalTextureRender != null) {
            rootEglBase = eglBase;
            mLocalTextureRender.init(rootEglBase.getEglBaseContext(), null);
            mLocalTextureRender.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
            mLocalProxyVideoSink = localProxyVideoSink;
            mLocalProxyVideoSink.setTarget(mLocalTextureRender, null, null);
        }
    }

    public void setPeerConnectFactory(PeerConnectionFactory peerConnectFactory) {
        this.mFactory = peerConnectFactory;
    }

    /**
     * Supplies the capturer that start, stop and switch act on, and the sink that createVideoTrack
     * attaches; neither is checked for null here.
     */
    public void setVideo(VideoCapturer videoCapturer, VideoSink localRender) {
        this.mVideoCapturer = videoCapturer;
        this.localRender = localRender;
    }

    /**
     * A null value stores -1, which innerSetVideoBitrate treats as unset and skips, and an unknown
     * type is ignored. The stored value reaches the sender only on the next doSetVideoBitrate
     * call.
     */
    public void setVideoBitrate(@Nullable Integer videoBitrate, int bitrateType) {
        if (bitrateType == MIN_BITRATE_FLAG) {
            minBitrate = videoBitrate == null ? -1 : videoBitrate;
        } else if(bitrateType == MAX_BITRATE_FLAG) {
            maxBitrate = videoBitrate == null ? -1 : videoBitrate;
        }
    }

    /**
     * Starts capture with the stored format and the current facing only when a capturer exists and
     * is stopped; otherwise the call does nothing. The start itself runs later on the worker
     * thread.
     */
    public void startVideoSource() {
        if (mVideoCapturer != null && mVideoCapturerStopped) {
            Log.d(TAG, "start video source.");
            if (mCameraCaptureFormat == null) {
                mCameraCaptureFormat = new HmCameraSettings(DEFAULT_CAMERA_VIDEO_WIDTH, DEFAULT_CAMERA_VIDEO_HEIGHT,
                        DEFAULT_CAMERA_VIDEO_FRAME_RATE);
            }
            startVideoSource(mCameraCaptureFormat.getWidth(), mCameraCaptureFormat.getHeight(),
                    mCameraCaptureFormat.getFrameRate(), useFrontCamera);
        }
    }

    /**
     * Queues a stop, which is dropped like a start if a newer command is queued behind it by the
     * time it runs. For example, queuing a start and then a stop raises the count to 2. The start
     * runs, sees 2, is skipped and lowers the count to 1; the stop then sees 1 and runs.
     */
    public void stopVideoSource() {
        synchronized (mCameraOperationCmdLock) {
            // Incremented under the same lock that covers execute, so the count already includes
            // this command when its task first reads it.
            mCameraOperationCmdCnt++;
            mCameraOperationCmdExecutor.execute(()-> {
                boolean cancelStopping;
                synchronized (mCameraOperationCmdLock) {
                    // Commands run one at a time and each decrements the count when done, so a
                    // count above 1 here can only come from commands queued after this one.
                    cancelStopping = mCameraOperationCmdCnt > 1;
                }
                if (!cancelStopping) {
                    stopVideoSourceInternal();
                } else {
                    Log.d(TAG, "stopVideoSource is ignored.");
                }
                synchronized (mCameraOperationCmdLock) {
                    mCameraOperationCmdCnt--;
                }
            });
        }
    }

    /**
     * Switches the running camera, either to a known device id or, with none given, to the other
     * facing. Returns false when capture is not running, the id is unknown, or no name is recorded
     * for the other facing. The listener gets the stored format and new device right after the
     * switch is requested, without waiting for the capturer's result. The capturer must be a
     * CameraVideoCapturer.
     */
    public boolean switchCamera(String deviceId) {
        if (mVideoCapturer == null || mVideoCapturerStopped) {
            Log.d(TAG, "switchCamera: capturer not running, skip.");
            return false;
        }
        CameraVideoCapturer capturer = (CameraVideoCapturer) mVideoCapturer;
        String newDeviceName;
        if (deviceId != null && !deviceId.isEmpty()) {
            newDeviceName = resolveDeviceName(deviceId);
            if (newDeviceName == null) {
                // An unknown id returns before any state is changed.
                Log.e(TAG, "switchCamera: deviceId=" + deviceId + " not found, abort.");
                return false;
            }
            activeDeviceName = newDeviceName;
            // 根据当前设备的前后置属性更新 useFrontCamera
            CameraEnumerator enumerator = mCameraEnumerator;
            // Facing is updated only when the enumerator knows it; a device that is neither front
            // nor back keeps the previous flag.
            if (enumerator != null) {
                if (enumerator.isFrontFacing(newDeviceName)) {
                    useFrontCamera = true;
                } else if (enumerator.isBackFacing(newDeviceName)) {
                    useFrontCamera = false;
                }
            }
            capturer.switchCamera(null, newDeviceName);
        } else {
            // 无指定 ID 时在前后置摄像头之间切换
            newDeviceName = !useFrontCamera ? frontCameraName : backCameraName;
            if (newDeviceName == null || newDeviceName.isEmpty()) {
                Log.e(TAG, "switchCamera: no valid device found, abort.");
                return false;
            }
            useFrontCamera = !useFrontCamera;
            activeDeviceName = newDeviceName;
            capturer.switchCamera(null, newDeviceName);
        }
        // 回调 mCameraOpenListener.onCameraOpened()
        HmCameraSettings settings = mCameraCaptureFormat;
        if (settings != null) {
            notifyCameraOpened(settings.getWidth(), settings.getHeight(),
                    settings.getFrameRate(), newDeviceName);
        }
        return true;
    }

    /**
     * 根据 deviceId 直接启动指定摄像头。
     *
     * <p>与 {@link #startVideoSource(int, int, int, boolean)} 的区别：
     * <ul>
     *   <li>参数为 deviceId，而非 useFrontCamera boolean</li>
     *   <li>直接使用 deviceId 对应的摄像头，deviceId 为空时使用前置摄像头</li>
     *   <li>deviceId 未知时跳过启动并记录错误</li>
     * </ul>
     *
     * @param width      目标采集宽度
     * @param height     目标采集高度
     * @param frameRate  目标帧率
     * @param deviceId   摄像头 ID（即 deviceName）
     */
    public void startVideoSource(int width, int height, int frameRate, String deviceId) {
        // Same queuing and skip rule as stopVideoSource. The start itself, including its wait of
        // up to 5000 ms per round, runs on the worker thread.
        synchronized (mCameraOperationCmdLock) {
            mCameraOperationCmdCnt++;
            mCameraOperationCmdExecutor.execute(() -> {
                boolean cancelStarting;
                synchronized (mCameraOperationCmdLock) {
                    cancelStarting = mCameraOperationCmdCnt > 1;
                }
                if (!cancelStarting) {
                    startVideoSourceInternalByDeviceId(width, height, frameRate, deviceId);
                } else {
                    Log.d(TAG, "startVideoSource(deviceId) is ignored.");
                }
                synchronized (mCameraOperationCmdLock) {
                    mCameraOperationCmdCnt--;
                }
            });
        }
    }

    // 连续的摄像头操作命令仅最新的生效，执行时若还有更新的命令则忽略本次
    public void startVideoSource(int width, int height, int frameRate, boolean useFrontCamera) {
        // The parameter useFrontCamera shadows the static field; the task captures the argument,
        // and startVideoSourceInternal then writes it to the field.
        synchronized (mCameraOperationCmdLock) {
            mCameraOperationCmdCnt++;
            mCameraOperationCmdExecutor.execute(() -> {
                boolean cancelStarting;
                synchronized (mCameraOperationCmdLock) {
                    cancelStarting = mCameraOperationCmdCnt > 1;
                }
                if (!cancelStarting) {
                    startVideoSourceInternal(width, height, frameRate, useFrontCamera);
                } else {
                    Log.d(TAG, "startVideoSource is ignored.");
                }
                synchronized (mCameraOperationCmdLock) {
                    mCameraOperationCmdCnt--;
                }
            });
        }
    }

    /**
     * Runs on the worker thread. It stops a running capture first, records the requested facing,
     * and picks the front camera name when front is asked for and known, otherwise the back name.
     * It stores the new format and asks the capturer to start that camera. It then blocks until
     * the switch handler reports. Unlike the device-id path, it does not apply the H.264 limit.
     */
    private void startVideoSourceInternal(int width, int height, int frameRate, boolean useFrontCamera) {
        Log.d(TAG, "Start starting video source. mVideoCapturerStopped = " + mVideoCapturerStopped);

        if (mVideoCapturer != null) {
            // Set before the capturer is started, so a callback that fires quickly still finds the
            // flag to clear and the wait below does not block needlessly.
            mVideoCapturerStarting = true;
            mVideoCapturerStartSucceeded = false;
            if (!mVideoCapturerStopped) {
                Log.d(TAG, "Stop video source first.");
                stopVideoSourceInternal();
            }
            HmCameraManager.useFrontCamera = useFrontCamera;
            Log.d(TAG, "start video source.");
            // Falls back to the back camera name when front is wanted but no front name was
            // recorded, for example on a device with only a back camera.
            final String deviceName = useFrontCamera && !"".equals(frontCameraName) ? frontCameraName : backCameraName;
            if (!"".equals(deviceName)) {
                // setCameraCaptureFormat stores a new object here, so a settings object a caller
                // passed in earlier is not changed by this path.
                setCameraCaptureFormat(new HmCameraSettings(width, height, frameRate));
                final int mWidth = mCameraCaptureFormat.getWidth();
                final int mHeight = mCameraCaptureFormat.getHeight();
                final int mFrameRate = mCameraCaptureFormat.getFrameRate();
                // Both outcomes clear the starting flag under the lock and wake the worker; only
                // success sets mVideoCapturerStartSucceeded and requests a key frame.
                CameraVideoCapturer.CameraSwitchHandler cameraSwitchHandler = new CameraVideoCapturer.CameraSwitchHandler() {
                    @Override
                    public void onCameraSwitchDone(boolean b) {
                        Logging.d(TAG, "onCameraSwitchDone: isFrontCamera = " + b);
                        requestLocalEncoderSendKeyFrame();
                        synchronized (mVideoCapturerStartingLock) {
                            mVideoCapturerStarting = false;
                            mVideoCapturerStartSucceeded = true;
                            mVideoCapturerStartingLock.notifyAll();
                        }
                    }

                    @Override
                    public void onCameraSwitchError(String s) {
                        Logging.d(TAG, "onCameraSwitchError: errorDescription = " + s);
                        synchronized (mVideoCapturerStartingLock) {
                            mVideoCapturerStarting = false;
                            mVideoCapturerStartingLock.notifyAll();
                        }
                    }
                };
                ((CameraVideoCapturer)mVideoCapturer).startCaptureWithSpecifiedCamera(cameraSwitchHandler, mWidth, mHeight, mFrameRate, deviceName);
                if (mCameraObserver != null) {
                    mCameraObserver.onOpen();
                }
                // Saved so the listener is told these values only after the wait below confirms
                // success.
                mPendingOpenWidth  = mWidth;
                mPendingOpenHeight = mHeight;
                mPendingOpenFps    = mFrameRate;
                mPendingOpenDeviceId = deviceName;
            }
        }
        synchronized (mVideoCapturerStartingLock) {
            // The flag is checked again after every wait. If it is still set, the 5000 ms wait ran
            // out, or release() woke this thread, and the capturer is stopped. If it is cleared,
            // the switch callback finished. Only a successful switch callback makes the block after
            // the loop set mVideoCapturerStopped to false and notify the open listener.
            while (mVideoCapturerStarting) {
                try {
                    // wait releases the monitor while waiting, which lets the switch handler and
                    // release() take it to change the flags.
                    mVideoCapturerStartingLock.wait(mVideoCapturerStartingLockWaitTimeoutMillis);
                    if (mVideoCapturerStarting) {
                        Logging.d(TAG, "Start video source completed failedly as waiting " + mVideoCapturerStartingLockWaitTimeoutMillis + " ms timeout.");
                        mVideoCapturerStarting = false;
                        stopVideoSourceInternal();
                    }
                } catch (InterruptedException e) {
                    Logging.w(TAG, "Start capture interrupted while waiting for the last session to open.");
                    // Restores the interrupt status so code running later on this thread can still
                    // see it; the start is then treated as failed.
                    Thread.currentThread().interrupt();
                    mVideoCapturerStarting = false;
                    mVideoCapturerStartSucceeded = false;
                    stopVideoSourceInternal();
                }
            }
            if (mVideoCapturerStartSucceeded) {
                mVideoCapturerStartSucceeded = false;
                Logging.d(TAG, "Start video source completed successfully.");
                mVideoCapturerStopped = false;
                notifyCameraOpened(mPendingOpenWidth, mPendingOpenHeight, mPendingOpenFps, mPendingOpenDeviceId);
            }
        }
        Log.d(TAG, "Finished starting video source. mVideoCapturerStopped = " + mVideoCapturerStopped);
    }

    /**
     * 静态 ID 版本：根据 deviceId 直接启动摄像头，deviceId 为空时使用前置摄像头。
     *
     * <ul>
     *   <li>成功：调用 CameraVideoCapturer.startCaptureWithSpecifiedCamera(deviceName)</li>
     *   <li>失败：deviceId 未知或无可用摄像头，不启动摄像头，报错日志</li>
     * </ul>
     */
    private void startVideoSourceInternalByDeviceId(int width, int height, int frameRate, String deviceId) {
        // Unlike startVideoSourceInternal, a width, height or rate of 0 or less keeps the stored
        // value. The stored format object is changed in place, and the result is clamped to the
        // negotiated H.264 level before a camera is chosen.
        Log.d(TAG, "startVideoSourceInternalByDeviceId deviceId=" + deviceId
                + " w=" + width + " h=" + height + " fps=" + frameRate
                + " mVideoCapturerStopped=" + mVideoCapturerStopped);

        if (mVideoCapturer == null) {
            Log.d(TAG, "mVideoCapturer is null, skip.");
            return;
        }
        // Set before any early return; each abort path below clears it again under the lock.
        mVideoCapturerStarting = true;
        mVideoCapturerStartSucceeded = false;
        if (!mVideoCapturerStopped) {
            Log.d(TAG, "Stop video source first.");
            stopVideoSourceInternal();
        }

        // 更新采集参数
        if (mCameraCaptureFormat == null) {
            mCameraCaptureFormat = new HmCameraSettings(
                    DEFAULT_CAMERA_VIDEO_WIDTH,
                    DEFAULT_CAMERA_VIDEO_HEIGHT,
                    DEFAULT_CAMERA_VIDEO_FRAME_RATE);
        }
        // Each value is applied on its own: a width of 0 with a height of 720 keeps the old width
        // and sets only the height.
        if (width > 0) {
            mCameraCaptureFormat.setWidth(width);
        }
        if (height > 0) {
            mCameraCaptureFormat.setHeight(height);
        }
        if (frameRate > 0) {
            mCameraCaptureFormat.setFrameRate(frameRate);
        }
        // Runs after the requested size is applied, so the clamp acts on the final request. With
        // no connection or no known H.264 level, the size stays as requested.
        applyNegotiatedH264CaptureLimitIfNeeded();

        // 通过 deviceId 在摄像头列表中查找 deviceName，找不到则不启动；deviceId 为空时使用前置摄像头
        if (deviceId != null && !deviceId.isEmpty()) {
            String resolvedName = resolveDeviceName(deviceId);
            if (resolvedName == null) {
                Log.e(TAG, "startVideoSourceInternalByDeviceId: deviceId=" + deviceId + " not found, abort.");
                // Clears the flag set above before returning, so no stale starting state is left
                // behind.
                synchronized (mVideoCapturerStartingLock) {
                    mVideoCapturerStarting = false;
                    mVideoCapturerStartingLock.notifyAll();
                }
                return;
            }

            // 更新 activeDeviceName 和 useFrontCamera
            activeDeviceName = resolvedName;
            if (mCameraEnumerator != null) {
                if (mCameraEnumerator.isFrontFacing(resolvedName)) {
                    useFrontCamera = true;
                } else if (mCameraEnumerator.isBackFacing(resolvedName)) {
                    useFrontCamera = false;
                }
            }
        } else {
            // An empty id means the front camera; clearing activeDeviceName makes the selection
            // below use frontCameraName.
            useFrontCamera = true;
            activeDeviceName = null;
        }

        // frontCameraName stays empty until createCameraCapturer has run, and in that case the
        // start aborts just below.
        final String deviceName = activeDeviceName != null && !activeDeviceName.isEmpty()
                ? activeDeviceName : frontCameraName;
        if (deviceName == null || deviceName.isEmpty()) {
            Log.e(TAG, "startVideoSourceInternalByDeviceId: no valid device found, abort.");
            synchronized (mVideoCapturerStartingLock) {
                mVideoCapturerStarting = false;
                mVideoCapturerStartingLock.notifyAll();
            }
            return;
        }

        // Read after the clamp, so the capturer, the pending values and the listener all get the
        // clamped size.
        final int mWidth = mCameraCaptureFormat.getWidth();
        final int mHeight = mCameraCaptureFormat.getHeight();
        final int mFrameRate = mCameraCaptureFormat.getFrameRate();
        Log.d(TAG, "startVideoSourceInternalByDeviceId starting " + deviceName
                + " " + mWidth + "x" + mHeight + "@" + mFrameRate);

        CameraVideoCapturer.CameraSwitchHandler cameraSwitchHandler = new CameraVideoCapturer.CameraSwitchHandler() {
            @Override
            public void onCameraSwitchDone(boolean isFrontCamera) {
                Logging.d(TAG, "startVideoSourceInternalByDeviceId onCameraSwitchDone isFrontCamera="
                        + isFrontCamera);
                requestLocalEncoderSendKeyFrame();
                synchronized (mVideoCapturerStartingLock) {
                    mVideoCapturerStarting = false;
                    mVideoCapturerStartSucceeded = true;
                    mVideoCapturerStartingLock.notifyAll();
                }
            }

            @Override
            public void onCameraSwitchError(String errorDescription) {
                Logging.e(TAG, "startVideoSourceInternalByDeviceId onCameraSwitchError="
                        + errorDescription);
                synchronized (mVideoCapturerStartingLock) {
                    mVideoCapturerStarting = false;
                    mVideoCapturerStartingLock.notifyAll();
                }
            }
        };

        ((CameraVideoCapturer) mVideoCapturer).startCaptureWithSpecifiedCamera(
                cameraSwitchHandler, mWidth, mHeight, mFrameRate, deviceName);

        // onOpen is raised as soon as the start is requested, before its outcome is known.
        if (mCameraObserver != null) {
            mCameraObserver.onOpen();
        }
        mPendingOpenWidth    = mWidth;
        mPendingOpenHeight   = mHeight;
        mPendingOpenFps      = mFrameRate;
        mPendingOpenDeviceId = deviceName;

        synchronized (mVideoCapturerStartingLock) {
            // Same wait protocol as startVideoSourceInternal: a timeout or an interrupt stops the
            // capturer, and a successful completion marks it running and reports the pending open
            // parameters.
            while (mVideoCapturerStarting) {
                try {
                    mVideoCapturerStartingLock.wait(mVideoCapturerStartingLockWaitTimeoutMillis);
                    if (mVideoCapturerStarting) {
                        Logging.d(TAG, "startVideoSourceInternalByDeviceId timeout, stopping.");
                        mVideoCapturerStarting = false;
                        stopVideoSourceInternal();
                    }
                } catch (InterruptedException e) {
                    Logging.w(TAG, "startVideoSourceInternalByDeviceId interrupted.");
                    Thread.currentThread().interrupt();
                    mVideoCapturerStarting = false;
                    mVideoCapturerStartSucceeded = false;
                    stopVideoSourceInternal();
                }
            }
            if (mVideoCapturerStartSucceeded) {
                mVideoCapturerStartSucceeded = false;
                Logging.d(TAG, "startVideoSourceInternalByDeviceId completed.");
                mVideoCapturerStopped = false;
                notifyCameraOpened(mPendingOpenWidth, mPendingOpenHeight,
                        mPendingOpenFps, mPendingOpenDeviceId);
            }
        }
        Log.d(TAG, "Finished startVideoSourceInternalByDeviceId. mVideoCapturerStopped="
                + mVideoCapturerStopped);
    }

    /**
     * Disposes the capturer rather than only stopping capture, raises onClose and marks capture
     * stopped; the mVideoCapturer field keeps its reference. With no capturer it only logs.
     */
    private void stopVideoSourceInternal() {
        Log.d(TAG, "Start stopping video source. mVideoCapturerStopped = " + mVideoCapturerStopped);

        if (mVideoCapturer != null) {
            Log.d(TAG, "Stop video source.");
            mVideoCapturer.dispose();
            if (mCameraObserver != null) {
                mCameraObserver.onClose();
            }
            mVideoCapturerStopped = true;
        }

        Log.d(TAG, "end Stop video source. mVideoCapturerStopped = " + mVideoCapturerStopped);
    }

    private boolean useCamera2() {
        // Camera2 is chosen when the platform supports it and the intent is either absent or does
        // not set EXTRA_CAMERA2 to false; a live context is needed.
        return Camera2Enumerator.isSupported(mContextRef.get()) && (mActivityIntent == null || mActivityIntent.getBooleanExtra(EXTRA_CAMERA2, true));
    }

    @Nullable
    public VideoCapturer createVideoCapturer() {
        // The order of choice is a video file named by EXTRA_VIDEO_FILE_AS_CAMERA, then Camera2,
        // then Camera1. Failures are reported through mHmRtcAdapter and return null. Camera2 with
        // texture capture disabled returns null with only a log line and no report.
        final VideoCapturer videoCapturer;
        String videoFileAsCamera = mActivityIntent != null ?
                mActivityIntent.getStringExtra(EXTRA_VIDEO_FILE_AS_CAMERA) :
                null;
        if (videoFileAsCamera != null) {
            try {
                videoCapturer = new FileVideoCapturer(videoFileAsCamera);
            } catch (IOException e) {
                mHmRtcAdapter.reportError("Failed to open video file for emulated camera");
                return null;
            }
        } else if (useCamera2()) {
            // Camera2 delivers frames only as textures, as the log text states, so with texture
            // capture disabled the attempt ends here.
            if (!captureToTexture()) {
                Logging.e(TAG,"Camera2 only supports capturing to texture. Either disable Camera2 or enable capturing to texture in the options.");
                return null;
            }
            Logging.d(TAG,"Creating capture using camera2 API.");
            Context context = null;
            if (mContextRef != null) {
                context = mContextRef.get();
            }
            videoCapturer = createCameraCapturer(new Camera2Enumerator(context));
        } else {
            Logging.d(TAG,"Creating capture using camera1 API.");
            // Camera1 takes the texture option directly, so it works whichever way the option is
            // set.
            videoCapturer = createCameraCapturer(new Camera1Enumerator(captureToTexture()));
        }
        if (videoCapturer == null) {
            mHmRtcAdapter.reportError("Failed to open camera");
            return null;
        }
        return videoCapturer;
    }

    /**
     * Callbacks raised by this manager: onOpen after each start request reaches the capturer, and
     * onClose each time stopVideoSourceInternal disposes a capturer.
     */
    public interface CameraEventObserver {
        /**
         * 摄像头关闭事件
         */
        void onClose();

        /**
         * 摄像头打开事件
         */
        void onOpen();
    }
}

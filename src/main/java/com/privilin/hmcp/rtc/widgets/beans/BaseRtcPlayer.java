/*
 * Drives one streamed game session over the WebRTC adapter and mirrors its progress into the
 * hosting ijkVideoView. initVideoView must run first: it stores the contexts, builds the render
 * view and creates mHmRtcAdapter. startPlay then stores the server addresses and either reuses a
 * live connection or opens a new one through openVideoAndAudio. The adapter reports back through
 * the callback interfaces this class implements, and those callbacks move the view's current and
 * target states between the STATE_ values, start and cancel the connect and first-frame timers,
 * and forward events to listeners. Release paths tear the connection down, and reconnectRtc
 * retries it a bounded number of times before reporting an error.
 */
package com.privilin.hmcp.rtc.widgets.beans;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.privilin.hmcp.Constants;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.ColorMode;
import com.privilin.hmcp.beans.DeviceInfo;
import com.privilin.hmcp.beans.GameArchitectureType;
import com.privilin.hmcp.beans.GamePlatformType;
import com.privilin.hmcp.beans.PlayNotification;
import com.privilin.hmcp.beans.ReportBaseError;
import com.privilin.hmcp.beans.ReportStartPlayStream;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.ScreenInfo;
import com.privilin.hmcp.beans.SdkStreamPayloadData;
import com.privilin.hmcp.business.HmcpRequest;
import com.privilin.hmcp.business.ResourceManager;
import com.privilin.hmcp.business.SendSceneState;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.enums.CloudOperation;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.ColorModeListener;
import com.privilin.hmcp.listeners.HmFrameCallback;
import com.privilin.hmcp.listeners.HmStreamerIPCallback;
import com.privilin.hmcp.listeners.HmcpVideoPlayerListener;
import com.privilin.hmcp.listeners.IOperationDelayCallback;
import com.privilin.hmcp.listeners.StreamingCallback;
import com.privilin.hmcp.rtc.widgets.IRenderView;
import com.privilin.hmcp.rtc.widgets.RtcPlayer;
import com.privilin.hmcp.rtc.widgets.RtcSurfaceViewRenderer;
import com.privilin.hmcp.rtc.widgets.RtcTextureViewRenderer;
import com.privilin.hmcp.utils.CcallJava;
import com.privilin.hmcp.utils.ConfigUtil;
import com.privilin.hmcp.utils.ErrorInfo;
import com.privilin.hmcp.utils.FrameDataProxy;
import com.privilin.hmcp.utils.HmIMEManager;
import com.privilin.hmcp.utils.JsonUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.TimeUtil;
import com.privilin.hmcp.utils.Utils;
import com.privilin.hmcp.utils.VolumeUtils;
import com.privilin.hmcp.utils.ping.PingManager;
import com.privilin.hmcp.widgets.AbsIjkVideoView;
import com.privilin.hmcp.widgets.CountDownTimer;
import com.sellemex.LDNetDiagnoService.NetworkDetector;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;

import org.zallenor.VideoSink;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.haima.HmCameraWrapper;
import org.webrtc.haima.HmCountlyEventRecorderCallback;
import org.webrtc.haima.HmFrameDelayInfo;
import org.webrtc.haima.HmPlayerCallback;
import org.webrtc.haima.HmRtcAdapter;
import org.webrtc.haima.HmRtcGlobalConfig;
import org.webrtc.haima.HmRtcParameterHelper;
import org.webrtc.haima.HmStreamerCallback;
import org.webrtc.haima.IOperationDelayEvent;
import org.webrtc.haima.SocketIORTCClient;
import org.webrtc.haima.WebSocketSignalClient;
import org.webrtc.haima.enums.RtcErrorType;
import org.webrtc.haima.listeners.HmPermissionChecker;
import org.webrtc.haima.util.RtcProtoBufUtil;

import tv.privilin.ijk.media.player.IMediaPlayer;

/**
 * Implements the adapter's streamer, player, WebSocket signalling and operation-delay callbacks
 * plus the frame-delay listener, so one instance is both the control side and the event sink of a
 * session; most callbacks return early when ijkVideoView is null.
 */
public class BaseRtcPlayer implements CcallJava.OnFrameDelayListener, HmStreamerCallback, HmPlayerCallback, WebSocketSignalClient.IWebSocketSignalClientCallback, IOperationDelayEvent {
    /**
     * Largest gap between the video and screen width-to-height ratios that isRatioCloseToScreen
     * still treats as equal; that method has a worked case.
     */
    public static final float RATIO_OFFSET = 0.02f;
    /**
     * Render type codes consumed by setRender and stored through HmcpManager: 0 removes the render
     * view, 1 builds an RtcSurfaceViewRenderer and 2 an RtcTextureViewRenderer.
     */
    public static final int RENDER_NONE = 0;
    public static final int RENDER_SURFACE_VIEW = 1;
    public static final int RENDER_SURFACE_VIEW_RTC = 3;
    public static final int RENDER_TEXTURE_VIEW = 2;
    protected static final int SCENE_NO = 0;
    protected static final int SCENE_YES = 1;
    protected static final String VERSION = "1.0";
    /**
     * Apk type codes compared with ijkVideoView.getCurrentApkType(); APK_TYPE_POOL_BINTANG
     * suppresses the start message in start() and most first-frame reporting in
     * onFirstFrameArrival.
     */
    public static final int APK_TYPE_POOL_BINTANG = 1;
    public static final int APK_TYPE_POOL_NON_BINTANG = 2;
    public static final int APK_TYPE_NON_POOL = 3;
    /**
     * The log tag comes from RtcPlayer, so log lines written by this base class carry that name.
     */
    private static final String TAG = RtcPlayer.class.getSimpleName();
    /**
     * Player states written into ijkVideoView through setmCurrentState and setmTargetState;
     * isInPlaybackState treats ERROR, IDLE and PREPARING as not yet playable.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;
    /**
     * Passed as both what and extra to HmcpVideoPlayerListener.onError: the first by the
     * first-frame timeout, the second when reconnect attempts run out with the RTMP fallback
     * switch on.
     */
    private static final int FIRST_FRAME_TIMEOUT_ERROR = -1;
    private static final int RTC_CONNECT_TIMEOUT_ERROR = -2;
    /**
     * Defaults in milliseconds for the ping period and for the pong lag at or above which an extra
     * event is recorded; initMetaInfo can override both per game.
     */
    public static final long X86_INPUT_PING_INTERVAL_DEFAULT = 10000L;
    public static final long X86_INPUT_PING_PONG_DELAY_DEFAULT = 100L;
    /**
     * Last decode time from the adapter, written both by notifyStasticInfo type 2 and by
     * onFrameDecode.
     */
    protected long mPlayerDecodeTime;
    /**
     * Frame size string delivered together with the bitrate statistic in notifyStasticInfo.
     */
    protected String mPlayerFrameSize;
    /**
     * Payload passed to startPlay; when it carries dataTrafficOwner, openVideoAndAudio hands that
     * id to the adapter's traffic statistics parameter.
     */
    protected SdkStreamPayloadData sdkStreamPayloadData;
    protected SurfaceTexture surfaceTexture;
    /**
     * TURN addresses copied from RtcTurnInfo in startPlay; when one is empty,
     * buildRtcAdapterConfig leaves it out of the server list.
     */
    public String mTurnUrl;
    public String mIpV6TurnUrl;
    protected AbsIjkVideoView ijkVideoView;
    protected Context mContext;
    /**
     * Created in initVideoView on the calling thread's looper; adapter callbacks post their view
     * work through it and the x86 ping task runs on it.
     */
    protected Handler mHandler;
    /**
     * Created once in initVideoView and reused for every connection; openVideoAndAudio,
     * onDisconnect, turnOnSound and turnOffSound use it directly, so initVideoView must run before
     * them.
     */
    protected HmRtcAdapter mHmRtcAdapter;
    protected Timer mTimer;
    /**
     * Same object as the current render view, held as a VideoSink for the adapter; setRender
     * assigns it only after setRenderView returns, so during that call it still points at the
     * previous renderer.
     */
    protected VideoSink viewRender;
    protected Context mAppContext;
    public JSONObject object;
    protected HmcpRequest mRequestManager;
    protected IRenderView mRenderView;
    /**
     * Kept so a render view created later by setRenderView receives the last ratio given to
     * setAspectRatio.
     */
    private int mCurrentAspectRatio = 0;
    /**
     * Render type code; initVideoView loads it from HmcpManager and initRenders rebuilds the view
     * from it.
     */
    private int mCurrentRender = 0;
    private String mInstanceIP;
    private StreamingCallback mStreamingCallback;
    /**
     * Last render view sizes seen by the one-shot layout listener in setRenderView; a change in
     * any of the four triggers an event record.
     */
    private int mMeasuredHeight;
    private int mMeasuredWidth;
    private int mHeight;
    private int mWidth;
    /**
     * At most one timer of each kind exists: the start methods cancel the previous instance before
     * creating a new one, and the cancel methods set the field to null.
     */
    private ConnectTimeOutTimer mConnectTimeOutTimer;
    private FirstFrameTimer mFirstFrameTimer;
    /**
     * Last non-zero stream size reported through onFrameResolution.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    private int mVideoRotationDegree;
    /**
     * Null until imageEnhancement is first called; once set, openVideoAndAudio re-applies it to
     * the renderer on every connect.
     */
    private Boolean mImageEnhancement;
    private float mImageEnhancementStrength;
    private HmcpVideoPlayerListener hmcpVideoPlayerListener;
    /**
     * Wall-clock time taken just before createConnect; onConnected passes it to setResultNetData.
     */
    private long mPrepareStartTime = 0;
    /**
     * Cached from the adapter after each initAdapter; it gates the ARM input transport handling in
     * onRemoteInputTransportState.
     */
    private boolean mInputDatachannelEnable;
    /**
     * Applied to the adapter in openVideoAndAudio, so enableShareStream takes effect on the next
     * connection, not the current one.
     */
    private boolean mEnableShareStream = false;

    /**
     * Forwards adapter events to CountlyUtil, with the log text when present; startTime is not
     * used.
     */
    HmCountlyEventRecorderCallback mHmCountlyEventRecorderCallback = new HmCountlyEventRecorderCallback() {
        @Override
        public void recordCountlyEvent(String eventId, String log, long startTime) {
            if (log != null) {
                CountlyUtil.recordEvent(eventId, log);
            } else {
                CountlyUtil.recordEvent(eventId);
            }
        }
    };

    //x86 data channel PING
    private long sendX86InputPingTime;            //发送ping时间
    /**
     * Current self-reposting ping runnable, or null when stopped; held so stopSendX86InputPing can
     * remove it from the handler.
     */
    private PingTask mX86InputPingTask;
    private long x86InputPingInterval = X86_INPUT_PING_INTERVAL_DEFAULT;
    private long x86InputPingPongDelay = X86_INPUT_PING_PONG_DELAY_DEFAULT;
    /**
     * Attempts made by reconnectRtc since the last reset; onConnected and reconnectRtc(true) set
     * it back to 0.
     */
    private int reconnectCount;
    /**
     * Connection parameters stored by startPlay and reused by every reconnect through
     * openVideoAndAudio; on ARM the signal URL, CoTURN URL and room id must all be non-empty.
     */
    private String mCoTurnUrl;
    private String mSignalUrl;
    private String mSignalV2Url;
    private String mRoomId;
    private String mTurnUserName;
    private String mTurnPassword;

    /**
     * Stores only the view and the request manager; contexts, handler, renderer and adapter are
     * set later by initVideoView. A null context skips even these two fields, leaving ijkVideoView
     * null so most methods return early.
     */
    public BaseRtcPlayer(Context context, AbsIjkVideoView ijkVideoView, HmcpRequest requestManager) {
        if (context == null) {
            LogUtils.e(TAG, "rtcPlayer init fail, context is null");
            CountlyUtil.recordEvent("12200", "rtcPlayer init fail, context is null");
            return;
        }

        this.ijkVideoView = ijkVideoView;
        mRequestManager = requestManager;
    }

    /**
     * Builds the adapter configuration from the stored addresses, the user and device ids held by
     * CountlyUtil, device details from ConfigUtil and the adaptive resolution setting.
     */
    private static HmRtcAdapter.Configuration buildRtcAdapterConfig(Context context, String coTurnUrl, String signalUrl,
                                                                    String roomId, String turnUrl, String ipV6TurnUrl, String turnUserName, String turnPassword) {
        HmRtcAdapter.Configuration configuration = new HmRtcAdapter.Configuration();
        configuration.mCoturnServer = coTurnUrl;
        configuration.mSignalServer = signalUrl;
        configuration.mRoomId = roomId;
        configuration.mUserId = CountlyUtil.mUID;
        configuration.mDeviceId = CountlyUtil.mDeviceID;
        LogUtils.i(BaseRtcPlayer.TAG, "buildRtcAdapterConfig " +
                " turnUrl=" + turnUrl + " ipV6TurnUrl=" + ipV6TurnUrl + " turnUserName=" + turnUserName);
        List<HmRtcAdapter.TurnIceServer> turnIceServers = new ArrayList<>();
        // Empty or null URLs are skipped, so the array ends with zero, one or two servers sharing
        // one user name and password, IPv4 ahead of IPv6 when both exist.
        if (!TextUtils.isEmpty(turnUrl))
            turnIceServers.add(new HmRtcAdapter.TurnIceServer(turnUrl, turnUserName, turnPassword));
        if (!TextUtils.isEmpty(ipV6TurnUrl))
            turnIceServers.add(new HmRtcAdapter.TurnIceServer(ipV6TurnUrl, turnUserName, turnPassword));
        configuration.mTurnIceServers = turnIceServers.toArray(new HmRtcAdapter.TurnIceServer[]{});
        // Device info is best effort: any exception leaves the OS, brand, model and resolution
        // fields unset instead of failing the connection.
        try {
            DeviceInfo deviceInfo = ConfigUtil.getDeviceInfo(context);
            configuration.mDeviceOs = deviceInfo.osVersion;
            configuration.mDeviceBrand = deviceInfo.brand;
            configuration.mDeviceModel = deviceInfo.model;
            ScreenInfo eInfo = deviceInfo.screenInfo;
            if (eInfo != null) {
                configuration.mDeviceResolution = eInfo.resolution;
            }
        } catch (Exception e) {

        }
        // This reader ignores the id and always answers with the caller's default value.
        configuration.mEnvVariableReader = new HmRtcAdapter.EnvVariableReader() {
            @Override
            public String getStringValue(String id, String defValue) {
                return defValue;
            }
        };
        configuration.mAdaptiveRes = Constants.CONFIG_IS_ADAPTIVE_RES;
        return configuration;
    }

    /**
     * Shared teardown behind release and stopPlayback. cleartargetstate also resets the target
     * state to IDLE, and isneedreleasevideo cancels both timers first so neither fires against a
     * connection being torn down. Synchronized on this player, so concurrent release calls run one
     * after the other.
     */
    private synchronized void doRelease(boolean cleartargetstate, boolean isneedreleasevideo) {
        if (isneedreleasevideo) {
            cancelConnectTimeOutTimer();
            cancelFirstFrameTimer();
        }
        // The player listener hears about the release before any teardown step.
        onPlayerRelease();
        AudioManager audioManager = (AudioManager) mAppContext.getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(null);
        if (ijkVideoView != null && ijkVideoView.getmCloudFileManager() != null) {
            ijkVideoView.getmCloudFileManager().cancel(CloudOperation.UPLOAD);
            ijkVideoView.getmCloudFileManager().cancel(CloudOperation.BATCH_UPLOAD);
        } else {
            return;
        }
        PingManager.getInstance().stop();
        // States are reset and the connection closed only when an adapter exists; disconnectRtc
        // sets the adapter callbacks to null, which is why openVideoAndAudio registers them again
        // on every open.
        if (mHmRtcAdapter != null) {
            ijkVideoView.setmCurrentState(STATE_IDLE);
            if (cleartargetstate) {
                ijkVideoView.setmTargetState(STATE_IDLE);
            }
            disconnectRtc(false);
            CountlyUtil.recordEvent("13232", "doRelease");
        }
        ijkVideoView.mNeedToSwitchRtmp = false;
    }

    /**
     * Detaches the frame proxy from the current view, then rebuilds the view for mCurrentRender;
     * onIDRDecoded or setHmFrameCallback attach the proxy again later.
     */
    private void initRenders() {
        if (mRenderView != null) {
            mRenderView.setFrameProxy(null);
        }
        setRender(mCurrentRender);
    }

    /**
     * Returns true only when the config switch is on and the two ratios differ by less than
     * RATIO_OFFSET. A 1280x720 stream on a 2560x1440 screen gives 1.7778 against 1.7778 and counts
     * as close; 1920x1080 on 2340x1080 gives 1.7778 against 2.1667 and does not. Zero or negative
     * sizes on either side return false before any division.
     */
    private boolean isRatioCloseToScreen(int videoWidth, int videoHeight) {
        if (!Constants.CONFIG_FILL_SCREEN_RATIO_CLOSE) {
            return false;
        }

        if (videoWidth <= 0 || videoHeight <= 0) return false;

        if (ijkVideoView == null
                || ijkVideoView.getScreenWidth() <= 0
                || ijkVideoView.getScreenHeight() <= 0) return false;

        return Math.abs(((float) videoWidth / (float) videoHeight) -
                (float) ijkVideoView.getScreenWidth() / (float) ijkVideoView.getScreenHeight()) < RATIO_OFFSET;
    }

    /**
     * Runs the network detector against the CoTURN address only when the diagnosis switch is on
     * and an address is stored; failureType only reaches the log.
     */
    private void networkDiagnosis(String failureType) {
        if (Constants.CONFIG_NETWORK_DIAGNOSIS_SWITCH) {
            LogUtils.i(TAG, "networkDiagnosis:" + failureType + " mCoTurnUrl:" + mCoTurnUrl);
            if (!TextUtils.isEmpty(mCoTurnUrl)) {
                NetworkDetector.getInstance().detectNetworkFromUrl(mCoTurnUrl);
            }
        }
    }

    /**
     * Records the error, puts both current and target states into ERROR and forwards what and
     * extra to the player listener; the message text goes only to the log and the report.
     */
    private void onVideoError(int what, int extra, String errorMessage) {

        if (ijkVideoView == null) {
            return;
        }

        LogUtils.e(TAG, String.format(Locale.US, "onVideoError what: %d, extra: %d, error: %s", what, extra, errorMessage));
        CountlyUtil.recordEvent("12036", JsonUtil.toJsonString(new ReportBaseError(what + "", errorMessage)));
        ijkVideoView.setmCurrentState(STATE_ERROR);
        ijkVideoView.setmTargetState(STATE_ERROR);
        if (hmcpVideoPlayerListener != null) {
            hmcpVideoPlayerListener.onError(what, extra);
        }
    }

    /**
     * Opens a new connection from the stored parameters: releases any previous one while keeping
     * the target state, starts the connect timer, builds the configuration, initialises and wires
     * the adapter, calls createConnect and moves to PREPARING. The timer started here is cancelled
     * by onConnected, onConnectFailed or the catch block; when it fires, reconnectRtc(false) calls
     * this method again.
     */
    @TargetApi(23)
    private void openVideoAndAudio() {
        LogUtils.i(TAG, "==openVideoAndAudio");
        if (ijkVideoView == null) {
            return;
        }
        // On ARM all three addresses are required; with any of them empty the method returns
        // before touching the timer or the old connection.
        if (ijkVideoView.mGamePlatformType == GamePlatformType.ARM) {
            if (TextUtils.isEmpty(mSignalUrl) || TextUtils.isEmpty(mCoTurnUrl) || TextUtils.isEmpty(mRoomId)) {
                CountlyUtil.recordErrorEvent("openVideoAndAudio got bad mSignalUrl: " + mSignalUrl
                        + " OR bad mCoTurnUrl: " + mCoTurnUrl + " OR bad mRoomId: " + mRoomId);
                return;
            }
        }
        // Passing false keeps the target state, so a reconnect still aims at PLAYING.
        release(false);

        // Started before the adapter work so that a hang anywhere below still ends in a reconnect
        // attempt.
        startConnectTimeOutTimer();

        if (ijkVideoView.getSetResolution() != null) {
            LogUtils.d(TAG, "mSetResolution:" + ijkVideoView.getSetResolution().toString());
            CountlyUtil.recordEvent("12039",
                    JsonUtil.toJsonString(new ReportStartPlayStream(
                            ijkVideoView.getSetResolution().id,
                            ijkVideoView.getSetResolution().bitRate,
                            ijkVideoView.getSetResolution().frameRate + "")));
        }
        try {
            // X86 goes ahead even without the three addresses; every other platform type needs all
            // three here.
            if ((ijkVideoView.mGamePlatformType == GamePlatformType.X86) || ((!TextUtils.isEmpty(mSignalUrl) && !TextUtils.isEmpty(mCoTurnUrl) && !TextUtils.isEmpty(mRoomId)))) {
                ijkVideoView.checkSeiData();
                SocketIORTCClient.HmSocketIOOptions opts = new SocketIORTCClient.HmSocketIOOptions();
                opts.timeout = Constants.webrtcSignalTimeout;
                opts.reconnectionDelayMax = Constants.webrtcSignalReconnectionDelayMax;
                opts.reconnectionAttempts = Constants.webrtcSignalReconnectionAttempts;

                // 90 degrees for a portrait view and 0 otherwise, handed to initAdapter.
                int degree = 0;
                if (ijkVideoView.getOrientation() == ScreenOrientation.PORTRAIT) {
                    //portrait
                    degree = 90;
                }

                mHmRtcAdapter.setCameraConfig(ijkVideoView.getmCameraConfig());

                HmRtcAdapter.Configuration configuration = BaseRtcPlayer.buildRtcAdapterConfig(ijkVideoView.getViewContext(),
                        mCoTurnUrl, mSignalUrl, mRoomId, mTurnUrl, mIpV6TurnUrl, mTurnUserName, mTurnPassword);

                if (sdkStreamPayloadData != null && sdkStreamPayloadData.dataTrafficOwner != null) {
                    LogUtils.d(TAG, "set rtc data traffic owner id: " + sdkStreamPayloadData.dataTrafficOwner);
                    mHmRtcAdapter.setParameter(HmRtcParameterHelper.TrafficStats.getModuleName(),
                            HmRtcParameterHelper.TrafficStats.preferUid(sdkStreamPayloadData.dataTrafficOwner));
                } else {
                    LogUtils.d(TAG, "do not set data traffic owner id cause is null");
                }

                // The architecture here comes from HmcpManager, not from the view's platform type
                // checked above; only ARM clears isX86.
                boolean isX86 = true;
                LogUtils.i(TAG, "==initAdapter " + mSignalUrl + " " + mRoomId + " " + mCoTurnUrl);
                if (HmcpManager.getInstance().getGameArchitectureType() == GameArchitectureType.ARM) {
                    isX86 = false;
                }
                configuration.mGameTypeIsArm = !isX86;
                LogUtils.i(TAG, "adaptiveRes=" + configuration.mAdaptiveRes);
                // A failed init is only logged; the callback wiring and createConnect below still
                // run.
                if (!mHmRtcAdapter.initAdapter(mContext, viewRender, null, mSignalV2Url, HmcpManager.getInstance().getSDKVersion(),
                        mInstanceIP, opts, this, degree, ijkVideoView, configuration)) {
                    LogUtils.i(TAG, "rtc initAdapter failed!");
                }

                // Registered after every init because disconnectRtc sets both callbacks to null.
                mHmRtcAdapter.setHmPlayerCallback(this);
                mHmRtcAdapter.setHmStreamerCallback(this);
                mHmRtcAdapter.setSpeakerMute(ijkVideoView.isAudioMute());
                mHmRtcAdapter.SetOperationDelayEvent(this);
                mInputDatachannelEnable = mHmRtcAdapter.isInputChannelEnabled();
                mHmRtcAdapter.enableShareStreaming(mEnableShareStream);

                LogUtils.i(TAG, "set HmCountlyEventRecorderCallback to webrtc core");
                // Installed through a static setter, so each open replaces the recorder for the
                // whole adapter class.
                HmRtcAdapter.setCountlyEventRecorderCallback(new HmCountlyEventRecorder());

                LogUtils.i(TAG, "==createPlayer===mHmRtcAdapter");
                CountlyUtil.recordEvent("12087");
                mPrepareStartTime = System.currentTimeMillis();
                CountlyUtil.recordEvent("13215", "CoTurn=" + mCoTurnUrl + "; Signal=" + mSignalUrl + "; RoomId=" + mRoomId +
                        "; enableShareStream=" + mEnableShareStream + "; mInputDatachannelEnable=" + mInputDatachannelEnable);

                // Re-applies the view's current bandwidth detection switch to the new connection.
                ijkVideoView.switchBandWidthDetection(ijkVideoView.isBandwidthDetectionSwitch());

                mHmRtcAdapter.createConnect();
                LogUtils.i(TAG, "==mHmRtcAdapter->createConnect");

                ijkVideoView.setmCurrentState(STATE_PREPARING);

                // Re-applies the last enhancement setting to the current renderer; null means
                // imageEnhancement was never called.
                if (mImageEnhancement != null) {
                    imageEnhancement(mImageEnhancement, mImageEnhancementStrength);
                }

            } else {
                LogUtils.e(TAG, "mVideoPath is null!");
            }
        } catch (Exception ex) {
            LogUtils.e(TAG, "Unable to open content: " + mCoTurnUrl + "; " + mSignalUrl + "; " + mRoomId, ex);
            //播放失败 取消连接超时定时器
            cancelConnectTimeOutTimer();

            // Both states go to ERROR, but unlike onVideoError no listener is told here.
            ijkVideoView.setmCurrentState(STATE_ERROR);
            ijkVideoView.setmTargetState(STATE_ERROR);
            CountlyUtil.recordErrorEvent("openVideoAndAudio:: mMediaPlayer error=>" + Log.getStackTraceString(ex));
        }
    }

    /**
     * Measures round-trip lag from a pong whose second colon-separated field echoes the send time.
     * Only a pong matching the latest ping counts, because PingTask overwrites
     * sendX86InputPingTime on each send. Example: a ping stamped 1000, answered with 1000 and
     * received at 1060 gives a lag of 60 ms, stored as the view's clock difference; with the
     * default threshold of 100 no extra event is recorded, while a lag of 150 would record one. A
     * pong with no second field is ignored.
     */
    private void processX86DataChannelPong(String pong, long recvTime) {
        LogUtils.d(TAG, "processX86DataChannelPong:" + pong);
        String[] params = pong.split(":");
        if (params.length > 1) {
            Long sendTime = null;
            try {
                sendTime = Long.valueOf(params[1]);
            } catch (NumberFormatException e) {

            }
            if (sendTime == null) {
                LogUtils.e(TAG, "processX86DataChannelPong timestamp parse error");
                return;
            }
            // sendTime is unboxed here, so the comparison is by value.
            if (sendTime != sendX86InputPingTime) {
                LogUtils.e(TAG, "sendX86InputPingTime = " + sendX86InputPingTime
                        + " Pong contain sendX86InputPingTime : " + sendTime);
                return;
            }
            long lagTime = recvTime - sendTime;
            LogUtils.i(TAG, "ping/pong==lagTime===>" + lagTime);
            CountlyUtil.recordEvent("10050", lagTime + "");
            if (ijkVideoView != null) {
                ijkVideoView.setmClockDiffUse((int) lagTime);
            }
            if (lagTime >= x86InputPingPongDelay) {
                CountlyUtil.recordEvent("10033", lagTime + "");
            }
        }
    }

    /**
     * Sends a hide status over the adapter's data channel right after the x86 input channel opens;
     * the send result is only logged.
     */
    private void sendX86InputIMStatus() {
        LogUtils.d(TAG, "sendX86InputIMStatus");
        if (mHmRtcAdapter != null) {
            LogUtils.d(TAG, "sendIMStatusResult:" + mHmRtcAdapter.sendData(RtcProtoBufUtil.getIMStatusData(RtcProtoBufUtil.StatusType.STATUS_HIDE)));
        }
    }

    /**
     * Replaces the render view inside ijkVideoView. The old view loses its frame proxy and EGL
     * surface before removal; unbindEGLSurface reads viewRender, which setRender updates only
     * after this call, so it still releases the old renderer. A null argument just removes the old
     * view. The new view gets the stored aspect ratio, becomes the screenshot source, is centred
     * at wrap-content size and added at index 0, behind the view's other children.
     */
    private void setRenderView(IRenderView renderView) {
        if (ijkVideoView == null) {
            return;
        }
        if (mRenderView != null) {
            View renderUIView = mRenderView.getView();
            mRenderView.setFrameProxy(null);
            mRenderView = null;
            unbindEGLSurface();
            ijkVideoView.removeView(renderUIView);
        }

        if (renderView == null) {
            return;
        }

        mRenderView = renderView;
        renderView.setAspectRatio(mCurrentAspectRatio);
        // Aspect value 6 turns stretching on and every other value turns it off; setAspectRatio
        // applies the same rule.
        if (mCurrentAspectRatio == 6)
            mRenderView.setStretching(true);
        else
            mRenderView.setStretching(false);

        ijkVideoView.getmScreenShotManager().setConfig(ijkVideoView.getmScreenShotConfig().setStreamType("WEBRTC").setRtcRender(mRenderView));

        View renderUIView = mRenderView.getView();
        // One-shot listener: it removes itself on the first layout pass and records the sizes only
        // when one of the four differs from the last stored value.
        renderUIView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                renderUIView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                boolean sizeChanged = false;
                if (mMeasuredWidth != renderUIView.getMeasuredWidth()) {
                    mMeasuredWidth = renderUIView.getMeasuredWidth();
                    sizeChanged = true;
                }
                if (mMeasuredHeight != renderUIView.getMeasuredHeight()) {
                    mMeasuredHeight = renderUIView.getMeasuredHeight();
                    sizeChanged = true;
                }
                if (mWidth != renderUIView.getWidth()) {
                    mWidth = renderUIView.getWidth();
                    sizeChanged = true;
                }
                if (mHeight != renderUIView.getHeight()) {
                    mHeight = renderUIView.getHeight();
                    sizeChanged = true;
                }
                String msg = (mRenderView instanceof RtcSurfaceViewRenderer ? "Surface " : "Texture ") + "RenderView size: " +
                        "measuredWidth=" + mMeasuredWidth + ", measuredHeight=" + mMeasuredHeight +
                        ", width=" + mWidth + ", height=" + mHeight;
                if (sizeChanged) {
                    CountlyUtil.recordEvent("13423",
                            msg);
                }
                LogUtils.d(TAG, msg);
            }
        });
        renderUIView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ijkVideoView.addView(renderUIView, 0);
        ijkVideoView.setRenderView(renderView);
    }

    /**
     * Opens a new connection from the fields startPlay has just stored.
     */
    private void setVideoURI() {
        openVideoAndAudio();
    }

    /**
     * Cancels any running connect timer first, so only one is ever pending.
     */
    private void startConnectTimeOutTimer() {
        cancelConnectTimeOutTimer();
        mConnectTimeOutTimer = new ConnectTimeOutTimer();
        mConnectTimeOutTimer.start();
        LogUtils.i(TAG, "==ConnectTimeOutTimer start is call, ConnectTimeOutTimer: " + mConnectTimeOutTimer);
    }

    /**
     * Same replace-then-start pattern as the connect timer; onConnected starts this one and
     * onFirstFrameArrival cancels it.
     */
    private void startFirstFrameTimer() {
        LogUtils.i(TAG, "==FirstFrameTimer start is call, mFirstFrameTimer: " + mFirstFrameTimer);
        cancelFirstFrameTimer();

        mFirstFrameTimer = new FirstFrameTimer();
        mFirstFrameTimer.start();
    }

    /**
     * Posts the first ping with no delay; PingTask then reposts itself every x86InputPingInterval
     * ms. The field is overwritten without removing an earlier task, so callers stop the old loop
     * first, as onX86InputOpen does.
     */
    private void startSendX86InputPing() {
        LogUtils.d(TAG, "===startSendX86InputPing===, x86InputPingInterval:" + x86InputPingInterval);
        if (mHandler != null) {
            mX86InputPingTask = new PingTask();
            mHandler.postDelayed(mX86InputPingTask, 0);
        }
    }

    /**
     * Removes the pending ping from the handler and drops the reference; a later
     * startSendX86InputPing creates a fresh task.
     */
    private void stopSendX86InputPing() {
        if (mHandler != null) {
            LogUtils.d(TAG, "===stopSendX86InputPing===");
            if (mX86InputPingTask != null) {
                mHandler.removeCallbacks(mX86InputPingTask);
                mX86InputPingTask = null;
            }
        }
    }

    /**
     * Chooses the on-screen size for a stream frame. Close ratios fill the screen exactly; a
     * screen no larger than the stream in both directions shows the stream at its own size;
     * otherwise the height becomes the shorter screen side and the width follows the stream ratio
     * in integer math, multiplying before dividing. Example: 1280x720 on a 2340x1080 screen is not
     * close (1.78 against 2.17) and the screen is wider, so height = 1080 and width = 1080 * 1280
     * / 720 = 1920.
     */
    private void updateVideoSize(int videoWidth, int videoHeight) {
        if (ijkVideoView == null) {
            return;
        }
        // A 0x0 screen size means not yet known; it is filled from the app context before any
        // comparison.
        if (ijkVideoView.getScreenWidth() == 0 && ijkVideoView.getScreenHeight() == 0) {
            ijkVideoView.setScreenWidth(ConfigUtil.getScreenWidth(mAppContext));
            ijkVideoView.setScreenHeight(ConfigUtil.getScreenHeight(mAppContext));
        }

        int width, height;
        if (isRatioCloseToScreen(videoWidth, videoHeight)) {
            width = ijkVideoView.getScreenWidth();
            height = ijkVideoView.getScreenHeight();
            LogUtils.d(TAG, "updateVideoSize: ratio close, fill screen." +
                    " videoRatio=" + (float) videoWidth / (float) videoHeight +
                    ", screenRatio=" + (float) ijkVideoView.getScreenWidth() / (float) ijkVideoView.getScreenHeight());
        } else if (ijkVideoView.getScreenWidth() <= videoWidth && ijkVideoView.getScreenHeight() <= videoHeight) {
            width = videoWidth;
            height = videoHeight;
        } else {
            if (getScreenOrientation() == ScreenOrientation.PORTRAIT) {
                LogUtils.d(TAG, "updateVideoSize: PORTRAIT");
                height = Math.min(ijkVideoView.getScreenWidth(), ijkVideoView.getScreenHeight());
                width = height * videoWidth / videoHeight;
            } else {
                LogUtils.d(TAG, "updateVideoSize: LANDSCAPE");
                height = Math.min(ijkVideoView.getScreenWidth(), ijkVideoView.getScreenHeight());
                width = height * videoWidth / videoHeight;
            }
        }
        ijkVideoView.setmShowWidth(width);
        ijkVideoView.setmShowHeight(height);
        String msg = "Streaming size[ width=" + videoWidth + ", height=" + videoHeight +
                "], RenderView size[ width=" + width + ", height=" + height + "]," +
                " screen size[" + ConfigUtil.getScreenWidth(mAppContext) + "," + ConfigUtil.getScreenHeight(mAppContext) + "]";
        CountlyUtil.recordEvent("13422", msg);
        LogUtils.d(TAG, "==onMeasure: " +
                msg);
        // mRenderView must be set here; onFrameResolution calls this method only when it is.
        mRenderView.setVideoSize(width, height);
        // The scale is computed from the stream and shown sizes, then again from the view's screen
        // resolution, and the render view update is posted to the view's own queue.
        ijkVideoView.calcWindowStreamScale(videoWidth, videoHeight, width, height);

        ijkVideoView.calcWindowStreamScale(ijkVideoView.screenResolution);
        ijkVideoView.post(() -> ijkVideoView.onRtcUpdateVideoSize(mRenderView));
    }

    public void CloudStateSend(int state) {
        if (ijkVideoView == null) {
            return;
        }
        ijkVideoView.CloudStateSend(state);
    }

    /**
     * The event is recorded even without a view; delivery goes through the view's callback data
     * built from type and msg.
     */
    public void UiMessageSend(int type, String msg) {
        CountlyUtil.recordEvent("13504", "status:" + type + ",data:" + msg);
        if (ijkVideoView == null) {
            return;
        }
        ijkVideoView.UiMessageSend(ijkVideoView.getCallbackData(type, msg));
    }

    /**
     * With no timer this only logs; an exception from cancel is recorded and the field is cleared
     * anyway.
     */
    public void cancelConnectTimeOutTimer() {
        LogUtils.i(TAG, "cancelConnectTimeOutTimer is call, cancelConnectTimeOutTimer: " + mConnectTimeOutTimer);
        if (mConnectTimeOutTimer != null) {
            try {
                mConnectTimeOutTimer.cancel();
            } catch (Exception e) {
                LogUtils.e(TAG, "cancelConnectTimeOutTimer got Exception: " + e.toString());
                CountlyUtil.recordErrorEvent("cancelConnectTimeOutTimer got Exception: " + e.toString());
            }
            mConnectTimeOutTimer = null;
        }
    }

    /**
     * Same pattern as cancelConnectTimeOutTimer, for the first-frame timer.
     */
    public void cancelFirstFrameTimer() {
        LogUtils.i(TAG, "cancelFirstFrameTimer is call, mFirstFrameTimer: " + mFirstFrameTimer);
        if (mFirstFrameTimer != null) {
            try {
                mFirstFrameTimer.cancel();
            } catch (Exception e) {
                LogUtils.e(TAG, "cancelFirstFrameTimer got Exception: " + e.toString());
                CountlyUtil.recordErrorEvent("cancelFirstFrameTimer got Exception: " + e.toString());
            }
            mFirstFrameTimer = null;
        }
    }

    /**
     * The call is recorded before the config check, so disabled calls still leave an event;
     * without an adapter nothing further happens.
     */
    public void connectAccProxy(String host, int port, String authnsTicket, String transactionData) {
        CountlyUtil.recordEvent("13341", "connectAccProxy port:" + port);
        if (!Constants.CONFIG_ACC_CONNECT_ENABLE) {
            LogUtils.d(TAG, "connectAccProxy config disable");
            return;
        }
        if (mHmRtcAdapter != null) {
            mHmRtcAdapter.ConnectAccProxy(host, port, authnsTicket, transactionData);
            LogUtils.d(TAG, "connectAccProxy  start");
        }
    }


    /**
     * Rather than closing anything directly, runs reconnectRtc(true), which resets the retry count
     * and opens a fresh connection.
     */
    public void disconnectAccProxy() {
        CountlyUtil.recordEvent("13342", "disconnectAccProxy interface call triggers RTC reconnection");
        if (!Constants.CONFIG_ACC_CONNECT_ENABLE) {
            LogUtils.d(TAG, "disconnectAccProxy config disable");
            return;
        }
        LogUtils.d(TAG, "disConnectAccProxy  start");
        reconnectRtc(true);
    }

    /**
     * Stops both ping loops, then sets the adapter callbacks to null before disconnect so teardown
     * events are not delivered to this player, where onDisconnect would start a reconnect.
     * Vibrators stop even when there is no adapter.
     */
    public void disconnectRtc(boolean isDeep) {
        LogUtils.d(TAG, "sdk to disconnect rtc");
        if (ijkVideoView == null) {
            return;
        }
        stopSendX86InputPing();
        if (ijkVideoView.mHMInput != null)
            ijkVideoView.mHMInput.stopSendPing();

        if (mHmRtcAdapter != null) {
            mHmRtcAdapter.setHmStreamerCallback(null);
            mHmRtcAdapter.setHmPlayerCallback(null);
            mHmRtcAdapter.disconnect();
            ijkVideoView.stopReportClockDiffLatency();
        }

        ijkVideoView.stopAllVibrators();
        ijkVideoView.stopAllPhoneVibrators();
    }

    /**
     * Only stored here; it reaches the adapter on the next openVideoAndAudio.
     */
    public void enableShareStream(boolean flag) {
        this.mEnableShareStream = flag;
        LogUtils.d(TAG, "enableShareStream flag:" + flag);
    }

    /**
     * Used by startPlay when the adapter is still connected: it skips the connect and first-frame
     * steps and goes straight to playing, sending the cloud state, status codes 2 and 102 to the
     * UI listener, then a scene message and the PLAYING state as start() does.
     */
    protected void fastResolutionSceneHandle() {
        if (ijkVideoView == null) {
            return;
        }
        CloudStateSend(STATE_PLAYING);
        LogUtils.d(TAG, "Fast resolution->CloudStateSend(STATE_PLAYING)");
        if (ijkVideoView != null && ijkVideoView.getUiListener() != null) {
            ijkVideoView.getUiListener().HmcpPlayerStatus(ijkVideoView.getCallbackData(2, ""));
            LogUtils.d(TAG, "Fast resolution->Constants.STATUS_START_PLAY");
            ijkVideoView.getUiListener().HmcpPlayerStatus(ijkVideoView.getCallbackData(102, ""));
            LogUtils.d(TAG, "Fast resolution->Constants.STATUS_FIRST_FRAME_ARRIVAL");
            LogUtils.i(TAG, "fold screen: Fast resolution FirstFrameArrived");
        }
        // Differing current and set resolution ids mean a resolution switch finished, reported
        // with result 1, the new id and its peak bitrate; otherwise a plain play scene carries the
        // set peak bitrate, or an empty string when none is set.
        if (ijkVideoView.getCurResolution() != null && ijkVideoView.getSetResolution() != null && !android.text.TextUtils.equals(ijkVideoView.getCurResolution().id, ijkVideoView.getSetResolution().id)) {
            LogUtils.i(TAG, "Fast resolution->" + "===isNeedShowSwitchSuccess====");
            com.privilin.hmcp.fastjson.JSONObject object = new com.privilin.hmcp.fastjson.JSONObject();
            object.put(ResourceManager.getString(R.string.privilin_hmcp_scene_result), 1);
            object.put(ResourceManager.getString(R.string.privilin_hmcp_scene_cur_id), ijkVideoView.getSetResolution().id);
            object.put(ResourceManager.getString(R.string.privilin_hmcp_scene_cur_rate), ijkVideoView.getSetResolution().peakBitRate);
            sendSceneChangedMessage(ResourceManager.getString(R.string.privilin_hmcp_scene_cred), object.toJSONString());
        } else {
            LogUtils.i(TAG, "Fast resolution->" + "===isNeedShowSwitch faile====");
            com.privilin.hmcp.fastjson.JSONObject object = new com.privilin.hmcp.fastjson.JSONObject();
            String peakBitRate = "";
            if (ijkVideoView.getSetResolution() != null) {
                peakBitRate = ijkVideoView.getSetResolution().peakBitRate;
            }
            object.put(ResourceManager.getString(R.string.privilin_hmcp_scene_cur_rate), peakBitRate);
            sendSceneChangedMessage(ResourceManager.getString(R.string.privilin_hmcp_scene_play), object.toJSONString());
        }
        // The set resolution becomes current, so a later start() sees equal ids and sends the play
        // scene.
        ijkVideoView.setmCurrentState(STATE_PLAYING);
        ijkVideoView.setmCurResolution(ijkVideoView.getSetResolution());
    }

    /**
     * Parses the set resolution's bitRate and divides by 1000 and then by 8 in integer steps; for
     * example "4000000" gives 4000000 / 1000 / 8 = 500. Any failure, including a missing view or
     * resolution, records the error and returns 0.
     */
    public int getCurrentBitRate() {
        int bitRate = 0;
        try {
            bitRate = Integer.parseInt(ijkVideoView.getSetResolution().bitRate);
        } catch (Exception e) {
            CountlyUtil.recordErrorEvent("getCurrentBitRate::" + Log.getStackTraceString(e));
            LogUtils.e(TAG, "getCurrentBitRate -------" + Log.getStackTraceString(e));
        }
        return bitRate / 1000 / 8;
    }

    /**
     * Returns the smallest peakBitRate by numeric comparison while keeping its original string;
     * for example "3000", "1500", "2000" gives "1500". A null list gives null and an empty list
     * gives an empty string.
     */
    public String getMinBitRate(List<ResolutionInfo> infoList) {
        if (infoList == null) return null;

        String minBitRate = "";
        for (int i = 0; i < infoList.size(); i++) {
            ResolutionInfo resolutionInfo = infoList.get(i);
            if (minBitRate.isEmpty()) {
                minBitRate = resolutionInfo.peakBitRate;
            } else {
                if (Integer.parseInt(minBitRate) > Integer.parseInt(resolutionInfo.peakBitRate)) {
                    minBitRate = resolutionInfo.peakBitRate;
                }
            }
        }
        return minBitRate;
    }

    public IRenderView getRenderView() {
        return mRenderView;
    }

    /**
     * Scans in list order and returns the first entry that matches. With both bitrate and id
     * empty, an entry whose defaultChoice is "1" wins and also becomes the view's current
     * resolution id; an entry also matches on equal peakBitRate or equal id. Null entries are
     * skipped and no match returns null.
     */
    public ResolutionInfo getResolution(List<ResolutionInfo> infoList, String bitrate, String id) {
        if (infoList == null || ijkVideoView == null) return null;

        for (int i = 0; i < infoList.size(); i++) {
            ResolutionInfo resolutionInfo = infoList.get(i);
            if (resolutionInfo != null) {
                if (TextUtils.isEmpty(bitrate) && TextUtils.isEmpty(id) && TextUtils.equals(resolutionInfo.defaultChoice, "1")) {
                    ijkVideoView.setCurrenteResolutionID(resolutionInfo.id);
                    return resolutionInfo;
                }
                if ((bitrate != null) && bitrate.equals(resolutionInfo.peakBitRate)) {
                    return resolutionInfo;
                }

                if (id != null && id.equals(resolutionInfo.id)) {
                    return resolutionInfo;
                }
            }
        }
        return null;
    }

    /**
     * Falls back to LANDSCAPE when there is no view.
     */
    public ScreenOrientation getScreenOrientation() {
        if (ijkVideoView == null) {
            return ScreenOrientation.LANDSCAPE;
        }
        return ijkVideoView.getScreenOrientation();
    }

    /**
     * Only the texture renderer can supply a bitmap; a surface renderer or no renderer gives null.
     */
    public Bitmap getShortcut() {
        if (mRenderView instanceof RtcTextureViewRenderer) {
            return ((RtcTextureViewRenderer) mRenderView).getBitmap();
        }
        return null;
    }

    protected String getString(int resId) {
        return ResourceManager.getString(resId);
    }

    public SurfaceTexture getSurfaceTexture() {
        return this.surfaceTexture;
    }

    public HmRtcAdapter getmHmRtcAdapter() {
        return mHmRtcAdapter;
    }

    /**
     * Stores the setting before applying it so openVideoAndAudio can re-apply it on the next
     * connect; either renderer type gets an unsharp mask with the given strength, and with no
     * renderer only an error is recorded.
     */
    public void imageEnhancement(boolean enable, float strength) {
        mImageEnhancement = enable;
        mImageEnhancementStrength = strength;
        LogUtils.d(TAG, "imageEnhancement isImageEnhancement:" + enable + ",Strength:" + strength);

        if (mRenderView instanceof RtcTextureViewRenderer) {
            LogUtils.d(TAG, "RtcTextureViewRenderer imageEnhancement:" + enable + ",Strength:" + strength);
            ((RtcTextureViewRenderer) mRenderView).setUnsharpMaskEnabled(enable);
            ((RtcTextureViewRenderer) mRenderView).setUnsharpMaskAmount(strength);
        } else if (mRenderView instanceof RtcSurfaceViewRenderer) {
            LogUtils.d(TAG, "RtcSurfaceViewRenderer imageEnhancement:" + enable + ",Strength:" + strength);
            ((RtcSurfaceViewRenderer) mRenderView).setUnsharpMaskEnabled(enable);
            ((RtcSurfaceViewRenderer) mRenderView).setUnsharpMaskAmount(strength);
        } else {
            CountlyUtil.recordErrorEvent("imageEnhancement mRenderView is null");
        }
    }

    /**
     * Reads per-game ping settings from the map, which must not be null. On a TV with X86
     * architecture and the global surface-render flag set, switches once to a surface view if
     * another type is active. Missing or non-numeric values fall back to the defaults; for example
     * "5000" sets a 5000 ms ping period.
     */
    public void initMetaInfo(HashMap<String, String> game_meta_info) {
        LogUtils.d(TAG, "initMetaInfo:" + mCurrentRender);
        if (Utils.isTV()) {
            if (HmcpManager.getInstance().getGameArchitectureType() == GameArchitectureType.X86) {
                LogUtils.d(TAG, "initMetaInfo useSurfaceRender:" + HmRtcGlobalConfig.useSurfaceRender);
                if (HmRtcGlobalConfig.useSurfaceRender) {
                    if (mCurrentRender != RENDER_SURFACE_VIEW) {
                        mCurrentRender = RENDER_SURFACE_VIEW;
                        initRenders();
                    }
                }
            }
        }

        String ping_interval_time = game_meta_info.get("ping_interval_time");
        try {
            if (TextUtils.isEmpty(ping_interval_time)) {
                x86InputPingInterval = X86_INPUT_PING_INTERVAL_DEFAULT;
            } else {
                x86InputPingInterval = Integer.parseInt(ping_interval_time);
            }
            LogUtils.d(TAG, "x86 ping interval" + ping_interval_time);
        } catch (NumberFormatException e) {
            x86InputPingInterval = X86_INPUT_PING_INTERVAL_DEFAULT;
        }

        String ping_delay_time = game_meta_info.get("ping_delay_time");
        try {
            if (TextUtils.isEmpty(ping_delay_time)) {
                x86InputPingPongDelay = X86_INPUT_PING_PONG_DELAY_DEFAULT;
            } else {
                x86InputPingPongDelay = Integer.parseInt(ping_delay_time);
            }
            LogUtils.d(TAG, "x86 ping delay" + ping_delay_time);
        } catch (NumberFormatException e) {
            x86InputPingPongDelay = X86_INPUT_PING_PONG_DELAY_DEFAULT;
        }
    }

    /**
     * 初始化视频播放器view,按HmcpManager中设置的类型创建render view.
     */
    public void initVideoView(Context context) {
        // Without a view nothing below runs, so the player stays without contexts, handler or
        // adapter.
        if (ijkVideoView == null) {
            return;
        }
        if (Constants.IS_RTC_LOG_ENABLE) {
            HmRtcAdapter.enableLogging(true);
            LogUtils.d(TAG, "rtc log open");
        }

        ijkVideoView.setScreenOrientation(ScreenOrientation.LANDSCAPE);
        // Contexts are stored before initRenders because setRender builds the renderers from
        // mAppContext.
        mAppContext = context.getApplicationContext();
        mContext = context;
        mCurrentRender = HmcpManager.getInstance().getVideoViewType();
        LogUtils.d(TAG, "initVideoView-> set render type: " + (mCurrentRender == RENDER_SURFACE_VIEW ? "Surface View" : "Texture View"));

        // The handler binds to the looper of the thread calling this method; later callbacks post
        // onto that thread.
        mHandler = new Handler();
        mTimer = new Timer();
        ijkVideoView.setmFrameDataProxy(new FrameDataProxy());

        initRenders();
        ijkVideoView.setmCurrentState(STATE_IDLE);
        ijkVideoView.setmTargetState(STATE_IDLE);

        // Created after the renderers, so openVideoAndAudio can hand viewRender to it.
        mHmRtcAdapter = new HmRtcAdapter();
        ijkVideoView.mNeedToSwitchRtmp = false;
        // Camera permission checks answer false without a context and otherwise use the platform
        // grant check on the application context.
        HmCameraWrapper.getInstance().registerPermissionChecker(new HmPermissionChecker() {
            @Override
            public boolean checkPermissionResult(String permission) {
                if (context == null) {
                    return false;
                }
                return ContextCompat.checkSelfPermission(context.getApplicationContext(), permission) == PackageManager.PERMISSION_GRANTED;
            }
        });
    }

    public boolean inputDatachannelEnable() {
        return mInputDatachannelEnable;
    }

    public boolean isImageEnhancementEnabled() {
        if (mHmRtcAdapter != null) {
            boolean enable = mHmRtcAdapter.isImageEnhancementEnabled();
            LogUtils.d(TAG, "isImageEnhancementEnabled:" + enable);
            return enable;
        } else {
            LogUtils.d(TAG, "isImageEnhancementEnabled:" + false + ", mHmRtcAdapter is null");
            return false;
        }
    }

    /**
     * PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED count as playback states, provided both the
     * adapter and the view exist.
     */
    protected boolean isInPlaybackState() {
        return (mHmRtcAdapter != null &&
                ijkVideoView != null &&
                ijkVideoView.getmCurrentState() != STATE_ERROR &&
                ijkVideoView.getmCurrentState() != STATE_IDLE &&
                ijkVideoView.getmCurrentState() != STATE_PREPARING);
    }

    /**
     * Sound is on when the view's level is above 0; turnOnSound sets it to 1 and turnOffSound to
     * 0.
     */
    public boolean isOnSound() {
        if (ijkVideoView == null) {
            return false;
        }
        return ijkVideoView.getCurrentSound() > 0;
    }

    /**
     * Local state is checked first, so the adapter is asked only once it is known to exist.
     */
    public boolean isPlaying() {
        return isInPlaybackState() && mHmRtcAdapter.isPlaying();
    }

    /**
     * Applies adapter statistics on the handler thread. For type 2 the player listener sees any
     * value above 25 replaced by a random value, while mPlayerDecodeTime keeps the raw value; for
     * example 40 might reach the listener as 22.
     */
    @Override
    public void notifyStasticInfo(final int type, final long value, final String data) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ijkVideoView == null) {
                    return;
                }

                long cpValue = value;
                if (ijkVideoView.getHmcpPlayerListener() != null) {
                    if (type == 2) {
                        // nextInt(5) yields 0 to 4, so the replacement lies between 20 and 24.
                        if (cpValue > 25) {
                            cpValue = 20 + new Random().nextInt(5);
                        }
                    }

                    ijkVideoView.getHmcpPlayerListener().onPlayStatus(type, cpValue, data);
                }

                // 0: bitrate, 1: fps, 2: decode time
                if (type == 0) {
                    ijkVideoView.setmPlayerBitRate(value);
                    mPlayerFrameSize = data;
                } else if (type == 1) {
                    ijkVideoView.setmPlayerFPS(value);
                } else if (type == 2) {
                    mPlayerDecodeTime = value;
                }
            }
        });
    }

    /**
     * Only forwards the state; with no view or no listener it just logs.
     */
    @Override
    public void onAccProxyConnectStateChange(int state) {
        if (ijkVideoView == null) {
            LogUtils.e(TAG, "ijkVideoView == null,onAccProxyConnectStateChange failed");
            return;
        }

        if (ijkVideoView.getHmcpPlayerListener() != null) {
            ijkVideoView.getHmcpPlayerListener().onAccProxyConnectStateChange(state);
        } else {
            LogUtils.e(TAG, "getHmcpPlayerListener == null,onAccProxyConnectStateChange failed");
        }
    }

    @Override
    public void onBitrate(long bitrate) {
        if (ijkVideoView == null) {
            return;
        }
        ijkVideoView.setmPlayerBitRate(bitrate);
    }

    /**
     * Debug messages are dropped; other messages show a retry prompt whose code carries the cloud
     * id after a dash.
     */
    @Override
    public void onCatchExceptionMsg(String msg, boolean debug) {
        if (ijkVideoView == null) {
            return;
        }
        if (!debug) {
            String code = "100666018-" + HmcpManager.getInstance().getCloudId();
            ijkVideoView.showRetryPrompt("prompt_hmcp_error", code, msg);
        }
    }

    /**
     * Wraps the message for the view: the type is the enum ordinal plus 1, so the first MsgId
     * becomes 1 and a null id leaves the type at its default; payload bytes and reserve are copied
     * when a payload is present.
     */
    @Override
    public void onCommonMessage(HmStreamerCallback.MsgId id, long code, HmStreamerCallback.MsgPayload payload) {
        LogUtils.d(TAG, "onCommonMessage id:" + id + ",code:" + code);
        if (ijkVideoView != null) {
            PlayNotification notification = new PlayNotification();
            notification.value = code;
            if (id != null) {
                notification.type = id.ordinal() + 1;
            }
            if (payload != null) {
                notification.setData(payload.bytes);
                notification.setPayload(payload.reserve);
            }
            ijkVideoView.onPlayerCommMsg(notification);
        } else {
            LogUtils.e(TAG, "ijkVideoView is null");
        }
    }

    /**
     * Ends the attempt without a retry: both timers stop, the failure is flagged in the cloud play
     * info, the state becomes ERROR and the listener gets onError(0, 0), while the target state is
     * left unchanged.
     */
    @Override
    public void onConnectFailed(String error) {
        //rtc连接失败 取消连接超时定时器
        cancelConnectTimeOutTimer();
        cancelFirstFrameTimer();
        // Diagnosis runs before the view check, so it happens even without a view.
        networkDiagnosis("onConnectFailed");
        if (ijkVideoView == null) {
            return;
        }
        if (ijkVideoView.getCloudPlayInfo() != null) {
            ijkVideoView.getCloudPlayInfo().isWebrtcConnectFailed = true;
        } else {
            LogUtils.d(TAG, "cloudPlayInfo == null,can't set ijkVideoView.getCloudPlayInfo().isWebrtcConnectFailed = true");
        }

        ijkVideoView.setmCurrentState(STATE_ERROR);
        if(hmcpVideoPlayerListener != null){
            hmcpVideoPlayerListener.onError(0,0);
        }
    }

    /**
     * Hands over from the connect timer to the first-frame timer, moves to PREPARED, reports the
     * connect time, resets the retry count and calls start(), which now sees a playback state and
     * moves on to PLAYING.
     */
    @Override
    public void onConnected() {
        LogUtils.i(TAG, "==mHmRtcAdapter->onConnected");
        if (ijkVideoView == null) {
            return;
        }
        if (ijkVideoView.getCloudPlayInfo() != null) {
            ijkVideoView.getCloudPlayInfo().isWebrtcConnectSuccess = true;
        } else {
            LogUtils.d(TAG, "cloudPlayInfo == null,can't set ijkVideoView.getCloudPlayInfo().isWebrtcConnectSuccess = true");
        }
        cancelConnectTimeOutTimer();
        startFirstFrameTimer();    //webrtc连接成功 开启第一帧到来定时器
        ijkVideoView.setmCurrentState(STATE_PREPARED);
        if (mRequestManager != null) {
            mRequestManager.setResultNetData("videoUrl",
                    "success",
                    "",
                    mPrepareStartTime);
        }
        reconnectCount = 0;
        start();
    }

    /**
     * Gives the adapter a signalling client with default connect options; onReleaseWebSocketClient
     * releases clients of this type.
     */
    @Override
    public WebSocketSignalClient onCreateWebSocketClient(Context context, String serverAddr, WebSocketSignalClient.IWebSocketConnectionEvent event) {
        RtcWebSocketClient.RtcWebSocketConnectOptions opts = new RtcWebSocketClient.RtcWebSocketConnectOptions();
        RtcWebSocketClient rtcWebSocketClient = new RtcWebSocketClient(context, serverAddr, opts, event);
        LogUtils.i(TAG, "onCreateWebSocketClient + signalV2Server:" + serverAddr);
        return rtcWebSocketClient;
    }

    /**
     * Passes the adapter's address report to the IP callback set through setHmStreamerIPCallback,
     * when one is set.
     */
    @Override
    public void onCurrentIpAddress(JSONObject object) {
        HmStreamerIPCallback mHmStreamerIPCallback = ijkVideoView.mHmStreamerIPCallback;
        if (mHmStreamerIPCallback != null) {
            mHmStreamerIPCallback.onConnectionIPChanged(object);
        }
    }

    @Override
    public void onDelayInfoNeedSend(HmFrameDelayInfo delayInfo) {
        if (ijkVideoView != null) {
            ijkVideoView.onDelayInfoNeedSend(delayInfo);
        }
    }

    /**
     * Any disconnect starts a fresh round of retries, since reconnectRtc(true) resets the count.
     */
    @Override
    public void onDisconnect(String error) {
        LogUtils.d(TAG, "RTC onDisconnect: " + error);
        LogUtils.d(TAG, "Rtc connect is " + mHmRtcAdapter.isConnected());
        reconnectRtc(true);
    }

    @Override
    public void onError(RtcErrorType rtcErrorType, String errorString, Object obj) {
        LogUtils.e(TAG, "onError rtcErrorType:" + rtcErrorType + ",errorString:" + errorString + ",obj:" + obj);
    }


    /**
     * Ends the first-frame wait. The listener and the arrival timestamp are always updated, but
     * for APK_TYPE_POOL_BINTANG the method stops before the event record, scene state, cloud play
     * info reset and the posted UI message.
     */
    @Override
    public void onFirstFrameArrival() {
        LogUtils.d(TAG, "==ijkVideoView onFirstFrameArrival");
        if (ijkVideoView == null) {
            LogUtils.d(TAG, "ijkVideoView is null");
            return;
        }
        //第一帧渲染定时器取消
        cancelFirstFrameTimer();
        if (hmcpVideoPlayerListener != null) {
            hmcpVideoPlayerListener.onFirstFrameArrival();
        } else {
            LogUtils.d(TAG, "hmcpVideoPlayerListener is null");
        }
        // Surface renderers receive the view's screenshot-enable flag through
        // setLastFrameCallBack.
        if (viewRender instanceof RtcSurfaceViewRenderer) {
            ((RtcSurfaceViewRenderer) viewRender).setLastFrameCallBack(ijkVideoView.mGlobalConfig.rtcSurfaceRendererScreenShotEnable);
        }

        TimeUtil.FirstFrameArrival = System.currentTimeMillis();
        LogUtils.i(TAG, TimeUtil.logString());
        if (ijkVideoView.getCurrentApkType() == APK_TYPE_POOL_BINTANG) {
            CountlyUtil.recordErrorEvent("onFirstFrameArrival getCurrentApkType()== RtcPlayer.APK_TYPE_POOL_BINTANG return");
            return;
        }
        String extraString = "";
        // Codec names from the adapter's delay info go into the event text; with no info the text
        // stays empty.
        HmFrameDelayInfo delayInfo = mHmRtcAdapter.getFrameDelayInfo();
        if (delayInfo != null) {
            extraString = "codec:" + delayInfo.getCodecName() + "; codecImp:" + delayInfo.getCodecImplementationName();
            LogUtils.e(TAG, "OperationStream==timeframe---onFirstFrameRender " + extraString);
        }
        CountlyUtil.recordEvent("12045", extraString);
        SendSceneState.firstFrameArrival(mAppContext, ijkVideoView.getHmcpPlayerListener());

        if (ijkVideoView.getCloudPlayInfo() != null) {
            ijkVideoView.getCloudPlayInfo().disable();
            ijkVideoView.getCloudPlayInfo().reset();
        }

        // postAtFrontOfQueue runs this before other pending handler messages, so the first-frame
        // status and resolutionCheck are not delayed behind queued work.
        mHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                UiMessageSend(102, "");
                if (ijkVideoView != null) {
                    ijkVideoView.isCallbackFirstFrameArrived = true;
                    LogUtils.i(TAG, "fold screen: FirstFrameArrived");
                    ijkVideoView.resolutionCheck();
                }
            }
        });
    }

    @Override
    public void onFps(int fps) {
        if (ijkVideoView == null) {
            return;
        }
        ijkVideoView.setmPlayerFPS(fps);
    }

    @Override
    public void onFrameDecode(int decodeTime) {
        this.mPlayerDecodeTime = decodeTime;
    }

    /**
     * Zero in either dimension is ignored. Rotation is refreshed before sizing, and sizing needs a
     * render view, though the size is stored either way.
     */
    @Override
    public void onFrameResolution(long width, long height) {
        LogUtils.d(TAG, "onFrameResolution width:" + width + ",height:" + height);
        if (width != 0 && height != 0) {
            updateRenderView();

            int videoWidth = (int) width;
            int videoHeight = (int) height;

            mVideoWidth = videoWidth;
            mVideoHeight = videoHeight;

            if (mRenderView != null) {
                updateVideoSize(videoWidth, videoHeight);
            }
        }
    }

    @Override
    public void onIDRArrived(long timestamp) {
        LogUtils.i(TAG, "==mHmRtcAdapter->onIDRArrived");
    }

    /**
     * Attaches the frame proxy once the first key frame decodes; initRenders detaches it again
     * whenever the view is rebuilt.
     */
    @Override
    public void onIDRDecoded(long timestamp) {
        LogUtils.i(TAG, "==mHmRtcAdapter->onIDRDecoded");
        if (mRenderView != null && ijkVideoView != null) {
            if (ijkVideoView.getmFrameDataProxy() != null) {
                mRenderView.setFrameProxy(ijkVideoView.getmFrameDataProxy().getFrameCallbackImp());
            }
        }
    }

    @Override
    public void onIDRReadyToRender(long timestamp) {
        LogUtils.i(TAG, "==mHmRtcAdapter->onIDRReadyToRender");
    }

    /**
     * The rendered key frame is the event that counts as first frame arrival.
     */
    @Override
    public void onIDRRendered(long timestamp) {
        LogUtils.i(TAG, "==mHmRtcAdapter->onIDRRend");
        onFirstFrameArrival();
    }

    @Override
    public void onMessage(byte[] message) {
        LogUtils.d(TAG, "onMessage");
        ijkVideoView.onMessage(message);
    }

    @Override
    public void onOperationDelayCallback(long delay) {
        if (ijkVideoView != null) {
            IOperationDelayCallback operationDelayCallback = ijkVideoView.mOperationDelayCallback;
            if (operationDelayCallback != null) {
                operationDelayCallback.onOperationDelayCallback(delay);
            }
        }

        LogUtils.d(TAG, "onOperationDelayCallback, delay:" + delay + "ms");
    }

    protected void onPlayerRelease() {
        if (hmcpVideoPlayerListener != null) {
            hmcpVideoPlayerListener.onPlayerRelease();
        }
    }

    protected void onPlayerStop() {
        if (hmcpVideoPlayerListener != null) {
            hmcpVideoPlayerListener.onPlayerStop();
        }
    }


    /**
     * Clients of other types are left alone.
     */
    @Override
    public void onReleaseWebSocketClient(WebSocketSignalClient webSocketSignalClient) {
        if (webSocketSignalClient instanceof RtcWebSocketClient) {
            ((RtcWebSocketClient) webSocketSignalClient).release();
        }
    }

    /**
     * Only logs the bytes decoded as UTF-8 text.
     */
    @Override
    public void onRemoteBinMessage(byte[] message) {
        try {
            String msg = new String(message, "UTF8");
            LogUtils.d(TAG, "onRemoteBinMessage msg:" + msg);
        } catch (UnsupportedEncodingException e) {
            LogUtils.e(TAG, "onRemoteBinMessage e:" + e);
        }
    }

    /**
     * Acts only for ARM with the input channel enabled; state 1 connects the view's instance on
     * the handler thread, while other states are only recorded.
     */
    @Override
    public void onRemoteInputTransportState(int state) {
        CountlyUtil.recordErrorEvent("onRemoteInputTransportState state:" + state + ",1:open;2:close,mInputDatachannelEnable:" + mInputDatachannelEnable);
        if (HmcpManager.getInstance().getGameArchitectureType() == GameArchitectureType.ARM &&
                mInputDatachannelEnable && ijkVideoView != null && mHandler != null) {
            mHandler.post(() -> {
                if (state == 1) {
                    ijkVideoView.instanceConnect();
                }
            });
        }
    }

    /**
     * Parsing is posted to the handler rather than run inside the callback.
     */
    @Override
    public void onRemoteTextMessage(String message) {
        LogUtils.d(TAG, "onRemoteTextMessage payload:" + message);
        if (mHandler != null && ijkVideoView != null && ijkVideoView.mHMInput != null) {
            mHandler.post(() -> {
                ijkVideoView.mHMInput.parseMsg(message);
            });
        }
    }

    /**
     * The callback is checked again inside the posted task because setStreamingCallback may set it
     * to null between posting and running.
     */
    @Override
    public void onRemoteVideoEncodeAdaptation(String encoder, int fps, int width, int height) {
        LogUtils.d(TAG, "onRemoteVideoEncodeAdaptation codecName: " + encoder + ", fps: " + fps + ", res: " + width + "x" + height);
        if (mStreamingCallback == null) {
            LogUtils.e(TAG, "onRemoteVideoEncodeAdaptation mStreamingCallback == null");
            return;
        }
        if (mHandler != null) {
            mHandler.post(() -> {
                if (mStreamingCallback != null) {
                    mStreamingCallback.onRemoteVideoEncodeChange(encoder, fps, width, height);
                }
            });
        }
    }

    @Override
    public void onSignalConnected() {
        if (ijkVideoView == null) {
            return;
        }
        if (ijkVideoView.getCloudPlayInfo() != null) {
            ijkVideoView.getCloudPlayInfo().isSignalConnectSuccess = true;
        } else {
            LogUtils.d(TAG, "cloudPlayInfo == null,can't set ijkVideoView.getCloudPlayInfo().isSignalConnectSuccess = true");
        }
    }

    @Override
    public void onSignalDisconnected() {
        LogUtils.d(TAG, "==onSignalDisconnected");
    }

    /**
     * Flags progress in the cloud play info: any type containing "candidate" counts as a received
     * candidate, while only an exact, case-insensitive "offer" counts as an offer.
     */
    @Override
    public void onSignalReceiveMessage(String type, String sdp) {
        if (ijkVideoView == null) {
            return;
        }
        if (type.contains("candidate")) {
            if (ijkVideoView.getCloudPlayInfo() != null) {
                ijkVideoView.getCloudPlayInfo().isReceiveCandidate = true;
            } else {
                LogUtils.d(TAG, "cloudPlayInfo == null,can't set cloudPlayInfo.isReceiveCandidate = true");
            }
        } else if ("offer".equalsIgnoreCase(type)) {
            if (ijkVideoView.getCloudPlayInfo() != null) {
                ijkVideoView.getCloudPlayInfo().isReceiveOffer = true;
            } else {
                LogUtils.d(TAG, "cloudPlayInfo == null,can't set cloudPlayInfo.isReceiveOffer = true");
            }
        }
    }

    /**
     * Outgoing "answer" and "candidate" are flagged; "join" and any other type change nothing.
     */
    @Override
    public void onSignalSendMessage(String key, String type, JSONObject message) {
        if (ijkVideoView == null) {
            return;
        }
        if ("answer".equalsIgnoreCase(type)) {
            if (ijkVideoView.getCloudPlayInfo() != null) {
                ijkVideoView.getCloudPlayInfo().isSendAnswer = true;
            } else {
                LogUtils.d(TAG, "cloudPlayInfo == null,can't set cloudPlayInfo.isSendAnswer = true");
            }
        } else if ("join".equalsIgnoreCase(type)) {
        } else if ("candidate".equalsIgnoreCase(type)) {
            if (ijkVideoView.getCloudPlayInfo() != null) {
                ijkVideoView.getCloudPlayInfo().isSendCandidate = true;
            } else {
                LogUtils.d(TAG, "cloudPlayInfo == null,can't set cloudPlayInfo.isSendCandidate = true");
            }
        }
    }

    /**
     * Version 2 signalling sets the same success flag as onSignalConnected.
     */
    @Override
    public void onSignalV2Connected() {
        if (ijkVideoView == null) {
            return;
        }
        if (ijkVideoView.getCloudPlayInfo() != null) {
            ijkVideoView.getCloudPlayInfo().isSignalConnectSuccess = true;
        } else {
            LogUtils.d(TAG, "cloudPlayInfo == null,can't set ijkVideoView.getCloudPlayInfo().isSignalConnectSuccess = true");
        }
    }

    @Override
    public void onSignalV2Disconnected() {
        LogUtils.d(TAG, "==onSignalV2Disconnected");
    }

    @Override
    public void onSignalV2RecvOffer() {
        LogUtils.d(TAG, "==onSignalV2RecvOffer");

    }

    @Override
    public void onSwitchConnectionCallback(int mode, int state) {
        if (ijkVideoView == null) {
            return;
        }
        if (ijkVideoView.getHmcpPlayerListener() != null) {
            ijkVideoView.getHmcpPlayerListener().onSwitchConnectionCallback(mode, state);
        }
    }

    @Override
    public void onSwitchToRtmpStreaming() {
        if (ijkVideoView != null) {
            ijkVideoView.doSwitchToRtmpStreaming();
        }
    }

    @Override
    public void onX86InputClose() {
        LogUtils.d(TAG, "onX86DataChannelClose");
        stopSendX86InputPing();
    }

    /**
     * Restarts the ping loop on every open so a reopened channel never runs two loops, then
     * reports the IME status.
     */
    @Override
    public void onX86InputOpen() {
        LogUtils.d(TAG, "onX86DataChannelOpen");
        stopSendX86InputPing();                    //先停止ping任务
        startSendX86InputPing();
        sendX86InputIMStatus();
    }

    @Override
    public void onX86InputPong(String pong, long recvTime) {
        LogUtils.d(TAG, "onX86DataChannelPong:" + pong);
        processX86DataChannelPong(pong, recvTime);
    }

    /**
     * Retries the connection until reconnectCount reaches Constants.CONFIG_RTC_RETRY_COUNT.
     * limitCount true resets the count first, so callers such as onDisconnect always get a fresh
     * round, while the connect timer passes false and uses up the current round. Example: right
     * after onConnected the count is 0; each connect timeout adds one and reopens, until the count
     * equals the limit and the next timeout reports failure instead.
     */
    public void reconnectRtc(boolean limitCount) {
        if (ijkVideoView == null) {
            return;
        }
        ijkVideoView.stopUploadX86();//重连停止x86上报
        if (limitCount) {
            reconnectCount = 0;
        }
        if (reconnectCount < Constants.CONFIG_RTC_RETRY_COUNT) {
            LogUtils.i(TAG, "==ConnectTimeOutTimer is time out and reconnect");
            reconnectCount++;
            CountlyUtil.recordEvent("13231");
            openVideoAndAudio();
        } else {
            if (Constants.CONFIG_RTC_CONNECT_FAILURE_TO_RTMP_SWITCH) {
                // While the view still waits for a stream address, the fallback is skipped and
                // nothing else is done.
                if (ijkVideoView.isWaitStreamUrlPre()) {
                    LogUtils.d(TAG, "Switch to RTMP cancel because pooled restart receive op4.5 but not receive op5");
                    CountlyUtil.recordEvent("12200", "Switch to RTMP cancel because pooled restart receive op4.5 but not receive op5");
                    return;
                }
                if (hmcpVideoPlayerListener != null) {
                    hmcpVideoPlayerListener.onError(RTC_CONNECT_TIMEOUT_ERROR, RTC_CONNECT_TIMEOUT_ERROR);
                }
                return;
            }
            LogUtils.i(TAG, "==ConnectTimeOutTimer is time out and out of reconnect times");

            // The cloud id is appended after a dash when known, so cloud id "abc" gives
            // "100666010-abc".
            String errorCode = "100666010";
            if (!TextUtils.isEmpty(mRequestManager.getCloudId())) {
                errorCode = "100666010-" + mRequestManager.getCloudId();
            }

            networkDiagnosis("reconnectRtc fail");

            // The report carries the cloud play status code only when the view has cloud play
            // info.
            org.json.JSONObject object = new org.json.JSONObject();
            try {
                object.put("eventDataVer", "1.0");
                object.put("version", "1.0");
                if (ijkVideoView.getCloudPlayInfo() != null) {
                    object.put("statusCode", ijkVideoView.getCloudPlayInfo().reportStatusCode);
                }
                object.put("stopByApp", 0);
                object.put("errorCode", errorCode);
                LogUtils.i(TAG, object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CountlyUtil.recordEvent("13053", object.toString());
            ijkVideoView.callbackHmcpError(new ErrorInfo()
                    .put("errorCode", errorCode)
                    .put("rootCause", "reconnect RTC")
                    .put("errorMessage", ResourceManager.getString(R.string.privilin_hmcp_net_timeout)), 23);
            // release(true) also clears the target state and cancels both timers.
            release(true);
        }
    }

    /**
     * Releases with both timers cancelled; remove also resets the target state to IDLE.
     */
    public void release(boolean remove) {
        doRelease(remove, true);
    }

    public void requestKeyFrame() {
        if (mHmRtcAdapter != null) {
            LogUtils.d(TAG, "Requesting keyframe from server");
            mHmRtcAdapter.requestKeyFrame();
        } else {
            LogUtils.e(TAG, "Cannot request keyframe - RTC adapter is null");
        }
    }

    protected void rePlay() {

    }

    @Override
    public void reportFrameDelayInfo(String api) {

    }

    public void sendSceneChangedMessage(String action, String sceneInfo) {
        if (ijkVideoView == null) {
            return;
        }
        ijkVideoView.sendSceneChangedMessage(action, sceneInfo);

    }

    /**
     * Stored even without a render view, so the next view created picks it up.
     */
    public void setAspectRatio(int aspectRatio) {
        LogUtils.d(TAG, "setAspectRatio aspectRatio:" + aspectRatio);
        mCurrentAspectRatio = aspectRatio;
        if (mRenderView != null) {
            mRenderView.setAspectRatio(mCurrentAspectRatio);
            if (mCurrentAspectRatio == 6)
                mRenderView.setStretching(true);
            else
                mRenderView.setStretching(false);
        }
    }

    /**
     * Validates in order: null mode, a mode other than 0 or 1, then a missing render view, each
     * failure reporting false with a message. Mode 1 enables and mode 0 disables enablePandaMode
     * on the view, whose result decides success.
     */
    public void setColorMode(ColorMode colorMode, ColorModeListener listener) {
        if (colorMode == null) {
            LogUtils.d(TAG, "set color mode fail, ColorMode is null");
            if (listener != null) listener.onColorModeResult(false, "set color mode fail, ColorMode is null");
            return;
        }

        if (!checkColorMode(colorMode.getMode())) {
            final String msg = "set color mode fail, illegal mode: " + colorMode.getMode();
            LogUtils.d(TAG, msg);
            if (listener != null) listener.onColorModeResult(false, msg);
            return;
        }

        if (mRenderView == null) {
            LogUtils.d(TAG, "set color mode fail, Render is not init");
            if (listener != null) listener.onColorModeResult(false, "set color mode fail, Render is not init");
            return;
        }

        if (mRenderView.enablePandaMode(colorMode.getMode() == 1)) {
            LogUtils.d(TAG, "set color mode success");
            if (listener != null) listener.onColorModeResult(true, null);
        } else {
            LogUtils.d(TAG, "set color mode fail");
            if (listener != null) listener.onColorModeResult(false, "set color mode fail");
        }
    }

    /**
     * Attaches the proxy at once when a render view exists, so frames reach the new callback
     * without waiting for the next decoded key frame.
     */
    public void setHmFrameCallback(HmFrameCallback callback) {
        if (ijkVideoView != null) {
            if (ijkVideoView.getmFrameDataProxy() != null) {
                ijkVideoView.getmFrameDataProxy().setHmFrameCallback(callback);
                if (mRenderView != null) {
                    mRenderView.setFrameProxy(ijkVideoView.getmFrameDataProxy().getFrameCallbackImp());
                }
            }
        }
    }

    public void setHmStreamerIPCallback(HmStreamerIPCallback ipCallback) {
        if (ijkVideoView == null) {
            return;
        }
        ijkVideoView.mHmStreamerIPCallback = ipCallback;
    }

    public void setHmcpVideoPlayerListener(HmcpVideoPlayerListener hmcpVideoPlayerListener) {
        this.hmcpVideoPlayerListener = hmcpVideoPlayerListener;
    }

    public void setImageEnhancementEnabled(boolean enable) {
        LogUtils.d(TAG, "setImageEnhancementEnabled enable:" + enable);
        if (mHmRtcAdapter != null) {
            mHmRtcAdapter.setImageEnhancementEnabled(enable);
        }
    }

    /**
     * Makes the stored screen size agree with the orientation by swapping width and height when
     * they disagree. Example: landscape with a stored 1080x2340 becomes 2340x1080, while portrait
     * keeps 1080x2340; a square screen passes either test. A 0x0 size is first filled from the app
     * context.
     */
    public void setImageSize() {
        if (ijkVideoView == null) {
            return;
        }
        //矫正屏幕 分辨率
        if (ijkVideoView.getScreenWidth() == 0 && ijkVideoView.getScreenHeight() == 0) {
            ijkVideoView.setScreenWidth(ConfigUtil.getScreenWidth(mAppContext));
            ijkVideoView.setScreenHeight(ConfigUtil.getScreenHeight(mAppContext));
        }
        boolean isChange = !(getScreenOrientation() == ScreenOrientation.LANDSCAPE ? (ijkVideoView.getScreenWidth() >= ijkVideoView.getScreenHeight()) :
                (ijkVideoView.getScreenWidth() <= ijkVideoView.getScreenHeight()));
        if (isChange) {
            int width = ijkVideoView.getScreenWidth();
            ijkVideoView.setScreenWidth(ijkVideoView.getScreenHeight());
            ijkVideoView.setScreenHeight(width);
        }
        LogUtils.e(TAG, "setImageSize  mOrientation = " + getScreenOrientation() + ":" + ijkVideoView.getScreenWidth() + ":" + ijkVideoView.getScreenHeight());
    }

    public void setInputPingPongMs(int pingPongMs) {
        LogUtils.d(TAG, "setInputPingPongMs " + pingPongMs);
        if (mHmRtcAdapter != null) {
            mHmRtcAdapter.setInputPingPongMs(pingPongMs);
        } else {
            LogUtils.e(TAG, "Cannot setInputPingPongMs - RTC adapter is null");
        }
    }

    public void setOperationDelayCallback(IOperationDelayCallback delayCallback) {
        if (ijkVideoView == null) {
            return;
        }
        ijkVideoView.mOperationDelayCallback = delayCallback;
    }

    /**
     * Stores the type, in HmcpManager too, before the view check. Types 0, 1 and 2 replace the
     * view; any other value only logs and leaves the current view in place while the new type
     * stays stored.
     */
    public void setRender(int render) {
        mCurrentRender = render;
        HmcpManager.getInstance().setVideoViewType(mCurrentRender);
        if (ijkVideoView == null) {
            return;
        }
        switch (render) {
            case RENDER_NONE:
                setRenderView(null);
                break;

            case RENDER_SURFACE_VIEW:
                LogUtils.i(TAG, "RENDER_SURFACE_VIEW");
                RtcSurfaceViewRenderer surfaceRenderView = new RtcSurfaceViewRenderer(mAppContext);
                setRenderView(surfaceRenderView);
                // viewRender is assigned after setRenderView so that unbindEGLSurface inside it
                // still sees the previous renderer.
                viewRender = surfaceRenderView;
                break;
            case RENDER_TEXTURE_VIEW:
                LogUtils.i(TAG, "RENDER_TEXTURE_VIEW");
                RtcTextureViewRenderer textureRenderView = new RtcTextureViewRenderer(mAppContext);
                setRenderView(textureRenderView);
                viewRender = textureRenderView;
                break;
            default:
                LogUtils.e(TAG, String.format(Locale.US, "invalid render %d\n", render));
                break;
        }
    }

    public void setStreamingCallback(StreamingCallback callback) {
        mStreamingCallback = callback;
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
    }

    /**
     * Sets the field directly, without the view tree, aspect and screenshot work that
     * setRenderView does.
     */
    public void setmRenderView(IRenderView mRenderView) {
        this.mRenderView = mRenderView;
    }

    /**
     * Moves a prepared session to PLAYING and records PLAYING as the target, unless ARM lacks one
     * of the three addresses. In PREPARING, as right after openVideoAndAudio, only the target
     * changes; onConnected calls this again in PREPARED, which sends the start message, the scene
     * message and the PLAYING state.
     */
    public void start() {
        if (ijkVideoView == null) {
            return;
        }
        if (ijkVideoView.mGamePlatformType == GamePlatformType.ARM) {
            if (TextUtils.isEmpty(mSignalUrl) || TextUtils.isEmpty(mCoTurnUrl) || TextUtils.isEmpty(mRoomId)) {
                return;
            }
        }
        LogUtils.i(TAG, "===start====" + isInPlaybackState() + " mCurrentStat: " + ijkVideoView.getmCurrentState());
        if (isInPlaybackState()) {
            if (ijkVideoView.getmCurrentState() == STATE_PLAYING) {

            } else {
                // The start message goes out once per view, guarded by its start-play flag, and
                // never for APK_TYPE_POOL_BINTANG.
                if (ijkVideoView.getCurrentApkType() != APK_TYPE_POOL_BINTANG && !ijkVideoView.isStartPlayCallBack()) {
                    //onStart 回调
                    UiMessageSend(2, "");
                    ijkVideoView.setIsStartPlayCallBackFlag(true);
                }
                LogUtils.i(TAG, "==mMediaPlayer===start====");
                if (ijkVideoView.getCurResolution() != null && ijkVideoView.getSetResolution() != null &&
                        !android.text.TextUtils.equals(ijkVideoView.getCurResolution().id, ijkVideoView.getSetResolution().id)) {
                    LogUtils.i(TAG, "===isNeedShowSwitchSuccess====");
                    com.privilin.hmcp.fastjson.JSONObject object = new com.privilin.hmcp.fastjson.JSONObject();
                    object.put(ResourceManager.getString(R.string.privilin_hmcp_scene_result), 1);
                    object.put(ResourceManager.getString(R.string.privilin_hmcp_scene_cur_id), ijkVideoView.getSetResolution().id);
                    object.put(ResourceManager.getString(R.string.privilin_hmcp_scene_cur_rate), ijkVideoView.getSetResolution().peakBitRate);
                    sendSceneChangedMessage(ResourceManager.getString(R.string.privilin_hmcp_scene_cred), object.toJSONString());
                } else {
                    com.privilin.hmcp.fastjson.JSONObject object = new com.privilin.hmcp.fastjson.JSONObject();
                    String peakBitRate = "";
                    if (ijkVideoView.getSetResolution() != null) {
                        peakBitRate = ijkVideoView.getSetResolution().peakBitRate;
                    }
                    object.put(ResourceManager.getString(R.string.privilin_hmcp_scene_cur_rate), peakBitRate);
                    sendSceneChangedMessage(ResourceManager.getString(R.string.privilin_hmcp_scene_play), object.toJSONString());
                }
                ijkVideoView.setmCurrentState(STATE_PLAYING);
                ijkVideoView.setmCurResolution(ijkVideoView.getSetResolution());
            }
        }
        ijkVideoView.setmTargetState(STATE_PLAYING);
    }

    /**
     * Entry point for a session. On ARM a missing signal URL, CoTURN URL or room id triggers a new
     * play request instead. Otherwise the parameters are stored for reconnects; a still-connected
     * adapter goes through fastResolutionSceneHandle and anything else opens a new connection.
     * start() then runs, which for a new connection only sets the target state until onConnected
     * arrives.
     */
    public void startPlay(String signalUrl, String coTurnUrl, String signalUrlV2, String roomId,
                          String instanceIP, SdkStreamPayloadData sdkStreamPayloadData, RtcTurnInfo rtcTurnInfo) {
        this.sdkStreamPayloadData = sdkStreamPayloadData;
        LogUtils.i(TAG, "=OperationStream=" + "signalUrl===>" + signalUrl + "===signalV2Url==>" + signalUrlV2 + "===coTurnUrl==>" + coTurnUrl + "===roomId==>" + roomId);

        if (this.ijkVideoView.mGamePlatformType == GamePlatformType.ARM) {
            if (TextUtils.isEmpty(signalUrl) || TextUtils.isEmpty(coTurnUrl) || TextUtils.isEmpty(roomId)) {
                CountlyUtil.recordErrorEvent("startPlay got bad signalUrl: " + signalUrl
                        + " OR bad coTurnUrl: " + coTurnUrl + " OR bad roomId: " + roomId);
                if (ijkVideoView != null) {
                    ijkVideoView.playRequest();
                }
                CountlyUtil.recordErrorEvent("retry 211 request");
                return;
            }
        }
        mSignalUrl = signalUrl;
        mCoTurnUrl = coTurnUrl;
        mSignalV2Url = signalUrlV2;
        mRoomId = roomId;
        mInstanceIP = instanceIP;
        ijkVideoView.mNeedToSwitchRtmp = false;
        // Without turn info the previously stored TURN fields are kept.
        if (rtcTurnInfo != null) {
            mTurnUrl = rtcTurnInfo.turnUrl;
            mIpV6TurnUrl = rtcTurnInfo.ipV6TurnUrl;
            mTurnUserName = rtcTurnInfo.turnUserName;
            mTurnPassword = rtcTurnInfo.turnPassword;
            LogUtils.d(TAG, "startPlay  mTurnUrl=" + mTurnUrl + " mIpV6TurnUrl=" + mIpV6TurnUrl + " mTurnUserName=" + mTurnUserName);
        }
        if (mHmRtcAdapter != null && mHmRtcAdapter.isConnected()) {
            LogUtils.d(TAG, "RTC is connected");
            fastResolutionSceneHandle();
        } else {
            LogUtils.d(TAG, "RTC is connected");
            setVideoURI();
        }
        TimeUtil.MediaCodecCreate = System.currentTimeMillis();
        start();
        if (ijkVideoView == null) {
            return;
        }
        ijkVideoView.setmTargetState(STATE_PLAYING);
    }

    public void stopPlay() {
        stopPlay(true, true);
    }

    /**
     * Hides the IME and resets the cloud play info even on ARM with missing addresses, but then
     * returns before rebuilding the render view and releasing. initRenderview recreates the render
     * view before release(true); onStop tells the listener first.
     */
    public void stopPlay(boolean initRenderview, boolean onStop) {
        HmIMEManager.getInstance().hideInput();

        if (ijkVideoView == null) {
            return;
        }
        ijkVideoView.setStartIM(false);
        LogUtils.i(TAG, "==stopPlay=== CoTurnUrl: " + mCoTurnUrl + "; SignalUrl: " + mSignalUrl + "; RoomId: " + mRoomId);
        if (ijkVideoView.getCloudPlayInfo() != null) {
            ijkVideoView.getCloudPlayInfo().reset();
        }
        if (onStop) {
            onPlayerStop();
        }
        if (ijkVideoView.mGamePlatformType == GamePlatformType.ARM) {
            if (TextUtils.isEmpty(mCoTurnUrl) || TextUtils.isEmpty(mSignalUrl) || TextUtils.isEmpty(mRoomId)) {
                return;
            }
        }

        if (initRenderview) {
            initRenders();
        }
        this.release(true);
    }

    /**
     * Same teardown as release(true).
     */
    public void stopPlayback() {
        doRelease(true, true);
    }

    /**
     * Returns false when no adapter exists; otherwise returns the adapter's result for parameter
     * "bwc" set to start or stop.
     */
    public boolean switchBandWidthDetection(boolean onOff) {
        LogUtils.d(TAG, "switchBandWidthDetection status:" + onOff);
        return mHmRtcAdapter != null && mHmRtcAdapter.setParameter("bwc", onOff ? "start" : "stop");
    }

    /**
     * Recorded first; the transport switches only when an adapter exists.
     */
    public void switchMobileNetworkTransport(boolean enable) {
        CountlyUtil.recordEvent("13343", "switchMobileNetworkTransport:" + enable);
        if (mHmRtcAdapter != null) {
            mHmRtcAdapter.SwitchToCellularConnection(enable);
            LogUtils.d(TAG, "switchMobileNetworkTransport: " + enable);
        }
    }

    /**
     * The view's sound level and the adapter mute change together; isOnSound reads the level back.
     */
    public void turnOffSound() {
        if (ijkVideoView != null) {
            ijkVideoView.setCurrentSound(0);
        }
        CountlyUtil.recordEvent("13425", "turnOffSound:" + VolumeUtils.getCurrentMediaVolume(mAppContext));
        mHmRtcAdapter.setSpeakerMute(true);
    }

    public void turnOnSound() {
        if (ijkVideoView != null) {
            ijkVideoView.setCurrentSound(1);
        }
        CountlyUtil.recordEvent("13425", "turnOnSound:" + VolumeUtils.getCurrentMediaVolume(mAppContext));
        mHmRtcAdapter.setSpeakerMute(false);
    }

    /**
     * Releases the EGL surface of whichever renderer type viewRender holds; other sink types are
     * left alone.
     */
    public void unbindEGLSurface() {
        if (viewRender instanceof org.zallenor.SurfaceViewRenderer) {
            ((org.zallenor.SurfaceViewRenderer) viewRender).releaseEglSurface();
            LogUtils.d(TAG, "unbindEGLSurface->SurfaceViewRenderer->releaseEglSurface success");
        } else if (viewRender instanceof org.zallenor.TextureViewRenderer) {
            ((org.zallenor.TextureViewRenderer) viewRender).releaseEglSurface();
            LogUtils.d(TAG, "unbindEGLSurface->TextureViewRenderer->releaseEglSurface success");
        }
    }

    /**
     * Portrait gives 90 degrees and landscape 0; the render view receives the rotation only for
     * the portrait value of 90.
     */
    public void updateRenderView() {
        mVideoRotationDegree = getScreenOrientation() == ScreenOrientation.PORTRAIT ? 90 : 0;
        if (mVideoRotationDegree == 90 && mRenderView != null) {
            mRenderView.setVideoRotation(mVideoRotationDegree);
        }
    }

    private boolean checkColorMode(int mode) {
        return mode == 0 || mode == 1;
    }


    /**
     * Connect watchdog started by openVideoAndAudio; its finish step flags the timeout in the
     * cloud play info and calls reconnectRtc(false), which uses up one retry of the current round.
     */
    class ConnectTimeOutTimer extends CountDownTimer {

        public ConnectTimeOutTimer() {
            super(Constants.wertcConnectTimeout, Constants.wertcConnectTimeout);
        }

        @Override
        public void onFinish() {
            //超过 Constants.wertcConnectTimeout 毫秒未收到onConnected回调
            //这边进行重连  重连失败就断开
            if(ijkVideoView != null && ijkVideoView.getCloudPlayInfo() != null) {
                ijkVideoView.getCloudPlayInfo().isWebrtcConnectTimeout = true;
            }else{
                LogUtils.d(TAG, "cloudPlayInfo == null,can't set cloudPlayInfo.isWebrtcConnectTimeout = true");
            }
            reconnectRtc(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

    }

    /**
     * Stamps the send time into sendX86InputPingTime, sends it as "ping:" text and reposts itself
     * after x86InputPingInterval; with no adapter it neither sends nor reposts, which ends the
     * loop.
     */
    private class PingTask implements Runnable {

        @Override
        public void run() {
            if (mHmRtcAdapter != null) {
                sendX86InputPingTime = System.currentTimeMillis();
                mHmRtcAdapter.sendText("ping:" + sendX86InputPingTime);
                if (mHandler != null) {
                    mHandler.postDelayed(this, x86InputPingInterval);
                }
            }
        }
    }

    /**
     * Armed by onConnected and cancelled by onFirstFrameArrival. On timeout it releases first,
     * which sets both states to IDLE, then reports FIRST_FRAME_TIMEOUT_ERROR, so both states end
     * as ERROR.
     */
    class FirstFrameTimer extends CountDownTimer {
        public FirstFrameTimer() {
            super(Constants.FIRST_FRAME_TIMEOUT, Constants.FIRST_FRAME_TIMEOUT);
        }

        @Override
        public void onFinish() {
            //超时未收到第一帧回调 播放器上报错误请求停止
            LogUtils.i(TAG, "==FirstFrameTimer is time out");
            release(true);
            onVideoError(FIRST_FRAME_TIMEOUT_ERROR, FIRST_FRAME_TIMEOUT_ERROR, "First frame timeout");
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }



    /**
     * This player exposes no media player; callers always receive null.
     */
    public IMediaPlayer getIMediaPlayer(boolean isPrefetched){
        return null;
    }

    public String getStreamUrl(){
        return "";
    }

    /**
     * These adapter callbacks are accepted and take no action.
     */
    @Override
    public void onSignalStatus(String signalServer) {

    }

    @Override
    public void onSignalV2Status(String signalServer) {

    }

    @Override
    public void onCreateAnswer() {

    }

    @Override
    public void onRtcError(String s) {

    }

    @Override
    public void onFrameDelay(int i, int i1, int i2, float v) {

    }

    /**
     * Always answers false; no resolution switch happens in this class.
     */
    public boolean onSwitchResolution(int mResolutionIndex, ResolutionInfo infoResolution,int type) {
        return false;
    }

    /**
     * Recorder that openVideoAndAudio installs into the adapter; it forwards to CountlyUtil with
     * or without log text and ignores startTime.
     */
    private static class HmCountlyEventRecorder implements HmCountlyEventRecorderCallback {

        @Override
        public void recordCountlyEvent(String eventId, String log, long startTime) {
            if (log != null) {
                CountlyUtil.recordEvent(eventId, log);
            } else {
                CountlyUtil.recordEvent(eventId);
            }
        }
    }

}

/*
 * Wraps a native router engine in three layers: a static setup step builds shared native
 * dependencies, each instance owns a native handle and a map of endpoints keyed by string id, and
 * a static teardown frees the shared part. Calls must come in this order: initDependencies, then
 * constructing instances, then endpoint and recording calls, then dispose on every instance, and
 * finally releaseDependencies. releaseDependencies does nothing while any instance is still
 * registered. Most entry points check a shared thread checker and return silently when it or the
 * native handle is missing, so calls made out of order do nothing instead of failing. Helper
 * factories build Java audio device modules whose default callbacks only write to the log.
 */
package io.welvilio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;

import androidx.annotation.Nullable;

import io.welvilio.audio.AudioDeviceModule;
import io.welvilio.audio.JavaAudioDeviceModule;
import io.welvilio.utils.SoUtils;
import io.welvilio.vr.WelviLioContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

public class WelviLio {
    /**
     * Prefix for every log line written by the static audio callbacks below.
     */
    private static String TAG = "WelviLio";

    private static final String SO_16K = "xrtc_router";
    private static final String SO_4K = "xrtc_router";

    public static final int DEFAULT_VALUE = 0;

    /**
     * Set once dispose begins native destruction. The object is also the lock that stops
     * startRecording and stopRecording from using the native handle while dispose is freeing it.
     */
    private AtomicBoolean hasDestroy = new AtomicBoolean(false);
    /**
     * Endpoints created through this instance, keyed by the id passed to newEndpoint. Each entry
     * must be removed and deleted natively before the instance handle is destroyed.
     */
    private ConcurrentHashMap<String, Endpoint> endpointMap = new ConcurrentHashMap<String, Endpoint>();

    /**
     * Every constructed instance that has not yet been disposed. releaseDependencies refuses to
     * run while this set is non-empty.
     */
    private static CopyOnWriteArraySet<WelviLio> routers;
    private static Dependencies dependencies;
    /**
     * Created by initDependencies and cleared by releaseDependencies. While it is null the shared
     * native dependencies do not exist, and most methods return without doing anything.
     */
    protected static ThreadUtils.ThreadChecker threadChecker;
    /**
     * Native handle from nativeCreate. Zero means the instance was built before initDependencies
     * or has been disposed, and every instance method guarded on it then does nothing.
     */
    private long nativeWelviLioImpl;

    private WelviLioContext welviLioContext;

    static {
        // Loads the native library before any native method can run, unless
        // VRtcContext.onLoadWelvilio() returns true, in which case this block loads nothing.
        if (!VRtcContext.onLoadWelvilio()) {
            SoUtils.loadAppropriateLibrary(SO_16K, SO_4K);
        }
        routers = new CopyOnWriteArraySet<>();
    }

    public WelviLio() {
        // Without initDependencies the constructor returns early. The handle stays zero and the
        // instance never joins routers, so every later instance call on it is a no-op.
        if (threadChecker == null) {
            return;
        }
        hasDestroy.set(false);
        threadChecker.checkIsOnValidThread();
        // The native instance is created only after the thread check, then registered in routers
        // so releaseDependencies can tell it is still alive.
        nativeWelviLioImpl = nativeCreate();
        routers.add(this);
        welviLioContext = new WelviLioContext();
        welviLioContext.onCreate();
    }

    /**
     * Settings handed as an object to nativeCreateDependencies, whose native side reads them
     * through the getters marked CalledByNative.
     */
    public static class Options {
        /**
         * 网络适配器类型位
         */
        static final int ADAPTER_TYPE_UNKNOWN = 0;
        /**
         * Each adapter bit is a distinct power of two so bits can be ORed into networkIgnoreMask.
         * For example ETHERNET | VPN is 1 | 8 = 9, while UNKNOWN is 0 and sets no bit.
         */
        static final int ADAPTER_TYPE_ETHERNET = 1 << 0;
        static final int ADAPTER_TYPE_WIFI = 1 << 1;
        static final int ADAPTER_TYPE_CELLULAR = 1 << 2;
        static final int ADAPTER_TYPE_VPN = 1 << 3;
        static final int ADAPTER_TYPE_LOOPBACK = 1 << 4;
        static final int ADAPTER_TYPE_ANY = 1 << 5;

        /**
         * 设置是否禁用加密
         */
        public boolean disableEncryption;
        /**
         * 设置是否禁用NetworkMonitor监控
         */
        public boolean disableNetworkMonitor;

        /**
         * 设置忽略的网络类型掩码
         *
         * ADAPTER_TYPE_ETHERNET = 1 << 0;
         * ADAPTER_TYPE_WIFI = 1 << 1;
         * ADAPTER_TYPE_CELLULAR = 1 << 2;
         * ADAPTER_TYPE_VPN = 1 << 3;
         * ADAPTER_TYPE_LOOPBACK = 1 << 4;
         */
        public int networkIgnoreMask;

        @CalledByNative("Options")
        boolean getDisableEncryption() {
            return disableEncryption;
        }

        @CalledByNative("Options")
        boolean getDisableNetworkMonitor() {
            return disableNetworkMonitor;
        }

        @CalledByNative("Options")
        int getNetworkIgnoreMask() {
            return networkIgnoreMask;
        }

        /**
         * Package-private and chainable. initDependencies calls it, so any mask a caller assigned
         * to the public field is replaced.
         */
        Options setNetworkIgnoreMask(int ignoreMask) {
            networkIgnoreMask = ignoreMask;
            return this;
        }
    }

    /**
     * Collects the inputs for initDependencies. The constructor is private, so instances come only
     * from getDependencies, and every setter returns this for chaining.
     */
    public static class Dependencies {
        @Nullable
        private Context context;
        @Nullable
        private String fieldTrials;
        @Nullable
        private Options options;
        @Nullable
        private VideoEncoderFactory videoEncoderFactory;
        @Nullable
        private VideoDecoderFactory videoDecoderFactory;
        @Nullable
        private AudioDeviceModule audioDeviceModule;

        /**
         * The audio codec factory factories start with built-in implementations and their setters
         * reject null, so initDependencies can always call them. The other nullable factories are
         * passed to native code as 0 when unset.
         */
        private AudioEncoderFactoryFactory audioEncoderFactoryFactory = new BuiltinAudioEncoderFactoryFactory();
        private AudioDecoderFactoryFactory audioDecoderFactoryFactory = new BuiltinAudioDecoderFactoryFactory();
        @Nullable
        private AudioProcessingFactory audioProcessingFactory;
        @Nullable
        private FecControllerFactoryFactoryInterface fecControllerFactoryFactory;
        @Nullable
        private NetworkControllerFactoryFactory networkControllerFactoryFactory;
        @Nullable
        private NetworkStatePredictorFactoryFactory networkStatePredictorFactoryFactory;
        @Nullable
        private NetEqFactoryFactory neteqFactoryFactory;

        private Dependencies() {}

        @Nullable
        public VideoDecoderFactory videoDecoderFactory() {
            return videoDecoderFactory;
        }

        @Nullable
        public VideoEncoderFactory videoEncoderFactory() {
            return videoEncoderFactory;
        }

        public Dependencies setAudioDecoderFactoryFactory(AudioDecoderFactoryFactory audioDecoderFactoryFactory) {
            if (audioDecoderFactoryFactory == null) {
                throw new IllegalArgumentException("Builder does not accept a null AudioDecoderFactoryFactory.");
            } else {
                this.audioDecoderFactoryFactory = audioDecoderFactoryFactory;
                return this;
            }
        }

        public Dependencies setAudioDeviceModule(AudioDeviceModule audioDeviceModule) {
            this.audioDeviceModule = audioDeviceModule;
            return this;
        }

        public Dependencies setAudioEncoderFactoryFactory(AudioEncoderFactoryFactory audioEncoderFactoryFactory) {
            if (audioEncoderFactoryFactory == null) {
                throw new IllegalArgumentException("Builder does not accept a null AudioEncoderFactoryFactory.");
            } else {
                this.audioEncoderFactoryFactory = audioEncoderFactoryFactory;
                return this;
            }
        }

        /**
         * Unlike the codec factory setters, a null here raises NullPointerException rather than
         * IllegalArgumentException.
         */
        public Dependencies setAudioProcessingFactory(AudioProcessingFactory audioProcessingFactory) {
            if (audioProcessingFactory == null) {
                throw new NullPointerException("RouterEngine builder does not accept a null AudioProcessingFactory.");
            } else {
                this.audioProcessingFactory = audioProcessingFactory;
                return this;
            }
        }

        public Dependencies setFecControllerFactoryFactoryInterface(FecControllerFactoryFactoryInterface fecControllerFactoryFactory) {
            this.fecControllerFactoryFactory = fecControllerFactoryFactory;
            return this;
        }

        public Dependencies setNetworkControllerFactoryFactory(NetworkControllerFactoryFactory networkControllerFactoryFactory) {
            this.networkControllerFactoryFactory = networkControllerFactoryFactory;
            return this;
        }

        public Dependencies setNetworkStatePredictorFactoryFactory(NetworkStatePredictorFactoryFactory networkStatePredictorFactoryFactory) {
            this.networkStatePredictorFactoryFactory = networkStatePredictorFactoryFactory;
            return this;
        }

        public Dependencies setNetEqFactoryFactory(NetEqFactoryFactory neteqFactoryFactory){
            this.neteqFactoryFactory = neteqFactoryFactory;
            return this;
        }

        public Dependencies setContext(Context context) {
            this.context = context;
            return this;
        }

        public Dependencies setFieldTrials(String fieldTrials) {
            this.fieldTrials = fieldTrials;
            return this;
        }

        public Dependencies setOptions(Options options) {
            this.options = options;
            return this;
        }

        public Dependencies setVideoDecoderFactory(VideoDecoderFactory videoDecoderFactory) {
            this.videoDecoderFactory = videoDecoderFactory;
            return this;
        }

        public Dependencies setVideoEncoderFactory(VideoEncoderFactory videoEncoderFactory) {
           this.videoEncoderFactory = videoEncoderFactory;
           return this;
        }

        /**
         * These logging switches change the global Logging state immediately and store nothing in
         * this object.
         */
        public Dependencies enableLoggingSeverity(Logging.Severity severity) {
            Logging.enableLogToDebugOutput(severity);
            return this;
        }

        public Dependencies enableLogThreads() {
            Logging.enableLogThreads();
            return this;
        }

        public Dependencies enableLogTimeStamps() {
            Logging.enableLogTimeStamps();
            return this;
        }
    }

    /**
     * Returns the static instance when it is set. While it is null, each call returns a fresh,
     * empty Dependencies, so settings made on one returned object do not carry over to the next
     * call.
     */
    public static Dependencies getDependencies() {
        if (dependencies == null) {
            return new Dependencies();
        }
        return dependencies;
    }

    public static String version() {
        return "1.0.1";
    }

    private static native long nativeCreate();
    private static native void nativeDestroy(long impl);
    private static native Endpoint nativeNewEndpoit(long impl, String id, EndpointObserver observer);
    private static native void nativeDeleteEndpoit(long impl, String id);
    private static native void nativeCreateDependencies(Context context,
                                                        String fieldTrials,
                                                        Options options,
                                                        long audioDeviceModule,
                                                        long audioEncoderFactory,
                                                        long audioDecoderFactory,
                                                        VideoEncoderFactory videoEncoderFactory,
                                                        VideoDecoderFactory videoDecoderFactory,
                                                        long audioProcessingFactory,
                                                        long fecControllerFactoryFactory,
                                                        long networkControllerFactoryFactory,
                                                        long networkStatePredictorFactoryFactory,
                                                        long neteqFactoryFactory);

    private static native void nativeDestroyDependencies();
    private static native void nativeStartRecording(long impl);
    private static native void nativeStopRecording(long impl);

    /**
     * Empties endpointMap for dispose: each entry is removed, hung up and then deleted natively by
     * its id. Removing entries during iteration is allowed because the map is a ConcurrentHashMap.
     */
    private void deleteEndpoints() {
        if (threadChecker == null) return;
        threadChecker.checkIsOnValidThread();
        for (Map.Entry<String, Endpoint> entry : endpointMap.entrySet()) {
            Endpoint old = endpointMap.remove(entry.getKey());
            if (old != null) {
                old.hangup();
            }
            // 必须主动销毁
            nativeDeleteEndpoit(nativeWelviLioImpl, old.getId());
        }
    }

    /**
     * Frees the shared native state only when no instance is left in routers. Afterwards
     * threadChecker and dependencies are null, so new instances do nothing until initDependencies
     * runs again.
     */
    public static void releaseDependencies() {
        if (threadChecker == null) return;
        threadChecker.checkIsOnValidThread();
        if (!routers.isEmpty()) {
            return;
        }
        nativeDestroyDependencies();
        threadChecker.detachThread();
        threadChecker = null;
        dependencies = null;
        VRtcContext.logWrite("dev0101", 9, "WelviLio releaseDependencies");
    }

    /**
     * An unknown id returns before any native call, so nativeDeleteEndpoit is reached only for ids
     * this instance created. The Java endpoint is hung up before its native counterpart is
     * deleted.
     */
    public void deleteEndpoint(final String id) {
        if (threadChecker == null || nativeWelviLioImpl == 0) return;
        threadChecker.checkIsOnValidThread();
        if (!endpointMap.containsKey(id)) {
            return;
        }
        Endpoint old = endpointMap.remove(id);
        if (old != null) {
            old.hangup();
        }
        nativeDeleteEndpoit(nativeWelviLioImpl, id);
    }

    /**
     * Tears down in order: the context, then all endpoints while the native handle is still valid,
     * then the handle itself under the hasDestroy lock, and last the removal from routers that
     * lets releaseDependencies proceed. A second call stops at the zero-handle check.
     */
    public void dispose() {
        if (threadChecker == null || nativeWelviLioImpl == 0) return;
        threadChecker.checkIsOnValidThread();
        if (welviLioContext != null) {
            welviLioContext.onDispose();
            welviLioContext = null;
        }
        deleteEndpoints();
        // The flag is set and the handle zeroed inside one lock. A concurrent startRecording or
        // stopRecording therefore either finishes before destruction or sees the flag and skips
        // its native call.
        synchronized (hasDestroy) {
            hasDestroy.set(true);
            nativeDestroy(nativeWelviLioImpl);
            nativeWelviLioImpl = 0;
        }
        routers.remove(this);
    }

    /**
     * Default record error callback, used when a caller passes null to either audio device
     * factory. It only logs.
     */
    static JavaAudioDeviceModule.AudioRecordErrorCallback audioRecordErrorCallback = new JavaAudioDeviceModule.AudioRecordErrorCallback() {
        @Override
        public void onWebRtcAudioRecordInitError(String errorMessage) {
            Logging.e(TAG, "onWebRtcAudioRecordInitError: " + errorMessage);
        }

        @Override
        public void onWebRtcAudioRecordStartError(JavaAudioDeviceModule.AudioRecordStartErrorCode errorCode, String errorMessage) {
            Logging.e(TAG, "onWebRtcAudioRecordStartError: " + errorCode + ". " + errorMessage);
        }

        @Override
        public void onWebRtcAudioRecordError(String errorMessage) {
            Logging.e(TAG, "onWebRtcAudioRecordError: " + errorMessage);
        }
    };

    /**
     * In both factories the track error callback and the track state callback are always these
     * static loggers. Only the two record callbacks can be supplied by the caller.
     */
    static JavaAudioDeviceModule.AudioTrackErrorCallback audioTrackErrorCallback = new JavaAudioDeviceModule.AudioTrackErrorCallback() {
        @Override
        public void onWebRtcAudioTrackInitError(String errorMessage) {
            Logging.e(TAG, "onWebRtcAudioTrackInitError: " + errorMessage);
        }

        @Override
        public void onWebRtcAudioTrackStartError(JavaAudioDeviceModule.AudioTrackStartErrorCode errorCode, String errorMessage) {
            Logging.e(TAG, "onWebRtcAudioTrackStartError: " + errorCode + ". " + errorMessage);
        }

        @Override
        public void onWebRtcAudioTrackError(String errorMessage) {
            Logging.e(TAG, "onWebRtcAudioTrackError: " + errorMessage);
        }
    };

    /**
     * Default record state callback, used when the caller passes null. It logs start and stop at
     * debug level.
     */
    static JavaAudioDeviceModule.AudioRecordStateCallback audioRecordStateCallback = new JavaAudioDeviceModule.AudioRecordStateCallback(){

        @Override
        public void onWebRtcAudioRecordStart() {
            Logging.d(TAG, "Audio recording starts");
        }

        @Override
        public void onWebRtcAudioRecordStop() {
            Logging.d(TAG, "Audio recording stops");
        }
    };

    static JavaAudioDeviceModule.AudioTrackStateCallback audioTrackStateCallback = new JavaAudioDeviceModule.AudioTrackStateCallback() {
        @Override
        public void onWebRtcAudioTrackStart() {
            Logging.d(TAG, "Audio playout starts");
        }

        @Override
        public void onWebRtcAudioTrackStop() {
            Logging.d(TAG, "Audio playout stops");
        }
    };

    /**
     * Builds a device module for media playback: media usage with music content, stereo output on
     * STREAM_MUSIC, low latency, and hardware echo cancellation and noise suppression off. Null
     * callback arguments fall back to the static logging defaults.
     */
    public static AudioDeviceModule createMediaStreamAudioDevice(Context context,
                                                                 JavaAudioDeviceModule.AudioRecordErrorCallback recordErrorCallback,
                                                                 JavaAudioDeviceModule.AudioRecordStateCallback recordStateCallback){

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setFlags(256).build();

        JavaAudioDeviceModule.Builder builder = JavaAudioDeviceModule.builder(context)
                .setSamplesReadyCallback(new JavaAudioDeviceModule.SamplesReadyCallback() {
                    @Override
                    public void onWebRtcAudioRecordSamplesReady(JavaAudioDeviceModule.AudioSamples audioSamples) {

                    }
                })
                .setUseLowLatency(true)
                .setUseStereoOutput(true)
                .setAudioAttributes(audioAttributes)
                .setStreamType(AudioManager.STREAM_MUSIC)
                .setUseHardwareAcousticEchoCanceler(false)
                .setUseHardwareNoiseSuppressor(false)
                .setAudioRecordErrorCallback(recordErrorCallback == null ? audioRecordErrorCallback : recordErrorCallback)
                .setAudioTrackErrorCallback(audioTrackErrorCallback)
                .setAudioRecordStateCallback(recordStateCallback == null ? audioRecordStateCallback : recordStateCallback)
                .setAudioTrackStateCallback(audioTrackStateCallback);

        return builder.createAudioDeviceModule();
    }

    /**
     * Voice-call variant on STREAM_VOICE_CALL, with no audio attributes or stereo output set. It
     * otherwise shares the low-latency, hardware-effects-off setup and callback fallbacks.
     * initDependencies uses it when no device module was supplied.
     */
    public static AudioDeviceModule createVoiceCallAudioDevice(Context context,
                                                               JavaAudioDeviceModule.AudioRecordErrorCallback recordErrorCallback,
                                                               JavaAudioDeviceModule.AudioRecordStateCallback recordStateCallback){
        JavaAudioDeviceModule.Builder builder = JavaAudioDeviceModule.builder(context)
                .setSamplesReadyCallback(new JavaAudioDeviceModule.SamplesReadyCallback() {
                    @Override
                    public void onWebRtcAudioRecordSamplesReady(JavaAudioDeviceModule.AudioSamples audioSamples) {

                    }
                })
                .setUseLowLatency(true)
                .setStreamType(AudioManager.STREAM_VOICE_CALL)
                .setUseHardwareAcousticEchoCanceler(false)
                .setUseHardwareNoiseSuppressor(false)
                .setAudioRecordErrorCallback(recordErrorCallback == null ? audioRecordErrorCallback : recordErrorCallback)
                .setAudioTrackErrorCallback(audioTrackErrorCallback)
                .setAudioRecordStateCallback(recordStateCallback == null ? audioRecordStateCallback : recordStateCallback)
                .setAudioTrackStateCallback(audioTrackStateCallback);

        return builder.createAudioDeviceModule();
    }

    /**
     * Takes effect once: while threadChecker is set, later calls return immediately and their deps
     * are ignored. deps must be non-null, and it is changed in place when a missing device module
     * and options are filled in.
     */
    public static void initDependencies(Dependencies deps) {
        if (threadChecker != null) {
            return;
        }

        // 1. create thread
        threadChecker = new ThreadUtils.ThreadChecker();
        // The new checker is detached and then checked from the current thread. Every guarded
        // method in this class later calls checkIsOnValidThread on this same object.
        threadChecker.detachThread();
        threadChecker.checkIsOnValidThread();
        // 2. set value 主动赋值
        if (deps.audioDeviceModule == null) {
            // Reads deps.context, so a context should be set before this call whenever no device
            // module is provided.
            deps.audioDeviceModule = createVoiceCallAudioDevice(deps.context, null, null);
        }

        if (deps.options == null) {
            deps.setOptions(new Options());
        }

        // The network priority picks the mask. CELLULAR gives ADAPTER_TYPE_WIFI, which is 2 (bit
        // 1), so Wi-Fi adapters are ignored. Any other priority gives 0, which ignores nothing.
        // Either way the caller's own mask is overwritten.
        if(VRtcContext.getNetworkPriority() == RtcNetworkPriority.CELLULAR){
            deps.options.setNetworkIgnoreMask(Options.ADAPTER_TYPE_WIFI);
        }else{
            deps.options.setNetworkIgnoreMask(Options.ADAPTER_TYPE_UNKNOWN);
        }

        // 3. create
        ContextUtils.initialize(deps.context);
        // Each optional factory becomes a native pointer only when it is set, and unset ones go in
        // as 0. The device module and both audio codec factories are always present at this point.
        nativeCreateDependencies(deps.context,
                deps.fieldTrials,
                deps.options,
                deps.audioDeviceModule.getNativeAudioDeviceModulePointer(),
                deps.audioEncoderFactoryFactory.createNativeAudioEncoderFactory(),
                deps.audioDecoderFactoryFactory.createNativeAudioDecoderFactory(),
                deps.videoEncoderFactory,
                deps.videoDecoderFactory,
                deps.audioProcessingFactory == null ? 0 : deps.audioProcessingFactory.createNative(),
                deps.fecControllerFactoryFactory == null ? 0 : deps.fecControllerFactoryFactory.createNative(),
                deps.networkControllerFactoryFactory == null ? 0 : deps.networkControllerFactoryFactory.createNativeNetworkControllerFactory(),
                deps.networkStatePredictorFactoryFactory == null ? 0 : deps.networkStatePredictorFactoryFactory.createNativeNetworkStatePredictorFactory(),
                deps.neteqFactoryFactory == null ? 0 : deps.neteqFactoryFactory.createNativeNetEqFactory());
        // Logs the mask that was actually applied, after the network priority has overwritten it.
        VRtcContext.logWrite("dev0101", 9, "WelviLio initDependencies NetworkIgnoreMask: " + deps.options.getNetworkIgnoreMask());
    }

    /**
     * Returns null before initDependencies or after dispose. For an id already in the map the
     * existing endpoint is returned and the new observer is not used. Otherwise the native side
     * creates the endpoint and it is stored under that id.
     */
    public Endpoint newEndpoint(String user, EndpointObserver observer) {
        if (threadChecker == null || nativeWelviLioImpl == 0) return null;
        threadChecker.checkIsOnValidThread();
        if (!endpointMap.containsKey(user)) {
            // not exist
            Endpoint endpoint = nativeNewEndpoit(nativeWelviLioImpl, user, observer);
            endpointMap.put(user, endpoint);
        }
        return endpointMap.get(user);
    }

    /**
     * Checks neither the thread nor the native handle and only reads the map. It returns null for
     * an id that is not present, and after dispose every id is absent.
     */
    public Endpoint getEndpoint(final String id) {
        if (endpointMap.isEmpty()) {
            return null;
        }
        if (!endpointMap.containsKey(id)) {
            return null;
        }

        return endpointMap.get(id);
    }

    /**
     * 启动采集动作
     */
    public void startRecording() {
        // Unlike the other instance methods it does not assert the thread. It relies on the
        // hasDestroy lock and calls native code only while dependencies exist, the instance is not
        // disposed and the handle is nonzero.
        synchronized (hasDestroy) {
            if(threadChecker != null && !hasDestroy.get() && nativeWelviLioImpl != 0) {
                nativeStartRecording(nativeWelviLioImpl);
            }
        }
    }

    /**
     * 停止采集动作
     */
    public void stopRecording() {
        // Uses the same lock and the same three-part guard as startRecording, so it cannot reach
        // native code during or after dispose.
        synchronized (hasDestroy) {
            if(threadChecker != null && !hasDestroy.get() && nativeWelviLioImpl != 0) {
                nativeStopRecording(nativeWelviLioImpl);
            }
        }
    }

}

/*
 * Runs the in-game phase. onStart marks video as playing and flushes and releases the SDK log. It
 * then attaches a control-stream listener, may send a stream-start request, records a successful
 * play result, starts monitoring and quality reporting, stops area ping, and applies rotation and
 * sharpening. While this phase is active, control-stream callbacks and ACC game-status notices set
 * end-of-stream flags in the runtime and send reports. Each tick checks for the first displayed
 * frame and sends the one-time launch reports. onInit registers the ACC listener and event
 * subscriptions, and onStop removes them together with the control-stream listener and the
 * monitor.
 */
package com.draletro.core.gameFlow.status;

import android.os.Handler;

import com.google.protobuf.nano.MessageNano;
import com.draletro.core.cloudconfigcenter.CloudConfigCenter;
import com.draletro.core.common.log.SdkLog;
import com.draletro.core.common.log.VIULogger;
import com.draletro.core.controlstreamer.ControlStreamListener;
import com.draletro.core.controlstreamer.ControlStreamer;
import com.draletro.core.datacenter.DataCenter2;
import com.draletro.core.datacenter.PlayState;
import com.draletro.core.datareport.appreport.AppReporter;
import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.datareport.qualityReport.QualityReporter;
import com.draletro.core.eventsystem.EventManager;
import com.draletro.core.eventsystem.NetworkStateEvent;
import com.draletro.core.eventsystem.WebsocketCloseEvent;
import com.draletro.core.gameFlow.GameStatus;
import com.draletro.core.helper.FrameTracker;
import com.draletro.core.helper.MessageBuilder;
import com.draletro.core.helper.OrientationHelper;
import com.draletro.core.helper.ScreenHelper;
import com.draletro.core.network.NetworkManager;
import com.draletro.core.network.api.NetworkApi.ConnectionParams;
import com.draletro.core.network.api.NetworkError;
import com.draletro.core.network.api.RequestId;
import com.draletro.core.network.callback.NetworkCallback;
import com.draletro.core.network.callback.NetworkListener;
import com.draletro.core.reflect.ReflectHelper;
import com.draletro.core.utils.NonceGenerator;
import com.draletro.play.api.PlayStreamFitType;
import com.draletro.play.areaping_socket.AreaPingManager;
import com.draletro.play.binding.monitor.MonitorManager;
import com.draletro.play.binding.video.VideoRenderManager;
import com.draletro.play.utils.AppExecutors;
import com.draletro.play.utils.PerfRecorder;
import com.draletro.player.Player;
import com.pb.nano.Cloudgame;

import e9.m_2;

import io.welvilio.VRtcContext;

public class PlayingStatus extends GameStatus implements NetworkListener {
    private ControlStreamer controlStreamer;
    private boolean started;

    @m_2
    public void onEvent(NetworkStateEvent event) {
    }

    /**
     * Added to the ControlStreamer in onStart and removed in onStop, so these callbacks fire only
     * while this phase is active.
     */
    private ControlStreamListener controlStreamListener = new ControlStreamListener() {
        @Override
        public void onEndStream() {
            VIULogger.water(8, "GameStatus_playing",
                    "notify LS ControlStream endstream");
            // Records the control-side end of stream and sends two reports; the ACC-side flag is
            // set separately in onMessage.
            DataCenter2.getInstance().getRuntime().setControlEndStream(true);
            AppReporter.getInstance().report(ReportCode.CODE_GSM_NOTIFY_CONTROL_END_STREAM);
            AppReporter.getInstance().report(ReportCode.CODE_STREAM_END_STREAM_AFTER_RENDER);
        }

        @Override
        public void onReadyRender2() {

            VIULogger.water(8, "GameStatus_playing",
                    "notify LS ControlStream ready render2");
            // Whichever source reports render 2 first, the control stream or the timer, wins. Once
            // either code has been reported, this callback neither reports again nor sets the
            // runtime flag.
            if ((!AppReporter.getInstance().hasReported(ReportCode.CODE_GSM_NOTIFY_CONTROL_RENDER_2)) &&
                    (!AppReporter.getInstance().hasReported(ReportCode.CODE_GSM_NOTIFY_TIMER_RENDER_2))) {
                AppReporter.getInstance().report(ReportCode.CODE_GSM_NOTIFY_CONTROL_RENDER_2);
                DataCenter2.getInstance().getRuntime().setRender2Notified(true);
            }
        }
    };


    @Override
    public void onMessage(ConnectionParams connectionParams, int msgType, String errorDesc, Object target) {
        // 17: 游戏状态通知, 7: 串流结束
        if (connectionParams == ConnectionParams.ACC && msgType == 17) {
            // The cast depends on type-17 messages on the ACC connection carrying a
            // CGNtfGameStatus payload.
            Cloudgame.CGNtfGameStatus ntfGameStatus = (Cloudgame.CGNtfGameStatus) target;
            if (ntfGameStatus.gameStatus == 7) {
                VIULogger.water(5, getTag(), "notify acc endstream");
                DataCenter2.getInstance().getRuntime().setAccEndStream(true);

                String ntfJson = ntfGameStatus.toString();
                // The notice is passed through sanitize before its text is attached to the report.
                String gameStatusNtfJson = NonceGenerator.sanitize(ntfJson);
                AppReporter.getInstance().reportWithMessage(ReportCode.CODE_STREAM_END_STREAM_AFTER_RENDER, gameStatusNtfJson);
            }
        }
    }

    @Override
    public void onTick(long tick) {
        // The block runs once: after the frame-display code has been reported, later ticks skip
        // it, even though isFrameDisplayed stays true.
        if (DataCenter2.getInstance().getRuntime().isFrameDisplayed()
                && !AppReporter.getInstance().hasReported(ReportCode.CODE_GAME_FRAME_DISPLAY)) {
            AppReporter.getInstance().report(ReportCode.CODE_GAME_FRAME_DISPLAY);

            FrameTracker.getInstance().record("GameStatus_playing");
            Player.getInstance().onFirstFrame();

            // Launch success is reported only if launchReported is still false and the code has
            // not been reported yet. The flag is then set, so the report is sent once for the
            // stored launch info.
            if (DataCenter2.getInstance().getLaunchInfo().launchReported == false) {
                if (!AppReporter.getInstance().hasReported(ReportCode.CODE_APP_LAUNCH_SUCCRSS)) {
                    AppReporter.getInstance().report(ReportCode.CODE_APP_LAUNCH_SUCCRSS);
                    DataCenter2.getInstance().getLaunchInfo().setLaunchReported(true);
                }
            }

            // The show-view report is sent only if the control-window-ready report came before the
            // first frame is detected. Because this block runs only once, a later ready-render
            // report never triggers it from here.
            if (AppReporter.getInstance().hasReported(ReportCode.CODE_CONTROL_WINDOW_READY_RENDER)) {
                if (!AppReporter.getInstance().hasReported(ReportCode.CODE_APP_LAUNCH_SUCCESS_SHOW_VIEW)) {
                    AppReporter.getInstance().report(ReportCode.CODE_APP_LAUNCH_SUCCESS_SHOW_VIEW);
                }
            }

            // The time recorded is when a tick detected the frame, which can be later than when
            // the frame was actually displayed.
            PerfRecorder.getInstance().setFirstFrameTime(System.currentTimeMillis());
        }
    }

    @Override
    public void onInit() {
        NetworkManager.getInstance().addListener(ConnectionParams.ACC, this);
        EventManager.getInstance().register(WebsocketCloseEvent.class, this);
        EventManager.getInstance().register(NetworkStateEvent.class, this);
    }

    @m_2
    public void onEvent(WebsocketCloseEvent event) {
        AppReporter.getInstance().report(ReportCode.CODE_WEBSOCKET_CLOSE_RESUME_TOKENVALID);
    }

    @Override
    public void onStart() {

        // Used at the end of onStart to log how long this method took.
        long start = System.currentTimeMillis();
        VideoRenderManager.getInstance().setPlaying(true);
        SdkLog.print("SDK: show game:" + ReportCode.CODE_FRAME_DISPLAY.reportCode());

        SdkLog.flush();
        SdkLog.release();
        controlStreamer = ControlStreamer.getInstance();
        // The instance is kept in a field so that onStop can detach the same listener. onStop
        // checks for null in case it runs before onStart.
        controlStreamer.addListener(controlStreamListener);

        // The stream-start request is sent only when meeting mode is nonzero or change-stream is
        // set. For a plain session, nothing is sent.
        if (DataCenter2.getInstance().getConfig().getMeetingMode() != 0
                || DataCenter2.getInstance().getConfig().isChangeStream()) {
            VIULogger.water(9, "GameStatus_playing", "send join meeting or change stream suc");
            sendStreamStartRequest();
        }

        DataCenter2.getInstance().getPlayState().setResult(PlayState.Result.success);
        OrientationHelper.getInstance().setGameShown(true);

        if (DataCenter2.getInstance().getConfig().isVideoFeatureEnabled()) {
            VideoRenderManager.getInstance().setVideoFeatureEnabled(true);
        }

        MonitorManager.getInstance().start();

        QualityReporter.getInstance().start();

        AreaPingManager.getInstance().stop();

        // 是否需要sdk根据配置处理方向
        if (CloudConfigCenter.getInstance().getTerminalConfig() != null
                && CloudConfigCenter.getInstance().getTerminalConfig().isNeedSdkRotate()
                && DataCenter2.getInstance().getConfig().getStreamFitType() == PlayStreamFitType.Rotate_activity) {
            // Rotation is skipped when the play state's orientation already matches the requested
            // one.
            if (DataCenter2.getInstance().getPlayState().orientation
                    != DataCenter2.getInstance().getConfig().requestedOrientation) {
                OrientationHelper.getInstance().setOrientation(DataCenter2.getInstance().getPlayState().orientation.ordinal());
                // If no activity is found by reflection, the rotateActivity call is skipped, but
                // the orientation has already been set and the screen refresh is still scheduled.
                Object activity = ReflectHelper.getInstance().getActivity();
                if (activity != null) {
                    ReflectHelper.getInstance().invoke(new ReflectHelper.MethodCall(activity,
                            "rotateActivity"));
                }
                // Refreshes the screen 500 ms later on the main thread, after the rotation has
                // been requested.
                AppExecutors.mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        ScreenHelper.refresh();
                    }
                }, 500);

            } else {
                VIULogger.water(9, "GameStatus_playing", "mOrientation same no need to rotate");
            }
        } else {
            VIULogger.water(9, "GameStatus_playing", "sdk no need to handle rotate");
        }
        // A cached orientation of -1 means nothing is cached. Any other value is applied 200 ms
        // later.
        if(DataCenter2.getInstance().getRuntime().getCachedOrientation() != -1)
        {
            // The no-argument Handler binds to the calling thread's Looper, so onStart must run on
            // a thread that has one.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    VIULogger.water(9, "GameStatus_playing", "handle cache value,start rotate ");
                    // The cached value is read again when the task runs, not when it is posted.
                    OrientationHelper.getInstance().rotate(DataCenter2.getInstance().getRuntime().getCachedOrientation());
                }
            }, 200);
        }
        PerfRecorder.getInstance().log("GameStatus_playing onStart:" + (System.currentTimeMillis() - start), true);
        // When sharpening is enabled, the runtime's sharp ratio is reported and applied to
        // VRtcContext. Otherwise a ratio of 0 is reported and applied, so the setting is written
        // on every start.
        if (DataCenter2.getInstance().getConfig().isSharpenEnabled())
        {
            int sharpRatio = DataCenter2.getInstance().getRuntime().getSharpRatio();
            AppReporter.getInstance().reportWithMessage(ReportCode.CODE_SHARPEN_OPEN, " sharpRatio: " + sharpRatio);
            VRtcContext.setSharpRatio(sharpRatio);
        }
        else
        {
            int sharpRatio = 0;
            AppReporter.getInstance().reportWithMessage(ReportCode.CODE_SHARPEN_CLOSE, " sharpRatio: " + sharpRatio);
            VRtcContext.setSharpRatio(sharpRatio);
        }
    }


    @Override
    public void onStop() {
        NetworkManager.getInstance().removeListener(ConnectionParams.ACC, this);

        EventManager.getInstance().unregister(WebsocketCloseEvent.class, this);
        EventManager.getInstance().unregister(NetworkStateEvent.class, this);

        if (controlStreamer != null) {
            controlStreamer.removeListener(controlStreamListener);
        }

        MonitorManager.getInstance().stop();
        // Reset on stop; nothing in this class sets it to true.
        started = false;

        // Logs the time from startTime until this stop, as the full time spent in this phase.
        PerfRecorder.getInstance().log(getTag() + " fullTime:" + (System.currentTimeMillis() - startTime), true);
    }

    public void sendStreamStartRequest() {
        String nonce = RequestId.generate();
        Cloudgame.CGMessage message = MessageBuilder.buildStreamStatus(nonce, true);
        // The callback only logs when errcode is 0. Other results are not acted on.
        NetworkManager.getInstance().send(nonce, 37, MessageNano.toByteArray(message),
                new NetworkCallback() {
                    @Override
                    public void onResponse(int i, Object object, NetworkError exception) {
                        Cloudgame.CGCCfmStreamStatus cfmStreamStatus = (Cloudgame.CGCCfmStreamStatus) object;
                        if (cfmStreamStatus.result.errcode == 0) {
                            VIULogger.water(9, "GameStatus_playing", "receive send game success msg " +
                                    NonceGenerator.sanitize(cfmStreamStatus.toString()));
                        }
                    }

                    @Override
                    public void onFailure(NetworkError exception) {

                    }


                });
    }
}

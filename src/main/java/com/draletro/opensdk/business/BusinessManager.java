/*
 * Connects a cloud game session with the game running inside it, using JSON messages of the form
 * {"operationType":...,"operationData":{...}}. Incoming game messages reach handleReceiveGameData,
 * which dispatches them by operationType to local work: file upload and save, location, sensors,
 * microphone, vibration and the text input dialog. Results and device data go back through the
 * sendToGame* builders, which pass through sendMessage. Until the game answers "gamemsgready",
 * sendMessage holds messages in mMessageList and probes readiness; after that answer,
 * lpSendMessage hands each message to LPMessageSDK and retries failures. A play status listener
 * registered by the constructor starts a 500 ms Timer that polls readiness, both at game load and
 * after a reconnect.
 */
package com.draletro.opensdk.business;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.cloudgame.lpmessage.LPMessageSDK;
import com.cloudgame.lpmessage.LPSendListener;
import com.draletro.core.api.APIFactory;
import com.draletro.core.api.ILightPlay;
import com.draletro.core.common.log.VIULogger;
import com.draletro.opensdk.R;
import com.draletro.play.api.ActionType;
import com.draletro.play.api.FileTransferAction;
import com.draletro.play.api.OnAudioListener;
import com.draletro.play.api.OnLocationListener;
import com.draletro.play.api.OnSensorListener;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Call release() when the session ends. It drops pending send retries and stops the readiness
 * timer, but it does not unregister the status, sensor or file-transfer listeners set on
 * ILightPlay.
 */
public class BusinessManager implements OperationType {
    private static final String TAG = "BusinessManager";

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that runs the
     * constructor; that thread must have a Looper. Send retries are posted here.
     */
    private final Handler mHandler;
    /**
     * Set to true only by a "gamemsgready" message and never set back to false in this class. It
     * decides whether sendMessage queues a message or sends it at once.
     */
    private boolean mMessageSDKReady = false;
    private final Context mContext;
    private final LPMessageSDK mLpMessageSDK;
    private OperationListener mOperationListener;

    /**
     * Volatile because the Timer thread reads it. A reconnect status sets it, and the next
     * "gamemsgready" clears it.
     */
    private volatile boolean isReConnecting = false;

    /**
     * Messages sent before the game is ready, kept in arrival order until sendCacheMessage flushes
     * them.
     */
    private final ArrayList<String> mMessageList = new ArrayList<>();
    /**
     * Last desktop size from the resolution status event. It stays 0 until that event arrives, and
     * in that case sendToGameResolution() falls back to the device screen size.
     */
    private int desktopWidth;
    private int desktopHeight;
    private TimerTask mMsgTimerTask;
    private Timer mMsgTimer;
    /**
     * Counts polling ticks. Each tick runs while the count is at most 30 and then increments it,
     * so up to 31 probes go out, the first at 500 ms and the last at about 15.5 s. Only the
     * reconnect status resets it.
     */
    private int mLoopCount = 0;
    /**
     * One counter shared by every message in flight. Any successful send resets it to 0.
     */
    private int mSendMsgFailedRetryCount = 0;
    /**
     * Uses the default locale, so separators follow the device locale. startSensorListener limits
     * it to 3 fraction digits, so 1.23456f becomes "1.235".
     */
    private final NumberFormat mNumberFormat = NumberFormat.getNumberInstance();
    private boolean mDebugLogOpen = false;
    /**
     * Guards creation and teardown of mMsgTimer, which both calling threads and the timer thread
     * perform.
     */
    byte[] syncLock = new byte[0];
    /**
     * Gate read by the sensor listener. Only openSensor changes it.
     */
    private boolean mSendToGameSensorOn = false;
    /**
     * Latest formatted reading for each sensor. A pair is sent once both are non-null, and then
     * both are cleared.
     */
    private List<String> gyroscopeList = null;
    private List<String> accelerometerList = null;

    private InputTextCustomDialog mInputTextCustomDialog;

    /**
     * Reacts only to PERMISSION_DENY_NOASK. It shows a dialog leading to the app settings when a
     * live activity exists, and otherwise a toast.
     */
    private OnAudioListener mOnAudioListener = new OnAudioListener() {
        @Override
        public void onStatus(AudioStatus status) {
            VIULogger.water(Log.DEBUG, TAG, "onStatus:" + status);
            if (status.equals(OnAudioListener.AudioStatus.PERMISSION_DENY_NOASK)) {
                final Activity activity = getActivity();
                if (activity != null) {
                    Utils.showCustomAlertDlg(activity, mContext.getString(R.string.audio_record_not_open),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    openSetting(activity, 4003);
                                }
                            });
                }else {
                    showToast(mContext.getString(R.string.audio_permission_deny));
                }
            }
        }
    };

    /**
     * initPlay registers the status listener here, so status events can reach this instance as
     * soon as construction ends.
     */
    public BusinessManager(Context context, LPMessageSDK messageSDK) {
        mContext = context;
        mLpMessageSDK = messageSDK;
        mHandler = new Handler();
        initPlay();
    }

    public void setOperationListener(OperationListener mOperationListener) {
        this.mOperationListener = mOperationListener;
    }

    /**
     * Opens the file picker and installs a FileTransferAction for its outcome. Every upload
     * success or failure is reported to the game as an "uploadfilestate" message.
     */
    private void fileExplorer() {
        VIULogger.water(Log.DEBUG, TAG, "fileExplorer");
        ILightPlay lightPlay = APIFactory.createILightPlay();
        lightPlay.fileExplorer(0);
        lightPlay.setFileTransferAction(new FileTransferAction() {
            // Holds the path of the last successful upload seen by this action. A later failure
            // report reuses it, and it is null if no upload has succeeded yet.
            private String filePath;

            @Override
            public boolean onAction(ActionType action, Object obj) {
                VIULogger.water(Log.DEBUG, TAG, "fileExplorer onAction: " + action);
                try {
                    if (action == ActionType.BEFORE_ALBUM_OPEN) {
                        return false;
                    }
                    if (action == ActionType.BEFORE_UPLOAD) {
                        // nothing to send before the upload starts
                    } else if (action == ActionType.FILE_UPLOAD_SUCCESS) {
                        filePath = (String) obj;
                        String message = generateFileExplorerResult(true, filePath);
                        sendMessage(message);
                    } else if (action == ActionType.FILE_UPLOAD_FAIL) {
                        String message = generateFileExplorerResult(false, filePath);
                        sendMessage(message);
                        // When the listener's onUpload(false) returns true, the default failure
                        // toast is suppressed. With no listener, the toast always shows.
                        if (null != mOperationListener) {
                            if (!mOperationListener.onUpload(false)) {
                                showToast(mContext.getString(R.string.lp_upload_image_fail));
                            }
                        } else {
                            showToast(mContext.getString(R.string.lp_upload_image_fail));
                        }
                    } else if (action == ActionType.PERMISSION_DENY_NOASK_WRITE_EXTERNAL_STORAGE) {
                        final Activity activity = getActivity();
                        if (activity != null) {
                            Utils.showCustomAlertDlg(activity, mContext.getString(R.string.open_alum_not_allow),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            openSetting(activity, 4003);
                                        }
                                    });
                        } else {
                            showToast(mContext.getString(R.string.stroage_permisson_deny));
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    /**
     * Encodes success as UploadFileState 0 and failure as 1, and sends only the file name derived
     * by Utils.getName, not the full path.
     */
    private String generateFileExplorerResult(boolean success, String filePath) throws JSONException {
        JSONObject operationData = new JSONObject();
        operationData.put("UploadFileState", success ? 0 : 1);
        operationData.put("FileName", Utils.getName(filePath));
        JSONObject message = new JSONObject();
        message.put("operationType", "uploadfilestate");
        message.put("operationData", operationData);
        return message.toString();
    }

    /**
     * Prefers mContext when it is an Activity and otherwise asks the game pad bridge service. It
     * returns null for a finishing or destroyed activity, so callers fall back to toasts.
     */
    private Activity getActivity() {
        Activity activity = null;
        if (mContext != null) {
            if (mContext instanceof Activity) {
                activity = (Activity) mContext;
            }
        }
        if (activity == null) {
            activity = APIFactory.getIGamePadBridgeService().getActivity();
        }
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            return activity;
        }
        return null;
    }

    private void initPlay() {
        ILightPlay lightPlay = APIFactory.createILightPlay();

        // Only the three status codes below are handled; any other status is ignored.
        lightPlay.setOnStatusListener((status, arg1, arg2, desc, message) -> {
            switch (status) {
                case 2040: // game loaded
                    // Polling starts before the login info is sent. If the game is not ready, the
                    // login info is queued and sendMessage sends its own state probe too.
                    checkGameMsgStateInloop();
                    sendToGameLoginInfo("");
                    startSensorListener();
                    break;
                case 2053: // reconnecting
                    // Resets the counter so polling gets a fresh 31 ticks. Because isReConnecting
                    // is set, checkGameMsgStateInloop creates a timer even though mMessageSDKReady
                    // is already true, unless one still exists.
                    mLoopCount = 0;
                    isReConnecting = true;
                    checkGameMsgStateInloop();
                    break;
                case 2066: // resolution changed
                    int oldWidth = desktopWidth;
                    desktopWidth = arg1;
                    desktopHeight = arg2;
                    if (mMessageSDKReady) {
                        // Only the width is compared. For example, 1920x1080 changing to 1920x1200
                        // sends nothing. When the game is not ready, the size is only stored, and
                        // "gamemsgready" later sends it.
                        if (desktopWidth != oldWidth) {
                            sendToGameResolution(desktopWidth, desktopHeight);
                        }
                    }
                    break;
            }
        });
    }

    /**
     * Returns at once when the game is ready and no reconnect is pending. Otherwise it creates at
     * most one timer, which first fires after 500 ms and then every 500 ms.
     */
    public void checkGameMsgStateInloop() {
        if (mMessageSDKReady && !isReConnecting) {
            return;
        }
        synchronized (syncLock) {
            if (mMsgTimer == null) {
                mMsgTimer = new Timer();

                mMsgTimerTask = new TimerTask() {

                    @Override
                    public void run() {
                        // The task cancels itself and the timer, then nulls mMsgTimer under the
                        // lock, so a later call can create a fresh timer.
                        if ((mMessageSDKReady && !isReConnecting) || mLoopCount > 30) {
                            cancel();
                            synchronized (syncLock) {
                                if (mMsgTimer != null) {
                                    mMsgTimer.cancel();
                                    mMsgTimer = null;
                                }
                            }

                            return;
                        }
                        mLoopCount = mLoopCount + 1;
                        VIULogger.water(Log.DEBUG, TAG, "checkGameMsgStateInloop mLoopCount:" + mLoopCount);
                        // Each probe goes straight to lpSendMessage, bypassing the readiness
                        // queue, so probes can reach the game before it is ready.
                        sendToGamegetGameState();

                    }
                };
                mMsgTimer.schedule(mMsgTimerTask, 500, 500);
            }
        }
    }

    /**
     * logPrint controls logging of both the send and its result. The message text itself is passed
     * to the SDK unchanged.
     */
    private void lpSendMessage(final boolean logPrint, final String msg, boolean isDebug) {
        if (logPrint) {
            VIULogger.water(Log.DEBUG, TAG, "lpSendMessage:" + msg + " mMessageSDKReady:" + mMessageSDKReady);
        }
        mLpMessageSDK.lpSendMessage(msg, new LPSendListener() {
            @Override
            public void onResult(boolean result, String s) {
                if (logPrint) {
                    VIULogger.water(Log.DEBUG, TAG, "lpSendMessage onResult:" + msg + ", " + result
                            + " mMessageSDKReady:" + mMessageSDKReady);
                }
                // Retries at most 8 consecutive failures, each after 1 s on mHandler. The counter
                // is shared by all messages and reset by any success. A retry resends the message
                // directly with the same arguments.
                if (!result && mSendMsgFailedRetryCount < 8) {
                    mHandler.postDelayed(() -> lpSendMessage(logPrint, msg, isDebug), 1000);
                    ++mSendMsgFailedRetryCount;
                    if (logPrint) {
                        VIULogger.water(Log.DEBUG, TAG, "lpSendMessage retrySend:" + msg + ", "
                                + " retry:" + mSendMsgFailedRetryCount);
                    }
                } else if (result) {
                    // While the counter stays at 8, any later failure of any message is dropped
                    // with no retry until some send succeeds.
                    mSendMsgFailedRetryCount = 0;
                }
            }
        });
    }

    /**
     * A missing operationType makes getString throw, so the message is ignored. operationData is
     * optional here, because optJSONObject returns null when it is absent.
     */
    public void handleReceiveGameData(String msg) {
        VIULogger.water(Log.DEBUG, TAG, "handleGameData: " + msg);
        try {
            JSONObject message = new JSONObject(msg);
            String operationType = message.getString("operationType");
            JSONObject operationData = message.optJSONObject("operationData");
            if (null != mOperationListener) {
                // The listener sees the raw message first. Returning true skips all built-in
                // handling, including "gamemsgready", which then leaves mMessageSDKReady
                // unchanged.
                if (mOperationListener.onMessage(operationType, msg)) {
                    VIULogger.water(Log.DEBUG, TAG, "handleGameData onMessage return operationType: " + operationType);
                    return;
                }
            }
            switch (operationType) {
                case "gamemsgready":
                    mMessageSDKReady = true;
                    // Any queued messages are flushed, even when a reconnect began before the
                    // first ready signal. During a reconnect mMessageSDKReady stays true, so
                    // messages go straight out and nothing is queued.
                    if (!mMessageList.isEmpty()) {
                        sendCacheMessage();
                    }
                    isReConnecting = false;
                    // Sent after the flush, so the resolution follows any queued messages.
                    sendToGameResolution();
                    if (null != operationData) {
                        // An absent flag reads as 0, which closes the sensor or microphone.
                        int sensorState = operationData.optInt("sensorstate", 0);
                        openSensor(sensorState == 1);
                        int microphoneState = operationData.optInt("microphonestate", 0);
                        openMicrophone(microphoneState == 1);
                    }

                    break;
                case "browser":
                    openBrwser();

                    break;
                case "inputfocus":
                    // InputFocus 1 shows the dialog, and any other value hides it. A missing key
                    // throws JSONException, which ends handling quietly.
                    boolean showInput = operationData.getInt("InputFocus") == 1;
                    String content = operationData.getString("content");
                    showInputTextDialog(showInput, content);
                    break;
                case "fileexplorer":
                    fileExplorer();
                    break;
                case "litelogout":
                    // Releases and uninitializes the play instance only. This manager's timer and
                    // handler stay as they are until release() is called.
                    ILightPlay lightPlay = APIFactory.createILightPlay();
                    lightPlay.release();
                    lightPlay.uninit();
                    break;
                case "savefile":
                    // FileType 1 and 2 are mapped to ILightPlay save types inside saveFile.
                    int fileType = operationData.getInt("FileType");
                    saveFile(operationData.getString("FileName"), fileType);
                    break;
                case "getlocation":
                    sendToGameLocation();
                    break;
                case "vibration":
                    String type = operationData.getString("type");
                    vibrate(type);
                    break;
                case "sensoron":
                    openSensor(true);
                    break;
                case "sensoroff":
                    openSensor(false);
                    break;
                case "microphone":
                    int status = operationData.getInt("status");
                    openMicrophone(status == 1);
                    break;
                case "getlocalip":
                    sendToGameIpInfo();
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            // malformed messages are ignored
        }
    }

    /**
     * The same mOnAudioListener is passed for both opening and closing, so a permission denial
     * during either leads to its dialog or toast.
     */
    public void openMicrophone(boolean open) {
        VIULogger.water(Log.DEBUG, TAG, "openMicrophone:" + open);
        APIFactory.createILightPlay().startAudioRecord(open, mOnAudioListener);
    }

    private void openBrwser() {
    }

    /**
     * Leaves mMsgTimer non-null after cancelling it, so a later checkGameMsgStateInloop call does
     * not create a new timer.
     */
    public void release() {
        VIULogger.water(Log.DEBUG, TAG, "release:");
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mMsgTimerTask != null) {
            mMsgTimerTask.cancel();
        }
        if (mMsgTimer != null) {
            mMsgTimer.cancel();
        }
    }

    /**
     * Does nothing until the game is ready. Each queued message is sent in order through
     * sendMessage, which sends directly at that point, with logging on even for messages queued
     * with logPrint false.
     */
    public void sendCacheMessage() {
        if (!mMessageSDKReady) {
            return;
        }
        for (int i = 0; i < mMessageList.size(); ++i) {
            VIULogger.water(Log.DEBUG, TAG, "sendCacheMessage i:" + i + " msg:" + mMessageList.get(i));
            sendMessage(mMessageList.get(i));
        }
        mMessageList.clear();
    }

    /**
     * Each queued message also triggers its own getgamemsgstate probe, so three messages sent
     * before the game is ready produce three probes.
     */
    public void sendMessage(String msg) {
        if (!mMessageSDKReady) {
            mMessageList.add(msg);
            sendToGamegetGameState();
            VIULogger.water(Log.DEBUG, TAG, "sendSessage:" + msg + " Game MsgSDK not Ready!!!");
            return;
        }
        sendMessage(msg, true);
    }

    /**
     * When the message is queued, the logPrint choice is not stored with it.
     */
    public void sendMessage(String msg, boolean logPrint) {
        if (!mMessageSDKReady) {
            mMessageList.add(msg);
            sendToGamegetGameState();
            VIULogger.water(Log.DEBUG, TAG, "sendSessage:" + msg + " Game MsgSDK not Ready!!!");
            return;
        }
        lpSendMessage(logPrint, msg, true);
    }

    private void sendToGameIpInfo() {
        JSONObject message = new JSONObject();
        JSONObject operationData = new JSONObject();
        // Reads the client_address entry from the play instance's client area info bundle.
        BaseBundle baseBundle = APIFactory.createILightPlay().getClientAreaInfo();
        try {
            message.put("operationType", "localip");
            operationData.put("ip", baseBundle.getString("client_address"));
            message.put("operationData", operationData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMessage(message.toString());
    }

    public void sendToGameInputFocus(boolean isFocus) {
        JSONObject message = new JSONObject();
        JSONObject operationData = new JSONObject();
        try {
            message.put("operationType", "inputfocus");
            operationData.put("InputFocus", isFocus ? 1 : 0);
            message.put("operationData", operationData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMessage(message.toString());
    }

    /**
     * Asynchronous: a successful fix is forwarded to the two-argument overload, and errors lead to
     * dialogs or toasts.
     */
    public void sendToGameLocation() {
        VIULogger.water(Log.DEBUG, TAG, "sendToGameLocation");
        APIFactory.createILightPlay().getLocation(new OnLocationListener() {
            @Override
            public void onLocated(float longitude, float latitude, float altitude) {
                sendToGameLocation(longitude, latitude);
            }

            @Override
            public void onError(ErrorType error) {
                Log.d(TAG, "onError:" + error);
                if (error.equals(ErrorType.GPS_CLOSED)) {
                    Activity activity = getActivity();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                    // The dialog is shown only when a live activity exists and some app handles
                    // the location settings intent; otherwise a toast asks the user to enable GPS.
                    if (activity != null && intent.resolveActivity(activity.getPackageManager()) != null) {
                        Utils.showCustomAlertDlg(activity, mContext.getString(R.string.gps_not_open),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        openGps(activity, 4001);
                                    }
                                });
                    } else {
                        showToast(mContext.getString(R.string.open_gps_permission));
                    }
                } else if (error.equals(ErrorType.PERMISSION_DENY_NOASK)) {
                    final Activity activity = getActivity();
                    if (activity != null) {
                        Utils.showCustomAlertDlg(activity, mContext.getString(R.string.location_not_grand),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        openSetting(activity, 4002);
                                    }
                                });
                    }else {
                        showToast(mContext.getString(R.string.location_permission_deny));
                    }
                }
            }
        });
    }

    /**
     * Sent with logPrint false, so location values do not appear in the send logs.
     */
    public void sendToGameLocation(float longitude, float latitude) {
        JSONObject message = new JSONObject();
        JSONObject operationData = new JSONObject();
        try {
            message.put("operationType", "location");
            operationData.put("longitude", longitude);
            operationData.put("latitude", latitude);
            message.put("operationData", operationData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMessage(message.toString(), false);
    }

    public void sendToGamePattern(String pattern) {
        JSONObject message = new JSONObject();
        JSONObject operationData = new JSONObject();
        try {
            message.put("operationType", "pattern");
            operationData.put("Id", pattern);
            message.put("operationData", operationData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMessage(message.toString());
    }

    public void sendToGameResolution(int width, int height) {
        JSONObject message = new JSONObject();
        JSONObject operationData = new JSONObject();
        try {
            message.put("operationType", "resolution");
            operationData.put("width", width);
            operationData.put("height", height);
            message.put("operationData", operationData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMessage(message.toString());
    }

    /**
     * Prefers the desktop size from the status event. The fallback puts the larger screen
     * dimension first as the width, so a portrait 1080x2340 screen is sent as 2340x1080.
     */
    public void sendToGameResolution() {
        int screenWidth = desktopWidth;
        int screenHeight = desktopHeight;
        if (screenWidth > 0 && screenHeight > 0) {
            sendToGameResolution(screenWidth, screenHeight);
            return;
        }

        int[] screenWH = Utils.getScreenWH(mContext);

        VIULogger.water(Log.DEBUG, TAG, "creen resolution width:" + screenWH[0] + " height:" + screenWH[1]);

        if (screenWH[0] > screenWH[1]) {
            sendToGameResolution(screenWH[0], screenWH[1]);
        } else {
            sendToGameResolution(screenWH[1], screenWH[0]);
        }
    }

    /**
     * Encodes success as SaveFileState 0 and failure as 2; this class never sends any other value.
     */
    public void sendToGameSaveFileState(boolean success) {
        JSONObject message = new JSONObject();
        JSONObject operationData = new JSONObject();
        try {
            message.put("operationType", "savefilestate");
            operationData.put("SaveFileState", success ? 0 : 2);
            message.put("operationData", operationData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMessage(message.toString());
    }

    /**
     * Goes straight to lpSendMessage, so sensor events skip the readiness queue and are logged
     * only when debug logging is on. Values travel as formatted strings.
     */
    public void sendToGameSensor(List<String> gyroscope, List<String> accelerometer) {
        JSONObject message = new JSONObject();
        JSONObject operationData = new JSONObject();
        try {
            message.put("operationType", "sensorevent");
            operationData.put("gyroscope", new JSONArray(gyroscope));
            operationData.put("accelerometer", new JSONArray(accelerometer));
            message.put("operationData", operationData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        lpSendMessage(mDebugLogOpen, message.toString(), false);
    }

    /**
     * Pairs readings: a new value for the same sensor replaces the held one until the other sensor
     * reports. For example, gyro, gyro, then accel sends the second gyro reading with the accel
     * reading. Other sensor types are ignored.
     */
    public void sendToGameSensor(int sensorType, float x, float y, float z) {
        if (sensorType == Sensor.TYPE_GYROSCOPE) {
            NumberFormat numberInstance = NumberFormat.getNumberInstance();
            numberInstance.setMaximumFractionDigits(3);
            // Formatting uses the shared mNumberFormat, whose digit limit startSensorListener
            // sets.
            gyroscopeList = Arrays.asList(mNumberFormat.format(x), mNumberFormat.format(y), mNumberFormat.format(z));
        }

        if (sensorType == Sensor.TYPE_LINEAR_ACCELERATION) {
            accelerometerList = Arrays.asList(mNumberFormat.format(x), mNumberFormat.format(y), mNumberFormat.format(z));
        }

        if (gyroscopeList != null && accelerometerList != null) {
            sendToGameSensor(gyroscopeList, accelerometerList);
            gyroscopeList = null;
            accelerometerList = null;
        }
    }

    /**
     * A readiness probe that is always logged and never queued.
     */
    private void sendToGamegetGameState() {
        JSONObject message = new JSONObject();
        try {
            message.put("operationType", "getgamemsgstate");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        lpSendMessage(true, message.toString(), true);
    }

    /**
     * The status listener passes an empty channel. The device field is always "mobile".
     */
    private void sendToGameLoginInfo(String channel) {
        JSONObject message = new JSONObject();
        JSONObject operationData = new JSONObject();
        BaseBundle baseBundle = APIFactory.createILightPlay().getClientAreaInfo();
        try {
            message.put("operationType", "logininfo");
            operationData.put("ip", baseBundle.getString("client_address"));
            operationData.put("channel", channel);
            operationData.put("device", "mobile");
            message.put("operationData", operationData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMessage(message.toString());
    }

    public void setDebugLogOpen(boolean debugLogOpen) {
        mDebugLogOpen = debugLogOpen;
    }

    /**
     * Opens both sensors with 0 as the second argument to openSensor. Closing also drops any
     * half-collected pair, so the next pair starts fresh.
     */
    private void openSensor(boolean open) {
        if (open) {
            mSendToGameSensorOn = true;
            ILightPlay lightPlay = APIFactory.createILightPlay();
            lightPlay.openSensor(Sensor.TYPE_LINEAR_ACCELERATION, 0);
            lightPlay.openSensor(Sensor.TYPE_GYROSCOPE, 0);
        } else {
            mSendToGameSensorOn = false;
            ILightPlay lightPlay = APIFactory.createILightPlay();
            lightPlay.closeSensor(Sensor.TYPE_LINEAR_ACCELERATION);
            lightPlay.closeSensor(Sensor.TYPE_GYROSCOPE);
            gyroscopeList = null;
            accelerometerList = null;
        }
    }

    /**
     * Sets the 3-digit limit before registering, so the first reading is already rounded. The
     * listener forwards readings only while mSendToGameSensorOn is true.
     */
    public void startSensorListener() {
        VIULogger.water(Log.DEBUG, TAG, "startSensorListener");
        mNumberFormat.setMaximumFractionDigits(3);
        APIFactory.createILightPlay().setOnSensorListener(new OnSensorListener() {
            @Override
            public void onSensorChanged(int sensorType, float x, float y, float z) {
                if (mSendToGameSensorOn) {
                    sendToGameSensor(sensorType, x, y, z);
                }
            }
        });
    }

    private void saveFile(final String name, final int fileType) {
        VIULogger.water(Log.DEBUG, TAG, "saveFile fileName: " + name + " fileType：" + fileType);
        // FileType 1 maps to save type 0 (image), FileType 2 to 1, and any other value to -1.
        // isImage is true only for FileType 1, so every other type gets the video success or
        // failure toasts.
        int type = -1;
        if (fileType == 1) {
            type = 0;
        } else if (fileType == 2) {
            type = 1;
        }
        final boolean isImage = type == 0;
        ILightPlay lightPlay = APIFactory.createILightPlay();
        lightPlay.saveFile(name, type);
        lightPlay.setFileTransferAction(new FileTransferAction() {
            @Override
            public boolean onAction(ActionType action, Object obj) {
                VIULogger.water(Log.DEBUG, TAG, "saveFile onAction: " + action);
                String toastText = mContext.getString(R.string.lp_download_fail);
                // A download failure only reports state 2 to the game; it shows no toast and
                // returns false.
                if (action == ActionType.FILE_DOWNLOAD_FAIL) {
                    sendToGameSaveFileState(false);
                } else if (action == ActionType.AFTER_FILE_SAVED_TO_ALBUM_SUCCESS) {
                    sendToGameSaveFileState(true);
                    toastText = isImage ? mContext.getString(R.string.lp_image_save_success)
                            : mContext.getString(R.string.lp_video_save_success);
                    // When the listener's onDownload returns true, the default toast is
                    // suppressed, in the same way as in the upload handling.
                    if (null != mOperationListener) {
                        if (!mOperationListener.onDownload(true)) {
                            showToast(toastText);
                        }
                    } else {
                        showToast(toastText);
                    }
                    return true;
                } else if (action == ActionType.AFTER_FILE_SAVED_TO_ALBUM_FAIL) {
                    sendToGameSaveFileState(false);
                    toastText = isImage ? mContext.getString(R.string.lp_image_save_fail)
                            : mContext.getString(R.string.lp_video_save_fail);
                    if (null != mOperationListener) {
                        if (!mOperationListener.onDownload(false)) {
                            showToast(toastText);
                        }
                    } else {
                        showToast(toastText);
                    }
                    return true;
                } else if (action == ActionType.PERMISSION_DENY_NOASK_WRITE_EXTERNAL_STORAGE) {
                    final Activity activity = getActivity();
                    if (activity != null) {
                        Utils.showCustomAlertDlg(activity, mContext.getString(R.string.save_pic_not_allow),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        openSetting(activity, 4004);
                                    }
                                });
                    } else {
                        showToast(mContext.getString(R.string.stroage_permisson_deny));
                    }

                }
                return false;
            }
        });
    }

    public void vibrate(String type) {
        VIULogger.water(Log.DEBUG, TAG, "vibrate:" + type);
        VibrateUtils.vibrate(type);
    }

    /**
     * Opens this app's detail page in system settings with the given request code. If no activity
     * handles it, the exception is swallowed.
     */
    private void openSetting(Activity activity, int requestCode) {
        //直接跳转应用设置界面
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Tries the location source settings first and then the general settings screen; if neither
     * exists, nothing happens.
     */
    private void openGps(Activity activity, int requestCode) {
        try {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                activity.startActivity(intent);
            } catch (ActivityNotFoundException ex) {

            }
        }
    }

    /**
     * Shows a short toast centered on screen with zero offsets, using mContext.
     */
    private void showToast(String text) {
        CustomToast toast = CustomToast.makeText(mContext, text, Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Reuses one dialog instance for the manager's lifetime and replaces its listener on every
     * call. It shows the dialog only when show is true and the dialog is hidden; any other case
     * dismisses it, including show true while it is already showing.
     */
    private void showInputTextDialog(boolean show, String content) {
        VIULogger.water(Log.DEBUG, TAG, "showInputTextDialog");
        Activity activity = getActivity();
        if (activity == null) {
            VIULogger.water(Log.DEBUG, TAG, "activity is null");
            return;
        }
        if (mInputTextCustomDialog == null) {
            mInputTextCustomDialog = new InputTextCustomDialog(activity, show, content);
        } else {
            mInputTextCustomDialog.reset(show, content);
        }
        mInputTextCustomDialog.setDialogListener(new InputTextCustomDialog.DialogListener() {

            @Override
            public void onDisMiss() {
                // The new Handler binds to the current thread's Looper. After 100 ms it tells the
                // game that input focus was lost.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        sendToGameInputFocus(false);
                    }
                }, 100);
            }
        });

        if (!mInputTextCustomDialog.isShowing() && show) {
            mInputTextCustomDialog.show();
        } else {
            mInputTextCustomDialog.dismiss();
        }
    }
}

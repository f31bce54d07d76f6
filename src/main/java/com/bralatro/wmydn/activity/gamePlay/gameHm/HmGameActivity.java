/*
 * Runs one cloud-play session inside the SDK video view and moves the screen between three states:
 * loading, queue and game. One of three static starters launches the screen, and their intent
 * extras choose the path in initViews. The cloud PC path asks the presenter for launch info
 * directly. Every other path first loads game detail, then either fetches a verified token or, for
 * a team member, joins a running session by cid and pin code. A token goes to startCloudPlay,
 * which builds the play bundle and calls play. After that, SDK status and scene callbacks switch
 * the UI state, start the latency poll and handle time-up. One Handler carries the progress
 * animation, the latency poll and the pin-code retries, and onDestroy clears all of its messages.
 */
package com.bralatro.wmydn.activity.gamePlay.gameHm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.beans.CheckCloudServiceResult;
import com.privilin.hmcp.beans.Control;
import com.privilin.hmcp.beans.ControlInfo;
import com.privilin.hmcp.beans.IntentExtraData;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.enums.CloudPlayerKeyboardStatus;
import com.privilin.hmcp.enums.ErrorType;
import com.privilin.hmcp.enums.NetWorkState;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.enums.StreamType;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.OnContronListener;
import com.privilin.hmcp.listeners.OnGameIsAliveListener;
import com.privilin.hmcp.listeners.OnRelaunchGameListener;
import com.privilin.hmcp.utils.StatusCallbackUtil;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.app.resources.MVPApp;
import com.bralatro.wmydn.activity.gameDetail.model.AccountBean;
import com.bralatro.wmydn.activity.gamePlay.GameQueueHelper;
import com.bralatro.wmydn.activity.gamePlay.gameHm.settings.GameSettingsHelper;
import com.bralatro.wmydn.activity.gamePlay.gameHm.settings.HmSettingsPanel;
import com.bralatro.wmydn.activity.shop.ShopCenterActivity;
import com.bralatro.wmydn.base.BaseActivity;
import com.bralatro.wmydn.databinding.ActivityHmPlayBinding;
import com.bralatro.wmydn.dialog.HorCommonDialog;
import com.app.resources.DrawableRes2;
import com.app.resources.DrawableResources;
import com.bralatro.wmydn.model.GameDetailBean;
import com.bralatro.wmydn.model.HmSteamParams;
import com.bralatro.wmydn.model.HmTokenBean;
import com.bralatro.wmydn.model.HmUserParams;
import com.bralatro.wmydn.store.Store;
import com.bralatro.wmydn.utils.DragUtils;
import com.bralatro.wmydn.utils.GamepadBackKeys;
import com.bralatro.wmydn.utils.ImageLoader;
import com.bralatro.wmydn.utils.MouseDetector;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import app.log.LogUtils2;
import toast.ToastUtils;

/**
 * Hosts one Privilin cloud session, opened in one of three ways: a team room, a Steam account launch,
 * or the cloud PC. The screen starts in state 2 (loading), may pass through 1 (queue), and reaches
 * 3 (game) on SDK status callbacks.
 */
public class HmGameActivity extends BaseActivity<ActivityHmPlayBinding>
        implements HmGameView, HmcpPlayerListener {

    private static final String LOG_TAG = "海马云游戏";
    private static final String CLOUD_PC_PACKAGE = "PCCloud4070";
    private static final String CLOUD_PC_BID = "YOUR_HM_BID";
    private static final String LOG_STATUS = "[StatusCallBack]";
    private static final int MAX_JOIN_RETRY = 30;

    private HmGamePresenter mPresenter;
    private String bid;

    private GameDetailBean gameDetailBean;
    private String steamPath;
    private HmSettingsPanel settingsPanel;
    private AccountBean accountBean;
    /**
     * Room fields are read from the startWithRoom extras; the other starters leave them at 0.
     * roomId > 0 is what switches team mode on. roomRole 1 fetches a pin code after the first
     * frame; roomRole 2 joins using roomCid and roomPinCode.
     */
    private int roomRole, roomId, roomNum;
    private String roomPinCode = "", roomCid = "";
    /**
     * Latest cloud id from the SDK. It is set on the first-frame status and on the play scene, and
     * passed to the settings panel.
     */
    private String currentCid = "";
    private boolean isTeamMode;
    /**
     * Polls video latency once per second while in game, starting from status 102. An exception is
     * swallowed but the poll is still re-posted, so it runs until onDestroy clears the handler.
     */
    private final Runnable networkDelayRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                updateNetworkDelay(mBinding.hmcpVideoView.getVideoLatency());
            } catch (Exception ignored) {
            }
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Team-room start. A positive roomId enables team mode, and pinCode/cid are only used when
     * roomRole is 2.
     */
    public static void startWithRoom(Context context, String gameId, int roomRole, int roomId, int roomNum, String roomPinCode, String roomCid) {
        Intent intent = new Intent(context, HmGameActivity.class);
        intent.putExtra("gameId", gameId);
        intent.putExtra("roomRole", roomRole);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomNum", roomNum);
        intent.putExtra("pinCode", roomPinCode);
        intent.putExtra("cid", roomCid);
        context.startActivity(intent);
    }

    /**
     * Steam launch. accountBean and steamPath end up in the start parameters attached before play.
     */
    public static void startWithSteam(Context context, String gameId, AccountBean accountBean, String steamPath) {
        Intent intent = new Intent(context, HmGameActivity.class);
        intent.putExtra("gameId", gameId);
        intent.putExtra("steamPath", steamPath);
        intent.putExtra("accountBean", accountBean);
        context.startActivity(intent);
    }

    /**
     * Cloud PC start. No gameId is passed, so no game detail is loaded and gameDetailBean stays
     * null for the whole session.
     */
    public static void startCloudPc(Context context) {
        Intent intent = new Intent(context, HmGameActivity.class);
        intent.putExtra("cloudPc", true);
        context.startActivity(intent);
    }

    @Override
    public void showLaunchInfo(HmTokenBean hmToken) {
        if (hmToken == null || TextUtils.isEmpty(hmToken.ctoken) || TextUtils.isEmpty(hmToken.hmyUid)) {
            ToastUtils.show("海马云启动信息不完整，请稍后重试");
            finish();
            return;
        }
        LogUtils2.log(LOG_TAG, "云电脑 cToken 已获取");
        LogUtils2.log(LOG_TAG, "云电脑 playingTime: " + hmToken.playingTime);
        startCloudPlay(hmToken, CLOUD_PC_PACKAGE);
    }
    /**
     * Handler bound to the looper of the thread that constructs the activity. It is shared by the
     * progress animation, the latency poll and pin-code retries.
     */
    private final Handler handler = new Handler();
    /**
     * Current screen state (1 queue, 2 loading, 3 game), read by onBackPressed and onKeyDown.
     */
    private int currentUIType = 1;
    private int joinRetryCount = 0;
    /**
     * Simulated loading percentage. It is not reset when state 2 is shown again.
     */
    private double loadingProgress = 0;
    private final DecimalFormat progressDf = new DecimalFormat("#.00");
    /**
     * Ticks every 200 ms: +1 per tick below 67, then +0.01 per tick until 99, where it stops
     * re-posting. From 0, reaching 67 takes 67 ticks (about 13 s), and 67 to 99 takes about 3200
     * more ticks (about 640 s).
     */
    private final Runnable loadProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (loadingProgress < 100) {
                if (loadingProgress < 67) {
                    loadingProgress += 1;
                } else if (loadingProgress < 99) {
                    loadingProgress += 0.01;
                } else {
                    return;
                }
                // Two decimal places, e.g. a value of 68.25 shows as 68.25%.
                mBinding.tvLoadProgress.setText(progressDf.format(loadingProgress) + "%");
                handler.postDelayed(this, 200);
            } else {
                mBinding.tvLoadProgress.setText("100.00%");
            }
        }
    };

    @Override
    protected ActivityHmPlayBinding inflateBinding(LayoutInflater inflater) {
        return ActivityHmPlayBinding.inflate(inflater);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Settings are reset before the panel is built, so each session starts from defaults.
        mPresenter = new HmGamePresenter(this);
        GameSettingsHelper.resetSettings();

        settingsPanel = new HmSettingsPanel(this, mBinding.panelSettings, mBinding.hmcpVideoView);
        settingsPanel.bindListeners();

        int marginPx = (int) (0 * getResources().getDisplayMetrics().density + 0.5f);

        DragUtils.makeDraggable(mBinding.llNetworkDelay, DragUtils.ADHERE_TOP, marginPx, marginPx);
        DragUtils.makeDraggable(mBinding.btnSettings, DragUtils.ADHERE_LEFT_RIGHT, marginPx, marginPx);

        // Extras that the chosen starter did not supply come back null or 0.
        String gameId = getIntent().getStringExtra("gameId");
        steamPath = getIntent().getStringExtra("steamPath");
        accountBean = getIntent().getParcelableExtra("accountBean");
        roomRole = getIntent().getIntExtra("roomRole", 0);
        roomId = getIntent().getIntExtra("roomId", 0);
        roomNum = getIntent().getIntExtra("roomNum", 0);
        roomPinCode = getIntent().getStringExtra("pinCode");
        roomCid = getIntent().getStringExtra("cid");
        isTeamMode = roomId > 0;

        boolean isCloudPc = getIntent().getBooleanExtra("cloudPc", false);
        // Cloud PC initialises the SDK here with its own bid. Game launches initialise it later
        // from the detail's hmBid.
        if (isCloudPc) {
            mBinding.rootLayout.setBackgroundResource(DrawableResources.loading_bg_cloud_pc);
            HmSdkHelper.initSdk(MVPApp.getInstance(), CLOUD_PC_BID);
            mPresenter.requestLaunchInfo(CLOUD_PC_PACKAGE);
        } else {
            mPresenter.loadGameDetail(gameId);
        }

        // Loading state shows at once; the SDK status callbacks later move it to queue or game.
        showUiState(2);
    }

    /** 绑定已加载的游戏详情（Banner、播放参数等） */
    @Override
    public void showGameDetail(GameDetailBean bean) {
        // Must be stored before launchGame, because showVerifiedToken reads hmPackage from it.
        gameDetailBean = bean;
        loadBannerImages(bean.publicImgUrlsList);
        if (settingsPanel != null) {
            settingsPanel.bindGameDetail(bean, currentCid);
        }
        ImageLoader.loadResized(mBinding.ivBall, bean.mainImg, 100);

        // bid is kept because joinTeamSession passes it as the access key. An empty hmBid skips
        // SDK init.
        bid = bean.hmBid;
        if (!TextUtils.isEmpty(bid)) {
            HmSdkHelper.initSdk(MVPApp.getInstance(), bid);
        }
        // A team member (role 2) skips the token request and attaches to the owner's running
        // session.
        if (isTeamMode && roomRole == 2) {
            joinTeamSession();
        } else {
            mPresenter.launchGame(bean.hmPackage, bean.gameInfoId);
        }
    }

    /** 获取认证过的 cToken，认证后可以启动游戏 */
    @Override
    public void showVerifiedToken(HmTokenBean hmToken) {
        if (hmToken == null || TextUtils.isEmpty(hmToken.ctoken) || TextUtils.isEmpty(hmToken.hmyUid)) {
            ToastUtils.show("海马云启动信息不完整，请稍后重试");
            finish();
            return;
        }
        // 将 hmToken.ctoken 用于下一步操作
        LogUtils2.log(LOG_TAG, "cToken 已获取");
        LogUtils2.log(LOG_TAG, "playingTime: " + hmToken.playingTime);
        // Depends on gameDetailBean having been set in showGameDetail before the token arrived.
        startCloudPlay(hmToken, gameDetailBean.hmPackage);
    }

    @Override
    public void onJoinResult(boolean isSuccess, String msg) {
        // Result of presenter.joinRoom after the owner posts its pin code. It is only logged and
        // never retried.
        if (isSuccess) {
            LogUtils2.log(LOG_TAG, "pinCode/cid 回传成功，成员可加入");
        } else {
            LogUtils2.log(LOG_TAG, "pinCode/cid 回传失败: " + msg);
        }
    }

    @Override
    public void onRoomResult(boolean isSuccess, String msg) {
        if (isSuccess) {
            LogUtils2.log(LOG_TAG, "成员已进入云游戏通知成功");
        } else {
            LogUtils2.log(LOG_TAG, "成员已进入云游戏通知失败: " + msg);
        }
    }

    /** 开始云游戏 */
    private void startCloudPlay(HmTokenBean hmToken, String gamePackage) {
        // The SDK user id is the launch token's hmyUid, while the user token is the app's login
        // token.
        String userId = hmToken.hmyUid;
        String userToken = String.valueOf(Store.getLoginInfo().getToken());

        UserInfo userInfo = new UserInfo();
        userInfo.userId = userId;
        userInfo.userToken = userToken;
        mBinding.hmcpVideoView.setUserInfo(userInfo);
        mBinding.hmcpVideoView.setConfigInfo(HmSdkHelper.CONFIG_INFO); // 设置游戏开始前的游戏配置

        Bundle bundle = new Bundle();
        bundle.putSerializable("orientation", ScreenOrientation.LANDSCAPE); // 屏幕方向
        bundle.putString("cToken", hmToken.ctoken);
        bundle.putLong("playTime", hmToken.playingTime);
        bundle.putInt("priority", hmToken.priority);
        bundle.putString("appName", gamePackage);
        bundle.putString("appChannel", HmSdkHelper.APP_CHANNEL); // 渠道号
        bundle.putString("extraId", HmSdkHelper.ExtraID);
        bundle.putInt("streamType", StreamType.WEBRTC.ordinal()); // 视频流类型：WEBRTC
        // User params are serialised to Base64 and sent as protoData alongside the launch options.
        bundle.putString("protoData", new HmUserParams(userId).toBase64String());

        // Only game launches attach start parameters. On the cloud PC path gameDetailBean is null
        // and no extra data is set.
        if (gameDetailBean != null) {
            HmSteamParams steamParams = new HmSteamParams(gameDetailBean.hasAccount, accountBean, steamPath);
            IntentExtraData data = new IntentExtraData();
            data.stringExtra = new HashMap<>();
            data.stringExtra.put("StartAppParams", steamParams.toBase64String());
            LogUtils2.log(LOG_TAG, "steamParams 已设置");
            mBinding.hmcpVideoView.setExtraData(data); // 传入网游参数
        }

        // The alive check only affects logging. Both success and fail call play with the same
        // bundle, so a failed check cannot block the launch.
        HmcpManager.getInstance().checkPlayingGame(userInfo, new OnGameIsAliveListener() {
            @Override
            public void success(List<CheckCloudServiceResult.ChannelInfo> channelInfos) {
                boolean hasInstance = channelInfos != null && !channelInfos.isEmpty();
                LogUtils2.log(LOG_TAG, "checkPlayingGame 云端"
                        + (hasInstance
                        ? "存在存活实例 cid=" + channelInfos.get(0).cid + "，play 接管恢复"
                        : "无存活实例，全新启动"));
                mBinding.hmcpVideoView.play(bundle);
            }

            @Override
            public void fail(String error) {
                // 检测失败不阻断正常启动流程，退化为直接 play
                LogUtils2.log(LOG_TAG, "checkPlayingGame 检测失败（不阻断启动）: " + error);
                mBinding.hmcpVideoView.play(bundle);
            }
        });
    }

    /** 海马 SDK 状态回调 */
    @Override
    public void HmcpPlayerStatusCallback(String status) {
        // The status is JSON text. A parse failure or missing field lands in the catch, where it
        // is only logged.
        try {
            LogUtils2.log(LOG_TAG, "HmcpPlayerStatusCallback:" + status);
            JSONObject jsonObject = new JSONObject(status);
            int statusCode = jsonObject.getInt(StatusCallbackUtil.STATUS);
            switch (statusCode) {
                case 1:
                    logStatus("1-开始请求游戏");
                    // Status 1 continues the request with the no-argument play.
                    mBinding.hmcpVideoView.play();
                    break;
                case 7:
                    logStatus("7-需要排队");
                    mBinding.hmcpVideoView.entryQueue();
                    break;
                case 13:
                    logStatus("13-进\u2f0a队列消息");
                    // The data field holds a nested JSON string, so it is parsed a second time.
                    JSONObject jsonData = new JSONObject(jsonObject.getString("data"));
                    int currentIndex = jsonData.getInt("index");
                    int totalLeft = jsonData.getInt("waitTotalNum");
                    // The queue state is entered only while the queue layout is GONE; later queue
                    // messages just refresh the numbers.
                    if (mBinding.flQueueUp.getVisibility() == View.GONE) {
                        showUiState(1);
                    }
                    updateQueueInfo(currentIndex, totalLeft);
                    break;
                case 102:
                    logStatus("102-第\u2f00帧动画到达");
                    // Saved settings are applied only once video is flowing, on the first frame.
                    GameSettingsHelper.applySettings(mBinding.hmcpVideoView);
                    String sdkCid = HmcpManager.getInstance().getCloudId();
                    currentCid = sdkCid;
                    if (settingsPanel != null) {
                        settingsPanel.setCid(sdkCid);
                    }
                    // Removing before posting keeps a single poll loop even if this status arrives
                    // more than once.
                    handler.removeCallbacks(networkDelayRunnable);
                    handler.post(networkDelayRunnable);
                    setNetworkDelayVisible(GameSettingsHelper.getSettings().showNetworkIcon);
                    showUiState(3);
                    applyPcMouseMode();
                    // Team actions run after the first frame: the owner requests a pin code, and a
                    // member tells the presenter to quit the room.
                    if (isTeamMode && roomRole == 1) requestPinCode();
                    if (isTeamMode && roomRole == 2) mPresenter.quitRoom(roomId);
                    break;
            }
            // Checked for every status code after the switch. A time-limit quit shows the dialog
            // and skips the generic handleStatus.
            if (HmSdkHelper.isTimeLimitQuit(statusCode, status)) {
                showTimeUpDialog();
                return;
            }
            HmSdkHelper.handleStatus(statusCode, status);
        } catch (Exception e) {
            LogUtils2.log(LOG_TAG, "HmcpPlayerStatusCallback error：" + e.getMessage());
        }
    }

    /** 海马 SDK 场景变化回调 */
    @Override
    public void onSceneChanged(String status) {
        try {
            LogUtils2.log(LOG_TAG, "onSceneChanged:" + status);
            JSONObject jsonObject = new JSONObject(status);
            switch (jsonObject.getString("sceneId")) {
                case "play":
                    JSONObject playExtra = HmSdkHelper.optJsonObject(jsonObject, "extraInfo");
                    // Only a play scene that carries a cid replaces currentCid and rebinds the
                    // panel; otherwise the old cid stays.
                    if (playExtra != null && playExtra.has("cid")) {
                        currentCid = playExtra.optString("cid", "");
                        if (settingsPanel != null) {
                            settingsPanel.bindGameDetail(gameDetailBean, currentCid);
                        }
                    }
                    break;
                case "stop":
                    JSONObject stopExtra = HmSdkHelper.optJsonObject(jsonObject, "extraInfo");
                    // Stop shows the time-up dialog only when the reason is a time-limit key and
                    // the quit type is not ownerExit. Any other stop is only logged.
                    if (stopExtra != null && HmSdkHelper.isTimeLimitKey(stopExtra.optString("reason"))
                            && !"ownerExit".equals(stopExtra.optString("gameQuitType"))) {
                        LogUtils2.log(LOG_TAG, "onSceneChanged stop 时长耗尽：" + status);
                        showTimeUpDialog();
                    } else {
                        LogUtils2.log(LOG_TAG, "onSceneChanged stop 非时长耗尽：" + status);
                    }
                    break;
            }
        } catch (Exception e) {
            LogUtils2.log(LOG_TAG, "onSceneChanged error：" + e.getMessage());
        }
    }

    @Override
    public void onCloudPlayerKeyboardStatusChanged(CloudPlayerKeyboardStatus status) {}

    @Override
    public void onMessage(String eventData) {

    }

    @Override
    public void onPermissionNotGranted(String eventData) {
        LogUtils2.log(LOG_TAG, "onPermissionNotGranted: " + eventData);
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(ErrorType errorType, String errorMessage) {

    }

    @Override
    public void onInputDevice(int event, int deviceId) {

    }

    @Override
    public void onPlayStatus(int playTime, long status, String data) {

    }

    @Override
    public void onNetworkChanged(NetWorkState state) {

    }

    @Override
    public void onExitQueue() {

    }

    @Override
    public void onInputMessage(String inputMessage) {

    }

    @Override
    public void onPlayerError(String errorCode, String errorJsonObject) {

    }

    @Override
    public void onCloudDeviceStatus(String cloudDeviceStatus) {

    }

    @Override
    public void onMiscResponse(String data) {

    }

    @Override
    public void onInterceptIntent(String pkgName) {

    }

    @Override
    public void initListeners() {
        // The loading logout button just finishes. The queue logout asks for confirmation first
        // and then releases the queue.
        mBinding.btnLoadingLogout.setOnClickListener(this::closeActivity);
        mBinding.btnQueueLogout.setOnClickListener(this::onQueueLogoutClick);
        mBinding.llKeyboard.setOnClickListener(this::onKeyboardClick);
        mBinding.btnSettings.setOnClickListener(this::onSettingsClick);
    }

    private void closeActivity(View v) {
        finish();
    }

    private void onQueueLogoutClick(View v) {
        HorCommonDialog.showExitQueue(this, this::exitGame);
    }

    /** 离开游戏：离开云游戏会话，再退出排队、关闭页面 */
    private void exitGame() {
        GameQueueHelper.leaveGame();
        GameQueueHelper.cancelQueue();
        finish();
    }

    private void onKeyboardClick(View v) {
        LogUtils2.log(LOG_TAG, "键盘按钮被点击");
        // Opens the SDK's virtual keyboard; onBackPressed closes it with switchKeyboard(false).
        mBinding.hmcpVideoView.switchKeyboard(true);
    }

    private void onSettingsClick(View v) {
        LogUtils2.log(LOG_TAG, "【设置】打开设置面板");
        settingsPanel.show();
    }

    /** 视频首帧到达后，PC 游戏按是否接有外接鼠标设置鼠标模式。 */
    private void applyPcMouseMode() {
        // Only gameType 1 is handled. Other types, and the cloud PC path with no detail, leave the
        // SDK's mouse mode as it was.
        if (gameDetailBean == null) return;
        if (gameDetailBean.gameType == 1) {
            if (MouseDetector.hasMouseDevice()) {
                mBinding.hmcpVideoView.setPCMouseMode(true);
                LogUtils2.log(LOG_TAG, "[PC鼠标模式] PC游戏首帧检测到外接鼠标，已调用"
                        + " setPCMouseMode(true)，SDK状态=" + mBinding.hmcpVideoView.isPCMouseMode());
            } else {
                mBinding.hmcpVideoView.setPCMouseMode(false);
                LogUtils2.log(LOG_TAG, "[PC鼠标模式] PC游戏首帧未检测到外接鼠标，跳过设置");
            }
        }
    }

    /** uiType：1 排队，2 加载，3 游戏 */
    private void showUiState(int uiType) {
        // All three layouts are hidden and the progress runnable removed first. This way only the
        // requested layout shows and progress animates only in state 2.
        currentUIType = uiType;
        ImageLoader.setVisible(false,
                mBinding.flGame,
                mBinding.flQueueUp,
                mBinding.flLoading);
        handler.removeCallbacks(loadProgressRunnable);
        mBinding.bannerLoading.isAutoLoop(false);
        switch (uiType) {
            case 1:
                ImageLoader.setVisible(true, mBinding.flQueueUp);
                break;
            case 2:
                ImageLoader.setVisible(true, mBinding.flLoading);
                Glide.with(this)
                        .load(DrawableResources.rocket)
                        .into(mBinding.ivLoadProgressRocket);
                mBinding.bannerLoading.isAutoLoop(true);
                handler.postDelayed(loadProgressRunnable, 200);
                break;
            case 3:
                // 游戏开始后移除加载 Banner
                mBinding.bannerLoading.removeAllViews();
                ImageLoader.setVisible(true, mBinding.flGame);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled in priority order: close settings, hide the virtual keyboard, confirm
        // leaving the queue, otherwise confirm leaving the game.
        if (settingsPanel != null && settingsPanel.isShowing()) {
            settingsPanel.hide();
            return;
        }
        if (mBinding.hmcpVideoView.isVirtualKeyBoardViewVisible()) {
            mBinding.hmcpVideoView.switchKeyboard(false);
            return;
        }
        if (currentUIType == 1) {
            HorCommonDialog.showExitQueue(this, this::exitAfterConfirm);
            return;
        }
        showExitDialog();
    }

    private HorCommonDialog exitGameDialog;

    public void showExitDialog() {
        // No second exit dialog opens while the previous one is still resumed.
        if (exitGameDialog != null && exitGameDialog.isResumed()) return;
        exitGameDialog = HorCommonDialog.showExitGame(this, this::finishWithCleanup);
    }

    private void finishWithCleanup() {
        releaseSession();
        finish();
    }

    /**
     * Leaves the session before cancelling the queue, the same order as exitGame.
     */
    private void exitAfterConfirm() {
        GameQueueHelper.leaveGame();
        GameQueueHelper.cancelQueue();
        finish();
    }

    private boolean pendingTimeUpDialog;

    /**
     * Duplicate dialogs are skipped. If MVPApp.isActivityAlive reports false, the dialog is
     * deferred through pendingTimeUpDialog and shown on the next onResume.
     */
    private void showTimeUpDialog() {
        if (timeUpDialog != null && timeUpDialog.isResumed()) return;
        if (!MVPApp.isActivityAlive(this)) {
            pendingTimeUpDialog = true;
            return;
        }
        timeUpDialog = HorCommonDialog.showInsufficientBalance(this, this::openShopAndExit);
    }

    private HorCommonDialog timeUpDialog;

    private void releaseSession() {
        GameQueueHelper.cancelQueue();
        GameQueueHelper.leaveGame();
    }

    private void openShopAndExit() {
        // The session is released and this screen finished before the shop opens; this activity is
        // still the start context.
        releaseSession();
        finish();
        ShopCenterActivity.start(this, 1);
    }

    private void loadBannerImages(String[] imageUrls) {
        // Null or empty URLs are dropped, and each kept URL is preloaded before the banner binds
        // its pages. With no usable URL the banner is left untouched.
        if (imageUrls == null || imageUrls.length == 0) return;
        List<String> urls = new ArrayList<>();
        for (String url : imageUrls) {
            if (!TextUtils.isEmpty(url)) {
                urls.add(url);
                Glide.with(this).load(url).apply(ImageLoader.defaultOptions()).preload();
            }
        }
        if (urls.isEmpty()) return;
        mBinding.bannerLoading.setAdapter(new BannerImageAdapter<String>(urls) {
            @Override
            public void onBindView(BannerImageHolder holder, String data,
                                   int position, int size) {
                Glide.with(HmGameActivity.this).load(data).apply(ImageLoader.defaultOptions()).into(holder.imageView);
            }
        });
        mBinding.bannerLoading.setVisibility(View.VISIBLE);
        // Pages rotate every 3000 ms. showUiState turns auto-loop off outside the loading state.
        mBinding.bannerLoading.setLoopTime(3000).isAutoLoop(true);
    }

    @Override
    protected void onStart() {
        // Each lifecycle step is forwarded to the SDK video view before the matching super call.
        mBinding.hmcpVideoView.onStart();
        super.onStart();
    }

    @Override
    protected void onResume() {
        mBinding.hmcpVideoView.onResume();
        super.onResume();
        // Shows a time-up dialog that was deferred while the activity was not alive.
        if (pendingTimeUpDialog) {
            pendingTimeUpDialog = false;
            showTimeUpDialog();
        }
    }

    @Override
    protected void onRestart() {
        mBinding.hmcpVideoView.onRestart(-1);
        super.onRestart();
    }

    @Override
    protected void onPause() {
        mBinding.hmcpVideoView.onPause();
        LogUtils2.log(LOG_TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        mBinding.hmcpVideoView.onStop();
        LogUtils2.log(LOG_TAG, "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The video view is destroyed and released before super.onDestroy. Presenter subscriptions
        // and all handler messages are cleared after it.
        mBinding.hmcpVideoView.onDestroy();
        mBinding.hmcpVideoView.release();
        LogUtils2.log(LOG_TAG, "onDestroy");
        super.onDestroy();
        mPresenter.clearSubscriptions();
        handler.removeCallbacksAndMessages(null);
        // Queue and session are released only when game detail was loaded, so the cloud PC path
        // skips this step.
        if (gameDetailBean != null) {
            GameQueueHelper.leaveGame();
            GameQueueHelper.cancelQueue();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In game with the settings panel closed, a gamepad back key is consumed here and never
        // reaches the default back handling. When the panel is open, the key falls through to
        // super.
        if (currentUIType == 3) {
            if (settingsPanel == null || !settingsPanel.isShowing()) {
                if (GamepadBackKeys.isBackFromGamepad(event)) {
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // 申请授权码失败时的重试次数
    private int pinCodeRetryCount = 0;
    private static final int MAX_PINCODE_RETRY = 3;

    private void requestPinCode() {
        // Only a team owner (role 1) requests a pin code.
        if (!isTeamMode || roomRole != 1) return;

        mBinding.hmcpVideoView.getPinCode(new OnContronListener() {
            @Override
            public void contronResult(boolean isSuccess, String msg) {
            }

            @Override
            public void pinCodeResult(boolean isSuccess, String cid, String pinCode, String msg) {
                if (isSuccess) {
                    LogUtils2.log(LOG_TAG, "获取授权码成功 cid=" + cid);
                    // On success the pin code and cid go to the presenter so members can join; the
                    // outcome comes back in onJoinResult.
                    mPresenter.joinRoom(roomId, pinCode, cid);
                } else if (pinCodeRetryCount++ < MAX_PINCODE_RETRY) {
                    LogUtils2.log(LOG_TAG, "获取授权码失败，稍后重试: " + msg);
                    handler.postDelayed(this::retryPinCode, 2000);
                } else {
                    LogUtils2.log(LOG_TAG, "获取授权码失败: " + msg);
                }
            }

            private void retryPinCode() {
                requestPinCode();
            }

            @Override
            public void controlDistribute(boolean isSuccess, List<ControlInfo> list, String msg) {

            }

            @Override
            public void controlQuery(boolean isSuccess, List<ControlInfo> list, String msg) {

            }

            @Override
            public void contronLost() {

            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void updateQueueInfo(int currentIndex, int totalLeft) {
        // The login's isShowQueueing flag chooses between real queue positions and a rough wait
        // estimate.
        boolean showQueuePositions = Store.getLoginInfo().userBean != null &&
                Store.getLoginInfo().userBean.isShowQueueing;
        mBinding.tvQueueUpTitle.setText(showQueuePositions ?
                "当前云游戏火爆，需排队进入!" : "云电脑正在加载中，请稍候....");
        mBinding.llQueueUpInfo.setVisibility(showQueuePositions ? View.VISIBLE : View.GONE);
        mBinding.tvQueueUpWaitMin.setVisibility(showQueuePositions ? View.GONE : View.VISIBLE);
        if (showQueuePositions) {
            mBinding.tvQueueUpCurrent.setText(String.valueOf(currentIndex));
            // Total is position plus those still waiting, e.g. index 5 with waitTotalNum 20 shows
            // 25.
            mBinding.tvQueueUpTotal.setText(String.valueOf(currentIndex + totalLeft));
        } else {
            // Without positions, an index above 50 shows under 2 minutes and anything else under
            // 1. Index 50 gives 1 and 51 gives 2.
            int waitMinutes = currentIndex > 50 ? 2 : 1;
            mBinding.tvQueueUpWaitMin.setText("预计等待时长小于" + waitMinutes + "分钟");
        }
    }

    private void joinTeamSession() {
        LogUtils2.log(LOG_TAG, "成员加入同一局");
        UserInfo userInfoWithRole = new UserInfo();
        // A member joins with its app member id, not the Privilin uid used by the owner's launch.
        userInfoWithRole.userId = String.valueOf(Store.getLoginInfo().loginBean.memberId);
        userInfoWithRole.userToken = String.valueOf(Store.getLoginInfo().getToken());
        mBinding.hmcpVideoView.setUserInfo(userInfoWithRole);

        // Joins the owner's session with the cid and pin code from the room intent. bid must
        // already be set by showGameDetail.
        Control contronParams = new Control();
        contronParams.cid = roomCid;
        contronParams.pinCode = roomPinCode;
        contronParams.accessKeyID = bid;
        contronParams.orientation = ScreenOrientation.LANDSCAPE;
        contronParams.isIPV6 = false;
        mBinding.hmcpVideoView.contronPlay(StreamType.WEBRTC.ordinal(), contronParams, new OnContronListener() {
            @Override
            public void contronResult(boolean isSuccess, String msg) {
                // Only logs whether control was granted; no retry follows.
                LogUtils2.log(LOG_TAG, "已加入云游戏，成员是否获取控制权：" + isSuccess);
            }

            @Override
            public void pinCodeResult(boolean isSuccess, String cid, String pinCode, String msg) {

            }

            @Override
            public void controlDistribute(boolean isSuccess, List<ControlInfo> list, String msg) {

            }

            @Override
            public void controlQuery(boolean isSuccess, List<ControlInfo> list, String msg) {

            }

            @Override
            public void contronLost() {

            }
        });
    }

    public void logStatus(String message) {
        LogUtils2.log(LOG_TAG, LOG_STATUS + message);
    }

    public void relaunchGame() {
        // Restarts the game in the current session; a false result or a failure shows a toast.
        mBinding.hmcpVideoView.relaunchGame(new OnRelaunchGameListener() {
            @Override
            public void success(boolean relaunched) {
                if (!relaunched) {
                    ToastUtils.show("重启游戏失败");
                }
            }

            @Override
            public void fail(String error) {
                ToastUtils.show("重启游戏失败：" + error);
            }
        });
    }

    public void setNetworkDelayVisible(boolean visible) {
        // Returns without effect when the binding is not available.
        if (mBinding == null) return;
        mBinding.llNetworkDelay.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @SuppressLint("SetTextI18n")
    private void updateNetworkDelay(int millis) {
        if (mBinding == null) return;
        mBinding.tvNetworkDelay.setText(millis + "ms");
        // Three bands: 30 ms or less, 31 to 99 ms, and 100 ms or more. For example, 45 ms gets the
        // warning icon, text color and settings-button drop.
        if (millis <= 30) {
            mBinding.ivNetworkDelay.setImageResource(DrawableRes2.game_icon_wifi_s);
            mBinding.tvNetworkDelay.setTextColor(Color.parseColor("#56D291"));
            mBinding.btnSettings.setBackgroundResource(DrawableResources.water_drop_success);
        } else if (millis < 100) {
            mBinding.ivNetworkDelay.setImageResource(DrawableRes2.game_icon_wifi_w);
            mBinding.tvNetworkDelay.setTextColor(Color.parseColor("#FDA901"));
            mBinding.btnSettings.setBackgroundResource(DrawableResources.water_drop_warning);
        } else {
            mBinding.ivNetworkDelay.setImageResource(DrawableRes2.game_icon_wifi_e);
            mBinding.tvNetworkDelay.setTextColor(Color.parseColor("#FF5B5B"));
            mBinding.btnSettings.setBackgroundResource(DrawableResources.water_drop_error);
        }
    }

    @Override
    public float getSizeInDp() {
        // Fixed 640 dp size reported to the base activity; isBaseOnWidth below returns true.
        return 640.0f;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }
}

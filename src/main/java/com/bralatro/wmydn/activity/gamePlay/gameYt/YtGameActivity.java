/*
 * Runs one cloud-streamed game session screen: it fetches game details and then a token through
 * the presenter, initialises the streaming SDK with them, and moves the UI through loading, queue
 * and playing states. The order is fixed: initViews asks for details, onDetailLoaded asks for the
 * token, onTokenLoaded builds and starts the SDK, and the prepared callback switches to play after
 * a 500 ms delay. SDK status callbacks drive the queue counters, the virtual gamepad, the latency
 * badge and the out-of-time dialog. Back handling, lifecycle pause and resume, and teardown all go
 * through the same SDK and gamepad fields.
 */
package com.bralatro.wmydn.activity.gamePlay.gameYt;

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
import com.controller.gamepad.GamePadServiceImpl;
import com.controller.gamepad.IGamePadService;
import com.controller.input.virtualController.entity.ProvideVirtualControlEntity;
import com.controller.listener.OnGamePadFinishListener;
import com.google.gson.Gson;
import com.draletro.core.api.APIFactory;
import com.draletro.core.api.ILightPlay;
import com.draletro.core.api.NetStatusInfo;
import com.draletro.play.api.DevType;
import com.draletro.play.api.GameType;
import com.draletro.play.api.OnPlayErrorListener;
import com.draletro.play.api.OnPlayNetStatusListener;
import com.draletro.play.api.OnPlayPreparedListener;
import com.draletro.play.api.OnPlayStatusExListener;
import com.draletro.play.api.OnPlayStatusListener;
import com.draletro.play.api.PlayBitRate;
import com.draletro.play.api.PlayFrameRate;
import com.draletro.play.api.PlayQualityLevel;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.app.resources.MVPApp;
import com.bralatro.wmydn.activity.gameDetail.model.AccountBean;
import com.bralatro.wmydn.activity.gameDetail.model.StatusExBean;
import com.bralatro.wmydn.activity.gamePlay.GameQueueHelper;
import com.bralatro.wmydn.activity.shop.ShopCenterActivity;
import com.bralatro.wmydn.base.BaseActivity;
import com.bralatro.wmydn.databinding.ActivityPlayerBinding;
import com.bralatro.wmydn.dialog.HorCommonDialog;
import com.app.resources.DrawableRes2;
import com.app.resources.DrawableResources;
import com.app.resources.StringResources;
import com.bralatro.wmydn.model.GameDetailBean;
import com.bralatro.wmydn.model.GameTokenBean;
import com.bralatro.wmydn.model.YTSteamParams;
import com.bralatro.wmydn.utils.DragUtils;
import com.bralatro.wmydn.utils.ImageLoader;
import com.bralatro.wmydn.utils.GamepadBackKeys;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.game.settings.GameSettingsPanel;

import toast.ToastUtils;

public class YtGameActivity extends BaseActivity<ActivityPlayerBinding> implements GameYtView {
    
    private static final String TAG = "[云天SDK]";

    /**
     * Created in initViews; onDestroy clears its subscriptions.
     */
    private GameYtPresenter mPresenter;
    /**
     * Null until onDetailLoaded runs, so any code that reads gameType or cloudGameId must run
     * after that callback or check for null as showVirtualGamePad does.
     */
    private GameDetailBean gameDetailBean;
    private GameSettingsPanel ytSettingsPanel;

    /**
     * Holds the value last passed to switchUiState; back handling reads it to choose between the
     * queue-exit dialog and the game-exit dialog.
     */
    private int currentUIType = 1;

    /**
     * Assigned only in initLightPlay after the token arrives, so the lifecycle methods and
     * showVirtualGamePad must tolerate null.
     */
    private ILightPlay mLightPlay;
    /**
     * Created only for gameType 1, when the game picture first appears; it stays null for other
     * games and before that point.
     */
    private IGamePadService mIGamePadService;
    private HorCommonDialog timeUpDialog;
    /**
     * Set when the out-of-time dialog was due while the activity was not alive; onResume clears it
     * and shows the dialog then.
     */
    private boolean pendingTimeUpDialog;
    private HorCommonDialog exitGameDialog;
    /**
     * Once set, the SDK error callback and the normal-exit status no longer call finish, so the
     * top-up dialog stays on screen.
     */
    private boolean timeLimitEnded;
    private double loadingProgress = 0;
    private String steamPath;
    private AccountBean accountBean;
    private boolean virtualGamePadLoaded = true;
    private ProvideVirtualControlEntity currentVirtualType;

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the activity; view updates are posted here, and onDestroy clears every pending
     * callback.
     */
    private final Handler handler = new Handler();
    private final DecimalFormat progressDf = new DecimalFormat("#.00");
    // Simulated loading progress: fast up to 67%, then creeping until 99%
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
                mBinding.tvLoadProgress.setText(String.format("%s%%", progressDf.format(loadingProgress)));
                handler.postDelayed(this, 200);
            } else {
                mBinding.tvLoadProgress.setText("100.00%");
            }
        }
    };

    /**
     * The extra keys written here must match the ones initViews reads back.
     */
    public static void start(Context context, String gameId, AccountBean accountBean, String steamPath) {
        Intent intent = new Intent(context, YtGameActivity.class);
        intent.putExtra("gameId", gameId);
        intent.putExtra("steamPath", steamPath);
        intent.putExtra("accountBean", accountBean);
        context.startActivity(intent);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        mPresenter = new GameYtPresenter(this);

        Intent intent = getIntent();
        String gameId = intent.getStringExtra("gameId");
        steamPath = intent.getStringExtra("steamPath");
        accountBean = intent.getParcelableExtra("accountBean");
        
        // Starts the asynchronous chain whose result arrives in onDetailLoaded; until then
        // gameDetailBean is null.
        mPresenter.loadGameDetail(gameId);
        
        ytSettingsPanel = new GameSettingsPanel(this, mBinding.panelYtSettings);
        ytSettingsPanel.bindListeners();
        
        int margin = (int) (getResources().getDisplayMetrics().density * 0.0f + 0.5f);
        DragUtils.makeDraggable(mBinding.llNetworkDelay, DragUtils.ADHERE_TOP, margin, margin);
        DragUtils.makeDraggable(mBinding.btnSettings, DragUtils.ADHERE_LEFT_RIGHT, margin, margin);
        
        // Opens in the loading state, which shows the loading frame and starts the simulated
        // progress before any SDK work begins.
        switchUiState(2);
    }

    private void postNetworkDelay(double rttAvg) {
        // Callers may run outside the activity's handler thread, so the view update is posted
        // instead of applied directly.
        handler.post(() -> updateNetworkDelay(rttAvg));
    }

    private void updateNetworkDelay(double rttAvg) {
        // The cast drops the fraction, so 45.9 shows as "45ms". Thresholds: 30 or less uses the
        // success style, under 100 the warning style, 100 or more the error style. For example, 30
        // gives success, 99.9 gives warning and 100 gives error.
        mBinding.tvNetworkDelay.setText((long) rttAvg + "ms");
        if (rttAvg <= 30) {
            mBinding.ivNetworkDelay.setImageResource(DrawableRes2.game_icon_wifi_s);
            mBinding.tvNetworkDelay.setTextColor(Color.parseColor("#56D291"));
            mBinding.btnSettings.setBackgroundResource(
                    DrawableResources.water_drop_success);
        } else if (rttAvg < 100) {
            mBinding.ivNetworkDelay.setImageResource(DrawableRes2.game_icon_wifi_w);
            mBinding.tvNetworkDelay.setTextColor(Color.parseColor("#FDA901"));
            mBinding.btnSettings.setBackgroundResource(
                    DrawableResources.water_drop_warning);
        } else {
            mBinding.ivNetworkDelay.setImageResource(DrawableRes2.game_icon_wifi_e);
            mBinding.tvNetworkDelay.setTextColor(Color.parseColor("#FF5B5B"));
            mBinding.btnSettings.setBackgroundResource(
                    DrawableResources.water_drop_error);
        }
    }

    private void startCloudPlay(String gameId, int gameType) {
        mLightPlay.enableAutoRequestPermission(true);
        mLightPlay.setGameType(gameDetailBean.gameType);
        mLightPlay.setFullScreenMode(true);
        mLightPlay.setQuality(PlayQualityLevel.P720);
        mLightPlay.setBitRateEnum(PlayBitRate.HIGH);
        mLightPlay.setFrameRate(PlayFrameRate.F60);
        mLightPlay.setDevType(DevType.PHONE);
        // Prepare is called with the SDK's cloud game id; the pass-through params then carry the
        // account flag, account bean and path serialised as JSON.
        mLightPlay.prepare(gameId);
        mLightPlay.setGameParams(GameType.PASS_THROUGH, new Gson().toJson(
                new YTSteamParams(gameDetailBean.hasAccount, accountBean, steamPath)));

        mLightPlay.setOnPreparedListener(new OnPlayPreparedListener() {
            @Override
            public void onPrepared() {
                MVPApp.logDebug(TAG + "[onPrepared] 游戏准备完成");
                // Stops the simulated progress so it cannot overwrite the 100.00% text written
                // next.
                handler.removeCallbacks(loadProgressRunnable);
                mBinding.tvLoadProgress.setText("100.00%");
                // The 500 ms delay leaves 100.00% visible before switchUiState(3) hides the
                // loading frame and calls startPlay.
                handler.postDelayed(this::switchToPlaying, 500);
            }

            private void switchToPlaying() {
                switchUiState(3);
            }
        });

        mLightPlay.setOnErrorListener(new OnPlayErrorListener() {
            @Override
            public void onError(int errorCode, int reportCode, String message) {
                MVPApp.logDebug(TAG + "[onError] errorCode=" + errorCode
                        + " reportCode=" + reportCode + " message=" + message);
                // After the time-limit status, errors are only logged, so the activity is not
                // closed under the top-up dialog.
                if (timeLimitEnded) {
                    return;
                }
                ToastUtils.showMessage(message);
                finish();
            }
        });

        mLightPlay.setOnStatusExListener(new OnPlayStatusExListener() {
            @Override
            public void onStatusEx(int statusType, int statusCode, String jsonMessage) {
                MVPApp.logDebug(TAG + "[onStatusEx] 网络延迟 status=" + statusType
                        + " reportCode=" + statusCode
                        + " params=" + jsonMessage);
                switch (statusType) {
                    case 5000:
                        try {
                            // Only rtt_avg is taken from the JSON; if parsing throws, the value is
                            // logged and the badge keeps its last value.
                            postNetworkDelay(new Gson().fromJson(jsonMessage, StatusExBean.class).rtt_avg);
                        } catch (Exception e) {
                            MVPApp.logDebug(TAG + "[onStatusEx] 网络延迟 解析异常, " + jsonMessage);
                        }
                        break;
                    case 2008:
                        break;
                }
            }
        });

        mLightPlay.setOnNetStatusListener(new OnPlayNetStatusListener() {
            @Override
            public void onNetStatus(NetStatusInfo netStatus) {
                if (netStatus != null) {
                    // This is a second source for the same latency badge; a null status is
                    // ignored.
                    postNetworkDelay(netStatus.delay);
                }
            }
        });

        mLightPlay.setOnStatusListener(new OnPlayStatusListener() {
            @Override
            public void onStatus(int statusType, int statusValue1, int statusValue2,
                                 int statusReportCode, String message) {
                // Status 2111 returns before logging, so it produces no output at all.
                if (statusType == 2111) {
                    return;
                }
                MVPApp.logDebug(TAG + "[onStatus] code=" + statusType
                        + " value1=" + statusValue1
                        + " value2=" + statusValue2
                        + " reportCode=" + statusReportCode
                        + " message=" + message);
                switch (statusType) {
                    case 2001: {
                        MVPApp.logDebug(TAG + "[onStatus = 2001] 画面开始渲染");
                        break;
                    }
                    case 2011: {
                        MVPApp.logDebug(TAG + "[onStatus = 2011] 余额不足，云游戏强制被回收");
                        timeLimitEnded = true;
                        // Also sets timeLimitEnded first, which stops later error or exit
                        // callbacks from finishing the activity.
                        showTimeUpDialog();
                        break;
                    }
                    case 2007: {
                        MVPApp.logDebug(TAG + "[onStatus = 2007] 游戏正常退出，非用户主动退出");
                        // The exit is ignored after the time limit so the user can still act on
                        // the top-up dialog; otherwise the SDK message is toasted and the screen
                        // closes.
                        if (timeLimitEnded) {
                            break;
                        }
                        ToastUtils.showMessage(message);
                        finish();
                        break;
                    }
                    case 2022: {
                        MVPApp.logDebug(TAG + "[onStatus = 2022] 云游戏开始排队");
                        break;
                    }
                    case 2008: {
                        MVPApp.logDebug(TAG + "[onStatus = 2008] 排队进度：" + statusValue1 + "/" + statusValue2);
                        mBinding.tvQueueUpCurrent.setText(String.valueOf(statusValue1));
                        mBinding.tvQueueUpTotal.setText(String.valueOf(statusValue2));
                        // The first queue update switches the UI to the queue state; later updates
                        // only refresh the two counters. For example, values 3 and 10 show
                        // position 3 of 10.
                        if (mBinding.flQueueUp.getVisibility() == View.GONE) {
                            switchUiState(1);
                        }
                        break;
                    }
                    case 3001: {
                        MVPApp.logDebug(TAG + "[onStatus = 3001] 调用stopGame() 退出游戏");
                        break;
                    }
                    case 2040: {
                        MVPApp.logDebug(TAG + "[onStatus = 2040] 游戏画面出现"
                                + " gameType=" + (gameDetailBean != null ? gameDetailBean.gameType : -1));
                        // The game picture appearing is the only place where the virtual gamepad
                        // is created.
                        showVirtualGamePad();
                        break;
                    }
                    case 2044: {
                        MVPApp.logDebug(TAG + "[onStatus = 2044] 通过管理后台资源回收");
                        break;
                    }
                    case 2065: {
                        MVPApp.logDebug(TAG + "[onStatus = 2065] 游戏内按键事件 " + statusValue1);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    public void showExitDialog() {
        // Returns without a second dialog while the existing one is still resumed.
        if (exitGameDialog != null && exitGameDialog.isResumed()) {
            return;
        }
        MVPApp.logDebug(TAG + "[退出] 弹出退出确认框");
        // Confirming runs exitGame, which leaves the queue and the game before finishing.
        exitGameDialog = HorCommonDialog.showExitGame(
                this, () -> exitGame());
    }

    private void exitGame() {
        MVPApp.logDebug(TAG + "[退出] 确认退出，清理排队与游戏");
        cleanupGameSession();
        finish();
    }

    private void showTimeUpDialog() {
        if (timeUpDialog != null && timeUpDialog.isResumed()) {
            return;
        }
        // A dialog cannot be shown on a dying or backgrounded activity, so the request is stored
        // and replayed from onResume.
        if (!MVPApp.isActivityAlive(this)) {
            pendingTimeUpDialog = true;
            return;
        }
        MVPApp.logDebug(TAG + "[时长耗尽] 弹出充值提示框");
        timeUpDialog = HorCommonDialog.showInsufficientBalance(
                this, () -> goToShopAndExit());
    }

    private void goToShopAndExit() {
        // The session is released before the shop opens; the activity finishes and then uses
        // itself as the context to start the shop screen.
        cleanupGameSession();
        finish();
        ShopCenterActivity.start(this, 1);
    }

    private void cleanupGameSession() {
        GameQueueHelper.cancelQueue();
        GameQueueHelper.leaveGame();
    }

    /**
     * Finishes without clearing the queue itself; onDestroy does that only when game details have
     * already loaded.
     */
    private void closeFromLoading(View view) {
        finish();
    }

    private void showQueueLogoutDialog(View view) {
        HorCommonDialog.showExitQueue(this,
                () -> quitFromQueue());
    }

    private void quitFromQueue() {
        GameQueueHelper.leaveGame();
        GameQueueHelper.cancelQueue();
        finish();
    }

    private void quitGame() {
        GameQueueHelper.leaveGame();
        GameQueueHelper.cancelQueue();
        finish();
    }

    private void toggleKeyboard(View view) {
        // Only PC-type games create the gamepad service, so the keyboard button does nothing for
        // other games or before the picture appears.
        if (mIGamePadService == null) {
            MVPApp.logDebug(TAG + "[键盘] 手柄服务未创建，忽略点击");
            return;
        }
        MVPApp.logDebug(TAG + "[键盘] 点击切换云端键盘 showing="
                + mIGamePadService.isKeyboardShowing());
        if (mIGamePadService.isKeyboardShowing()) {
            mIGamePadService.hideKeyboard();
        } else {
            mIGamePadService.showKeyboard();
        }
    }

    // 1 = queue, 2 = loading, 3 = playing
    private void switchUiState(int state) {
        // The state is recorded first so back handling reflects it even when a branch below does
        // nothing. Any value other than 1, 2 or 3 leaves all three frames hidden.
        currentUIType = state;
        ImageLoader.setVisible(false,
                mBinding.flGame, mBinding.flQueueUp, mBinding.flLoading);
        // Progress and banner looping always stop here, so leaving the loading state cannot leave
        // them running on a hidden view.
        handler.removeCallbacks(loadProgressRunnable);
        mBinding.bannerLoading.isAutoLoop(false);
        if (state == 1) {
            ImageLoader.setVisible(true, mBinding.flQueueUp);
        } else if (state == 2) {
            ImageLoader.setVisible(true, mBinding.flLoading);
            Glide.with(this).load(DrawableResources.rocket).into(mBinding.ivLoadProgressRocket);
            mBinding.bannerLoading.isAutoLoop(true);
            // loadingProgress is not reset, so re-entering loading continues from the last value.
            handler.postDelayed(loadProgressRunnable, 200);
        } else if (state == 3) {
            handler.removeCallbacks(loadProgressRunnable);
            mBinding.bannerLoading.removeAllViews();
            ImageLoader.setVisible(true, mBinding.flGame);
            // Requires mLightPlay to be set; this state is only requested from the prepared
            // callback, which exists only after initLightPlay.
            mLightPlay.startPlay(mBinding.lightPlayView, this);
        }
    }

    private void loadBannerImages(String[] imageNames) {
        // Null or empty input leaves the banner untouched.
        if (imageNames == null || imageNames.length == 0) {
            return;
        }
        List<String> imgList = new ArrayList<>();
        for (String imgName : imageNames) {
            if (TextUtils.isEmpty(imgName)) {
                continue;
            }
            imgList.add(imgName);
            // Each valid URL is preloaded into Glide's cache so that the banner's bind calls can
            // load it quickly.
            Glide.with(this).load(imgName)
                    .apply(ImageLoader.defaultOptions()).preload();
        }

        // If every name was empty, no adapter is set and the banner keeps its earlier visibility.
        if (imgList.isEmpty()) {
            return;
        }

        mBinding.bannerLoading.setAdapter(new BannerImageAdapter<String>(imgList) {
            @Override
            public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                Glide.with(YtGameActivity.this).load(data)
                        .apply(ImageLoader.defaultOptions())
                        .into(holder.imageView);
            }
        });
        mBinding.bannerLoading.setVisibility(View.VISIBLE);
        // Each image stays for 3000 ms before the banner advances.
        mBinding.bannerLoading.setLoopTime(3000).isAutoLoop(true);
    }

    @Override
    public void initListeners() {
        mBinding.btnLoadingLogout.setOnClickListener(view -> {
            closeFromLoading(view);
        });

        mBinding.btnQueueLogout.setOnClickListener(view -> {
            showQueueLogoutDialog(view);
        });

        mBinding.llKeyboard.setOnClickListener(view -> {
            toggleKeyboard(view);
        });

        mBinding.btnSettings.setOnClickListener(view -> {
            toggleSettingsPanel(view);
        });
    }

    private void toggleSettingsPanel(View view) {
        MVPApp.logDebug(TAG + "[悬浮球] 打开/关闭设置面板");
        if (ytSettingsPanel != null) {
            ytSettingsPanel.toggleVisibility();
        }
    }

    public void setNetworkDelayVisible(boolean visible) {
        ImageLoader.setVisible(visible, mBinding.llNetworkDelay);
    }

    private void showVirtualGamePad() {
        // Both the SDK and the details are needed because the gamepad depends on gameType and the
        // SDK's vibration setting.
        if (mLightPlay == null || gameDetailBean == null) {
            return;
        }
        if (gameDetailBean.gameType == 1) {
            mLightPlay.openGamePadMouseMode(false);
            // A new service is created each time status 2040 arrives, replacing the field's
            // earlier instance.
            mIGamePadService = new GamePadServiceImpl();
            mIGamePadService.showGamePad(new OnGamePadFinishListener() {
                @Override
                public void onFinish() {
                    MVPApp.logDebug(TAG + "[虚拟手柄] 加载完成");
                    // This runs later as a callback, so mLightPlay is checked again before
                    // vibration is enabled.
                    if (mLightPlay != null) {
                        mLightPlay.setVibrate(true);
                    }
                    MVPApp.logDebug(TAG + "[虚拟手柄是否隐藏] " + mIGamePadService.isHideGamePad());
                    MVPApp.logDebug(TAG + "[虚拟手柄透明度] " + mIGamePadService.getVirtualControlAlpha());
                    MVPApp.logDebug(TAG + "[虚拟手柄是否振动] "
                            + (mLightPlay != null && mLightPlay.isVibrateOpend()));
                }
            });
        }
    }

    @Override
    public void onDetailLoaded(GameDetailBean gameDetailBean) {
        this.gameDetailBean = gameDetailBean;
        // The banner and cover load from the details before the token request, so the loading
        // screen is filled while the token is fetched.
        loadBannerImages(gameDetailBean.publicImgUrlsList);
        ImageLoader.loadResized(mBinding.ivBall, gameDetailBean.coverImg, 100);
        
        if (ytSettingsPanel != null) {
            ytSettingsPanel.setGameDetail(gameDetailBean);
        }

        // Continues the start-up chain; its result comes back in onTokenLoaded.
        mPresenter.loadGameToken(this.gameDetailBean.gameType);
    }

    @Override
    public float getSizeInDp() {
        return 640;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    protected ActivityPlayerBinding inflateBinding(LayoutInflater inflater) {
        return ActivityPlayerBinding.inflate(inflater);
    }

    @Override
    public void onBackPressed() {
        // Back closes the innermost layer first: the settings panel, then the cloud keyboard, then
        // the exit dialog that matches the current state.
        if (ytSettingsPanel != null && ytSettingsPanel.isShowing()) {
            ytSettingsPanel.hide();
            return;
        }
        
        if (mIGamePadService != null && mIGamePadService.isKeyboardShowing()) {
            mIGamePadService.hideKeyboard();
            return;
        }
        // In the queue state, confirming runs quitGame; in every other state the game-exit dialog
        // is used.
        if (currentUIType == 1) {
            HorCommonDialog.showExitQueue(this,
                    () -> quitGame());
        } else {
            showExitDialog();
        }
    }

    @Override
    protected void onDestroy() {
        MVPApp.logDebug(TAG + "[onDestroy] 释放 SDK 与虚拟手柄");
        super.onDestroy();
        mPresenter.clearSubscriptions();
        // Passing null removes both the progress runnable and any pending latency or
        // switch-to-play posts, so none of them touch views after destruction.
        handler.removeCallbacksAndMessages(null);
        // Queue and game cleanup only runs once details have loaded, the point from which a
        // session can exist.
        if (gameDetailBean != null) {
            GameQueueHelper.leaveGame();
            GameQueueHelper.cancelQueue();
        }
        // SDK and gamepad teardown errors are swallowed so that destruction always completes.
        try {
            if (mIGamePadService != null) {
                mIGamePadService.onDestroy();
            }
            if (mLightPlay != null) {
                mLightPlay.release();
                mLightPlay.uninit();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // While playing, a back key from a gamepad is consumed with no action unless the
                // settings panel is open; every other back press goes to onBackPressed.
                if (currentUIType == 3
                        && (ytSettingsPanel == null || !ytSettingsPanel.isShowing())
                        && GamepadBackKeys.isBackFromGamepad(event)) {
                    return true;
                }
                onBackPressed();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mLightPlay != null) {
            MVPApp.logDebug(TAG + "[onPause] 暂停串流与游戏");
            // Both the game and the stream are paused; onResume resumes them in the same pair
            // after calling the SDK's own onResume.
            mLightPlay.pauseGame();
            mLightPlay.pauseStream();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mLightPlay != null) {
            MVPApp.logDebug(TAG + "[onResume] 恢复串流与游戏");
            mLightPlay.onResume();
            mLightPlay.resumeGame();
            mLightPlay.resumeStream();
        }
        // Replays an out-of-time dialog that was deferred while the activity was not alive.
        if (pendingTimeUpDialog) {
            pendingTimeUpDialog = false;
            showTimeUpDialog();
        }
    }

    public IGamePadService getGamePadService() {
        return mIGamePadService;
    }

    public ILightPlay getLightPlay() {
        return mLightPlay;
    }

    public ProvideVirtualControlEntity getVirtualControlType() {
        // A stored type takes priority; otherwise the type comes from the gamepad service, or null
        // when that service was never created.
        if (currentVirtualType != null) {
            return currentVirtualType;
        }
        if (mIGamePadService == null) {
            return null;
        }
        return mIGamePadService.getCurrentVirtualType();
    }

    @Override
    public void onTokenLoaded(GameTokenBean gameTokenBean) {
        initLightPlay(gameTokenBean);
    }

    private void initLightPlay(GameTokenBean gameToken) {
        mLightPlay = APIFactory.createILightPlay();
        int gameType = gameDetailBean.gameType;
        // A gameType of 1 selects the PC key and secret resources; any other value selects the
        // mobile pair.
        boolean isPcGame = gameType == 1;

        String accessKey = isPcGame ?
                getString(StringResources.PC_ACCESS_KEY) :
                getString(StringResources.MOBILE_ACCESS_KEY);
        String clientSecret = isPcGame ?
                getString(StringResources.PC_ACCESS_SECRET) :
                getString(StringResources.MOBILE_ACCESS_SECRET);
        // The client id and access token come from the token response, so each session
        // authenticates with its own values.
        String clientId = gameToken.userid;
        String accessToken = gameToken.token;
        try {
            String appId = "biz";
            String bizId = "YOUR_BIZ_ID";
            boolean isPhoneGame = true;
            MVPApp.logDebug(TAG + "[init初始化] appID=" + appId
                    + " bizID=" + bizId
                    + " gameId=" + gameDetailBean.cloudGameId
                    + " gameType=" + gameType
                    + " isPhoneGame=" + isPhoneGame);
            mLightPlay.init(this,
                    appId, accessKey, bizId, clientSecret,
                    clientId, accessToken, isPhoneGame);
            // Sits inside the try, so an exception from configuring or preparing the game also
            // shows the error toast and closes the activity.
            startCloudPlay(gameDetailBean.cloudGameId, gameType);
        } catch (Exception e) {
            MVPApp.logDebug(TAG + "[init初始化] 异常: " + e);
            ToastUtils.showError("云电脑初始化失败，请联系客服人员");
            finish();
        }
    }


    /**
     * Returns the field as set at construction; nothing in this class assigns it again.
     */
    public boolean isVirtualGamePadLoaded() {
        return virtualGamePadLoaded;
    }
}

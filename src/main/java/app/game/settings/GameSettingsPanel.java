/*
 * Runs the in-game settings overlay held in a view binding, showing and hiding its root view. It
 * restyles the three quality buttons and forwards the choice to the activity's ILightPlay. Three
 * switches drive vibration, gamepad visibility and the network icon, and the panel also toggles
 * gamepad edit mode, offers repair actions and lists strategies from the game detail.
 * bindListeners must run once after construction, because it creates the strategy adapter and sets
 * the starting switch states. The restoringSwitchState flag keeps those programmatic switch
 * changes from reaching the action methods, and selectedResolutionBtn records which quality button
 * carries the selected style.
 */
package app.game.settings;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.controller.gamepad.IGamePadService;
import com.controller.input.virtualController.entity.ProvideVirtualControlEntity;
import com.draletro.core.api.ILightPlay;
import com.draletro.play.api.PlayBitRate;
import com.draletro.play.api.PlayQualityLevel;
import com.xuexiang.xui.widget.button.switchbutton.SwitchButton;
import com.app.resources.DrawableRes2;
import com.app.resources.LayoutRes;
import com.app.resources.MVPApp;
import com.app.resources.ResourceIds;
import com.bralatro.wmydn.activity.gameDetail.adapter.GameStrategyAdapter;
import com.bralatro.wmydn.activity.gamePlay.gameHm.settings.StrategyDetailDialog;
import com.bralatro.wmydn.activity.gamePlay.gameYt.YtGameActivity;
import com.bralatro.wmydn.activity.shop.ShopCenterActivity;
import com.bralatro.wmydn.adapter.BaseRecyclerAdapter;
import com.bralatro.wmydn.databinding.PanelYtSettingsBinding;
import com.bralatro.wmydn.dialog.HorCommonDialog;
import com.bralatro.wmydn.model.GameDetailBean;
import com.bralatro.wmydn.model.UserBean;
import com.bralatro.wmydn.store.Store;
import com.bralatro.wmydn.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import app.log.LogUtils2;

/**
 * 游戏内设置面板。
 * <p>
 * 依附于 {@link YtGameActivity}，负责面板本身的 UI 与交互：
 * 画质切换、开关、自定义手柄、游戏修复、攻略列表与显隐。
 */
public class GameSettingsPanel {

    /** 画质档位：360 标清 / 720 高清 / 1080 蓝光，与 XML 布局按钮一一对应 */
    private static final int LEVEL_SD = 0;
    private static final int LEVEL_HD = 1;
    private static final int LEVEL_BLUE = 2;

    /**
     * Supplies the ILightPlay, the gamepad service, the virtual-pad state and the exit dialog.
     * Either SDK object may be null, and every use here checks for null first.
     */
    private final YtGameActivity activity;
    private final PanelYtSettingsBinding binding;

    /** 标记开关状态是被代码恢复的，防止 setChecked 触发监听器 */
    private boolean restoringSwitchState = false;
    /** 自定义手柄是否已开启 */
    private boolean customHandleActive = false;

    /**
     * Stays null until bindListeners runs initStrategyList. refreshStrategies does nothing while
     * it is null, so a game detail set earlier appears only once the adapter exists.
     */
    private StrategyAdapter strategyAdapter;
    private GameDetailBean gameDetailBean;

    /** 当前选中的画质按钮 */
    private TextView selectedResolutionBtn;

    /**
     * Only stores its collaborators; no listener is installed until bindListeners is called.
     */
    public GameSettingsPanel(YtGameActivity activity, PanelYtSettingsBinding binding) {
        this.activity = activity;
        this.binding = binding;
    }

    // ==================== 对外 API：显隐控制 ====================

    /** 显示面板：可见并刷新用户剩余时长，同时拉取最新用户信息 */
    public void show() {
        binding.getRoot().setVisibility(View.VISIBLE);
        // The remaining-time text is built from the user already in the Store, before the refresh
        // call is made.
        refreshRemainTime();
        MVPApp.getInstance().refreshGlobalUserInfo();
    }

    /** 隐藏面板 */
    public void hide() {
        binding.getRoot().setVisibility(View.GONE);
    }

    /** 当前是否可见 */
    public boolean isShowing() {
        return binding.getRoot().getVisibility() == View.VISIBLE;
    }

    /** 切换显隐 */
    public void toggleVisibility() {
        if (isShowing()) {
            hide();
        } else {
            show();
        }
    }

    public void bindListeners() {
        // 点击面板空白区域收起面板
        binding.getRoot().setOnClickListener(this::onRootClick);

        // 画质切换
        binding.btnResSd.setOnClickListener(this::onSdResClick);
        binding.btnResHd.setOnClickListener(this::onHdResClick);
        binding.btnResBlue.setOnClickListener(this::onBlueResClick);

        // 默认选中 720（只更新按钮样式，不下发给 SDK）
        applyResolution(binding.btnResHd, LEVEL_HD, false);

        // 开关
        bindSwitch(binding.swYtVibrate, "按键震动", this::setVibrate);
        bindSwitch(binding.swYtHideHandle, "隐藏手柄", this::setHideHandle);
        bindSwitch(binding.swYtNetwork, "网络图标", this::setNetwork);

        binding.btnRecharge.setOnClickListener(this::onRechargeClick);
        binding.btnYtCustom.setOnClickListener(this::onCustomClick);
        binding.btnYtFix.setOnClickListener(this::onFixClick);
        binding.btnYtExit.setOnClickListener(this::onExitClick);

        initStrategyList();

        // While this is true the switch listeners return early, so setting the starting states
        // logs nothing and calls none of setVibrate, setHideHandle or setNetwork. Only the network
        // icon is applied, and that is done directly.
        restoringSwitchState = true;
        // 初始状态：震动开、隐藏手柄关、网络图标开（网络图标通知 Activity）
        try {
            binding.swYtVibrate.setChecked(true);
            binding.swYtHideHandle.setChecked(false);
            binding.swYtNetwork.setChecked(true);
            // 通知 Activity 应用「网络图标开」的初始状态
            activity.setNetworkDelayVisible(true);
        } finally {
            // Reset in finally so that a throwing call cannot leave every later user toggle
            // ignored.
            restoringSwitchState = false;
        }
        refreshRemainTime();
        // Paints the custom button unselected, since customHandleActive starts false.
        refreshCustomButton();
    }


    /** 注入游戏详情，驱动攻略列表刷新 */
    public void setGameDetail(GameDetailBean bean) {
        // A null bean, or one with no strategies, switches the list to its empty-text state.
        this.gameDetailBean = bean;
        refreshStrategies();
    }

    // ==================== 事件处理 ====================

    private void onRootClick(View view) {
        hide();
    }

    private void onSdResClick(View view) {
        selectResolution(binding.btnResSd, LEVEL_SD);
    }

    private void onHdResClick(View view) {
        selectResolution(binding.btnResHd, LEVEL_HD);
    }

    private void onBlueResClick(View view) {
        selectResolution(binding.btnResBlue, LEVEL_BLUE);
    }

    private void onRechargeClick(View view) {
        LogUtils2.log("云天游戏", "【设置】充值=跳会员商店");
        // The panel is hidden before the shop opens, so it is not left visible behind it.
        hide();
        openShop();
    }

    private void onCustomClick(View view) {
        toggleCustomHandle();
    }

    private void onFixClick(View view) {
        showRestartDialog();
    }

    private void onExitClick(View view) {
        LogUtils2.log("云天游戏", "【设置】点击退出游戏");
        hide();
        activity.showExitDialog();
    }

    // ==================== 画质 ====================

    /**
     * 创建并初始化攻略列表
     */
    private void initStrategyList() {
        // The adapter starts with an empty list; the refresh at the end then loads any game detail
        // that setGameDetail has already stored.
        strategyAdapter = new StrategyAdapter(new ArrayList<>());
        binding.rvStrategyList.setLayoutManager(new LinearLayoutManager(activity));
        binding.rvStrategyList.setAdapter(strategyAdapter);
        strategyAdapter.setOnItemClickListener(this::onStrategyItemClick);
        refreshStrategies();
    }

    /** 点击选择画质 */
    private void selectResolution(TextView selectedBtn, int level) {
        applyResolution(selectedBtn, level, true);
    }

    /**
     * 应用画质。
     *
     * @param notifyLightPlay 是否把画质下发给 SDK；false 时只更新按钮样式。
     */
    private void applyResolution(TextView btn, int level, boolean notifyLightPlay) {
        // The previous button is unstyled before the new one is styled, so clicking the button
        // that is already selected leaves it selected.
        if (selectedResolutionBtn != null) {
            styleResolutionButton(selectedResolutionBtn, false);
        }
        selectedResolutionBtn = btn;
        styleResolutionButton(btn, true);

        // The button style changes even when nothing is sent, including when lightPlay is null.
        if (!notifyLightPlay) return;
        ILightPlay lightPlay = activity.getLightPlay();
        if (lightPlay == null) {
            return;
        }

        // Each level sets both resolution and bit rate. Any level other than SD or HD, not only
        // LEVEL_BLUE, gets 1080p with UltraHigh.
        switch (level) {
            case LEVEL_SD:
                lightPlay.setQuality(PlayQualityLevel.P360);
                lightPlay.setBitRateEnum(PlayBitRate.LOW);
                break;
            case LEVEL_HD:
                lightPlay.setQuality(PlayQualityLevel.P720);
                lightPlay.setBitRateEnum(PlayBitRate.HIGH);
                break;
            case LEVEL_BLUE:
            default:
                lightPlay.setQuality(PlayQualityLevel.P1080);
                lightPlay.setBitRateEnum(PlayBitRate.UltraHigh);
                break;
        }
        // Logged only when the choice actually reached a non-null ILightPlay.
        LogUtils2.log("云天游戏", "【设置】画质=" + btn.getText());
    }

    // ==================== 开关（防回带） ====================

    /** 给开关安装监听：忽略程序恢复 + 打印日志 + 调用业务方法 */
    private void bindSwitch(SwitchButton sw, String label, Consumer<Boolean> action) {
        // The shared restoringSwitchState flag is read when each change event fires, not when the
        // listener is installed, so one flag guards all three switches.
        sw.setOnCheckedChangeListener((button, isChecked) -> {
            if (restoringSwitchState) {
                return;
            }
            LogUtils2.log("云天游戏",
                    "【设置】" + label + "=" + (isChecked ? "开" : "关"));
            action.accept(isChecked);
        });
    }

    /** 按键震动：虚拟手柄已加载时下发给 SDK */
    private void setVibrate(Boolean enabled) {
        // When the virtual pad is not loaded or ILightPlay is null, the change is dropped rather
        // than stored, while the switch keeps showing the new state.
        if (activity.isVirtualGamePadLoaded()) {
            ILightPlay lightPlay = activity.getLightPlay();
            if (lightPlay != null) {
                lightPlay.setVibrate(enabled);
            }
        }
    }

    /** 隐藏手柄：开启时隐藏手柄；关闭且虚拟手柄已加载时重新设置手柄类型 */
    private void setHideHandle(Boolean hidden) {
        // Hiding needs only the service. Showing the pad again reapplies the activity's virtual
        // control type, and does nothing if the pad is not loaded or that type is null.
        IGamePadService gamePadService = activity.getGamePadService();
        if (gamePadService == null) {
            return;
        }
        if (hidden) {
            gamePadService.hideGamePad();
        } else if (activity.isVirtualGamePadLoaded()) {
            ProvideVirtualControlEntity entity = activity.getVirtualControlType();
            if (entity != null) {
                gamePadService.setVirtualControlType(entity);
            }
        }
    }

    /** 网络图标：交给 Activity 更新显示 */
    private void setNetwork(Boolean visible) {
        activity.setNetworkDelayVisible(visible);
    }

    // ==================== 手柄/自定义 ====================

    private void openShop() {
        ShopCenterActivity.start(activity,0);
    }

    /**
     * 切换自定义手柄编辑模式。
     */
    private void toggleCustomHandle() {
        // The guards run in this order: pad loaded, then member status (non-members get the
        // privilege dialog with openShop as its action), then the hide-handle switch off, then the
        // service present. Any failure returns before the flag changes.
        if (!activity.isVirtualGamePadLoaded()) {
            return;
        }
        if (!isVipUser()) {
            HorCommonDialog.showMemberPrivilege(activity, this::openShop);
            return;
        }
        if (binding.swYtHideHandle.isChecked()) {
            return;
        }
        IGamePadService gamePadService = activity.getGamePadService();
        if (gamePadService == null) {
            return;
        }
        // The flag and the button style alternate on each pass, but startEditHandleMode is called
        // on every pass, whichever way the flag turns.
        customHandleActive = !customHandleActive;
        gamePadService.startEditHandleMode();
        refreshCustomButton();
        // 进入编辑模式时收起面板便于操作
        hide();
        LogUtils2.log("云天游戏", "【设置】自定义手柄=" + (customHandleActive ? "开" : "关"));
    }

    private void refreshCustomButton() {
        // Uses the same drawables and text colours as a selected or unselected quality button.
        binding.btnYtCustom.setBackgroundResource(
                customHandleActive
                        ? DrawableRes2.yt_game_setting_resolution_btn_bg_s
                        : DrawableRes2.yt_game_setting_resolution_btn_bg_n);
        binding.btnYtCustom.setTextColor(customHandleActive ? 0xFFFDA901 : 0xFFFFFFFF);
    }

    // ==================== 辅助 ====================

    private void styleResolutionButton(TextView btn, boolean selected) {
        btn.setBackgroundResource(
                selected
                        ? DrawableRes2.yt_game_setting_resolution_btn_bg_s
                        : DrawableRes2.yt_game_setting_resolution_btn_bg_n);
        btn.setTextColor(selected ? 0xFFFDA901 : 0xFFFFFFFF);
    }

    /**
     * 从 Store 读取会员信息，刷新剩余时长文案与充值按钮。
     */
    private void refreshRemainTime() {
        // A member is a logged-in user with a non-empty unlimited or ordinary expiry, or with
        // usableGametime above 0. The same rule is repeated in isVipUser, and the two must match.
        UserBean user = Store.getLoginInfo().isLogin() ? Store.getLoginInfo().userBean : null;
        boolean isVip = user != null && (
                !TextUtils.isEmpty(user.unlimitedVipExpireTime) ||
                        !TextUtils.isEmpty(user.ordinaryVipExpireTime) ||
                        user.usableGametime > 0);
        boolean isUnlimited = user != null
                && !TextUtils.isEmpty(user.unlimitedVipExpireTime);
        binding.ivRemainTime.setVisibility(isVip ? View.VISIBLE : View.GONE);
        if (isUnlimited) {
            binding.tvRemainTime.setText("会员尊享无限时长");
            binding.btnRecharge.setVisibility(View.GONE);
        } else {
            // Minutes are split with integer division, so 135 gives "2小时15分钟", and a logged-out
            // user sees 0 hours and 0 minutes.
            int totalMinutes = user != null ? user.usableGametime : 0;
            int hours = totalMinutes / 60;
            int minutes = totalMinutes % 60;
            binding.tvRemainTime.setText("可用时长：" + hours + "小时" + minutes + "分钟");
            // Reached only when there is no unlimited expiry. The recharge button shows only for
            // non-members, so a user who has only remaining minutes still has it hidden.
            binding.btnRecharge.setVisibility(isVip ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 点击「修复游戏」时弹出确认弹窗。
     */
    private void showRestartDialog() {
        // Passes screen resume and game restart as the dialog's two actions; HorCommonDialog
        // decides which of its buttons triggers which action.
        HorCommonDialog.showGameRepairWithFix(activity,
                this::resumeGameAction,
                this::restartGameAction);
    }

    /** 修复游戏：修复画面 */
    private void resumeGameAction() {
        ILightPlay lightPlay = activity.getLightPlay();
        if (lightPlay != null) {
            lightPlay.resumeGame();
        }
        LogUtils2.log("云天游戏", "【设置】游戏修复=修复画面");
    }

    /** 修复游戏：重启游戏 */
    private void restartGameAction() {
        ILightPlay lightPlay = activity.getLightPlay();
        if (lightPlay != null) {
            lightPlay.restartGame(null);
        }
        LogUtils2.log("云天游戏", "【设置】游戏修复=重启游戏");
    }


    /**
     * Uses the same member rule as refreshRemainTime and re-reads the Store on each call, so it
     * follows the current login state.
     */
    private boolean isVipUser() {
        UserBean user = Store.getLoginInfo().isLogin() ? Store.getLoginInfo().userBean : null;
        return user != null && (
                !TextUtils.isEmpty(user.unlimitedVipExpireTime) ||
                        !TextUtils.isEmpty(user.ordinaryVipExpireTime) ||
                        user.usableGametime > 0);
    }

    /**
     * Binds each strategy's title, passed through ImageLoader.nullToEmpty, and loads its image
     * with size 200 into the item layout.
     */
    private static class StrategyAdapter extends BaseRecyclerAdapter<GameStrategyAdapter.Strategy> {
        StrategyAdapter(List<GameStrategyAdapter.Strategy> data) {
            super(LayoutRes.item_game_strategy, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, GameStrategyAdapter.Strategy item) {
            helper.setText(ResourceIds.name, ImageLoader.nullToEmpty(item.title));
            ImageLoader.loadResized(helper.getView(ResourceIds.image), item.img, 200);
        }
    }

    /** 重新加载攻略列表 */
    private void refreshStrategies() {
        if (strategyAdapter == null) return;
        List<GameStrategyAdapter.Strategy> strategies = gameDetailBean == null ? null : gameDetailBean.strategyList;
        // Null and empty lists are treated alike: the empty text is shown, the list is hidden, and
        // the adapter gets a fresh empty list so no old items remain.
        if (strategies == null || strategies.isEmpty()) {
            binding.tvStrategyEmpty.setVisibility(View.VISIBLE);
            binding.rvStrategyList.setVisibility(View.GONE);
            strategyAdapter.setNewData(new ArrayList<>());
            return;
        }
        binding.tvStrategyEmpty.setVisibility(View.GONE);
        binding.rvStrategyList.setVisibility(View.VISIBLE);
        // Hands the bean's own list to the adapter.
        strategyAdapter.setNewData(strategies);
    }

    private void onStrategyItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Reads the item from strategyAdapter rather than from the adapter argument, and ignores a
        // null item.
        GameStrategyAdapter.Strategy s = strategyAdapter.getItem(position);
        if (s != null) {
            LogUtils2.log("云天游戏", "【设置】打开攻略=" + s.title);
            StrategyDetailDialog.showDialog(activity, s);
        }
    }

}

/*
 * Drives an in-game settings drawer whose two halves slide in from the screen edges and whose
 * right half shows one of three tab pages. The activity creates the panel, calls bindListeners
 * once, then calls bindGameDetail or setCid, which re-reads the saved GameSettings and redraws
 * every control. Each user change is pushed straight to the HmcpVideoView when one exists, then
 * persisted through a get, modify and saveSettings round trip on GameSettingsHelper. Programmatic
 * switch updates are kept from re-entering the save handlers by the restoringSwitchState flag, and
 * the stepper values live in one-element float arrays shared between the listeners and the refresh
 * code.
 */
package com.bralatro.wmydn.activity.gamePlay.gameHm.settings;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privilin.hmcp.beans.RecordParameter;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.listeners.AudioRecordSourceCallback;
import com.privilin.hmcp.widgets.HmcpVideoView;
import com.privilin.hmcp.widgets.beans.VirtualOperateType;
import com.app.resources.DrawableRes2;
import com.bralatro.wmydn.activity.gameDetail.adapter.GameStrategyAdapter;
import com.bralatro.wmydn.activity.gamePlay.gameHm.HmGameActivity;
import com.bralatro.wmydn.activity.shop.ShopCenterActivity;
import com.bralatro.wmydn.databinding.ItemHmStepperBinding;
import com.bralatro.wmydn.databinding.PanelHmSettingsBinding;
import com.bralatro.wmydn.dialog.HorCommonDialog;
import com.bralatro.wmydn.model.GameDetailBean;
import com.bralatro.wmydn.model.UserBean;
import com.bralatro.wmydn.store.Store;

import app.log.LogUtils2;
import toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏内设置抽屉面板。
 *
 * <p>左侧为退出/异常上报按钮,右侧为三个 Tab(游戏设置/游戏攻略/游戏存档),
 * 通过 VISIBLE/GONE 切换显示。</p>
 *
 * <p>「游戏设置」内的各项(开关、分辨率、操作方式、鼠标模式、步进器)变化时
 * 立即调用 HmcpVideoView 的对应 setter 生效,并通过 GameSettingsHelper 保存。</p>
 *
 * <p>{@link #bindListeners()} 绑定全部点击/开关/步进回调;
 * {@link #bindGameDetail(GameDetailBean, String)} 传入游戏详情与 CID 并刷新面板。</p>
 */
public class HmSettingsPanel {
    private final HmGameActivity activity;
    private final PanelHmSettingsBinding binding;
    private final HmcpVideoView videoView;
    /**
     * Tracks the intended visible state, not the animation state: hide clears it at once although
     * the root only goes GONE after the slide-out ends; show and hide use it to return early when
     * called twice.
     */
    private boolean isShow = false;
    /**
     * Never null, because setCid maps null to ""; an empty value is drawn as "--" and makes
     * copyCid show a hint toast instead of copying.
     */
    private String cid = "";
    /** 当前选中的 Tab 索引：0-游戏设置，1-游戏攻略，2-游戏存档 */
    private int selectedTab = 0;
    /** 当前处于选中态的分辨率按钮 */
    private TextView selectedResolutionBtn;
    /**
     * 游戏攻略标题列表 Adapter,首次刷新时创建,之后通过 setNewData 全量刷新。
     */
    private StrategyTitleAdapter strategyAdapter;
    /**
     * Activity 传入的游戏详情,用于攻略列表渲染与异常上报。
     */
    private GameDetailBean gameDetailBean;
    /**
     * 程序化修改开关状态时暂时挂起 OnCheckedChangeListener 的处理,
     * 避免 syncSwitchStates 内 setChecked 触发保存回调
     */
    private boolean restoringSwitchState = false;
    /** 步进器当前显示的数值（百分比） */
    private final float[] mouseSpeedVal = {10f};
    /**
     * Stepper values are held in display units: the mouse value is ten times the sensitivity (10
     * shows 1.0 sensitivity), and the other two are percentages of a 0 to 1 or 0 to 2 factor.
     */
    private final float[] keysScaleVal = {100f};
    private final float[] keysAlphaVal = {100f};
    /** 当前选中的鼠标模式图标 */
    private ImageView selectedMouseMode;
    /** 当前选中的操作方式图标 */
    private ImageView selectedOperatingMethod;

    /**
     * Binds no listeners and reads no settings; bindListeners and then setCid or bindGameDetail
     * must follow. videoView may be null, and every SDK call below checks for that.
     */
    public HmSettingsPanel(HmGameActivity activity, PanelHmSettingsBinding binding, HmcpVideoView videoView) {
        this.activity = activity;
        this.binding = binding;
        this.videoView = videoView;
    }

    // ==================== 公共方法 ====================

    /**
     * 设置游戏 CID 并刷新面板 UI
     */
    public void setCid(String cid) {
        this.cid = cid == null ? "" : cid;
        // 刷新面板显示
        refreshSettingsView();
    }

    /**
     * 绑定事件监听，由 Activity 在初始化阶段调一次
     */
    public void bindListeners() {
        // 遮罩区域点击 → 关闭面板
        binding.getRoot().setOnClickListener(this::onPanelBackgroundClick);
        // 退出游戏
        binding.btnPanelExit.setOnClickListener(this::onExitClick);
        // 异常上报
        binding.btnPanelAnomaly.setOnClickListener(this::onAnomalyClick);

        // Tab 切换
        binding.tabGameSetting.setOnClickListener(this::onSettingsTabClick);
        binding.tabGameStrategy.setOnClickListener(this::onStrategyTabClick);
        binding.tabGameArchive.setOnClickListener(this::onArchiveTabClick);

        // 通用开关绑定
        bindSwitch(binding.swMicphoneValue, "麦克风", this::onMicToggled);
        // Each switch goes through onSwitchChanged, which logs and then calls the given handler
        // unless a restore is in progress.
        bindSwitch(binding.swHideHandleValue, "隐藏手柄", this::onHideHandleToggled);
        bindSwitch(binding.swNetworkValue, "网络图标", this::onNetworkIconToggled);
        bindSwitch(binding.swFullscreenValue, "适应全屏", this::onFullscreenToggled);
        bindSwitch(binding.swVibrateValue, "按键震动", this::onVibrateChanged);

        // CID 行：复制到剪贴板
        binding.btnCid.setOnClickListener(this::onCidClick);
        // 修复游戏按钮 → 点击弹出「修复游戏」二次确认对话框
        binding.btnFix.setOnClickListener(this::onFixClick);
        // 分辨率按钮（顺序：UHD、FHD、HD、SD 对应 resolutionList 中从高到低的 index）
        binding.panelResolution.btnResolutionTypeHUD.setOnClickListener(this::onResolutionHudClick);
        // Each button passes a fixed slot index, 0 for the top tier through 3 for the bottom,
        // which selectResolution turns into a list position counted from the end.
        binding.panelResolution.btnResolutionTypeFHD.setOnClickListener(this::onResolutionFhdClick);
        binding.panelResolution.btnResolutionTypeHD.setOnClickListener(this::onResolutionHdClick);
        binding.panelResolution.btnResolutionTypeSD.setOnClickListener(this::onResolutionSdClick);

        // 自定义方案提示：点击弹出说明弹窗
        binding.tvCustomKeyPrompt.setOnClickListener(this::onCustomKeyPromptClick);
        // 操作方式
        binding.ivMenuOperatingMethodHandle.setOnClickListener(this::onHandleModeClick);
        binding.ivMenuOperatingMethodKeyboard.setOnClickListener(this::onKeyboardModeClick);
        binding.ivMenuOperatingMethodCustom.setOnClickListener(this::onCustomModeClick);
        // 鼠标模式
        binding.ivMenuMouseSettingsDisable.setOnClickListener(this::onMouseDisableClick);
        binding.ivMenuMouseSettingsClick.setOnClickListener(this::onMouseClickClick);
        binding.ivMenuMouseSettingsTouch.setOnClickListener(this::onMouseTouchClick);

        // 步进器绑定
        bindStepper(binding.itemMouseSpeed, "灵敏度", mouseSpeedVal,
                10f, 100f, 10f, true, this::onMouseSensitivityChanged);
        // Key size runs from 10 to 200 in steps of 10, unlike the other two steppers, which stop
        // at 100.
        bindStepper(binding.itemKeysScale, "键位大小", keysScaleVal,
                10f, 200f, 10f, true, this::onKeysScaleChanged);
        bindStepper(binding.itemKeysAlpha, "键位透明度", keysAlphaVal,
                10f, 100f, 10f, true, this::onKeysAlphaChanged);

        // Registered once here, so microphone errors reported by the SDK can reset the switch
        // later.
        registerAudioRecordCallback();

        // 选中默认 Tab
        selectTab(0);
    }

    /**
     * 隐藏设置面板
     */
    public void hide() {
        if (!isShow) return;
        isShow = false;
        // Slides the right half off by its own width and the left half off by minus its width;
        // only the left animation has the end action, and because both last 180 ms the root is
        // hidden once both are out of view.
        binding.flPanelRight.animate().translationX(binding.flPanelRight.getWidth()).setDuration(180).start();
        binding.llPanelLeft.animate().translationX(-binding.llPanelLeft.getWidth()).setDuration(180).withEndAction(this::hidePanelView).start();
    }

    /**
     * 显示/滑出面板
     */
    public void show() {
        if (isShow) return;
        isShow = true;
        binding.getRoot().setVisibility(View.VISIBLE);
        // Posted so that the widths are read after the now-visible root has been laid out; a view
        // that was GONE can report width 0, which would make the slide-in start from its final
        // place.
        binding.flPanelRight.post(this::slideInPanels);
    }

    public boolean isShowing() {
        return isShow;
    }

    private void slideInPanels() {
        // 右侧设置面板滑入
        binding.flPanelRight.setTranslationX(binding.flPanelRight.getWidth());
        binding.flPanelRight.animate().translationX(0f).setDuration(200).start();
        // 左侧按钮面板滑入
        binding.llPanelLeft.setTranslationX(-binding.llPanelLeft.getWidth());
        binding.llPanelLeft.animate().translationX(0f).setDuration(200).start();
    }

    private void hidePanelView() {
        binding.getRoot().setVisibility(View.GONE);
    }

    private void onPanelBackgroundClick(View v) {
        // 点击遮罩空白处关闭面板
        hide();
    }

    /**
     * 渲染全部设置项与攻略列表,由 setCid 调用。
     */
    private void refreshSettingsView() {
        // 攻略列表
        updateStrategyList();
        // CID
        binding.btnCid.setText("CID：" + (TextUtils.isEmpty(cid) ? "--" : cid));
        // 同步所有开关到当前设置
        syncSwitchStates();
        // 高亮当前分辨率档位
        updateResolutionButtons();
        // 同步操作方式图标与鼠标模式图标
        updateOperatingMethodIcons();
        updateMouseModeIcons();
        // 同步 3 个步进器(灵敏度/键位大小/键位透明度)的数值显示
        updateSliderValues();
    }

    /**
     * 高亮当前分辨率按钮：优先匹配已保存的 resolutionId,否则匹配 SDK 当前分辨率
     */
    private void updateResolutionButtons() {
        // The button highlighted earlier is reset before the reference is cleared.
        setResolutionButtonState(selectedResolutionBtn, false);
        // Clearing the reference means a failed match below leaves no button highlighted, rather
        // than a stale one.
        selectedResolutionBtn = null;

        GameSettings settings = GameSettingsHelper.getSettings();
        List<ResolutionInfo> list = videoView == null ? null : GameSettingsHelper.getResolutionList(videoView);
        int activeIdx = -1;

        // First pass: a saved id (not -1) is compared as a string with each entry id, so saved 3
        // matches an entry whose id is "3".
        if (settings.resolutionId != -1 && videoView != null && list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (String.valueOf(settings.resolutionId).equals(list.get(i).id)) {
                    activeIdx = i;
                    break;
                }
            }
        }

        // Fallback used only when no saved id matched: the SDK's current resolution is looked up
        // in the same list.
        if (activeIdx < 0 && videoView != null && videoView.getCurResolution() != null && list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (videoView.getCurResolution().id.equals(list.get(i).id)) {
                    activeIdx = i;
                    break;
                }
            }
        }

        // The list index becomes a button counted from the end; with 4 entries, index 3 gives the
        // top-tier button and index 0 the bottom one, and an index of -1 gives null, so nothing is
        // highlighted.
        TextView btnToHighlight = findResolutionButton(activeIdx, list != null ? list.size() : 0);
        setResolutionButtonState(btnToHighlight, true);
        selectedResolutionBtn = btnToHighlight;
    }

    /**
     * 将已保存的开关状态同步到对应控件。
     * 通过 restoringSwitchState 挂起 OnCheckedChangeListener 的处理,
     * 否则 setChecked 会再触发保存回调。麦克风开关总是复位为关。
     */
    private void syncSwitchStates() {
        // Set before any setChecked and cleared in finally, so an exception while reading settings
        // cannot leave every switch listener muted.
        restoringSwitchState = true;
        try {
            GameSettings settings = GameSettingsHelper.getSettings();
            // The microphone is forced off on every refresh. The flag suppresses onMicToggled, so
            // stopRecord is called here directly when the switch was on.
            if (binding.swMicphoneValue.isChecked() && videoView != null) {
                // Called directly because the flag set above stops onMicToggled from running when
                // the switch is turned off next.
                videoView.stopRecord();
            }
            binding.swMicphoneValue.setChecked(false);
            binding.swHideHandleValue.setChecked(settings.hideHandle);
            binding.swNetworkValue.setChecked(settings.showNetworkIcon);
            binding.swFullscreenValue.setChecked(settings.fullScreen);
            binding.swVibrateValue.setChecked(settings.vibrate);
        } finally {
            restoringSwitchState = false;
        }
    }

    /**
     * 更新游戏攻略列表内容
     */
    private void updateStrategyList() {
        List<GameStrategyAdapter.Strategy> strategies = gameDetailBean == null ? null : gameDetailBean.strategyList;
        // The adapter, layout manager and click listener are created only on the first refresh;
        // later refreshes only replace the data.
        if (strategyAdapter == null) {
            strategyAdapter = new StrategyTitleAdapter(new ArrayList<>());
            binding.rvStrategyList.setLayoutManager(new LinearLayoutManager(activity));
            binding.rvStrategyList.setAdapter(strategyAdapter);
            strategyAdapter.setOnItemClickListener(this::onStrategyItemClick);
        }
        // A null detail bean, a null list and an empty list all show the empty view and also clear
        // old rows from the adapter.
        if (strategies == null || strategies.isEmpty()) {
            binding.tvStrategyEmpty.setVisibility(View.VISIBLE);
            binding.rvStrategyList.setVisibility(View.GONE);
            strategyAdapter.setNewData(new ArrayList<>());
        } else {
            binding.tvStrategyEmpty.setVisibility(View.GONE);
            binding.rvStrategyList.setVisibility(View.VISIBLE);
            strategyAdapter.setNewData(strategies);
        }
    }

    /**
     * 从已保存的设置读取鼠标模式并同步高亮到对应图标。
     */
    private void updateMouseModeIcons() {
        // If the saved mode matches none of the three constants, the icons keep whatever highlight
        // they already had.
        int touchMode = GameSettingsHelper.getSettings().touchMode;
        if (touchMode == GameSettingsHelper.TOUCH_NONE) {
            setMouseModeIcon(binding.ivMenuMouseSettingsDisable, DrawableRes2.game_icon_jy_s, DrawableRes2.game_icon_jy_n);
        } else if (touchMode == GameSettingsHelper.TOUCH_MOUSE) {
            setMouseModeIcon(binding.ivMenuMouseSettingsClick, DrawableRes2.game_icon_js_s, DrawableRes2.game_icon_js_n);
        } else if (touchMode == GameSettingsHelper.TOUCH_SCREEN) {
            setMouseModeIcon(binding.ivMenuMouseSettingsTouch, DrawableRes2.game_icon_ck_s, DrawableRes2.game_icon_ck_n);
        }
    }

    /**
     * 同步操作方式高亮图标
     */
    private void updateOperatingMethodIcons() {
        // Only the gamepad and keyboard codes change the icons; any other code, including a
        // negative one, leaves the current highlight, and the custom icon is never lit from here.
        int deviceCode = GameSettingsHelper.getVirtualDeviceCode(videoView);
        if (deviceCode == GameSettingsHelper.VIRTUAL_DEVICE_XBOX) {
            setOperatingMethodIcon(binding.ivMenuOperatingMethodHandle, DrawableRes2.game_icon_sb_s, DrawableRes2.game_icon_sb_n);
        } else if (deviceCode == GameSettingsHelper.VIRTUAL_DEVICE_KEYBOARD) {
            setOperatingMethodIcon(binding.ivMenuOperatingMethodKeyboard, DrawableRes2.game_icon_js_s, DrawableRes2.game_icon_js_n);
        }
    }

    /**
     * 设置游戏详情与 CID 并刷新面板 UI
     */
    public void bindGameDetail(GameDetailBean bean, String cid) {
        // Stored before setCid because setCid refreshes the view, and the strategy list and the
        // anomaly report read this field.
        this.gameDetailBean = bean;
        // 同时设置 cid 并刷新视图
        setCid(cid);
    }

    private void onExitClick(View view) {
        LogUtils2.log("海马云游戏", "【设置】点击退出游戏");
        // The panel starts closing before the activity's exit dialog is shown.
        hide();
        activity.showExitDialog();
    }

    private void onAnomalyClick(View view) {
        // 打开「异常上报」弹窗 —— 依赖当前会话 cid、游戏 id、游戏名三要素
        LogUtils2.log("海马云游戏", "【设置】打开异常上报");
        hide();
        // With no detail bean the dialog gets empty strings for the game id and name; the cid may
        // also be "".
        AnomalyReportDialog.showDialog(activity,
                cid,
                gameDetailBean == null ? "" : gameDetailBean.gameInfoId,
                gameDetailBean == null ? "" : gameDetailBean.gameName);
    }

    private void onSettingsTabClick(View view) {
        LogUtils2.log("海马云游戏", "【设置】切换标签=游戏设置");
        selectTab(0);
    }

    private void onStrategyTabClick(View view) {
        LogUtils2.log("海马云游戏", "【设置】切换标签=游戏攻略");
        selectTab(1);
    }

    private void onArchiveTabClick(View view) {
        LogUtils2.log("海马云游戏", "【设置】切换标签=游戏存档");
        selectTab(2);
    }

    // ==================== Tab 切换 ====================

    private void selectTab(int index) {
        // Only one page is VISIBLE at a time; the three tab buttons get the selected background
        // and dark text, or the normal background and white text, depending on the index.
        selectedTab = index;
        // 内容面板切换
        binding.llGameSetting.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        binding.llGameStrategy.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        binding.llGameArchive.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
        // 按钮样式切换 —— selected 用 game_setting_tab_btn_bg_s 背景 + 黑色字
        binding.tabGameSetting.setBackgroundResource(index == 0 ? DrawableRes2.game_setting_tab_btn_bg_s : DrawableRes2.game_setting_tab_btn_bg_n);
        binding.tabGameSetting.setTextColor(index == 0 ? Color.parseColor("#D9000000") : Color.WHITE);
        binding.tabGameStrategy.setBackgroundResource(index == 1 ? DrawableRes2.game_setting_tab_btn_bg_s : DrawableRes2.game_setting_tab_btn_bg_n);
        binding.tabGameStrategy.setTextColor(index == 1 ? Color.parseColor("#D9000000") : Color.WHITE);
        binding.tabGameArchive.setBackgroundResource(index == 2 ? DrawableRes2.game_setting_tab_btn_bg_s : DrawableRes2.game_setting_tab_btn_bg_n);
        binding.tabGameArchive.setTextColor(index == 2 ? Color.parseColor("#D9000000") : Color.WHITE);
    }

    /**
     * Microphone state is not saved; every refresh turns the switch back off.
     */
    private void onMicToggled(boolean isOpen) {
        if (videoView != null) {
            if (isOpen) {
                videoView.startRecord();
            } else {
                videoView.stopRecord();
            }
        }
    }

    private void onHideHandleToggled(boolean isHide) {
        if (videoView != null) {
            if (isHide) {
                // Hiding sets the virtual device to NONE; showing again restores the saved device
                // type, but only when it is 0 or more, so with no saved choice the SDK keeps NONE.
                videoView.setVirtualDeviceType(VirtualOperateType.NONE);
            } else {
                // 取用户在设置中选中的操作方式并恢复；若为负值（未选择），不修改
                int deviceType = GameSettingsHelper.getSettings().virtualDeviceType;
                if (deviceType >= 0) {
                    videoView.setVirtualDeviceType(GameSettingsHelper.toVirtualOperateType(deviceType));
                }
            }
        }
        // The choice is saved even when videoView is null, so it still applies on the next
        // refresh.
        GameSettings settings = GameSettingsHelper.getSettings();
        settings.hideHandle = isHide;
        GameSettingsHelper.saveSettings(settings);
    }

    private void onNetworkIconToggled(boolean isShow) {
        GameSettings settings = GameSettingsHelper.getSettings();
        settings.showNetworkIcon = isShow;
        // Saved before the activity is told, so the activity can read the new value.
        GameSettingsHelper.saveSettings(settings);
        activity.setNetworkDelayVisible(isShow);
    }

    private void onFullscreenToggled(boolean isFull) {
        if (videoView != null) {
            // The stretch flag goes to the SDK, then the same flag is saved as fullScreen for the
            // next sync.
            videoView.setStretch(isFull);
        }
        GameSettings settings = GameSettingsHelper.getSettings();
        settings.fullScreen = isFull;
        GameSettingsHelper.saveSettings(settings);
    }

    private void onVibrateChanged(boolean isChecked) {
        if (videoView != null) {
            // Vibration on virtual keys is turned on or off in the SDK first, then saved for later
            // refreshes.
            videoView.setVirtualKeyVibrate(isChecked);
        }
        GameSettings settings = GameSettingsHelper.getSettings();
        settings.vibrate = isChecked;
        GameSettingsHelper.saveSettings(settings);
    }

    private void onCidClick(View view) {
        // 复制 CID 到剪贴板
        copyCid();
    }

    private void onFixClick(View view) {
        // 二次确认弹窗，用户点「确定」后触发游戏重启
        HorCommonDialog.showGameRepair(activity, this::restartGame);
    }

    /**
     * 「修复游戏」确认后重启游戏。
     */
    private void restartGame() {
        LogUtils2.log("海马云游戏", "【设置】游戏修复=重启游戏");
        // Relaunching is left to the activity; the panel keeps its state and does not refresh
        // itself here.
        activity.relaunchGame();
    }

    private static void updateStepperValue(ItemHmStepperBinding item, boolean showPercent, float[] value) {
        if (showPercent) {
            // Percent mode cuts the float to an int, so 15.0 shows "15%", while the other mode
            // shows one decimal such as "1.5".
            item.tvValue.setText((int) value[0] + "%");
        } else {
            item.tvValue.setText(String.format("%.1f", value[0]));
        }
    }

    private static void decreaseStepper(float[] val, float min, float step,
                                        Runnable refresh, String title,
                                        ItemHmStepperBinding item, java.util.function.Consumer<Float> onChanged, View _v) {
        float v = val[0];
        // The 0.001 tolerance absorbs float error, so a value that reached the minimum (10.0 minus
        // a tiny error) counts as the minimum; the guard checks the current value, not the result.
        if (v > min + 0.001f) {
            // Rounds to one decimal: 30 minus 10 gives 20.0, and float noise such as 19.999998
            // also becomes 20.0.
            val[0] = Math.round((v - step) * 10f) / 10f;
            refresh.run();
            // Logs the text just written by refresh, so the log matches what the user sees.
            LogUtils2.log("海马云游戏", "【设置】" + title + "=" + item.tvValue.getText());
            onChanged.accept(val[0]);
        }
    }

    private static void increaseStepper(float[] val, float max, float step,
                                        Runnable refresh, String title,
                                        ItemHmStepperBinding item, java.util.function.Consumer<Float> onChanged, View _v) {
        float v = val[0];
        // Mirror of the decrease guard: at 200 on the key-size stepper the plus button does
        // nothing, and no handler or save runs.
        if (v < max - 0.001f) {
            val[0] = Math.round((v + step) * 10f) / 10f;
            refresh.run();
            LogUtils2.log("海马云游戏", "【设置】" + title + "=" + item.tvValue.getText());
            onChanged.accept(val[0]);
        }
    }

    private void onSwitchChanged(String title, java.util.function.Consumer<Boolean> handler, CompoundButton sw, boolean isChecked) {
        // Blocks the whole handler during syncSwitchStates, so restoring saved values causes no
        // SDK call and no save.
        if (restoringSwitchState) return;
        LogUtils2.log("海马云游戏", "【设置】" + title + "=" + (isChecked ? "开" : "关"));
        handler.accept(isChecked);
    }

    private void onHandleModeClick(View view) {
        // Stores the gamepad code and sends the gamepad enum to the SDK; the keyboard handler does
        // the same with its own pair.
        setOperatingMethod(GameSettingsHelper.VIRTUAL_DEVICE_XBOX, VirtualOperateType.VIRTUAL_STICK_XBOX,
                binding.ivMenuOperatingMethodHandle,
                DrawableRes2.game_icon_sb_s, DrawableRes2.game_icon_sb_n);
    }

    private void onKeyboardModeClick(View view) {
        setOperatingMethod(GameSettingsHelper.VIRTUAL_DEVICE_KEYBOARD, VirtualOperateType.VIRTUAL_KEYBOARD,
                binding.ivMenuOperatingMethodKeyboard,
                DrawableRes2.game_icon_js_s, DrawableRes2.game_icon_js_n);
    }

    /**
     * 自定义方式点击：需有会员或可用时长,且未开启「隐藏手柄」,
     * 然后以当前操作方式进入按键编辑模式。
     */
    private void onCustomModeClick(View view) {
        if (videoView == null) {
            return;
        }
        // 1) 登录+VIP 状态门槛
        boolean hasVip = false;
        {
            // A user who is logged out counts as having no VIP, and so does a logged-in user with
            // no user bean.
            UserBean ui = null;
            if (Store.getLoginInfo().isLogin()) {
                ui = Store.getLoginInfo().userBean;
            }
            // Any one of the three is enough: a non-empty unlimited expiry, a non-empty ordinary
            // expiry, or a positive amount of usable game time.
            hasVip = ui != null && (!TextUtils.isEmpty(ui.unlimitedVipExpireTime)
                    || !TextUtils.isEmpty(ui.ordinaryVipExpireTime)
                    || ui.usableGametime > 0);
        }
        if (!hasVip) {
            // Without access the privilege dialog is shown and its action opens the shop; the
            // panel stays open.
            HorCommonDialog.showMemberPrivilege(activity, this::openShop);
            return;
        }

        // 2) 隐藏手柄开启时不进入编辑
        if (binding.swHideHandleValue.isChecked()) {
            return;
        }

        // 3) 仅在存在有效操作方式时进入编辑
        int deviceCode = GameSettingsHelper.getVirtualDeviceCode(videoView);
        // Both a negative code and the NONE code end here without a message.
        if (deviceCode < 0) {
            return;
        }
        if (deviceCode == GameSettingsHelper.VIRTUAL_DEVICE_NONE) {
            return;
        }

        LogUtils2.log("海马云游戏", "【设置】自定义按键=进入编辑 方案=" + deviceCode);
        // Edits the layout of the current device type, then closes the panel so the edit overlay
        // is not covered.
        videoView.enterEditMode(GameSettingsHelper.toVirtualOperateType(deviceCode), false);
        hide();
        ToastUtils.show("进入自定义按键编辑");
    }

    /**
     * 设置操作方式：保存到设置,同步到 SDK,并更新图标高亮。
     */
    private void setOperatingMethod(int deviceCode, VirtualOperateType sdkEnum,
                                    ImageView clicked,
                                    int selectedRes, int defaultRes) {
        // Any code other than the gamepad one is logged as keyboard and mouse.
        LogUtils2.log("海马云游戏", "【设置】操作方式=" + (deviceCode == GameSettingsHelper.VIRTUAL_DEVICE_XBOX ? "手柄" : "键鼠"));
        GameSettings settings = GameSettingsHelper.getSettings();
        // Saved before the SDK call, so the choice persists even when videoView is null.
        settings.virtualDeviceType = deviceCode;
        GameSettingsHelper.saveSettings(settings);
        if (videoView != null) {
            videoView.setVirtualDeviceType(sdkEnum);
        }
        setOperatingMethodIcon(clicked, selectedRes, defaultRes);
    }

    private void setOperatingMethodIcon(ImageView selectedIv, int selectedRes, int defaultRes) {
        // 先重置所有操作方式图标,再点亮当前
        binding.ivMenuOperatingMethodHandle.setImageResource(DrawableRes2.game_icon_sb_n);
        binding.ivMenuOperatingMethodKeyboard.setImageResource(DrawableRes2.game_icon_js_n);
        binding.ivMenuOperatingMethodCustom.setImageResource(DrawableRes2.game_icon_zdy_n);
        selectedIv.setImageResource(selectedRes);
        selectedOperatingMethod = selectedIv;
    }

    private void onMouseDisableClick(View view) {
        setMouseMode(GameSettingsHelper.TOUCH_NONE,
                binding.ivMenuMouseSettingsDisable,
                DrawableRes2.game_icon_jy_s, DrawableRes2.game_icon_jy_n);
    }

    private void onMouseClickClick(View view) {
        setMouseMode(GameSettingsHelper.TOUCH_MOUSE,
                binding.ivMenuMouseSettingsClick,
                DrawableRes2.game_icon_js_s, DrawableRes2.game_icon_js_n);
    }

    private void onMouseTouchClick(View view) {
        setMouseMode(GameSettingsHelper.TOUCH_SCREEN,
                binding.ivMenuMouseSettingsTouch,
                DrawableRes2.game_icon_ck_s, DrawableRes2.game_icon_ck_n);
    }

    private void setMouseMode(int touchMode, ImageView clicked,
                              int selectedRes, int defaultRes) {
        // The label is picked by comparing with the three mode constants; any other value is
        // logged as touch.
        LogUtils2.log("海马云游戏", "【设置】鼠标模式=" + (touchMode == GameSettingsHelper.TOUCH_NONE ? "禁用" : touchMode == GameSettingsHelper.TOUCH_MOUSE ? "滑鼠点击" : "触控"));
        GameSettings settings = GameSettingsHelper.getSettings();
        settings.touchMode = touchMode;
        GameSettingsHelper.saveSettings(settings);
        if (videoView != null) {
            // The saved int is converted into the SDK's touch mode type before it is applied.
            videoView.setTouchMode(GameSettingsHelper.toTouchMode(touchMode));
        }
        setMouseModeIcon(clicked, selectedRes, defaultRes);
    }

    private void setMouseModeIcon(ImageView selectedIv, int selectedRes, int defaultRes) {
        // 先重置三个图标，再点亮选中项
        binding.ivMenuMouseSettingsDisable.setImageResource(DrawableRes2.game_icon_jy_n);
        binding.ivMenuMouseSettingsClick.setImageResource(DrawableRes2.game_icon_js_n);
        binding.ivMenuMouseSettingsTouch.setImageResource(DrawableRes2.game_icon_ck_n);
        selectedIv.setImageResource(selectedRes);
        selectedMouseMode = selectedIv;
    }

    private void onMouseSensitivityChanged(float val) {
        // Example: stepper 30 gives sensitivity 3.0, which goes to the SDK and is saved;
        // updateSliderValues multiplies by 10 to get 30 back.
        float sensitivity = val / 10f; // 10-100 → 1.0-10.0
        if (videoView != null) {
            videoView.setMouseSensitivity(sensitivity);
        }
        GameSettings settings = GameSettingsHelper.getSettings();
        settings.mouseSensitivity = sensitivity;
        GameSettingsHelper.saveSettings(settings);
    }

    private void onKeysScaleChanged(float val) {
        // Example: stepper 150 gives scale 1.5; the saved 1.5 later shows as 150% again.
        float scale = val / 100f; // 10-200 → 0.1-2.0
        if (videoView != null) {
            videoView.setVirtualBaseScale(scale);
        }
        GameSettings settings = GameSettingsHelper.getSettings();
        settings.keysScale = scale;
        GameSettingsHelper.saveSettings(settings);
    }

    private void onKeysAlphaChanged(float val) {
        // Example: stepper 50 gives alpha 0.5 for the virtual controls.
        float alpha = val / 100f; // 10-100 → 0.1-1.0
        if (videoView != null) {
            videoView.setVirtualDeviceAlpha(alpha);
        }
        GameSettings settings = GameSettingsHelper.getSettings();
        settings.keysAlpha = alpha;
        GameSettingsHelper.saveSettings(settings);
    }

    private void onResolutionHudClick(View view) {
        // Slot 0 is the top tier and maps to the last list entry.
        selectResolution(binding.panelResolution.btnResolutionTypeHUD, 0);
    }

    private void onResolutionFhdClick(View view) {
        selectResolution(binding.panelResolution.btnResolutionTypeFHD, 1);
    }

    private void onResolutionHdClick(View view) {
        selectResolution(binding.panelResolution.btnResolutionTypeHD, 2);
    }

    private void onResolutionSdClick(View view) {
        selectResolution(binding.panelResolution.btnResolutionTypeSD, 3);
    }

    /**
     * 切换分辨率：按钮序号 idx(0=最高)映射到列表下标 total - 1 - idx,
     * 保存所选 id 并通知 SDK 切换,再更新按钮高亮。
     */
    private void selectResolution(TextView clicked, int idx) {
        if (videoView == null) return;
        List<ResolutionInfo> list = GameSettingsHelper.getResolutionList(videoView);
        if (list == null || list.isEmpty()) return;

        // Counts from the end: with 4 entries, slot 1 maps to index 2; with 3 entries, slot 3
        // gives -1, which is clamped to 0.
        int reverseIndex = list.size() - 1 - idx;
        if (reverseIndex < 0) reverseIndex = 0;
        // A null or empty list, or a null videoView, returns earlier, so this get always has an
        // entry to return.
        ResolutionInfo target = list.get(reverseIndex);
        LogUtils2.log("海马云游戏", "【设置】画质=" + target.name + " " + target.resolution);

        GameSettings settings = GameSettingsHelper.getSettings();
        // saveSettings runs only when the id parses as an integer. Otherwise settings.resolutionId
        // keeps its previous value, and that value is the one passed to the switch.
        try {
            // Ids are strings on the SDK side but are saved as ints; only a successful parse
            // updates and saves the setting.
            settings.resolutionId = Integer.parseInt(target.id);
            GameSettingsHelper.saveSettings(settings);
        } catch (NumberFormatException ignored) {
        }

        // Switches by the value now in settings, which is the previously saved id when the parse
        // above failed.
        GameSettingsHelper.switchResolutionById(videoView, settings.resolutionId);

        // 单选：先把旧选中恢复，再点亮当前
        setResolutionButtonState(selectedResolutionBtn, false);
        setResolutionButtonState(clicked, true);
        selectedResolutionBtn = clicked;
    }

    private void onCustomKeyPromptClick(View view) {
        // 弹出自定义按键说明弹窗
        HorCommonDialog.showCustomKeyTip(activity);
    }

    private void onStrategyItemClick(BaseQuickAdapter adapter, View view, int position) {
        GameStrategyAdapter.Strategy item = strategyAdapter.getItem(position);
        // A null item is ignored, so no dialog opens for it.
        if (item == null) return;
        LogUtils2.log("海马云游戏", "【设置】打开攻略=" + item.title);
        StrategyDetailDialog.showDialog(activity, item);
    }

    /**
     * 复制 CID 到剪贴板,CID 为空时提示。
     */
    private void copyCid() {
        if (TextUtils.isEmpty(cid)) {
            ToastUtils.show("暂无 CID");
            return;
        }
        LogUtils2.log("海马云游戏", "【设置】复制CID=" + cid);
        // If the clipboard service is unavailable, nothing is copied and no success toast is
        // shown.
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("cid", cid));
            ToastUtils.showSuccess("CID 已复制");
        }
    }

    /**
     * 注册麦克风录音回调。
     * 错误回调经 runOnUiThread 切回主线程后提示,并把开关拨回。
     */
    private void registerAudioRecordCallback() {
        if (videoView == null) return;
        // Start and stop are only logged; errors are shown to the user.
        videoView.setAudioRecordCallback(new AudioRecordSourceCallback() {
            @Override
            public void onAudioRecordStart(RecordParameter param) {
                LogUtils2.log("海马云游戏", "麦克风已开启");
            }

            @Override
            public void onAudioRecordError(String err) {
                LogUtils2.log("海马云游戏", "麦克风开启失败: " + err);
                // The error may arrive on an SDK thread, so the toast and the switch change are
                // moved to the UI thread.
                HmSettingsPanel.this.activity.runOnUiThread(() -> showMicFailure(err));
            }

            @Override
            public void onAudioRecordStop() {
                LogUtils2.log("海马云游戏", "麦克风已关闭");
            }

            // The switch is changed without the restore flag, so onMicToggled(false) runs and
            // calls stopRecord as well.
            private void showMicFailure(String err) {
                ToastUtils.show("麦克风开启失败：" + err);
                // 失败主动把开关拨回,保持 UI 与状态一致
                HmSettingsPanel.this.binding.swMicphoneValue.setChecked(false);
            }
        });
    }

    /**
     * 单个数值步进控件的绑定入口。
     *
     * <p>接受一个 item binding 以及 val(只用下标 0),减/加按钮事件由本方法一并挂上。
     * 调用方只需给出「变化后要做的具体处理」的 Consumer,面板自己管点击判定、UI 刷新、日志、越界保护。
     *
     * <p>下标取 0 的数组用作可变值的「包装盒」:lambda 只能捕获 effectively-final 的局部变量,
     * 数组引用本身不变,内容可改。
     *
     * <p>例子(键位大小):
     * <br>{@code
     * bindStepper(binding.itemKeysScale, "键位大小",
     *             keysScaleVal, 10f, 200f, 10f, true, this::onKeysScaleChanged);
     * }
     */
    private void bindStepper(ItemHmStepperBinding item,
                             String title,
                             float[] val,
                             float min,
                             float max,
                             float step,
                             boolean unitIsPercent,
                             java.util.function.Consumer<Float> onChanged) {
        // The title is written once; the value text is redrawn through refresh on every step.
        item.tvTitle.setText(title);
        // The lambda keeps the array reference and reads index 0 each time, so values written
        // later by updateSliderValues also show on the next step.
        Runnable refresh = () -> updateStepperValue(item, unitIsPercent, val);
        refresh.run();
        // The same val, step, refresh and onChanged are shared by both buttons, so minus and plus
        // move one value.
        item.btnMinus.setOnClickListener(v -> decreaseStepper(val, min, step, refresh, title, item, onChanged, v));
        item.btnPlus.setOnClickListener(v -> increaseStepper(val, max, step, refresh, title, item, onChanged, v));
    }

    /**
     * 通用开关绑定：变化时记录日志并交给 handler 处理
     */
    private void bindSwitch(android.widget.CompoundButton sw, String title,
                            java.util.function.Consumer<Boolean> handler) {
        // The handler runs on user changes and on programmatic ones alike; onSwitchChanged decides
        // whether to act.
        sw.setOnCheckedChangeListener((v, checked) -> onSwitchChanged(title, handler, v, checked));
    }

    private void updateSliderValues() {
        GameSettings settings = GameSettingsHelper.getSettings();
        // Turns saved factors back into stepper units and rounds them: sensitivity 2.5 gives 25,
        // and key scale 0.75 gives 75.
        mouseSpeedVal[0] = Math.round(settings.mouseSensitivity * 10f);
        keysScaleVal[0] = Math.round(settings.keysScale * 100f);
        keysAlphaVal[0] = Math.round(settings.keysAlpha * 100f);
        // Written directly in the same percent style that bindStepper uses, because all three
        // steppers are bound with the percent flag.
        binding.itemMouseSpeed.tvValue.setText((int) mouseSpeedVal[0] + "%");
        binding.itemKeysScale.tvValue.setText((int) keysScaleVal[0] + "%");
        binding.itemKeysAlpha.tvValue.setText((int) keysAlphaVal[0] + "%");
    }

    private TextView findResolutionButton(int activeIdx, int total) {
        // A negative index or an empty list means nothing is highlighted.
        if (activeIdx < 0 || total <= 0) {
            return null;
        }
        // Only the last four list positions have a button; with 6 entries, indexes 0 and 1 return
        // null.
        if (activeIdx == total - 1) {
            return binding.panelResolution.btnResolutionTypeHUD;
        }
        if (activeIdx == total - 2) {
            return binding.panelResolution.btnResolutionTypeFHD;
        }
        if (activeIdx == total - 3) {
            return binding.panelResolution.btnResolutionTypeHD;
        }
        if (activeIdx == total - 4) {
            return binding.panelResolution.btnResolutionTypeSD;
        }
        return null;
    }

    /**
     * 设置画质按钮背景和文本颜色。
     * 选中 = game_setting_resolution_btn_bg_s 背景、黑字；
     * 未选中 = game_setting_resolution_btn_bg_n 背景、白字。btn 为 null 时不处理。
     */
    private void setResolutionButtonState(TextView btn, boolean selected) {
        // Null is allowed so that callers can pass the previous selection even when nothing was
        // selected.
        if (btn == null) return;
        btn.setBackgroundResource(selected ? DrawableRes2.game_setting_resolution_btn_bg_s : DrawableRes2.game_setting_resolution_btn_bg_n);
        btn.setTextColor(selected ? Color.parseColor("#000000") : Color.WHITE);
    }

    private void openShop() {
        // Opens the shop from the privilege dialog's action, passing 0 as the start argument.
        ShopCenterActivity.start(activity, 0);
    }
}

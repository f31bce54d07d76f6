/*
 * Keeps one process-wide GameSettings in a static cache and applies it to the SDK's HmcpVideoView.
 * getSettings builds the cache lazily and takes only the network-icon flag from MMKV. saveSettings
 * swaps in the caller's instance and persists that flag, while resetSettings rebuilds defaults
 * without writing anything. applySettings reads the cache and runs the display, virtual-input and
 * resolution steps in that order, turning stored int codes into SDK enums along the way.
 * Resolution lists come from the view first, with the manager singleton as a fallback.
 */
package com.bralatro.wmydn.activity.gamePlay.gameHm.settings;

import android.text.TextUtils;

import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.enums.GamepadType;
import com.privilin.hmcp.enums.TouchMode;
import com.privilin.hmcp.widgets.HmcpVideoView;
import com.privilin.hmcp.widgets.beans.VirtualOperateType;
import com.bralatro.wmydn.store.MMKVHelper;

import app.log.LogUtils2;

import java.util.List;

/**
 * 海马云游戏设置辅助类
 * <p>
 * 管理 {@link GameSettings} 的内存缓存，并负责把设置应用到 {@link HmcpVideoView}。
 * 只有网络图标显隐标志会写入 MMKV。
 * </p>
 */
public class GameSettingsHelper {

    /** MMKV 存储 Key：网络图标显隐标志 */
    private static final String KEY_NETWORK_ICON = "hm_show_network_icon";

    /** 内存缓存 */
    private static GameSettings sCache;

    /**
     * Every member is static, so the class is never instantiated.
     */
    private GameSettingsHelper() {
    }

    // ==================== 公开 API ====================

    /**
     * 获取当前游戏设置（带内存缓存）
     * <p>
     * 首次调用时创建默认设置，并从 MMKV 读取网络图标显隐标志。
     * 后续调用直接返回内存缓存。
     * </p>
     */
    public static GameSettings getSettings() {
        if (sCache == null) {
            sCache = new GameSettings();
            // 单独读取网络图标显隐标志
            String showNetworkIconStr = MMKVHelper.getValueByKey(KEY_NETWORK_ICON);
            // Only the literal "0" hides the icon; a null result or any other text keeps it
            // visible, which matches the field default of true on a first run.
            sCache.showNetworkIcon = !"0".equals(showNetworkIconStr);
        }
        return sCache;
    }

    /**
     * 保存设置到内存缓存，并将网络图标显隐标志写入 MMKV
     */
    public static void saveSettings(GameSettings settings) {
        if (settings == null) {
            return;
        }
        // The caller's object becomes the cache itself, so later edits to that object show up in
        // getSettings. All fields other than the icon flag live only in memory and are not
        // restored from MMKV.
        sCache = settings;
        // 单独存储网络图标显隐标志
        MMKVHelper.setKeyAndValue(KEY_NETWORK_ICON, settings.showNetworkIcon ? "1" : "0");
    }

    /**
     * 重置设置为默认值（保留网络图标显隐标志）
     */
    public static void resetSettings() {
        // 保留当前网络图标设置
        boolean showNetworkIcon = getSettings().showNetworkIcon;
        // Nothing is written to MMKV here. The flag read through getSettings is carried over, so a
        // reset never changes icon visibility.
        sCache = new GameSettings();
        sCache.showNetworkIcon = showNetworkIcon;
    }

    /**
     * 将设置应用到 HmcpVideoView 运行时属性
     */
    public static void applySettings(HmcpVideoView view) {
        if (view == null) {
            return;
        }
        // getSettings builds defaults when nothing is cached, so applying before any save still
        // sends a full set of values to the view.
        GameSettings settings = getSettings();
        applyDisplaySettings(view, settings);
        applyVirtualSettings(view, settings);
        // Resolution comes last and may fall back to the manager's list when the view has none.
        applyResolution(view, settings);
    }

    // ==================== 类型转换工具 ====================

    /**
     * int 值转换为 SDK 的 VirtualOperateType，未知值按 XBOX 处理
     */
    public static VirtualOperateType toVirtualOperateType(int value) {
        // Unknown codes map to the XBOX stick, the same as 2; for example, 7 gives
        // VIRTUAL_STICK_XBOX. applyVirtualSettings only calls this with codes of 0 or more.
        switch (value) {
            case VIRTUAL_DEVICE_NONE:
                return VirtualOperateType.NONE;
            case VIRTUAL_DEVICE_KEYBOARD:
                return VirtualOperateType.VIRTUAL_KEYBOARD;
            case VIRTUAL_DEVICE_XBOX:
                return VirtualOperateType.VIRTUAL_STICK_XBOX;
            default:
                return VirtualOperateType.VIRTUAL_STICK_XBOX;
        }
    }

    /**
     * SDK 的 VirtualOperateType 转换为 int 值
     */
    public static int toVirtualDeviceCode(VirtualOperateType type) {
        // Null gives -1, the same code the settings use for "not set"; any other constant not
        // listed below gives 0.
        if (type == null) return -1;
        switch (type) {
            case NONE:
                return VIRTUAL_DEVICE_NONE;
            case VIRTUAL_KEYBOARD:
                return VIRTUAL_DEVICE_KEYBOARD;
            case VIRTUAL_STICK_XBOX:
                return VIRTUAL_DEVICE_XBOX;
            default:
                return VIRTUAL_DEVICE_NONE;
        }
    }

    /**
     * 便捷方法：获取当前虚拟键盘/手柄模式的 int 值
     *
     * @param hmcpVideoView 可选，设置中未配置时从此 View 读取；为 null 且未配置时返回 -1
     */
    public static int getVirtualDeviceCode(HmcpVideoView hmcpVideoView) {
        // A stored code of 0 or more wins. Only a negative code, such as the default -1, falls
        // through to asking the view for its current type.
        int code = getSettings().virtualDeviceType;
        if (code >= 0) {
            return code;
        }
        return hmcpVideoView == null ? -1 : toVirtualDeviceCode(hmcpVideoView.getVirtualDeviceType());
    }

    /**
     * 将 int 值转换为 SDK 的 TouchMode
     * <ul>
     *     <li>0 → TOUCH_MODE_NONE      (无)</li>
     *     <li>1 → TOUCH_MODE_MOUSE      (鼠标模式)</li>
     *     <li>2 → TOUCH_MODE_SCREEN     (触屏模式)</li>
     *     <li>3 → TOUCH_MODE_MULTIPLE  (组合模式)</li>
     *     <li>4 → TOUCH_MODE_SCREEN_SLIDE  (触屏模式带滑动)</li>
     *     <li>5 → TOUCH_MODE_MOUSE_SLIDE (鼠标模式带滑动)</li>
     *     <li>默认 → TOUCH_MODE_MOUSE_SLIDE</li>
     * </ul>
     */
    public static TouchMode toTouchMode(int touchModeValue) {
        // Unknown values such as 9 become TOUCH_MODE_MOUSE_SLIDE, the same as 5, while the field's
        // own default is TOUCH_MOUSE (1).
        switch (touchModeValue) {
            case TOUCH_NONE:
                return TouchMode.TOUCH_MODE_NONE;
            case TOUCH_MOUSE:
                return TouchMode.TOUCH_MODE_MOUSE;
            case TOUCH_SCREEN:
                return TouchMode.TOUCH_MODE_SCREEN;
            case TOUCH_MULTIPLE:
                return TouchMode.TOUCH_MODE_MULTIPLE;
            case TOUCH_SCREEN_SLIDE:
                return TouchMode.TOUCH_MODE_SCREEN_SLIDE;
            case TOUCH_MOUSE_SLIDE:
                return TouchMode.TOUCH_MODE_MOUSE_SLIDE;
            default:
                return TouchMode.TOUCH_MODE_MOUSE_SLIDE;
        }
    }

    // 触屏方案常量（与 touchMode 字段对应）
    public static final int TOUCH_NONE = 0;
    /**
     * These numbers are stored in GameSettings.touchMode and travel through the Parcel, so
     * renumbering them changes what existing values mean.
     */
    public static final int TOUCH_MOUSE = 1;
    public static final int TOUCH_SCREEN = 2;
    public static final int TOUCH_MULTIPLE = 3;
    public static final int TOUCH_SCREEN_SLIDE = 4;
    public static final int TOUCH_MOUSE_SLIDE = 5;

    // 虚拟设备常量（与 virtualDeviceType 字段对应）
    public static final int VIRTUAL_DEVICE_NONE = 0; // 无
    /**
     * Stored in GameSettings.virtualDeviceType; -1 is kept apart from these to mean "not set".
     */
    public static final int VIRTUAL_DEVICE_KEYBOARD = 1; // 虚拟键盘
    public static final int VIRTUAL_DEVICE_XBOX = 2; // 虚拟手柄-XBOX

    // ==================== 内部方法 ====================

    /**
     * 应用虚拟键盘/手柄及触屏配置
     */
    private static void applyVirtualSettings(HmcpVideoView view, GameSettings settings) {
        // hideHandle 优先级最高，false 时使用 virtualDeviceType，true 时强制 NONE
        if (settings.hideHandle) {
            // When hideHandle is false and the type is -1, neither branch runs and the view keeps
            // its current device type.
            view.setVirtualDeviceType(VirtualOperateType.NONE);
        } else if (settings.virtualDeviceType >= 0) {
            view.setVirtualDeviceType(toVirtualOperateType(settings.virtualDeviceType));
        }
        // 手柄固定类型
        if (!TextUtils.isEmpty(settings.fixedGamepadType)) {
            try {
                // valueOf needs the exact enum constant name and throws for anything else. The
                // catch leaves the view's gamepad type as it was and lets the remaining settings
                // still apply.
                view.setFixedGamepadType(GamepadType.valueOf(settings.fixedGamepadType));
            } catch (Exception e) {
                // 配置值无效，仅记录日志
                LogUtils2.log("海马云游戏", "手柄类型配置无效，使用默认: " + settings.fixedGamepadType);
            }
        }
        // 触屏方案
        if (settings.touchMode >= 0) {
            // The default touchMode is 1, so this normally runs; a negative value skips the call
            // instead of reaching toTouchMode's fallback.
            view.setTouchMode(toTouchMode(settings.touchMode));
        }

        // 设置虚拟按键缩放和透明度
        view.setVirtualBaseScale(settings.keysScale);
        view.setVirtualDeviceAlpha(settings.keysAlpha);
        // 设置是否显示原始键值信息
        view.setShowVirtualRawKey(settings.showRawKey);
    }

    /**
     * 应用显示相关配置
     */
    private static void applyDisplaySettings(HmcpVideoView view, GameSettings settings) {
        // 虚拟按键震动
        view.setVirtualKeyVibrate(settings.vibrate);
        // 设置全屏
        view.setStretch(settings.fullScreen);
        // 设置鼠标灵敏度
        view.setMouseSensitivity(settings.mouseSensitivity);
    }

    /**
     * 按配置切换画质
     * {@code resolutionId==-1} 走默认画质；其余按 ID 精确匹配
     */
    private static void applyResolution(HmcpVideoView view, GameSettings settings) {
        // Only exactly -1 means "default"; any other ID, even a negative one, goes to the ID
        // search, which only logs when nothing matches.
        if (settings.resolutionId == -1) {
            applyDefaultResolution(view);
        } else {
            switchResolutionById(view, settings.resolutionId);
        }
    }
    // ================== 画质切换方法 ==================

    /**
     * 应用默认画质（默认取列表最后一个）
     *
     * @param videoView HmcpVideoView 实例
     */
    public static void applyDefaultResolution(HmcpVideoView videoView) {
        List<ResolutionInfo> resolutionInfos = fetchResolutionList(videoView);
        if (resolutionInfos == null || resolutionInfos.isEmpty()) {
            return;
        }

        // The last list entry is taken as the default; in a list of three qualities that is the
        // third.
        ResolutionInfo defaultResolution = resolutionInfos.get(resolutionInfos.size() - 1);
        videoView.onSwitchResolution(0, defaultResolution, 0);
        LogUtils2.log("海马云游戏", "默认画质切换为: " + defaultResolution.name);
    }

    /**
     * 获取可选画质列表（优先从 HmcpVideoView 获取，为空则从 HmcpManager 获取）
     *
     * @param videoView HmcpVideoView 实例
     * @return 可选画质列表
     */
    private static List<ResolutionInfo> fetchResolutionList(HmcpVideoView videoView) {
        // The view's list is preferred, and the manager singleton is asked only when the view
        // returns null or an empty list. The result can still be null or empty, which both callers
        // check before use.
        List<ResolutionInfo> result = videoView.getResolutionList();
        if (result == null || result.isEmpty()) {
            result = HmcpManager.getInstance().getResolutionDatas();
        }
        if (result != null && !result.isEmpty()) {
            // Logs every id, name and resolution, so each call through the public getter also
            // writes this log.
            StringBuilder sb = new StringBuilder("可选画质列表:");
            for (ResolutionInfo info : result) {
                sb.append("\n  id=").append(info.id)
                        .append(" name=").append(info.name)
                        .append(" resolution=").append(info.resolution);
            }
            LogUtils2.log("海马云游戏", sb.toString());
        }
        return result;
    }

    /**
     * 获取可选画质列表
     *
     * @param videoView HmcpVideoView 实例
     * @return 可选画质列表
     */
    public static List<ResolutionInfo> getResolutionList(HmcpVideoView videoView) {
        return fetchResolutionList(videoView);
    }

    /**
     * 按 ID 切换画质
     *
     * @param videoView HmcpVideoView 实例
     * @param targetId  目标画质 ID（通常取自 {@link GameSettings#resolutionId}）
     */
    public static void switchResolutionById(HmcpVideoView videoView, int targetId) {
        List<ResolutionInfo> resolutionInfos = fetchResolutionList(videoView);
        if (resolutionInfos == null || resolutionInfos.isEmpty()) {
            return;
        }

        // targetId is turned into its decimal text and compared with equals against each id; for
        // example, 3 becomes "3". The first match is switched to and the loop stops.
        String targetIdStr = String.valueOf(targetId);
        for (ResolutionInfo info : resolutionInfos) {
            if (targetIdStr.equals(info.id)) {
                videoView.onSwitchResolution(0, info, 0);
                LogUtils2.log("海马云游戏", "切换画质为: " + info.name + " (id=" + info.id + ")");
                return;
            }
        }
        // Reached when no entry matches, and no switch is requested.
        LogUtils2.log("海马云游戏", "未找到清晰度 id=" + targetId);
    }

}

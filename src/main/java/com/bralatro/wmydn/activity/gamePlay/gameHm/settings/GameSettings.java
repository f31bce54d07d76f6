/*
 * Holds the cloud-game display and control options as public mutable fields and lets them move
 * between Android components as a Parcel. Fields are written and read in one fixed order, so
 * writeToParcel and the Parcel constructor must always change together. GameSettingsHelper keeps
 * one instance as its in-memory copy and pushes these values onto the video view.
 */
package com.bralatro.wmydn.activity.gamePlay.gameHm.settings;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 游戏设置数据持有者，实现 Parcelable
 */
public class GameSettings implements Parcelable {

    // ---------- 显示 & 操作 ----------
    /** 是否开启振动反馈 */
    public boolean vibrate = true;
    /**
     * Forwarded to setStretch on the video view when GameSettingsHelper applies settings.
     */
    public boolean fullScreen = false;

    /** 是否显示网络图标 */
    public boolean showNetworkIcon = true;

    /** 是否屏蔽手柄（true=虚拟设备类型强制为 NONE） */
    public boolean hideHandle = false;

    /**
     * 鼠标键盘模型
     * 0=无(NONE), 1=虚拟键盘(VIRTUAL_KEYBOARD), 2=虚拟手柄-XBOX(VIRTUAL_STICK_XBOX)
     * -1=未设置，不修改 SDK 当前值
     */
    public int virtualDeviceType = -1;

    /**
     * 触屏方案
     * 0=无(TOUCH_MODE_NONE), 1=鼠标模式(TOUCH_MODE_MOUSE)
     * 2=触屏模式(TOUCH_MODE_SCREEN), 3=组合模式(TOUCH_MODE_MULTIPLE)
     * 4=触屏模式带滑动(TOUCH_MODE_SCREEN_SLIDE), 5=鼠标模式带滑动(TOUCH_MODE_MOUSE_SLIDE)
     */
    public int touchMode = GameSettingsHelper.TOUCH_MOUSE;

    /**
     * 画质 ID，-1=使用默认画质（列表最后一项）
     */
    public int resolutionId = -1;

    /**
     * 鼠标灵敏度，默认 1
     */
    public float mouseSensitivity = 1f;

    /**
     * 虚拟按键整体缩放，默认 0.6
     */
    public float keysScale = 0.6f;

    /**
     * 虚拟按键透明度，默认 1
     */
    public float keysAlpha = 1f;

    /**
     * 是否在虚拟按键上显示原始键值信息
     * 默认 true
     */
    public boolean showRawKey = true;

    /**
     * 手柄固定类型，取值为 {@link com.privilin.hmcp.enums.GamepadType} 的枚举名
     * 默认 "PS"
     */
    public String fixedGamepadType = "PS";

    /**
     * 构造默认设置
     */
    public GameSettings() {
        // Repeats the field initialisers, and the values set here are what a new instance ends up
        // with, so a default changed only at the field declaration would be overwritten by this
        // constructor.
        this.vibrate = true;
        this.fullScreen = false;
        this.showNetworkIcon = true;
        this.hideHandle = false;
        this.virtualDeviceType = -1;
        this.touchMode = GameSettingsHelper.TOUCH_MOUSE;
        this.resolutionId = -1;
        this.mouseSensitivity = 1f;
        this.keysScale = 0.6f;
        this.keysAlpha = 1f;
        this.showRawKey = true;
        this.fixedGamepadType = "PS";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as single bytes, 1 or 0. The order of these writes is the wire format
        // and must match the read order in the Parcel constructor exactly, or every later field is
        // read from the wrong position.
        dest.writeByte((byte) (vibrate ? 1 : 0));
        dest.writeByte((byte) (fullScreen ? 1 : 0));
        dest.writeByte((byte) (showNetworkIcon ? 1 : 0));
        dest.writeByte((byte) (hideHandle ? 1 : 0));
        dest.writeInt(virtualDeviceType);
        dest.writeInt(touchMode);
        dest.writeInt(resolutionId);
        dest.writeFloat(mouseSensitivity);
        dest.writeFloat(keysScale);
        dest.writeFloat(keysAlpha);
        dest.writeByte((byte) (showRawKey ? 1 : 0));
        // Parcel.writeString accepts null, so a null gamepad type round-trips as null and the
        // helper then skips it as empty.
        dest.writeString(fixedGamepadType);
    }

    /**
     * Required by Parcelable; rebuilds instances through the protected Parcel constructor and
     * sizes arrays for bulk unparcelling.
     */
    public static final Creator<GameSettings> CREATOR = new Creator<GameSettings>() {
        @Override
        public GameSettings createFromParcel(Parcel in) {
            return new GameSettings(in);
        }

        @Override
        public GameSettings[] newArray(int size) {
            return new GameSettings[size];
        }
    };

    /**
     * Reads the fields in the same order writeToParcel wrote them; any nonzero byte reads back as
     * true.
     */
    protected GameSettings(Parcel in) {
        vibrate = in.readByte() != 0;
        fullScreen = in.readByte() != 0;
        showNetworkIcon = in.readByte() != 0;
        hideHandle = in.readByte() != 0;
        virtualDeviceType = in.readInt();
        touchMode = in.readInt();
        resolutionId = in.readInt();
        mouseSensitivity = in.readFloat();
        keysScale = in.readFloat();
        keysAlpha = in.readFloat();
        showRawKey = in.readByte() != 0;
        fixedGamepadType = in.readString();
    }
}

/*
 * Holds server dictionary settings (a business contact, the ordinary VIP duration in hours and a
 * cloud computer display flag) and persists them as a Parcelable. update copies only valid entries
 * from a key-value map and keeps the current values otherwise. The parcel format puts the display
 * flag after a marker int, so parcels saved without the flag still load.
 */
package com.bralatro.wmydn.store.index;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Map;

public class DictConfig implements Parcelable {

    /**
     * Written just before the display flag; a parcel without it leaves the flag at its default of
     * 0.
     */
    private static final int DISPLAY_MODE_PARCEL_MARKER = 0x44434D31; // 'DCM1'

    private String businessWechat = ""; // 商务合作微信号
    private double ordinaryVipDuration = 1; // 普通会员时长（小时），默认 1 小时
    private int displayCloudComputer; // 云电脑功能展示开关：1 展示 0 隐藏

    public DictConfig() {
    }

    protected DictConfig(Parcel in) {
        businessWechat = in.readString();
        ordinaryVipDuration = in.readDouble();
        // Needs room for two ints, the marker and the value. If fewer bytes remain or the marker
        // differs, the flag stays 0; any stored value other than 1 is read as 0.
        if (in.dataAvail() >= Integer.BYTES * 2
                && in.readInt() == DISPLAY_MODE_PARCEL_MARKER) {
            displayCloudComputer = in.readInt() == 1 ? 1 : 0;
        }
    }

    public static final Creator<DictConfig> CREATOR = new Creator<DictConfig>() {
        @Override
        public DictConfig createFromParcel(Parcel in) {
            return new DictConfig(in);
        }

        @Override
        public DictConfig[] newArray(int size) {
            return new DictConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(businessWechat);
        dest.writeDouble(ordinaryVipDuration);
        dest.writeInt(DISPLAY_MODE_PARCEL_MARKER);
        dest.writeInt(displayCloudComputer);
    }

    /**
     * 根据字典 更新字段
     */
    public void update(Map<String, String> map) {
        // Missing or empty entries never overwrite current values, so a partial map updates only
        // the keys it contains.
        if (map == null) return;
        String wechat = map.get("business_cooperation_wechat");
        if (!TextUtils.isEmpty(wechat)) {
            businessWechat = wechat;
        }
        String durationStr = map.get("ordinary_vip_duration");
        if (!TextUtils.isEmpty(durationStr)) {
            // Non-positive or unparsable values are ignored. For example, "2.5" sets 2.5 hours,
            // while "0", "-1" or "abc" keep the previous duration.
            double value = parseHours(durationStr);
            if (value > 0) {
                ordinaryVipDuration = value;
            }
        }
        String display = map.get("display_cloud_computer");
        if (!TextUtils.isEmpty(display)) {
            // Only "1" or "0" after trimming changes the flag; "yes" or "2" leaves it unchanged.
            String trimmed = display.trim();
            if ("1".equals(trimmed)) {
                displayCloudComputer = 1;
            } else if ("0".equals(trimmed)) {
                displayCloudComputer = 0;
            }
        }
    }

    /**
     * Returns 0 for unparsable input, and update treats 0 as a value to ignore.
     */
    private static double parseHours(String raw) {
        try {
            return Double.parseDouble(raw.trim());
        } catch (NumberFormatException ignore) {
            return 0;
        }
    }

    // get 方法
    public String getBusinessWechat() {
        return businessWechat;
    }

    public double getOrdinaryVipDuration() {
        return ordinaryVipDuration;
    }

    public int getDisplayCloudComputer() {
        return displayCloudComputer;
    }
}

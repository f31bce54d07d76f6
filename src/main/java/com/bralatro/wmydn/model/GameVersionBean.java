/*
 * Describes one game version configuration. GameDetailBean parses a JSON list of these with a
 * default Gson, so the field names are the JSON keys. Parcelable support writes and reads the four
 * strings in one fixed order.
 */
package com.bralatro.wmydn.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GameVersionBean implements Parcelable {
    // 游戏配置ID
    public String gameConfigId;
    // 版本名称
    public String gameConfigName;
    // 游戏版本配置
    public String gameConfigJson;
    public String gameConfigIds;

    public static final Creator<GameVersionBean> CREATOR = new Creator<GameVersionBean>() {
        @Override
        public GameVersionBean createFromParcel(Parcel in) {
            return new GameVersionBean(in);
        }

        @Override
        public GameVersionBean[] newArray(int size) {
            return new GameVersionBean[size];
        }
    };

    public GameVersionBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.gameConfigId);
        dest.writeString(this.gameConfigName);
        dest.writeString(this.gameConfigJson);
        dest.writeString(this.gameConfigIds);
    }

    /**
     * Reads must mirror writeToParcel; a new field has to be added at the same position in both
     * methods.
     */
    protected GameVersionBean(Parcel in) {
        this.gameConfigId = in.readString();
        this.gameConfigName = in.readString();
        this.gameConfigJson = in.readString();
        this.gameConfigIds = in.readString();
    }
}

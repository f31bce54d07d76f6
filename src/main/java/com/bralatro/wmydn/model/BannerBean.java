/*
 * Holds one banner entry and implements Parcelable so it can be written to and rebuilt from a
 * Parcel. writeToParcel and the Parcel constructor must handle the same fields in the same order.
 * isSelected is not written, so it comes back false after unparcelling.
 */
package com.bralatro.wmydn.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BannerBean implements Parcelable {
    // banner名称
    public String bannerName;
    // banner描述
    public String bannerDesc;
    // 跳转类型
    public int jumpType;
    // 跳转路径
    public String jumpUrl;
    // 排序
    public int sort;
    // banner图片
    public String bannerImg;
    //云游戏配置ID
    public String cloudGameConfigId;

    // 背景图片
    public String bgImg;

    // 提供给界面使用
    public boolean isSelected;

    public static final Creator<BannerBean> CREATOR = new Creator<BannerBean>() {
        @Override
        public BannerBean createFromParcel(Parcel in) {
            return new BannerBean(in);
        }

        @Override
        public BannerBean[] newArray(int size) {
            return new BannerBean[size];
        }
    };

    public BannerBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bannerName);
        dest.writeString(this.bannerDesc);
        dest.writeInt(this.jumpType);
        dest.writeString(this.jumpUrl);
        dest.writeInt(this.sort);
        dest.writeString(this.bannerImg);
        // bgImg is written before cloudGameConfigId, unlike the declaration order; the constructor
        // reads them in this same order, and any change has to be made in both methods.
        dest.writeString(this.bgImg);
        dest.writeString(this.cloudGameConfigId);
    }

    protected BannerBean(Parcel in) {
        this.bannerName = in.readString();
        this.bannerDesc = in.readString();
        this.jumpType = in.readInt();
        this.jumpUrl = in.readString();
        this.sort = in.readInt();
        this.bannerImg = in.readString();
        this.bgImg = in.readString();
        this.cloudGameConfigId=in.readString();
    }

}

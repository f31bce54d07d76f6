/*
 * Holds login result data and implements Parcelable. writeToParcel writes a marker int before the
 * optional displayCloudComputer flag. The Parcel constructor reads that pair only when it finds
 * the marker, so a parcel that stops after isFirst still unparcels and leaves the flag null.
 * random is not parcelled and comes back null.
 */
package com.bralatro.wmydn.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginBean implements Parcelable {

    public long memberId;
    public String nickname;
    public String mobile;
    public int authenticateStatus;
    public String token;
    public boolean isFirst;
    // 随机码
    public String random;

    // 是否展示云电脑
    public Boolean displayCloudComputer;

    private static final int DISPLAY_MODE_PARCEL_MARKER = 0x44434D31;

    public static final Creator<LoginBean> CREATOR = new Creator<LoginBean>() {
        @Override
        public LoginBean createFromParcel(Parcel in) {
            return new LoginBean(in);
        }

        @Override
        public LoginBean[] newArray(int size) {
            return new LoginBean[size];
        }
    };

    public LoginBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.memberId);
        dest.writeString(this.nickname);
        dest.writeString(this.mobile);
        dest.writeInt(this.authenticateStatus);
        dest.writeString(this.token);
        dest.writeByte(this.isFirst ? (byte) 1 : (byte) 0);
        dest.writeInt(DISPLAY_MODE_PARCEL_MARKER);
        // Tri-state encoding of the Boolean: -1 for null, 1 for true, 0 for false.
        dest.writeInt(displayCloudComputer == null ? - 1 : displayCloudComputer ? 1 : 0);
    }

    protected LoginBean(Parcel in) {
        this.memberId = in.readLong();
        this.nickname = in.readString();
        this.mobile = in.readString();
        this.authenticateStatus = in.readInt();
        this.token = in.readString();
        this.isFirst = in.readByte() != 0;

        // 兼容旧数据：只有存在标记时才读取 displayCloudComputer，否则回退读取位置
        if (in.dataAvail() >= 8) {
            int position = in.dataPosition();
            if (in.readInt() == DISPLAY_MODE_PARCEL_MARKER) {
                int which = in.readInt();
                displayCloudComputer = which < 0 ? null : which == 1;
            } else {
                // Without the marker, the read position is rewound so the four bytes just read
                // stay in place for whatever follows in the parcel.
                in.setDataPosition(position);
            }
        }
    }

}

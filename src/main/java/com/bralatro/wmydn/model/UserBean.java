/*
 * Holds the full user profile and implements Parcelable so the whole object can be written to and
 * rebuilt from a Parcel. writeToParcel writes every field, and the Parcel constructor reads them
 * back in exactly the same sequence. That sequence differs from the declaration order in several
 * places. Reads are purely positional, with no marker or length check, so one mismatched call
 * shifts every later value.
 */
package com.bralatro.wmydn.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserBean implements Parcelable {

    // 会员ID
    public long memberId;
    // 昵称
    public String nickname;
    // 用户名
    public String username;

    // 手机号
    public String mobile;
    // 认证状态
    public int authenticateStatus;

    // 状态
    public int status;
    // 创建时间
    public String createTime;
    // 用户来源渠道
    public String channel;
    // 身份证号
    public String idCard;
    // 是否成年
    public int adult;
    // 今日普通会员余额时间
    public int todayOrdinaryVipTime;
    // 普通会员剩余时长
    public double ordinaryVipDuration;
    // 会员等级
    public int vipLevel;
    // 下一等级距离的积分
    public int nextLevelPoints;
    // 性别
    public String gender;
    // 令牌
    public String token;
    // 密码状态
    public boolean pswdStatus;
    // 签名
    public String signature;
    // 头像
    public String header;
    // 是否需要续费
    public Boolean needRenewal;
    // 到期提醒内容
    public String popContent;
    // 会员按钮类型
    public int vipBtnType;
    public String openid;
    public String userCode;
    // 是否直播中
    public boolean isLive;
    // 是否显示排队
    public boolean isShowQueueing;
    /**
     * miniNewTime and currentRemainTime are longs paired with writeLong and readLong; changing
     * either type needs matching changes on both sides.
     */
    public long miniNewTime;
    public int todayRemainTime;
    // 当前剩余时长
    public long currentRemainTime;
    // 可用游戏时长
    public int usableGametime;
    public String unionid;
    public String accountName;
    // 普通会员到期时间
    public String ordinaryVipExpireTime;
    // 无限时长到期时间
    public String unlimitedVipExpireTime;
    public boolean hasOrder;
    public boolean hasBuyExchange;

    /**
     * CREATOR delegates to the Parcel constructor; Android looks up this static field to unparcel
     * the class.
     */
    public static final Parcelable.Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            return new UserBean(in);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };

    public UserBean() {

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
        // username is written here, after authenticateStatus, rather than at its declared
        // position, and the constructor reads it at the same point.
        dest.writeString(this.username);
        dest.writeInt(this.status);
        dest.writeString(this.createTime);
        dest.writeString(this.channel);
        dest.writeString(this.idCard);
        dest.writeInt(this.adult);
        dest.writeInt(this.todayOrdinaryVipTime);
        // ordinaryVipDuration is a double, so writeDouble and readDouble must pair; an int read
        // here would misread every field after it.
        dest.writeDouble(this.ordinaryVipDuration);
        dest.writeInt(this.vipLevel);
        dest.writeInt(this.nextLevelPoints);
        // token is written before gender even though it is declared after it.
        dest.writeString(this.token);
        dest.writeString(this.gender);
        // Each primitive boolean goes out as one byte, 1 for true and 0 for false, and on reading
        // any nonzero byte means true.
        dest.writeByte(this.pswdStatus ? (byte) 1 : (byte) 0);
        dest.writeString(this.signature);
        dest.writeString(this.header);
        // needRenewal is a nullable Boolean, so three states are packed into one byte: 0 for null,
        // 1 for true, 2 for false.
        dest.writeByte(this.needRenewal == null ? (byte) 0 : this.needRenewal ? (byte) 0x01 : (byte) 0x02);
        dest.writeString(this.popContent);
        dest.writeInt(this.vipBtnType);
        dest.writeString(this.openid);
        // unionid and accountName are written before userCode even though they are declared later.
        dest.writeString(this.unionid);
        dest.writeString(this.accountName);
        dest.writeString(this.userCode);

        dest.writeByte(this.isLive ? (byte) 1 : (byte) 0);

        dest.writeByte(this.isShowQueueing ? (byte) 1 : (byte) 0);

        dest.writeLong(this.miniNewTime);

        dest.writeInt(this.todayRemainTime);

        dest.writeLong(this.currentRemainTime);

        dest.writeInt(this.usableGametime);
        dest.writeString(this.ordinaryVipExpireTime);
        dest.writeString(this.unlimitedVipExpireTime);
        dest.writeByte(this.hasOrder ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasBuyExchange ? (byte) 1 : (byte) 0);

    }

    /**
     * Fields are read in the exact order writeToParcel writes them; inserting or moving a field in
     * only one of the two methods corrupts everything read after it.
     */
    protected UserBean(Parcel in) {
        this.memberId = in.readLong();
        this.nickname = in.readString();
        this.mobile = in.readString();
        this.authenticateStatus = in.readInt();
        this.username = in.readString();
        this.status = in.readInt();
        this.createTime = in.readString();
        this.channel = in.readString();
        this.idCard = in.readString();
        this.adult = in.readInt();
        this.todayOrdinaryVipTime = in.readInt();
        this.ordinaryVipDuration = in.readDouble();
        this.vipLevel = in.readInt();
        this.nextLevelPoints = in.readInt();
        this.token = in.readString();
        this.gender = in.readString();
        this.pswdStatus = in.readByte() != 0;
        this.signature = in.readString();
        this.header = in.readString();
        byte tmpNeedRenewal = in.readByte();
        // Decodes the byte written above: 0 gives null, 1 gives true, and 2 or any other value
        // gives false.
        this.needRenewal = tmpNeedRenewal == 0 ? null : tmpNeedRenewal == 1;
        this.popContent = in.readString();
        this.vipBtnType = in.readInt();
        this.openid = in.readString();
        this.unionid = in.readString();
        this.accountName = in.readString();
        this.userCode = in.readString();

        this.isLive = in.readByte() != 0;
        this.isShowQueueing = in.readByte() != 0;
        this.miniNewTime = in.readLong();
        this.todayRemainTime = in.readInt();
        this.currentRemainTime = in.readLong();
        this.usableGametime = in.readInt();
        this.ordinaryVipExpireTime = in.readString();
        this.unlimitedVipExpireTime = in.readString();
        this.hasOrder = in.readByte() != 0;
        this.hasBuyExchange = in.readByte() != 0;

    }

}

/*
 * A persisted login session that pairs a LoginBean, which carries the token and member id, with a
 * UserBean, which carries the VIP expiry times. The accessors return 0, an empty string or false
 * when either bean is missing, so callers need no null checks. Store caches one instance, and
 * AuthInterceptor clears both beans on logout.
 */
package com.bralatro.wmydn.store.index;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bralatro.wmydn.model.LoginBean;
import com.bralatro.wmydn.model.UserBean;

/**
 * Login information
 */
public class LoginInfo implements Parcelable {

    public LoginBean loginBean; // Login bean
    public UserBean userBean; // User information bean

    public LoginInfo() {
    }

    protected LoginInfo(Parcel in) {
        loginBean = in.readParcelable(LoginBean.class.getClassLoader());
        userBean = in.readParcelable(UserBean.class.getClassLoader());
    }

    public static final Creator<LoginInfo> CREATOR = new Creator<LoginInfo>() {
        @Override
        public LoginInfo createFromParcel(Parcel in) {
            return new LoginInfo(in);
        }

        @Override
        public LoginInfo[] newArray(int size) {
            return new LoginInfo[size];
        }
    };

    /**
     * Returns 0L both when no loginBean is saved and when its memberId is 0.
     */
    public Long getMemberId() {
        if (loginBean != null && loginBean.memberId != 0) {
            return loginBean.memberId;
        }
        return 0L;
    }

    public String getToken() {
        if (loginBean != null && !TextUtils.isEmpty(loginBean.token)) {
            return loginBean.token;
        }
        return "";
    }

    /**
     * Being logged in needs all three: a loginBean, a non-empty token and a userBean. Clearing
     * either bean logs the user out.
     */
    public boolean isLogin() {
        return loginBean != null && !TextUtils.isEmpty(getToken()) && userBean != null;
    }

    /**
     * Unlimited VIP takes priority: the result is 1 when unlimitedVipExpireTime is set, 2 when
     * only ordinaryVipExpireTime is set, and 0 otherwise. Only emptiness is checked, not whether
     * the time has passed.
     */
    public int getVipType() {
        if (userBean == null) return 0;
        if (!TextUtils.isEmpty(userBean.unlimitedVipExpireTime)) return 1;
        if (!TextUtils.isEmpty(userBean.ordinaryVipExpireTime)) return 2;
        return 0;
    }

    // 是否是vip
    public boolean isVip() {
        // 至少要有有一种才能判断是vip
        return userBean != null && (!TextUtils.isEmpty(userBean.unlimitedVipExpireTime) || !TextUtils.isEmpty(userBean.ordinaryVipExpireTime));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either nested object may be null, and the Parcel constructor reads them back in this
        // same order.
        dest.writeParcelable(loginBean, flags);
        dest.writeParcelable(userBean, flags);
    }
}

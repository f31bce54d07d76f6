/*
 * Holds an order's account details as strings: the account and email credentials, the email URL, a
 * batch number and a deletion flag. It is Parcelable, so it can travel in Intents or Bundles.
 * writeToParcel and the Parcel constructor move all eight fields in the same fixed order, and
 * CREATOR is the entry point Android uses to rebuild instances and arrays.
 */
package com.bralatro.wmydn.activity.my.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 账号信息（Parcelable）
 */
public class AccountInfoBean implements Parcelable {

    public String orderSn;
    public String account;
    public String password;
    public String emailAccount;
    public String emailPassword;
    public String emailUrl;
    public String batchSn;
    public String isDeleted;

    public AccountInfoBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor exactly; adding or
        // reordering a field on only one side shifts every later value.
        dest.writeString(this.orderSn);
        dest.writeString(this.account);
        dest.writeString(this.password);
        dest.writeString(this.emailAccount);
        dest.writeString(this.emailPassword);
        dest.writeString(this.emailUrl);
        dest.writeString(this.batchSn);
        dest.writeString(this.isDeleted);
    }

    protected AccountInfoBean(Parcel in) {
        this.orderSn = in.readString();
        this.account = in.readString();
        this.password = in.readString();
        this.emailAccount = in.readString();
        this.emailPassword = in.readString();
        this.emailUrl = in.readString();
        this.batchSn = in.readString();
        this.isDeleted = in.readString();
    }

    public static final Creator<AccountInfoBean> CREATOR = new Creator<AccountInfoBean>() {
        @Override
        public AccountInfoBean createFromParcel(Parcel source) {
            return new AccountInfoBean(source);
        }

        @Override
        public AccountInfoBean[] newArray(int size) {
            return new AccountInfoBean[size];
        }
    };
}

/*
 * Parcelable record of one game account: id, login name, password, remark and order number. The
 * selected flag is not written to the parcel, so every copy created from a parcel starts
 * unselected.
 */
package com.bralatro.wmydn.activity.gameDetail.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountBean implements Parcelable {

    public String id;
    public String account;
    public String password;
    public String remark;
    public String orderSn;

    public boolean selected;


    public AccountBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor; reordering either side
        // shifts every field.
        dest.writeString(id);
        dest.writeString(account);
        dest.writeString(password);
        dest.writeString(remark);
        dest.writeString(orderSn);
    }

    protected AccountBean(Parcel in) {
        id = in.readString();
        account = in.readString();
        password = in.readString();
        remark = in.readString();
        orderSn = in.readString();
    }

    public static final Creator<AccountBean> CREATOR = new Creator<AccountBean>() {
        @Override
        public AccountBean createFromParcel(Parcel in) {
            return new AccountBean(in);
        }

        @Override
        public AccountBean[] newArray(int size) {
            return new AccountBean[size];
        }
    };
}

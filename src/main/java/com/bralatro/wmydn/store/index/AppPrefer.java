/*
 * A persisted app preference record, stored in MMKV as a Parcelable. writeToParcel and the Parcel
 * constructor must handle fields in the same order: the flag as one byte, then the fingerprint
 * string.
 */
package com.bralatro.wmydn.store.index;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * App preference
 */
public class AppPrefer implements Parcelable {

    /**
     * False on a newly constructed object, which is what Store returns when nothing has been saved
     * yet.
     */
    public boolean isFirst; // Is first time opening the application
    public String deviceFingerprint; // Device fingerprint

    public AppPrefer() {
    }

    protected AppPrefer(Parcel in) {
        isFirst = in.readByte() != 0;
        deviceFingerprint = in.readString();
    }

    public static final Creator<AppPrefer> CREATOR = new Creator<AppPrefer>() {
        @Override
        public AppPrefer createFromParcel(Parcel in) {
            return new AppPrefer(in);
        }

        @Override
        public AppPrefer[] newArray(int size) {
            return new AppPrefer[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isFirst ? 1 : 0));
        dest.writeString(deviceFingerprint);
    }
}

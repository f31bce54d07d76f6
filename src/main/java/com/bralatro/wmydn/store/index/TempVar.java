/*
 * A Parcelable record with no fields that Store caches and saves under its temp-variable key, so
 * its parcel writer and reader touch no data.
 */
package com.bralatro.wmydn.store.index;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Application temporary variables
 */
public class TempVar implements Parcelable {

    public TempVar() {
    }

    protected TempVar(Parcel in) {
    }

    public static final Creator<TempVar> CREATOR = new Creator<TempVar>() {
        @Override
        public TempVar createFromParcel(Parcel in) {
            return new TempVar(in);
        }

        @Override
        public TempVar[] newArray(int size) {
            return new TempVar[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A field added later must be written here and read in the Parcel constructor in the same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}

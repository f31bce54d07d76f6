/*
 * Describes one image for the XUI image preview: the URL to show and the on-screen rectangle of
 * the view it came from. The rectangle is captured once, at construction. The object can cross
 * activity boundaries as a Parcelable: writeToParcel stores url and then bounds, and the parcel
 * constructor reads them back in the same order.
 */
package com.bralatro.wmydn.activity.rewardCenter.bean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.xuexiang.xui.widget.imageview.preview.enitity.IPreviewInfo;

public class RewardPreviewInfo implements IPreviewInfo {
    private final Rect bounds;
    private final String url;

    /**
     * Bounds are copied from the view's global visible rect at this moment, so later scrolling or
     * layout changes are not reflected.
     */
    public RewardPreviewInfo(String url, View view) {
        this.url = url;
        bounds = new Rect();
        view.getGlobalVisibleRect(bounds);
    }

    @Override
    public Rect getBounds() {
        return bounds;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getVideoUrl() {
        // Always null; an entry carries only an image URL.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeParcelable(this.bounds, flags);
    }

    /**
     * The read order must match writeToParcel, url first and then bounds, or the fields will be
     * filled from the wrong data.
     */
    protected RewardPreviewInfo(Parcel in) {
        this.url = in.readString();
        this.bounds = in.readParcelable(Rect.class.getClassLoader());
    }

    public static final Parcelable.Creator<RewardPreviewInfo> CREATOR = new Parcelable.Creator<RewardPreviewInfo>() {
        @Override
        public RewardPreviewInfo createFromParcel(Parcel source) {
            return new RewardPreviewInfo(source);
        }

        @Override
        public RewardPreviewInfo[] newArray(int size) {
            return new RewardPreviewInfo[size];
        }
    };
}

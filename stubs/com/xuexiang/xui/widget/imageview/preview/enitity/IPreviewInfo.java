package com.xuexiang.xui.widget.imageview.preview.enitity;

import android.graphics.Rect;
import android.os.Parcelable;

/**
 * A small stand-in for XUI's IPreviewInfo (com.github.xuexiangjys:XUI, not served; the package name
 * "enitity" is XUI's own spelling): one entry of the image preview.
 */
public interface IPreviewInfo extends Parcelable {

    /** The image address. */
    String getUrl();

    /** The on-screen bounds of the view the preview opens from. */
    Rect getBounds();

    /** The video address, or null for a plain image. */
    String getVideoUrl();
}

package com.xuexiang.xui.widget.imageview.preview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.xuexiang.xui.widget.imageview.preview.enitity.IPreviewInfo;

/**
 * A small stand-in for XUI's PreviewBuilder (com.github.xuexiangjys:XUI, not served): opens a
 * full-screen preview of one image. XUI opens its PreviewActivity with zoom and an enter animation
 * from the bounds; the stand-in shows the image fitted in a full-screen dialog (loaded with Glide),
 * which the back key closes, and with setSingleFling(true) a tap too.
 */
public final class PreviewBuilder {

    private final Activity activity;
    private IPreviewInfo info;
    private boolean singleFling;

    private PreviewBuilder(Activity activity) {
        this.activity = activity;
    }

    public static PreviewBuilder from(Activity activity) {
        return new PreviewBuilder(activity);
    }

    public <E extends IPreviewInfo> PreviewBuilder setImg(E img) {
        this.info = img;
        return this;
    }

    /** Whether a single tap closes the preview. */
    public PreviewBuilder setSingleFling(boolean isSingleFling) {
        this.singleFling = isSingleFling;
        return this;
    }

    public void start() {
        if (activity == null || activity.isFinishing() || info == null) {
            return;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(activity);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (singleFling) {
            imageView.setOnClickListener(v -> dialog.dismiss());
        }
        dialog.setContentView(imageView);
        dialog.setCancelable(true);
        Glide.with(activity).load(info.getUrl()).into(imageView);
        dialog.show();
    }
}

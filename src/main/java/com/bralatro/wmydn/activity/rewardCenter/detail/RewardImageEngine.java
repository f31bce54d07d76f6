/*
 * Gives PictureSelector one Glide-backed ImageEngine for every thumbnail, folder cover, grid cell
 * and preview, so each image is loaded the same way.
 */
package com.bralatro.wmydn.activity.rewardCenter.detail;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * The image loader PictureSelector 2.7 needs before it opens the gallery (forResult refuses to start without one):
 * every thumbnail and preview goes through Glide.
 */
public final class RewardImageEngine implements ImageEngine {

    /**
     * The one shared instance, handed to PictureSelector wherever an engine is needed.
     */
    public static final RewardImageEngine INSTANCE = new RewardImageEngine();

    /**
     * Private so that INSTANCE is the only engine.
     */
    private RewardImageEngine() {
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView,
                          OnImageCompleteCallback callback) {
        // Loads into the plain imageView, like the other overloads.
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}

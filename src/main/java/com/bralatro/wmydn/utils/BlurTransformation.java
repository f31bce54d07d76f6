/*
 * A Glide bitmap transformation that shrinks the source to one eighth on each side and blurs it
 * with BitmapBlur, using a radius clamped to the range 1–25.
 */
package com.bralatro.wmydn.utils;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 模糊变换；{@link #radius} 会被裁剪到 1–25，先缩小到 1/8 再模糊。
 */
public class BlurTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {

    private final int radius;

    public BlurTransformation(int radius) {
        this.radius = Math.max(1, Math.min(25, radius));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The cache key includes the radius, so results for different radii are cached separately.
        messageDigest.update(("blur" + radius).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    protected Bitmap transform(@NonNull com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int w = toTransform.getWidth();
        int h = toTransform.getHeight();
        int scale = 8;
        // Math.max with 1 keeps a side shorter than 8 px from becoming 0; for example, 1080×5
        // gives 135×1.
        int sw = Math.max(1, w / scale);
        int sh = Math.max(1, h / scale);
        Bitmap small = Bitmap.createScaledBitmap(toTransform, sw, sh, true);
        return BitmapBlur.blur(small, radius);
    }
}

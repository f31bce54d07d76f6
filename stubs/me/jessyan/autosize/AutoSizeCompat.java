package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * A small stand-in for AndroidAutoSize's AutoSizeCompat (me.jessyan:autosize, not served). It adapts
 * the DisplayMetrics of the given Resources as AutoSize does: density = screen width (or height) in
 * px / design size in dp, scaledDensity keeps its ratio to density, densityDpi = density * 160.
 * The global design size that AutoSize reads from the manifest (design_width_in_dp) is not read
 * here: a CustomAdapt giving 0 or less leaves the metrics as they are.
 */
public final class AutoSizeCompat {

    private AutoSizeCompat() {
    }

    public static void autoConvertDensityOfCustomAdapt(Resources resources, CustomAdapt customAdapt) {
        if (resources == null || customAdapt == null) {
            throw new NullPointerException("resources and customAdapt must not be null");
        }
        autoConvertDensity(resources, customAdapt.getSizeInDp(), customAdapt.isBaseOnWidth());
    }

    public static void autoConvertDensity(Resources resources, float sizeInDp, boolean isBaseOnWidth) {
        if (sizeInDp <= 0) {
            return;
        }
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float screenSize = isBaseOnWidth ? metrics.widthPixels : metrics.heightPixels;
        if (screenSize <= 0) {
            return;
        }
        float fontRatio = metrics.density > 0 ? metrics.scaledDensity / metrics.density : 1f;
        float targetDensity = screenSize / sizeInDp;
        metrics.density = targetDensity;
        metrics.scaledDensity = targetDensity * fontRatio;
        metrics.densityDpi = (int) (targetDensity * 160);
    }
}

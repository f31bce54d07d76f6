/*
 * Static helpers that load images into ImageViews through Glide, using the application instance
 * from MVPApp. They can append an OSS resize query to scale by height and can blur the result,
 * with disk caching of all variants. Each load method casts its View argument to ImageView, so any
 * other view type throws a ClassCastException.
 */
package com.bralatro.wmydn.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.app.resources.MVPApp;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Glide 封装：OSS 按高度缩放、模糊、按 View 尺寸加载。
 */

public class ImageLoader {
    private static com.bumptech.glide.request.RequestOptions requestOptions;
    private static Context context;
    private ImageLoader() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }
    /**
     * 默认请求选项。
     */
    public static com.bumptech.glide.request.RequestOptions defaultOptions() {
        // skipMemoryCache(false) keeps memory caching on, and DiskCacheStrategy.ALL stores both
        // the original and the transformed images on disk.
        return new com.bumptech.glide.request.RequestOptions()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * View 已测量时按其宽高指定加载尺寸，否则返回默认选项。
     */
    private static com.bumptech.glide.request.RequestOptions optionsForView(ImageView v) {
        com.bumptech.glide.request.RequestOptions options = defaultOptions();
        int targetWidth = v.getMeasuredWidth();
        int targetHeight = v.getMeasuredHeight();
        // Before layout the measured size is 0, so the override is skipped and Glide takes the
        // size from the target view.
        if (targetWidth > 0 && targetHeight > 0) {
            options = options.override(targetWidth, targetHeight);
        }
        return options;
    }
    /**
     * 保存 ApplicationContext。
     * @param context 任意 Context
     */
    public static void init(Context context) {
        ImageLoader.context = context.getApplicationContext();
    }
    /**
     * 将 null 转为空串。
     */
    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * 拼接 OSS 按高度缩放的参数。
     */
    public static String buildResizedUrl(String source, int height) {
        // For example, "a.jpg" with height 300 gives "a.jpg?x-oss-process=image/resize,h_300".
        return source + "?x-oss-process=image/resize,h_" + height;
    }

    public static void loadResized(View view, String source, int h) {
        ImageView v = (ImageView) view;
        com.bumptech.glide.Glide.with(MVPApp.getInstance()).load(buildResizedUrl(source, h)).apply(defaultOptions()).into(v);
    }

    public static void loadBlurred(View view, String source, int scaleH, int blurRadius) {
        ImageView v = (ImageView) view;
        // The server scales the image to height scaleH, and BlurTransformation then divides each
        // side by 8 before blurring, so blurRadius acts on a much smaller bitmap.
        String url = buildResizedUrl(source, scaleH);
        com.bumptech.glide.Glide.with(MVPApp.getInstance())
                .load(url)
                .apply(defaultOptions().transform(new BlurTransformation(blurRadius)))
                .into(v);
    }

    public static void loadFitView(View view, String source) {
        ImageView v = (ImageView) view;
        com.bumptech.glide.Glide.with(MVPApp.getInstance()).load(source).apply(optionsForView(v)).into(v);
    }

    public static void loadRounded(View view, String source, int placeholderResId) {
        ImageView v = (ImageView) view;
        // Uses the view-sized options plus a placeholder that is shown until the image arrives.
        com.bumptech.glide.request.RequestOptions opts = optionsForView(v).placeholder(placeholderResId);
        com.bumptech.glide.Glide.with(MVPApp.getInstance()).load(source).apply(opts).into(v);
    }


    public static void setVisible(boolean visible, View... views) {
        for (View view : views) {
            // Uses GONE rather than INVISIBLE, so hidden views take up no layout space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}

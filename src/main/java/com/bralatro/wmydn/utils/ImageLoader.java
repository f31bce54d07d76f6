package com.bralatro.wmydn.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.app.resources.MVPApp;

import z0.j_2;

/**
 * Glide 封装：OSS 按高度缩放、模糊、按 View 尺寸加载。
 */

public class ImageLoader {
    private static p1.f_2 requestOptions;
    private static Context context;
    private ImageLoader() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }
    /**
     * 默认请求选项。
     */
    public static p1.f_2 defaultOptions() {
        return new p1.f_2()
                .c0(false)
                .f(j_2.a);
    }

    /**
     * View 已测量时按其宽高指定加载尺寸，否则返回默认选项。
     */
    private static p1.f_2 optionsForView(ImageView v) {
        p1.f_2 options = defaultOptions();
        int targetWidth = v.getMeasuredWidth();
        int targetHeight = v.getMeasuredHeight();
        if (targetWidth > 0 && targetHeight > 0) {
            options = options.T(targetWidth, targetHeight);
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
    public static String buildResizedUrl(String source, int h) {
        return source + "?x-oss-process=image/resize,h_" + h;
    }

    public static void loadResized(View view, String source, int h) {
        ImageView v = (ImageView) view;
        String url = buildResizedUrl(source, h);
        com.bumptech.glide.b_2.t(MVPApp.getInstance()).k(url).a(defaultOptions()).t0(v);
    }

    public static void loadBlurred(View view, String source, int scaleH, int blurRadius) {
        ImageView v = (ImageView) view;
        String url = buildResizedUrl(source, scaleH);
        com.bumptech.glide.b_2.t(MVPApp.getInstance())
                .k(url)
                .a(defaultOptions().f0(new BlurTransformation(blurRadius)))
                .t0(v);
    }

    public static void loadFitView(View view, String source) {
        ImageView v = (ImageView) view;
        com.bumptech.glide.b_2.t(MVPApp.getInstance()).k(source).a(optionsForView(v)).t0(v);
    }

    public static void loadRounded(View view, String source, int radiusPx) {
        ImageView v = (ImageView) view;
        p1.f_2 opts = optionsForView(v).U(radiusPx);
        com.bumptech.glide.b_2.t(MVPApp.getInstance()).k(source).a(opts).t0(v);
    }


    public static void setVisible(boolean visible, View... views) {
        for (View view : views) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}

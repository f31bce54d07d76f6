/*
 * Pushes a top bar below the status bar by adding the system status_bar_height to the view's top
 * padding. The two other entry points call the same method.
 */
package com.bralatro.wmydn.utils;

import android.content.res.Resources;
import android.view.View;

/**
 * 沉浸式状态栏适配：给顶部栏的上内边距加上状态栏高度。三个方法名做同一件事。
 */
public class StatusBarUtils {

    private StatusBarUtils() {
    }

    public static void applyStatusBarPadding(View view) {
        if (view == null) {
            return;
        }
        // The height is added to the current top padding, so each call adds it again. Call it once
        // per view.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(view.getResources()),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void fitStatusBar(View view) {
        applyStatusBarPadding(view);
    }

    public static void setStatusBarPadding(View view) {
        applyStatusBarPadding(view);
    }

    /**
     * 系统 status_bar_height 尺寸，取不到时为 0。
     */
    public static int getStatusBarHeight(Resources resources) {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is missing, and the method then returns 0.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}

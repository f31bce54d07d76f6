/*
 * Keeps a view clear of the bottom system bars by setting its bottom padding or margin from the
 * window insets. The original value is captured once, and each time insets arrive the result is
 * recomputed from that base, so values never build up.
 */
package com.bralatro.wmydn.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * 底部避让导航栏：按窗口下方系统栏高度（再加 extraPx）设置 view 的下内边距或下外边距。
 * 以调用时的原始值为基准，insets 变化时重新计算，不会重复累加。
 */
public class WindowInsetsPadding {

    private WindowInsetsPadding() {
    }

    public static void applyBottomPaddingInsets(View view, int extraPx) {
        // The originals are captured before the listener exists. For example, a padding of 16 with
        // an inset of 48 and extraPx of 8 gives 72, and when the inset later drops to 0 it gives
        // 24.
        final int left = view.getPaddingLeft();
        final int top = view.getPaddingTop();
        final int right = view.getPaddingRight();
        final int bottom = view.getPaddingBottom();
        // This replaces any insets listener that was already set on the view.
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            v.setPadding(left, top, right, bottom + bottomInset(insets) + extraPx);
            return insets;
        });
        // Asks for insets now, so the padding is set without waiting for the next insets change.
        ViewCompat.requestApplyInsets(view);
    }

    public static void applyBottomMarginInsets(View view, int extraPx) {
        // Views whose layout params carry no margins are left unchanged.
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        final int bottom = ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin;
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            lp.bottomMargin = bottom + bottomInset(insets) + extraPx;
            v.setLayoutParams(lp);
            return insets;
        });
        ViewCompat.requestApplyInsets(view);
    }

    private static int bottomInset(WindowInsetsCompat insets) {
        // systemBars covers the navigation bar, so this is usually the navigation bar's height.
        return insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
    }
}

/*
 * Shows or hides the soft keyboard for a given view. A null view or a missing input method service
 * turns either call into nothing.
 */
package com.bralatro.wmydn.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘显示与隐藏。
 */
public class SoftKeyboard {

    private SoftKeyboard() {
    }

    /**
     * 让 view 获取焦点并弹出软键盘。
     */
    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null || view == null) {
            return;
        }
        // The view takes focus first, because the input method shows for the focused view.
        view.requestFocus();
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 收起 view 所在窗口的软键盘。
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null || view == null) {
            return;
        }
        // Works through the view's window token, so the view needs to be attached to a window.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}

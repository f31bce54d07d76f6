/*
 * Shows a fullscreen two-button confirm dialog whose texts and button listeners are set through
 * chained calls before it is shown. The layout is only inflated in onCreate, which runs when the
 * dialog is first shown. At that point init() copies in whatever title, content and button text
 * are set, and values set afterwards are not pushed into the views. Each button runs its optional
 * listener and then always dismisses the dialog. Back presses and outside touches are disabled, so
 * the buttons are the only way to close it.
 */
package com.draletro.opensdk.business;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.draletro.opensdk.R;

/**
 * 自定义的确定框
 */
public class CustomAlertDialog extends Dialog {
    /**
     * 标题
     */
    private String sTitle;
    /**
     * 内容
     */
    private String sContent;
    /**
     * 左边按钮
     */
    private String sLeftText;
    /**
     * 左边按钮点击事件
     */
    private View.OnClickListener leftBtnClickListener;
    /**
     * 左边按钮
     */
    private View leftBtn;
    /**
     * Text view inside leftBtn; it keeps the layout's text unless sLeftText is non-empty.
     */
    private TextView tvLeft;
    /**
     * 右边按钮
     */
    private String sRightText;
    /**
     * 右边按钮点击事件
     */
    private View.OnClickListener rightBtnClickListener;
    /**
     * 右边按钮
     */
    private View rightBtn;
    private TextView tvRight;
    private TextView tvTitle, tvContent;

    public CustomAlertDialog(Context context) {
        super(context);
    }

    public CustomAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    protected CustomAlertDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Uses the default dialog theme; chain content() and the click setters on the result before
     * calling show().
     */
    public static CustomAlertDialog createDlg(Context context) {
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(context);
        return customAlertDialog;
    }

    private void init() {

        // Window features must be requested before setContentView, which is why this comes first.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // An empty ColorDrawable replaces the theme background, and a dim amount of zero leaves
        // the screen behind the dialog undarkened.
        getWindow().setBackgroundDrawable(new ColorDrawable());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setDimAmount(0f);
        // With both flags off, back presses and outside taps never close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.dlg_custom_alert);

        leftBtn = findViewById(R.id.btn_left);
        tvLeft = findViewById(R.id.tv_left);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftBtnClickListener != null) {
                    leftBtnClickListener.onClick(leftBtn);
                }
                // Dismiss runs after the listener whether or not one was set.
                dismiss();
            }
        });

        // Null or empty text leaves the layout's own text in place.
        if (!TextUtils.isEmpty(sLeftText)) {
            tvLeft.setText(sLeftText);
        }


        rightBtn = findViewById(R.id.btn_right);
        tvRight = findViewById(R.id.tv_right);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightBtnClickListener != null) {
                    rightBtnClickListener.onClick(rightBtn);
                }
               dismiss();
            }
        });

        if (!TextUtils.isEmpty(sRightText)) {
            tvRight.setText(sRightText);
        }


        tvTitle = findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(sTitle)) {
            tvTitle.setText(sTitle);
        }

        tvContent = findViewById(R.id.tv_content);
        if (!TextUtils.isEmpty(sContent)) {
            tvContent.setText(sContent);
        }

    }

    /**
     * 设置提示内容
     */
    public CustomAlertDialog content(String content) {
        // Read only in init(), so it must be set before the first show.
        sContent = content;
        return this;
    }

    /**
     * 设置左边按钮点击
     */
    public CustomAlertDialog leftClickListener(View.OnClickListener listener) {
        leftBtnClickListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init() runs here on the first show, which is why setters called after show() do not
        // reach the views.
        init();

    }

    /**
     * 设置右边按钮点击
     */
    public CustomAlertDialog rightClickListener(View.OnClickListener listener) {
        rightBtnClickListener = listener;
        return this;
    }
}

/*
 * Shows a centered confirm dialog with a title, body text, a left button and an optional right
 * button. All static show helpers funnel into showDialog. It stores the texts and the autoClose
 * flag in the fragment arguments, shows the fragment, and keeps the two ButtonListener callbacks
 * in fields. onViewCreated reads the arguments back into the bound views and wires the buttons. A
 * click dismisses first when autoClose is set, then calls the matching listener if there is one.
 */
package com.bralatro.wmydn.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.app.resources.MVPApp;
import com.bralatro.wmydn.databinding.DialogCommonBinding;
import com.bralatro.wmydn.utils.ImageLoader;

/**
 * 通用弹窗
 */
public class CommonDialog extends BaseDialogFragment<DialogCommonBinding> {
    private ButtonListener leftBtnListener;// 左侧按钮回调
    private ButtonListener rightBtnListener;// 右侧按钮回调

    /**
     * Dismisses before notifying, so the listener runs while the dialog is already closing. With a
     * null listener the button only closes the dialog when autoClose is true, and does nothing
     * when it is false.
     */
    private void onLeftButtonClick(boolean autoClose, View view) {
        if (autoClose)
            dismiss();
        if (leftBtnListener != null)
            leftBtnListener.onConfirm();
    }

    private void onRightButtonClick(boolean autoClose, View view) {
        if (autoClose)
            dismiss();
        if (rightBtnListener != null)
            rightBtnListener.onConfirm();
    }

    /**
     * Passes null as the right label, which makes onViewCreated hide the right button and leave it
     * without a click handler.
     */
    public static CommonDialog showSingleButton(FragmentActivity activity, String title, String content, String leftBtn, ButtonListener leftBtnListener) {
        return showDialog(activity, title, content, leftBtn, leftBtnListener, null, null, true);
    }

    public static CommonDialog showWithRightButton(FragmentActivity activity, String title, String content, String leftBtn, ButtonListener leftBtnListener, String rightBtn, ButtonListener rightBtnListener) {
        return showDialog(activity, title, content, leftBtn, leftBtnListener, rightBtn, rightBtnListener, true);
    }

    /**
     * Listeners are assigned after show(). This still works because they are read only when a
     * button is clicked, not when the view is built.
     */
    public static CommonDialog showDialog(FragmentActivity activity, String title, String content, String leftBtn, ButtonListener leftBtnListener, String rightBtn, ButtonListener rightBtnListener, boolean autoClose) {
        CommonDialog dialog = new CommonDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("leftBtn", leftBtn);
        args.putString("rightBtn", rightBtn);
        args.putBoolean("autoClose", autoClose);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "");
        dialog.leftBtnListener = leftBtnListener;
        dialog.rightBtnListener = rightBtnListener;
        return dialog;
    }

    public static CommonDialog showSwitchGameDialog(FragmentActivity activity, ButtonListener rightBtnListener) {
        // Each preset uses 取消 as the left label with a null listener, so with autoClose on, the
        // left button only closes the dialog. Only the right button triggers the given action.
        return showWithRightButton(activity, "切换游戏", "当前在游戏中，是否继续切换其他游戏？", "取消", null, "确定", rightBtnListener);
    }

    public static CommonDialog showDeleteAccountDialog(FragmentActivity activity, ButtonListener rightBtnListener) {
        return showWithRightButton(activity, "提示", "确定删除该账号么？", "取消", null, "确定", rightBtnListener);
    }

    public static CommonDialog showExitGameDialog(FragmentActivity activity) {
        // Here the right button ends the app's activities through exitGame instead of running a
        // caller-supplied listener.
        return showWithRightButton(activity, "提示", "确定要退出网梦云电脑吗？", "取消", null, "确定", CommonDialog::exitGame);
    }

    private static void exitGame() {
        MVPApp.getInstance().finishAllActivities();
    }

    public static CommonDialog showLogoutDialog(FragmentActivity activity, ButtonListener rightBtnListener) {
        return showWithRightButton(activity, "提示", "退出登录将清除掉全部个人信息，是否继续执行该操作？", "取消", null, "确定", rightBtnListener);
    }

    @Override
    public BaseDialogFragment<DialogCommonBinding>.DialogConfig createConfig(BaseDialogFragment<DialogCommonBinding>.DialogConfig config) {
        // Back press and outside taps also close the dialog, and those paths call neither button
        // listener.
        config.isCanCancel = true;
        config.isCanCanceledOnTouchOutside = true;
        config.isShowDimBg = true;
        config.gravity = Gravity.CENTER;
        return config;
    }

    @Override
    protected DialogCommonBinding createBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return DialogCommonBinding.inflate(inflater, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assumes getArguments() is non-null. That holds for dialogs created by showDialog, but an
        // instance shown without arguments would fail here.
        String title = getArguments().getString("title");// 标题
        String content = getArguments().getString("content");// 内容
        String leftBtn = getArguments().getString("leftBtn");
        String rightBtn = getArguments().getString("rightBtn");
        boolean autoClose = getArguments().getBoolean("autoClose");

        mBinding.tvTitle.setText(ImageLoader.nullToEmpty(title));
        mBinding.tvContent.setText(ImageLoader.nullToEmpty(content));
        mBinding.btnLeft.setText(ImageLoader.nullToEmpty(leftBtn));
        mBinding.btnLeft.setOnClickListener(v -> onLeftButtonClick(autoClose, v));// 左侧按钮
        // A null right label, as from showSingleButton, sets the button to GONE. The block below
        // then skips attaching its click handler.
        mBinding.btnRight.setVisibility(rightBtn == null ? View.GONE : View.VISIBLE);
        if (rightBtn != null) {
            mBinding.btnRight.setText(ImageLoader.nullToEmpty(rightBtn));
            mBinding.btnRight.setOnClickListener(v -> onRightButtonClick(autoClose, v));
        }
    }

    public interface ButtonListener {
        void onConfirm();
    }
}

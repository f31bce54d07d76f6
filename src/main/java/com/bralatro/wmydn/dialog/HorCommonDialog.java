/*
 * Builds centred, dimmed confirmation dialogs that have a title, a content line and up to two
 * buttons. Each public factory fixes the texts and picks which button gets a callback, then
 * funnels into createDialog. createDialog stores the texts and flags in the fragment arguments,
 * shows the fragment and keeps the listeners in fields. When the view is created, onViewCreated
 * reads those arguments back to fill the layout and wire the clicks. onStart then sizes the window
 * from the screen's orientation.
 */
package com.bralatro.wmydn.dialog;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bralatro.wmydn.databinding.DialogExitGameBinding;
import com.bralatro.wmydn.utils.ImageLoader;

public class HorCommonDialog extends BaseDialogFragment<DialogExitGameBinding> {

    /**
     * Held only in fields, not in the arguments; a null listener makes its button just close the
     * dialog.
     */
    private ButtonClickListener leftBtnListener;
    private ButtonClickListener rightBtnListener;

    /**
     * The left button has no listener, so it only dismisses; the exit action runs from the right
     * button.
     */
    public static HorCommonDialog showExitGame(FragmentActivity activity, ButtonClickListener rightClickListener) {
        String title = "提示";
        String content = "退出云电脑后，下次进入需重新排队\n确认退出吗？";
        String btnLeft = "再玩一会";
        String btnRight = "立即退出";
        return showDialog(activity, title, content, btnLeft, null, btnRight, rightClickListener);
    }

    /**
     * The buttons are the other way round from showExitGame: the left button carries the exit
     * callback, and the right one only closes the dialog.
     */
    public static HorCommonDialog showExitQueue(FragmentActivity activity, ButtonClickListener leftClickListener) {
        String title = "提示";
        String content = "退出云电脑后，下次进入需重新排队\n确认退出吗？";
        String btnLeft = "立即退出";
        String btnRight = "继续排队";
        return showDialog(activity, title, content, btnLeft, leftClickListener, btnRight, null);
    }

    /**
     * Passing null left text hides the left button, leaving a single right button.
     */
    public static HorCommonDialog showGameRepair(FragmentActivity activity, ButtonClickListener rightClickListener) {
        String title = "游戏修复";
        String content = "如果游戏遇到问题，请尝试以下操作";
        String btnRight = "重启游戏";
        return showDialog(activity, title, content, null, null, btnRight, rightClickListener);
    }

    public static HorCommonDialog showGameRepairWithFix(FragmentActivity activity, ButtonClickListener leftClickListener, ButtonClickListener rightClickListener) {
        String title = "游戏修复";
        String content = "如果游戏遇到问题，请尝试以下操作";
        String btnLeft = "修复画面";
        String btnRight = "重启游戏";
        return showDialog(activity, title, content, btnLeft, leftClickListener, btnRight, rightClickListener);
    }

    /**
     * The only factory that passes cancelable false, so back and outside touches cannot close it
     * and the right button is the only way out.
     */
    public static HorCommonDialog showInsufficientBalance(FragmentActivity activity, ButtonClickListener rightClickListener) {
        String title = "提示";
        String content = "余额不足，请点击返回充值";
        String btnRightText = "返回";
        return createDialog(activity, title, content, null, null, btnRightText, rightClickListener, true, false);
    }

    public static HorCommonDialog showCustomKeyTip(FragmentActivity activity) {
        String title = "自定义按键提示";
        String content = "请打开自定义按键-还原-保存即可。";
        String btnRight = "确定";
        return showDialog(activity, title, content, null, null, btnRight, null);
    }

    public static HorCommonDialog showMemberPrivilege(FragmentActivity activity, ButtonClickListener rightClick) {
        String title = "会员特权";
        String content = "自定义手柄为会员特权，开通即可享受";
        String btnLeft = "取消";
        String btnRight = "去开通";
        return showDialog(activity, title, content, btnLeft, null, btnRight, rightClick);
    }

    /**
     * Fixes autoClose and cancelable to true for the usual factories.
     */
    private static HorCommonDialog showDialog(FragmentActivity activity, String title, String content, String btnLeft, ButtonClickListener leftClickListener, String btnRight, ButtonClickListener rightClick) {
        return showDialogAutoClose(activity, title, content, btnLeft, leftClickListener, btnRight, rightClick, true);
    }

    private static HorCommonDialog showDialogAutoClose(FragmentActivity activity, String title, String content, String btnLeft, ButtonClickListener leftClickListener, String btnRight, ButtonClickListener rightClick, boolean isAutoClose) {
        return createDialog(activity, title, content, btnLeft, leftClickListener, btnRight, rightClick, isAutoClose, true);
    }

    /**
     * A null button text is stored as is and later makes that button GONE. Every factory here
     * passes autoClose true.
     */
    private static HorCommonDialog createDialog(FragmentActivity activity, String title, String content, String btnLeft, ButtonClickListener leftClickListener, String btnRight, ButtonClickListener rightClick, boolean isAutoClose, boolean isCancelable) {
        HorCommonDialog dialog = new HorCommonDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("leftBtn", btnLeft);
        args.putString("rightBtn", btnRight);
        args.putBoolean("autoClose", isAutoClose);
        args.putBoolean("cancelable", isCancelable);
        dialog.setArguments(args);
        // show() commits the fragment transaction without running it at once, so the listeners set
        // just below are already in place before onViewCreated wires the clicks.
        dialog.show(activity.getSupportFragmentManager(), "");
        dialog.leftBtnListener = leftClickListener;
        dialog.rightBtnListener = rightClick;
        return dialog;
    }

    /**
     * Landscape gets 80% of the screen width and portrait gets 70%, while the height wraps the
     * content. For example, 2400x1080 gives 1920 px, and 1080x2400 gives 756 px.
     */
    private void setDialogWidth() {
        Window window = getDialog().getWindow();
        if (window != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            // Reads the activity's display metrics rather than the dialog's, so the width follows
            // the whole screen.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            android.view.WindowManager.LayoutParams params = window.getAttributes();
            if(metrics.widthPixels > metrics.heightPixels){
                params.width = (int) (metrics.widthPixels * 0.8);
            }else {
                params.width = (int) (metrics.widthPixels * 0.7);
            }
            params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs here because the dialog window exists by onStart, and the size is applied again on
        // each start.
        setDialogWidth();
    }

    @Override
    public DialogConfig createConfig(DialogConfig config) {
        // With no arguments, or with the key missing, the dialog defaults to cancelable. One flag
        // controls both back-press and outside-touch cancelling.
        boolean cancelable = getArguments() == null || getArguments().getBoolean("cancelable", true);
        config.isCanCancel = cancelable;
        config.isCanCanceledOnTouchOutside = cancelable;
        config.isShowDimBg = true;
        config.gravity = Gravity.CENTER;
        return config;
    }

    @Override
    protected DialogExitGameBinding createBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return DialogExitGameBinding.inflate(inflater, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The arguments were always set by createDialog, so they are not null-checked here.
        String title = getArguments().getString("title");
        String content = getArguments().getString("content");
        String leftBtn = getArguments().getString("leftBtn");
        String rightBtn = getArguments().getString("rightBtn");
        boolean autoClose = getArguments().getBoolean("autoClose");

        mBinding.tvTitle.setText(ImageLoader.nullToEmpty(title));
        mBinding.tvContent.setText(ImageLoader.nullToEmpty(content));

        // A null text hides the button and leaves it without a click handler, so its listener is
        // never reached.
        mBinding.btnLeft.setVisibility(leftBtn == null ? View.GONE : View.VISIBLE);
        if (leftBtn != null) {
            mBinding.btnLeft.setText(ImageLoader.nullToEmpty(leftBtn));
            mBinding.btnLeft.setOnClickListener(v -> onLeftClick(autoClose, v));
        }

        mBinding.btnRight.setVisibility(rightBtn == null ? View.GONE : View.VISIBLE);
        if (rightBtn != null) {
            mBinding.btnRight.setText(ImageLoader.nullToEmpty(rightBtn));
            mBinding.btnRight.setOnClickListener(v -> onRightClick(autoClose, v));
        }
    }

    /**
     * Dismisses first, then calls the listener. With autoClose false the dialog would stay open
     * after the callback.
     */
    private void onLeftClick(boolean autoClose, View v) {
        if (autoClose) dismiss();
        if (leftBtnListener != null) leftBtnListener.onClick();
    }

    private void onRightClick(boolean autoClose, View v) {
        if (autoClose) dismiss();
        if (rightBtnListener != null) rightBtnListener.onClick();
    }

    /**
     * A no-argument callback, so the caller cannot tell which dialog or view fired it.
     */
    public interface ButtonClickListener {
        void onClick();
    }
}

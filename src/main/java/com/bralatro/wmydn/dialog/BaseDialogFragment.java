/*
 * Base for the app's view-bound dialogs: subclasses supply a DialogConfig and a ViewBinding, and
 * this class turns them into style, cancel behaviour, layout and density. In onCreate the subclass
 * fills a fresh DialogConfig, and applyConfig copies it into private fields. onCreateDialog,
 * onCreateView and onStart later read those fields. mBinding exists only between onCreateView and
 * onDestroyView.
 */
package com.bralatro.wmydn.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.transition.Slide;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewbinding.ViewBinding;

import com.app.resources.StyleResources;
import com.bralatro.wmydn.utils.WindowInsetsPadding;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

/**
 * Description: 基类对话框
 */
public abstract class BaseDialogFragment<T extends ViewBinding> extends DialogFragment implements CustomAdapt {
    public T mBinding;
    private int mGravity;
    private int mStyle;
    private boolean mIsCanCancel;
    private boolean mIsCanceledOnTouchOutside;

    /**
     * Applies AutoSize density to the dialog's own resources, using this fragment's CustomAdapt
     * values. Any exception is swallowed so that showing the dialog does not fail because of it.
     */
    private void adaptDensity(Dialog dialog) {
        if (dialog != null && dialog.getContext() != null) {
            try {
                AutoSizeCompat.autoConvertDensityOfCustomAdapt(dialog.getContext().getResources(), this);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Uses the hosting activity's design size when that activity implements CustomAdapt; otherwise
     * it reports 0.
     */
    @Override
    public float getSizeInDp() {
        if (getActivity() instanceof CustomAdapt) {
            return ((CustomAdapt) getActivity()).getSizeInDp();
        }
        return 0.0F;
    }

    @Override
    public boolean isBaseOnWidth() {
        if (getActivity() instanceof CustomAdapt) {
            return ((CustomAdapt) getActivity()).isBaseOnWidth();
        }
        return true;
    }

    /**
     * An inner, non-static class, so it is created from within the fragment, as onCreate does. A
     * fresh instance has gravity 0 and every flag false, so subclasses set each field they need.
     */
    public class DialogConfig {
        public int gravity;
        public boolean isShowDimBg;
        public boolean isCanCancel;
        public boolean isCanCanceledOnTouchOutside;
    }

    public abstract DialogConfig createConfig(DialogConfig config);

    /**
     * A null config means centered, cancelable, closed by an outside tap and not dimmed. For
     * example, isShowDimBg true selects DarkDialogAnimation; false selects DialogAnimation.
     */
    public void applyConfig(DialogConfig config) {
        int gravity = config == null ? Gravity.CENTER : config.gravity;
        boolean isCanCancel = config == null || config.isCanCancel;
        boolean isCanceledOnTouchOutside = config == null || config.isCanCanceledOnTouchOutside;
        boolean isShowDimBg = config != null && config.isShowDimBg;

        mGravity = gravity;
        mStyle = isShowDimBg ? StyleResources.DarkDialogAnimation : StyleResources.DialogAnimation;
        mIsCanCancel = isCanCancel;
        mIsCanceledOnTouchOutside = isCanceledOnTouchOutside;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // applyConfig must run before setStyle, because mStyle is set only there.
        applyConfig(createConfig(new DialogConfig()));
        setStyle(DialogFragment.STYLE_NORMAL, mStyle);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        adaptDensity(dialog);
        dialog.setCancelable(mIsCanCancel);
        dialog.setCanceledOnTouchOutside(mIsCanceledOnTouchOutside);
        // For a non-cancelable dialog, the key listener returns true for Back, which consumes it,
        // and lets every other key through.
        if (!mIsCanCancel) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be removed before the dialog gets its content view, which happens
        // after this method returns the binding root.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = mGravity;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        mBinding = createBinding(inflater, container);
        return mBinding.getRoot();
    }

    protected abstract T createBinding(LayoutInflater inflater, @Nullable ViewGroup container);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBinding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        adaptDensity(getDialog());
        // The window fills the screen width, wraps the content height, and gets a transparent
        // background.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = getDialog().getWindow();
        if (window != null) {
            // 设置进入和退出动画
            Slide enterSlide = new Slide(Gravity.BOTTOM);
            Slide exitSlide = new Slide(Gravity.BOTTOM);
            window.setEnterTransition(enterSlide);
            window.setExitTransition(exitSlide);
        }
        // Only bottom-anchored dialogs get bottom inset padding, and only while a binding exists.
        if (mGravity == Gravity.BOTTOM && mBinding != null) {
            WindowInsetsPadding.applyBottomPaddingInsets(mBinding.getRoot(), 0);
        }
    }

    @Override
    public void dismiss() {
        // super.dismiss throws once the state has been saved; the fallback closes the dialog
        // without that check.
        try {
            super.dismiss();
        } catch (Exception e) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Uses commitAllowingStateLoss, so calling show after onSaveInstanceState does not throw.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
}

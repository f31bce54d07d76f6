/*
 * Shows a contact handle, passed in as the wechat argument, in a centered, dimmed dialog. One
 * button copies the handle to the clipboard and shows a success toast; another button dismisses
 * the dialog.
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

import com.bralatro.wmydn.databinding.DialogBusinessBinding;
import com.bralatro.wmydn.utils.TextUtil;

import toast.ToastUtils;

/**
 * Description: 商务合作
 */
public class BusinessDialog extends BaseDialogFragment<DialogBusinessBinding> {

    /**
     * Gets the text as a parameter from the click lambda instead of reading tvWechat, so it copies
     * the value taken from the arguments.
     */
    private void onCopyClick(String wechat, View view) {
        TextUtil.copyToClipboard(getActivity(), wechat);
        ToastUtils.showSuccess("复制成功");
    }

    private void onOkClick(View view) {
        dismiss();
    }

    /**
     * The handle goes into the arguments bundle so that it is still available after the fragment
     * is recreated.
     */
    public static BusinessDialog newInstance(FragmentActivity activity, String wechat) {
        BusinessDialog dialog = new BusinessDialog();
        Bundle args = new Bundle();
        args.putString("wechat", wechat);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "");
        return dialog;
    }

    @Override
    public DialogConfig createConfig(DialogConfig config) {
        config.isCanCancel = true;
        config.isCanCanceledOnTouchOutside = true;
        config.isShowDimBg = true;
        config.gravity = Gravity.CENTER;
        return config;
    }


    @Override
    protected DialogBusinessBinding createBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return DialogBusinessBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read once here and captured by the copy lambda, so the copied text is the same value
        // shown in tvWechat.
        String wechat = getArguments().getString("wechat");
        mBinding.tvWechat.setText(wechat);
        mBinding.btnCopy.setOnClickListener(v -> onCopyClick(wechat, v));
        mBinding.btnOk.setOnClickListener(this::onOkClick);
    }
}

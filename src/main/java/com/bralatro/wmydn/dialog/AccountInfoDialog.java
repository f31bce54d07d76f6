/*
 * Shows the fields of an AccountInfoBean in a centered, dimmed dialog that can be dismissed.
 * newInstance puts the bean into the arguments and shows the dialog. onViewCreated reads the bean
 * back after the base class has inflated mBinding, writes each field after a fixed label, and
 * makes the OK button dismiss the dialog.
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

import com.bralatro.wmydn.activity.my.bean.AccountInfoBean;
import com.bralatro.wmydn.databinding.DialogAccountInfoBinding;
import com.bralatro.wmydn.utils.ImageLoader;

public class AccountInfoDialog extends BaseDialogFragment<DialogAccountInfoBinding> {

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * The bean goes into the arguments bundle rather than a field, so it survives fragment
     * recreation. The returned dialog has already been added through the base show, which commits
     * allowing state loss.
     */
    public static AccountInfoDialog newInstance(FragmentActivity activity, AccountInfoBean bean) {
        AccountInfoDialog dialog = new AccountInfoDialog();
        Bundle args = new Bundle();
        args.putParcelable("bean", bean);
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
    protected DialogAccountInfoBinding createBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return DialogAccountInfoBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments, no text is filled and the OK button is never wired. Back and outside
        // taps still close the dialog, because createConfig enables both.
        if (getArguments() == null) return;
        AccountInfoBean bean = getArguments().getParcelable("bean");
        if (bean != null) {
            // Each field passes through ImageLoader.nullToEmpty before it is appended to its label
            // prefix.
            mBinding.tvAccount.setText("账号：" + ImageLoader.nullToEmpty(bean.account));
            mBinding.tvPassword.setText("密码：" + ImageLoader.nullToEmpty(bean.password));
            mBinding.tvEmailAccount.setText("邮箱账号：" + ImageLoader.nullToEmpty(bean.emailAccount));
            mBinding.tvEmailPassword.setText("邮箱密码：" + ImageLoader.nullToEmpty(bean.emailPassword));
            mBinding.tvEmailUrl.setText("邮箱地址：" + ImageLoader.nullToEmpty(bean.emailUrl));
        }
        mBinding.btnOk.setOnClickListener(this::onCloseClick);
    }
}

/*
 * Asks the user to accept the platform agreement and privacy policy in a centered, dimmed dialog.
 * newInstance shows the dialog first and then attaches an AgreeListener. Agree calls that listener
 * before dismissing; Cancel only dismisses. The subtitle text comes from
 * TextUtil.buildAgreementText and gets a movement method, so taps on its link spans are handled.
 */
package com.bralatro.wmydn.dialog;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bralatro.wmydn.databinding.DialogAgreePrivateBinding;
import com.bralatro.wmydn.utils.TextUtil;

public class AgreePrivateDialog extends BaseDialogFragment<DialogAgreePrivateBinding> {

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * The listener lives only in this field, not in the arguments, so a recreated dialog has none.
     * The null check lets Agree still close the dialog in that case.
     */
    private void onAgreeClick(View view) {
        if (listener != null)
            listener.onAgree();
        dismiss();
    }

    public static AgreePrivateDialog newInstance(FragmentActivity activity, AgreeListener listener) {
        AgreePrivateDialog dialog = new AgreePrivateDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "");
        dialog.listener = listener;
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
    protected DialogAgreePrivateBinding createBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return DialogAgreePrivateBinding.inflate(inflater, container, false);
    }


    // ---------------- 协议监听 -----------------
    public interface AgreeListener {
        void onAgree();
    }
    private AgreeListener listener;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBinding.btnCancel.setOnClickListener(this::onCancelClick);
        mBinding.btnOk.setOnClickListener(this::onAgreeClick);

        // 设置混合文本（超链接和普通文本）
        mBinding.tvSubTitle.setText(TextUtil.buildAgreementText(getActivity(),
                "请先阅读并同意《平台服务协议》和《隐私政策》才可以继续体验哦~"));

        // A TextView without LinkMovementMethod does not send taps to the ClickableSpan objects in
        // its text, so the agreement links would not react.
        mBinding.tvSubTitle.setMovementMethod(LinkMovementMethod.getInstance());
    }
}

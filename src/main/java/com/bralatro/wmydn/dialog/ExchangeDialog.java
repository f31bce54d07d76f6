/*
 * Shows a centered dialog where the user types a redemption code. showExchangeDialog sets the
 * SubmitListener and then shows the fragment. onViewCreated wires cancel to a plain dismiss and
 * wires OK to a handler that trims the input and hands a non-empty code to the listener. It also
 * schedules the keyboard to open half a second later.
 */
package com.bralatro.wmydn.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bralatro.wmydn.databinding.DialogExchangeBinding;
import com.bralatro.wmydn.utils.DebouncedClickListener;
import com.bralatro.wmydn.utils.SoftKeyboard;

import toast.ToastUtils;

/**
 * 兑换码弹窗
 */
public class ExchangeDialog extends BaseDialogFragment<DialogExchangeBinding> {
    private SubmitListener listener;

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * The arguments Bundle is empty, so only the listener field carries state into the dialog.
     */
    public static ExchangeDialog showExchangeDialog(FragmentActivity activity, SubmitListener listener) {
        ExchangeDialog dialog = new ExchangeDialog();
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        dialog.listener = listener;
        dialog.show(activity.getSupportFragmentManager(), "");
        return dialog;
    }

    @Override
    public BaseDialogFragment<DialogExchangeBinding>.DialogConfig createConfig(BaseDialogFragment<DialogExchangeBinding>.DialogConfig config) {
        config.isCanCancel = true;
        config.isCanCanceledOnTouchOutside = true;
        config.isShowDimBg = true;
        config.gravity = Gravity.CENTER;
        return config;
    }

    @Override
    protected DialogExchangeBinding createBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return DialogExchangeBinding.inflate(inflater, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBinding.btnCancel.setOnClickListener(v -> onCancelClick(v));
        // The dialog stays open after a submit. Closing it is left to the listener or to whoever
        // holds the returned instance.
        mBinding.btnOk.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                String code = mBinding.etCode.getText().toString().trim();
                // Input made only of spaces trims to empty, so it gets the prompt toast and never
                // reaches the listener.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show("请输入兑换码");
                    return;
                }
                if (listener != null) {
                    listener.onSubmit(code);
                }
            }
        });

        // 延迟弹出键盘
        mBinding.etCode.postDelayed(this::focusCodeInput, 500);
    }

    /**
     * 为兑换码输入框弹出键盘
     */
    private void focusCodeInput() {
        // requireContext() throws once the fragment is detached, which can happen if the dialog
        // closes before the 500 ms delay ends. The catch turns that late call into a no-op.
        try {
            SoftKeyboard.showKeyboard(requireContext(), mBinding.etCode);
        } catch (Exception e) {
        }
    }

    public interface SubmitListener {
        void onSubmit(String code);
    }
}

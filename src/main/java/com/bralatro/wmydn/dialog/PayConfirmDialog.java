/*
 * Shows a centred payment-result prompt with a confirm button and a retry button, reporting the
 * user's choice through PayConfirmListener. The back key cancels the dialog and is reported as a
 * retry, while an outside touch does nothing.
 */
package com.bralatro.wmydn.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bralatro.wmydn.databinding.DialogPayConfirmBinding;

public class PayConfirmDialog extends BaseDialogFragment<DialogPayConfirmBinding> {

    /**
     * Set straight after construction and before show, so it is in place before any click.
     */
    private PayConfirmListener listener;

    public interface PayConfirmListener {
        void onConfirm();
        void onRetry();
    }

    public static PayConfirmDialog showConfirm(FragmentActivity activity, PayConfirmListener listener) {
        PayConfirmDialog dialog = new PayConfirmDialog();
        dialog.listener = listener;
        dialog.show(activity.getSupportFragmentManager(), "");
        return dialog;
    }

    @Override
    public DialogConfig createConfig(DialogConfig config) {
        config.isCanCancel = true;
        // Outside touches are ignored, but the back key still cancels and reaches onCancel.
        config.isCanCanceledOnTouchOutside = false;
        config.isShowDimBg = true;
        config.gravity = Gravity.CENTER;
        return config;
    }

    @Override
    protected DialogPayConfirmBinding createBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return DialogPayConfirmBinding.inflate(inflater, container, false);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Back-press cancelling counts as a retry. The buttons use dismiss(), which does not go
        // through onCancel, so a button press reports only once.
        if (listener != null) {
            listener.onRetry();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mBinding.btnConfirm.setOnClickListener(this::onConfirmClick);
        mBinding.btnRetry.setOnClickListener(this::onRetryClick);
    }

    /**
     * The dialog closes before the callback runs, the same order as the retry button.
     */
    private void onConfirmClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onConfirm();
        }
    }

    private void onRetryClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onRetry();
        }
    }
}

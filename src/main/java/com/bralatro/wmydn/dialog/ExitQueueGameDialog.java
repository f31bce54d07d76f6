/*
 * Asks the user to confirm leaving either the queue or the cloud computer, choosing the prompt
 * text from an int type stored in the arguments. showExitDialog stores the type and the
 * ExitListener, then shows the fragment. onViewCreated sets the subtitle, wires cancel to a plain
 * dismiss, and wires OK to notify and then dismiss.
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

import com.bralatro.wmydn.databinding.DialogExitQueueUpBinding;

/**
 * 退出排队、退出云电脑确认弹窗
 */
public class ExitQueueGameDialog extends BaseDialogFragment<DialogExitQueueUpBinding> {
    private ExitListener listener;

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * Unlike CommonDialog, this calls the listener before dismiss(), so the callback runs while
     * the dialog is still attached.
     */
    private void onOkClick(View view) {
        if (listener != null)
            listener.onConfirm();
        dismiss();
    }

    // type为1时退出排队，其他值时退出云电脑
    public static ExitQueueGameDialog showExitDialog(FragmentActivity activity, int type, ExitListener listener) {
        ExitQueueGameDialog dialog = new ExitQueueGameDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        dialog.setArguments(bundle);
        dialog.listener = listener;
        dialog.show(activity.getSupportFragmentManager(), "");
        return dialog;
    }

    @Override
    public BaseDialogFragment<DialogExitQueueUpBinding>.DialogConfig createConfig(BaseDialogFragment<DialogExitQueueUpBinding>.DialogConfig config) {
        config.isCanCancel = true;
        config.isCanCanceledOnTouchOutside = true;
        config.isShowDimBg = true;
        config.gravity = Gravity.CENTER;
        return config;
    }

    @Override
    protected DialogExitQueueUpBinding createBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return DialogExitQueueUpBinding.inflate(inflater, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Falls back to 1 when the key is missing, so a missing type shows the queue prompt. A
        // type of 2 or 0, for example, shows the cloud-computer prompt.
        int type = getArguments().getInt("type", 1);
        mBinding.tvSubTitle.setText(type == 1 ? "确定退出排队吗？" : "确定退出云电脑？");
        mBinding.btnCancel.setOnClickListener(this::onCancelClick);
        mBinding.btnOk.setOnClickListener(this::onOkClick);
    }

    public interface ExitListener {
        void onConfirm();
    }
}

/*
 * Modal prompt that collects a room password and hands it to a callback supplied by the caller.
 * showPasswordDialog builds the fragment, stores roomId in its arguments, attaches the listener
 * and shows it; onViewCreated then wires the buttons and the keyboard action. Confirming, either
 * with the button or with the keyboard's done action, trims the input and refuses an empty value
 * with a warning. Otherwise it passes the text to the listener and then closes.
 */
package com.bralatro.wmydn.activity.team.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bralatro.wmydn.databinding.DialogRoomPasswordBinding;
import com.bralatro.wmydn.dialog.BaseDialogFragment;
import com.bralatro.wmydn.utils.DebouncedClickListener;

import toast.ToastUtils;

/**
 * 房间密码输入弹窗
 * 用于加入有密码的房间时输入密码
 */
public class RoomPasswordDialog extends BaseDialogFragment<DialogRoomPasswordBinding> {

    /**
     * Read back from the arguments in onViewCreated; it is 0 when the argument is absent.
     */
    private int roomId;
    /**
     * Set directly by showPasswordDialog rather than through arguments; it may be null, so confirm
     * checks it before calling.
     */
    private OnPasswordConfirmListener listener;

    public interface OnPasswordConfirmListener {
        void onPasswordConfirmed(String password);
    }

    // ==================== Setting Config ====================
    @Override
    public BaseDialogFragment<DialogRoomPasswordBinding>.DialogConfig createConfig(BaseDialogFragment<DialogRoomPasswordBinding>.DialogConfig config) {
        // Cancelable and dismissible by touching outside, per the base class flags; closing that
        // way does not call the listener.
        config.isCanCancel = true;
        config.isCanCanceledOnTouchOutside = true;
        config.isShowDimBg = true;
        config.gravity = Gravity.CENTER;
        return config;
    }

    @Override
    protected DialogRoomPasswordBinding createBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return DialogRoomPasswordBinding.inflate(inflater, container, false);
    }

    /**
     * Returns the dialog after showing it, so the caller can keep or dismiss it. Example:
     * showPasswordDialog(activity, 42, cb) puts roomId 42 in the arguments and cb in the listener
     * field.
     */
    public static RoomPasswordDialog showPasswordDialog(FragmentActivity activity, int roomId, OnPasswordConfirmListener listener) {
        RoomPasswordDialog dialog = new RoomPasswordDialog();
        Bundle args = new Bundle();
        args.putInt("roomId", roomId);
        dialog.setArguments(args);
        dialog.listener = listener;
        dialog.show(activity.getSupportFragmentManager(), "");
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        roomId = getArguments().getInt("roomId", 0);

        mBinding.btnCancel.setOnClickListener(this::onCancelClick);
        // Confirm goes through DebouncedClickListener, so the checks and the callback run in
        // onDebouncedClick; the editor action below reaches the same code through performClick.
        mBinding.btnConfirm.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Trimming makes input of only spaces count as empty, e.g. "  " becomes "" and
                // triggers the warning while the dialog stays open.
                String password = mBinding.etPassword.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showWarning("请输入密码");
                    return;
                }
                if (listener != null) {
                    listener.onPasswordConfirmed(password);
                }
                // Dismissal follows the callback; an empty password returns earlier and leaves the
                // dialog open for another try.
                dismiss();
            }
        });
        // 软键盘回车直接确认
        mBinding.etPassword.setOnEditorActionListener(this::onEditorAction);

        // 密码框获取焦点
        mBinding.etPassword.requestFocus();
    }

    /**
     * Maps the keyboard's done action to a confirm click so the same validation applies; true
     * consumes that action, and other actions return false and keep their default handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            mBinding.btnConfirm.performClick();
            return true;
        }
        return false;
    }

    /**
     * Cancel only closes the dialog; no password reaches the listener.
     */
    private void onCancelClick(View v) {
        dismiss();
    }
}

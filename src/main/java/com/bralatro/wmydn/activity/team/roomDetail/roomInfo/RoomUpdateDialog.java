/*
 * Shows a bottom dialog for editing a room's title and password. showRoomUpdate stores the current
 * values in the fragment arguments and the listener in a plain field, then shows the dialog under
 * an empty tag. onViewCreated copies the arguments into the two inputs and wires the buttons.
 * Confirm hands the trimmed input to the listener and closes, while cancel just closes.
 */
package com.bralatro.wmydn.activity.team.roomDetail.roomInfo;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bralatro.wmydn.databinding.DialogRoomUpdateBinding;
import com.bralatro.wmydn.dialog.BaseDialogFragment;
import com.bralatro.wmydn.utils.DebouncedClickListener;

public class RoomUpdateDialog extends BaseDialogFragment<DialogRoomUpdateBinding> {

    public interface OnConfirmListener {
        void onConfirm(String title, String pswd);
    }

    /**
     * Held only in memory, not in the arguments, so an instance rebuilt by the fragment manager
     * has it null, and confirming then only dismisses.
     */
    private OnConfirmListener listener;

    public static RoomUpdateDialog showRoomUpdate(FragmentActivity activity,
                                                  String title, String pswd,
                                                  OnConfirmListener listener) {
        var dialog = new RoomUpdateDialog();
        var args = new Bundle();
        args.putString("title", title);
        args.putString("pswd", pswd);
        dialog.setArguments(args);
        dialog.listener = listener;
        dialog.show(activity.getSupportFragmentManager(), "");
        return dialog;
    }

    @Override
    public BaseDialogFragment<DialogRoomUpdateBinding>.DialogConfig createConfig(
            BaseDialogFragment<DialogRoomUpdateBinding>.DialogConfig config) {
        // Sets the base dialog's flags so back press and outside touch cancel it and the
        // background is dimmed, and anchors it at Gravity.BOTTOM.
        config.isCanCancel = true;
        config.isCanCanceledOnTouchOutside = true;
        config.isShowDimBg = true;
        config.gravity = Gravity.BOTTOM;
        return config;
    }

    @Override
    protected DialogRoomUpdateBinding createBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return DialogRoomUpdateBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBinding.etTitle.setText(getArguments().getString("title"));
        mBinding.etPswd.setText(getArguments().getString("pswd"));
        mBinding.btnCancel.setOnClickListener(this::onCancelClicked);
        mBinding.btnConfirm.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View it) {
                // Both values are trimmed, so "  abc " is sent as "abc"; empty input is passed on
                // as an empty string rather than blocked.
                String title = mBinding.etTitle.getText().toString().trim();
                String pswd = mBinding.etPswd.getText().toString().trim();
                if (listener != null) {
                    listener.onConfirm(title, pswd);
                }
                // Dismisses after notifying, whether or not a listener was set.
                dismiss();
            }
        });
    }

    private void onCancelClicked(View it) {
        dismiss();
    }
}

/*
 * Shows a centered advertisement card that the user can close or tap. A tap sends a logged-in user
 * to the shop center and anyone else to the one-key login flow, then dismisses the dialog.
 */
package com.bralatro.wmydn.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralatro.wmydn.activity.login.OneKeyLoginCoordinator;
import com.bralatro.wmydn.activity.shop.ShopCenterActivity;
import com.bralatro.wmydn.databinding.DialogHomeAdvertiseBinding;
import com.bralatro.wmydn.store.Store;

/**
 * 首页卡片广告
 */
public class HomeAdvertiseDialog extends BaseDialogFragment<DialogHomeAdvertiseBinding> {
    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Reads login state from Store at tap time, and the dismiss below runs on both branches.
     */
    private void onCardClick(View view) {
        if (Store.getLoginInfo().isLogin()) { // 商城
            ShopCenterActivity.start(getActivity(), 0);
        } else { // 登录
            OneKeyLoginCoordinator.show(getActivity());
        }
        dismiss();
    }

    @Override
    public BaseDialogFragment<DialogHomeAdvertiseBinding>.DialogConfig createConfig(BaseDialogFragment<DialogHomeAdvertiseBinding>.DialogConfig config) {
        // Back press and outside taps also close the card, without opening the shop or login.
        config.isCanCancel = true;
        config.isCanCanceledOnTouchOutside = true;
        config.isShowDimBg = true;
        config.gravity = Gravity.CENTER;
        return config;
    }

    @Override
    protected DialogHomeAdvertiseBinding createBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return DialogHomeAdvertiseBinding.inflate(inflater, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBinding.ivClose.setOnClickListener(this::onCloseClick);
        mBinding.cvCard.setOnClickListener(this::onCardClick);
    }
}

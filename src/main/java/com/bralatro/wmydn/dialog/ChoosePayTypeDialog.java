/*
 * Shows a price from the "price" argument in a bottom-anchored, dimmed dialog with two payment
 * options and a pay button. Each option goes through selectPayType, which stores the choice in
 * payType and redraws both check icons. The pay button uses a DebouncedClickListener and dismisses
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

import com.bralatro.wmydn.databinding.DialogChoosePayTypeBinding;
import com.app.resources.DrawableResources;
import com.bralatro.wmydn.utils.DebouncedClickListener;
import com.bralatro.wmydn.utils.TextUtil;

import pay.PayTypes;

public class ChoosePayTypeDialog extends BaseDialogFragment<DialogChoosePayTypeBinding> {

    /**
     * Holds the current choice, starting as PAY_TYPE_WX until an option is tapped.
     */
    private int payType = PayTypes.PAY_TYPE_WX;

    /**
     * Needs mBinding, so it can be called only while the view exists. Both icons are set on each
     * call, so for either constant exactly one shows pay_check_s; any other value leaves both
     * unchecked.
     */
    private void selectPayType(int payType) {
        this.payType = payType;
        mBinding.ivAlipayCheck.setImageResource(payType == PayTypes.PAY_TYPE_ALIPAY ? DrawableResources.pay_check_s : DrawableResources.pay_uncheck);
        mBinding.ivWechatCheck.setImageResource(payType == PayTypes.PAY_TYPE_WX ? DrawableResources.pay_check_s : DrawableResources.pay_uncheck);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onAliPayClick(View view) {
        selectPayType(PayTypes.PAY_TYPE_ALIPAY);
    }

    private void onWechatClick(View view) {
        selectPayType(PayTypes.PAY_TYPE_WX);
    }

    @Override
    public DialogConfig createConfig(DialogConfig config) {
        config.isCanCancel = true;
        config.isCanCanceledOnTouchOutside = true;
        config.isShowDimBg = true;
        config.gravity = Gravity.BOTTOM;
        return config;
    }

    public interface PayTypeListener {
    }
    private PayTypeListener listener;


    @Override
    protected DialogChoosePayTypeBinding createBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return DialogChoosePayTypeBinding.inflate(inflater, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getDouble returns 0.0 when "price" is absent. This class has no factory, so the caller
        // must set the arguments before the view is created, or getArguments returns null.
        double price = getArguments().getDouble("price");

        // 设置价格
        mBinding.tvPrice.setText(TextUtil.formatDecimal(price));
        // 设置按钮监听器
        mBinding.ivClose.setOnClickListener(this::onCloseClick);
        mBinding.btnAliPay.setOnClickListener(this::onAliPayClick);
        mBinding.btnWechat.setOnClickListener(this::onWechatClick);
        mBinding.btnPay.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dismiss();
            }
        });
    }
}

/*
 * Shows a centred offer dialog with a discounted price, a pay button showing the full price, a
 * live countdown and a pulsing pay button. showRetain puts the prices and remaining seconds into
 * the arguments, and onViewCreated reads them to fill the texts. onViewCreated also starts the
 * CountDownTimer and the endless ValueAnimator, and onDestroyView cancels both. Only the pay
 * button reports to the listener, while close, cancel, outside touch and back just dismiss.
 */
package com.bralatro.wmydn.dialog;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bralatro.wmydn.databinding.DialogRetainBinding;
import com.bralatro.wmydn.utils.TextUtil;

public class RetainDialog extends BaseDialogFragment<DialogRetainBinding> {

    private RetainListener listener;
    private CountDownTimer countDownTimer;
    private ValueAnimator animator;

    public interface RetainListener {
        void onPay();
    }

    public static RetainDialog showRetain(FragmentActivity activity, double price, double discountPrice, int remainTime, RetainListener listener) {
        RetainDialog dialog = new RetainDialog();
        Bundle args = new Bundle();
        args.putDouble("price", price);
        args.putDouble("discountPrice", discountPrice);
        args.putInt("remainTime", remainTime);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "");
        // Assigned after show(); the transaction has not run yet, so the field is set before any
        // click can happen.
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
    protected DialogRetainBinding createBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return DialogRetainBinding.inflate(inflater, container, false);
    }

    /**
     * Both the timer and the infinite animator would otherwise keep firing and touching views that
     * belong to the destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mBinding.ivClose.setOnClickListener(this::onCloseClick);
        mBinding.btnCancel.setOnClickListener(this::onCancelClick);
        mBinding.btnPay.setOnClickListener(this::onPayClick);

        // An exception here is only logged. If it happens before the countdown or the animation
        // starts, they are skipped and the dialog stays open.
        try {
            double price = getArguments().getDouble("price");
            double discountPrice = getArguments().getDouble("discountPrice");
            int remainTime = getArguments().getInt("remainTime");
            mBinding.tvDiscountPrice.setText(TextUtil.formatDecimal(discountPrice));
            mBinding.btnPay.setText("立即支付￥" + TextUtil.formatDecimal(price));
            // remainTime is in seconds. Zero or negative makes the timer finish at once, showing
            // the ended text.
            startCountdown(remainTime * 1000L);
            animator = startPulseAnimation(mBinding.btnPay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales the view from 1 to 1.1 and back to 1 each second, forever, until cancel() is called
     * on the returned animator.
     */
    public ValueAnimator startPulseAnimation(View view) {
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 1.1f, 1f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        });
        animator.start();
        return animator;
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    /**
     * Unlike the confirm dialogs, this one calls the listener before dismissing.
     */
    private void onPayClick(View v) {
        if (listener != null) {
            listener.onPay();
        }
        dismiss();
    }

    private void startCountdown(long millisInFuture) {
        // Cancels any earlier timer so two timers never write to the same text.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Ticks every second, and the first tick fires at start with the full time. For example,
        // 90,061,000 ms becomes 1 day, 1 hour, 1 minute and 1 second, shown as 01, 01:01:01. The
        // integer division rounds down, so 59,999 ms shows 59 seconds.
        countDownTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long days = millisUntilFinished / (24 * 60 * 60 * 1000);
                long hours = (millisUntilFinished % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
                long minutes = (millisUntilFinished % (60 * 60 * 1000)) / (60 * 1000);
                long seconds = (millisUntilFinished % (60 * 1000)) / 1000;

                String countDownText = String.format("%02d天%02d:%02d:%02d后失效",
                        days, hours, minutes, seconds);
                mBinding.tvDiscountCountDown.setText(countDownText);
            }

            @Override
            public void onFinish() {
                mBinding.tvDiscountCountDown.setText("活动已结束");
            }
        }.start();
    }
}

package com.bralatro.wmydn.base;

import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.PayStatusBean;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.model.SubmitOrderBean;
import com.bralatro.wmydn.net.ApiClient;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import app.log.LogUtils2;

/**
 * Pay steps after the order is submitted (② launch, ③ return, ④ query). The subclass stores the
 * submitted order in payingOrder; only the server's pay status decides whether it was paid.
 */
public abstract class PayFlow extends SubscriptionHolder {

    /**
     * The order being paid. Set by the subclass when submitOrder succeeds, cleared once the order
     * is confirmed paid or the user gives up.
     */
    protected SubmitOrderBean payingOrder;

    /**
     * True while the pay app or page is open, so the return to the screen queries the order.
     */
    private boolean awaitingReturn;

    protected abstract void onPaySuccess(SubmitOrderBean order);

    protected abstract void onPayReset();

    protected abstract void onQueryStart();

    protected abstract void showConfirmPayDialog();

    /**
     * ② The payment was handed to WeChat or the pay page.
     */
    public void onPayLaunched() {
        awaitingReturn = true;
    }

    public boolean isAwaitingReturn() {
        return awaitingReturn && payingOrder != null;
    }

    /**
     * Drops the order without buying anything, for example when the payment is cancelled.
     */
    public void resetPay() {
        awaitingReturn = false;
        payingOrder = null;
        onPayReset();
    }

    /**
     * ④ Asks the server whether payingOrder is paid. Only payStatus true leads to onPaySuccess;
     * anything else asks the user to check again or pay again.
     */
    public void queryPayStatus() {
        awaitingReturn = false;
        final SubmitOrderBean order = payingOrder;
        if (order == null) {
            onPayReset();
            return;
        }
        onQueryStart();
        LogUtils2.log("支付", "【支付】④ 查单-提交 orderSn=" + order.orderSn);

        RequestBean bean = new RequestBean();
        bean.orderSn = order.orderSn;
        addSubscription(ApiClient.getApi().getPayStatus(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<PayStatusBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils2.logWithThrowable("支付", "【支付】④ 查单-异常（网络错误）", e);
                        onPayReset();
                        showConfirmPayDialog();
                    }

                    @Override
                    public void onNext(ApiResult<PayStatusBean> result) {
                        onPayReset();
                        if (result.isSuccess() && result.data != null && result.data.payStatus) {
                            LogUtils2.log("支付", "【支付】④ 查单-已支付 orderSn=" + order.orderSn);
                            payingOrder = null;
                            onPaySuccess(order);
                        } else {
                            LogUtils2.log("支付", "【支付】④ 查单-未支付 orderSn=" + order.orderSn
                                    + ", msg=" + (result.data != null ? result.data.payStatusMsg : result.msg));
                            showConfirmPayDialog();
                        }
                    }
                }));
    }
}

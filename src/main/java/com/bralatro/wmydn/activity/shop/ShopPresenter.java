/*
 * Turns a shop purchase into a submitted order and forwards pay-flow events to the shop view.
 * createOrder builds the request, sends it on the IO scheduler and handles the reply on the main
 * thread. A successful reply is stored in the inherited payingOrder and passed to the view along
 * with its pay type. Network errors and unsuccessful replies hide the loading indicator and show a
 * toast. The subscription is registered through addSubscription from the base pay flow.
 */
package com.bralatro.wmydn.activity.shop;

import com.bralatro.wmydn.base.PayFlow;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.model.SubmitOrderBean;
import com.bralatro.wmydn.net.ApiClient;
import com.bralatro.wmydn.store.Store;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import pay.PayTypes;

import app.log.LogUtils2;

import toast.ToastUtils;

public class ShopPresenter extends PayFlow {

    private final ShopView mView;

    public ShopPresenter(ShopView view) {
        mView = view;
    }

    @Override
    protected void onPaySuccess(SubmitOrderBean order) {
        mView.onPaySuccess(order);
    }

    @Override
    protected void onPayReset() {
        mView.dismissLoading();
    }

    @Override
    protected void onQueryStart() {
        mView.showLoading();
    }

    /**
     * Maps the base class's confirm-pay dialog hook to the view's onRequestFailed callback.
     */
    @Override
    protected void showConfirmPayDialog() {
        mView.onRequestFailed();
    }

    /**
     * Shows loading immediately. Every failure path below dismisses it, while on success it stays
     * up and the view takes over.
     */
    public void createOrder(String shelvesId, int payType, String orderType) {
        mView.showLoading();

        LogUtils2.log("支付", "【支付】① 下单-提交 payType=" + PayTypes.getName(payType)
                + "(" + payType + "), orderType=" + orderType + ", shelvesId=" + shelvesId);

        RequestBean bean = new RequestBean();
        bean.payType = String.valueOf(payType);
        bean.shelvesId = shelvesId;
        bean.orderType = orderType;
        // Every order is sent with a fixed order source and a quantity of one. The mobile number
        // comes from the stored login user.
        bean.orderSource = "11";
        bean.goodNum = "1";
        bean.mobile = Store.getLoginInfo().userBean.mobile;

        addSubscription(ApiClient.getApi().submitOrder(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<SubmitOrderBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils2.logWithThrowable("支付", "【支付】① 下单-异常（网络错误）", e);
                        mView.dismissLoading();
                        ToastUtils.showErrorToast("发起支付异常，请检查网络！");
                    }

                    @Override
                    public void onNext(ApiResult<SubmitOrderBean> result) {
                        // A reply counts as successful only when isSuccess is true and data is
                        // non-null; otherwise the server's message is shown as a toast.
                        if (result.isSuccess() && result.data != null) {
                            // The order is stored in the inherited payingOrder before the view is
                            // notified, so it is already set when onOrderSubmitted runs.
                            payingOrder = result.data;
                            LogUtils2.log("支付", "【支付】① 下单-成功 orderSn=" + payingOrder.orderSn
                                    + ", 金额=" + payingOrder.payAmount
                                    + ", 商品=" + payingOrder.goodsName);
                            mView.onOrderSubmitted(payType, result.data);
                        } else {
                            LogUtils2.log("支付", "【支付】① 下单-失败（接口非成功）msg=" + result.msg);
                            mView.dismissLoading();
                            ToastUtils.showToast(result.msg);
                        }
                    }
                }));
    }

}

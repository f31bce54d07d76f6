/*
 * Presenter behind the account-purchase screen: it loads the purchasable packages for a game
 * config and submits a single-item order. Both are RxJava calls that run on the io scheduler,
 * deliver on the main thread and are registered through addSubscription. As a PayFlow subclass it
 * also supplies the hooks the inherited payment flow calls, mapping them onto PayAccountView's
 * loading, failure and success callbacks. submitOrder stores the created order in payingOrder
 * before handing it to the view through onOrderSubmitted.
 */
package com.bralatro.wmydn.activity.gameDetail.payAccount;

import com.bralatro.wmydn.base.PayFlow;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.model.SubmitOrderBean;
import com.bralatro.wmydn.net.ApiClient;
import com.bralatro.wmydn.store.Store;

import bean.GameAccountItem;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import app.log.LogUtils2;

import toast.ToastUtils;

import pay.PayTypes;

public class PayAccountPresenter extends PayFlow {

    private final PayAccountView mView;

    public PayAccountPresenter(PayAccountView view) {
        mView = view;
    }

    @Override
    protected void onPaySuccess(SubmitOrderBean result) {
        ToastUtils.showSuccess("购买成功，可到「我的-我的资产-订单记录」提取账号");
        mView.onPurchaseSuccess();
    }

    @Override
    protected void onPayReset() {
        mView.dismissLoading();
    }

    @Override
    protected void onQueryStart() {
        mView.showLoading();
    }

    @Override
    protected void showConfirmPayDialog() {
        mView.onRequestFailed();
    }

    /**
     * A successful response with non-null data goes to showSkuList. A non-success or empty
     * response only toasts the server message, and a transport error goes to the view's showError.
     */
    public void loadSkus(String yyxGameConfigId) {
        RequestBean requestBean = new RequestBean();
        requestBean.yyxGameConfigId = yyxGameConfigId;

        Subscription subscribe = ApiClient.getApi().listGameAccountShelves(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<List<GameAccountItem>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError(e);
                    }

                    @Override
                    public void onNext(ApiResult<List<GameAccountItem>> listApiResult) {
                        if (listApiResult.isSuccess() && listApiResult.data != null) {
                            mView.showSkuList(listApiResult.data);
                        } else {
                            ToastUtils.showMessage(listApiResult.msg);
                        }
                    }
                });

        addSubscription(subscribe);
    }

    public void submitOrder(String sysGoodsId, int payType) {
        // Loading is shown before the request. Both failure paths below dismiss it, while the
        // success path leaves it showing for the next step.
        mView.showLoading();

        LogUtils2.log("支付", "【支付】① 下单-提交 payType=" + PayTypes.getName(payType)
                + "(" + payType + "), orderType=15"
                + ", shelvesId=" + sysGoodsId);
        RequestBean params = new RequestBean();
        params.payType = String.valueOf(payType);
        params.shelvesId = sysGoodsId;
        params.orderType = "15"; // 账号
        params.orderSource = "11";
        params.goodNum = "1";
        // Reads the logged-in user's mobile, so a login session must exist before an order is
        // submitted.
        params.mobile = Store.getLoginInfo().userBean.mobile;

        Subscription subscribe = ApiClient.getApi().submitOrder(params)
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
                        ToastUtils.showError("发起支付异常，请检查网络！");
                    }

                    @Override
                    public void onNext(ApiResult<SubmitOrderBean> apiResult) {
                        if (apiResult.isSuccess() && apiResult.data != null) {
                            SubmitOrderBean bean = apiResult.data;
                            // Stored before onOrderSubmitted, so the inherited PayFlow state
                            // already holds this order by the time the view is notified.
                            payingOrder = bean;
                            LogUtils2.log("支付", "【支付】① 下单-成功 orderSn=" + bean.orderSn
                                    + ", 金额=" + bean.payAmount + ", 商品=" + bean.goodsName);
                            mView.onOrderSubmitted(payType, bean);
                        } else {
                            LogUtils2.log("支付", "【支付】① 下单-失败（接口非成功）msg=" + apiResult.msg);
                            mView.dismissLoading();
                            ToastUtils.showMessage(apiResult.msg);
                        }
                    }
                });

        addSubscription(subscribe);
    }

}

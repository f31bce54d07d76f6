/*
 * Loads order pages and per-order account details from the API for the order history view. Both
 * methods build a RequestBean, run the call on the IO scheduler, observe on the Android main
 * thread and register the subscription through addSubscription. loadPage reports every outcome
 * through showPage, passing null on failure. loadAccountInfo calls showAccountInfo only on
 * success; otherwise it shows the server message with ToastUtils or passes the throwable to
 * showError.
 */
package com.bralatro.wmydn.activity.my.history.order;

import com.bralatro.wmydn.activity.my.bean.AccountInfoBean;
import com.bralatro.wmydn.activity.my.bean.OrderHistoryBean;
import com.bralatro.wmydn.base.SubscriptionHolder;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.PageBean;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.net.ApiClient;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import toast.ToastUtils;

public class OrderHistoryPresenter extends SubscriptionHolder {
  private OrderHistoryView mView;

  public OrderHistoryPresenter(OrderHistoryView view) {
    mView = view;
  }

  public void loadAccountInfo(String orderSn) {
    RequestBean requestBean = new RequestBean();
    requestBean.orderSn = orderSn;

    addSubscription(ApiClient.getApi().getGameAccountInfo(requestBean).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<ApiResult<AccountInfoBean>>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
            // Unlike loadPage, an error here goes to showError, inherited from LoadingView, and
            // the order list is left untouched.
            mView.showError(e);
          }

          @Override
          public void onNext(ApiResult<AccountInfoBean> apiResult) {
            // The dialog is shown only when the call succeeded and data is present. Otherwise the
            // message goes to ToastUtils.showError.
            if (apiResult.isSuccess() && apiResult.data != null) {
              mView.showAccountInfo(apiResult.data);
            } else {
              ToastUtils.showError(apiResult.msg);
            }
          }
        }));
  }

  public void loadPage(int page, int pageSize) {
    RequestBean requestBean = new RequestBean();
    // Page and size are sent as strings; for example, page 1 and size 1000 become "1" and "1000".
    requestBean.currPage = String.valueOf(page);
    requestBean.pageSize = String.valueOf(pageSize);

    addSubscription(ApiClient.getApi().listOrders(requestBean).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<ApiResult<PageBean<OrderHistoryBean>>>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
            // Null lets the fragment stop its spinners while keeping its current rows.
            mView.showPage(null);
          }

          @Override
          public void onNext(ApiResult<PageBean<OrderHistoryBean>> apiResult) {
            // Failed or empty results reach showPage as null, as on error.
            if (apiResult.isSuccess() && apiResult.data != null) {
              mView.showPage(apiResult.data);
            } else {
              ToastUtils.showError(apiResult.msg);
              mView.showPage(null);
            }
          }
        }));

  }
}

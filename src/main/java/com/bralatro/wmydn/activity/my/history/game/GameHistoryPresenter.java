/*
 * Fetches one page of game records from the API and passes it to the view. loadPage sends the page
 * number and size as strings, runs the request on the IO scheduler and delivers results on the
 * Android main thread. It registers the subscription through addSubscription from
 * SubscriptionHolder. Every outcome ends in exactly one showPage call, with null for errors and
 * for unsuccessful results.
 */
package com.bralatro.wmydn.activity.my.history.game;

import com.bralatro.wmydn.activity.my.bean.GameHistoryBean;
import com.bralatro.wmydn.base.SubscriptionHolder;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.PageBean;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.net.ApiClient;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import toast.ToastUtils;

public class GameHistoryPresenter extends SubscriptionHolder {
  private GameHistoryView mView;

  public GameHistoryPresenter(GameHistoryView view) {
    mView = view;
  }

  public void loadPage(int page, int pageSize) {
    RequestBean requestBean = new RequestBean();
    requestBean.currPage = String.valueOf(page);
    requestBean.pageSize = String.valueOf(pageSize);

    // Results are observed on the main thread because showPage updates views.
    addSubscription(ApiClient.getApi().listGameRecords(requestBean).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<ApiResult<PageBean<GameHistoryBean>>>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
            // Null tells the view to stop its spinners without changing the list.
            mView.showPage(null);
          }

          @Override
          public void onNext(ApiResult<PageBean<GameHistoryBean>> apiResult) {
            // An unsuccessful result or missing data reaches the view as null. Only ToastUtils.showError gets the
            // message, and showPage is called with null, as on error.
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

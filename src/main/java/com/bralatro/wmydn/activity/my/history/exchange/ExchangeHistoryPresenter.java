/*
 * Fetches the exchange history with one request and passes the records to an ExchangeHistoryView.
 * The request runs on the io scheduler, delivers on the main thread and is registered with
 * addSubscription. Stream errors go to showError on the view.
 */
package com.bralatro.wmydn.activity.my.history.exchange;

import com.bralatro.wmydn.activity.my.bean.ExchangeHistoryBean;
import com.bralatro.wmydn.base.SubscriptionHolder;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.net.ApiClient;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import toast.ToastUtils;

public class ExchangeHistoryPresenter extends SubscriptionHolder {

    private ExchangeHistoryView mView;

    public ExchangeHistoryPresenter(ExchangeHistoryView mView) {
        this.mView = mView;
    }

    public void loadHistory() {
        RequestBean requestBean = new RequestBean();
        // Only page 1, of up to 200 records, is ever requested, so any records past the first 200
        // are never shown.
        requestBean.currPage = "1";
        requestBean.pageSize = "200";
        addSubscription(ApiClient.getApi().listExchangeHistory(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<List<ExchangeHistoryBean>>>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        // The existing rows stay as they are when the request fails.
                        mView.showError(e);
                    }

                    @Override
                    public void onNext(ApiResult<List<ExchangeHistoryBean>> listApiResult) {
                        // A failed result or null data shows listApiResult.msg through ToastUtils.showError and
                        // leaves the current list unchanged.
                        if (listApiResult.isSuccess() && listApiResult.data != null) {
                            mView.showHistory(listApiResult.data);
                        } else {
                            ToastUtils.showError(listApiResult.msg);
                        }
                    }
                }));
    }

}

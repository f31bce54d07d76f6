/*
 * Loads the time-package product list for a SkuListView. An empty RequestBean goes to
 * listTimeShelves on an IO thread, and the result reaches the view on the main thread through
 * showSkuList, showError or a toast.
 */
package com.bralatro.wmydn.activity.shop.child;

import com.bralatro.wmydn.base.SubscriptionHolder;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.model.SkuBean;
import com.bralatro.wmydn.net.ApiClient;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import toast.ToastUtils;

public class SkuListPresenter extends SubscriptionHolder {

    private final SkuListView mView;
    public SkuListPresenter(SkuListView view) {
        mView = view;
    }

    public void loadSkus() {
        RequestBean params = new RequestBean();
        // The subscription is passed to the inherited addSubscription, and TimeSkuFragment calls
        // clearSubscriptions in onDestroy.
        addSubscription(ApiClient.getApi().listTimeShelves(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<ApiResult<List<SkuBean>>>() {
            @Override public void onCompleted() {
            }
            @Override public void onError(Throwable e) {
                mView.showError(e);
            }
            @Override public void onNext(ApiResult<List<SkuBean>> result) {
                // A successful response with null data counts as a failure here, so only the
                // server message is toasted.
                if (result.isSuccess() && result.data != null) {
                    mView.showSkuList(result.data);
                } else {
                    ToastUtils.show(result.msg);
                }
            }
        }));
    }
}

/*
 * Loads VIP type "2" products for a SkuListViewVip2. A RequestBean with vipType "2" goes to
 * listVipShelves on an IO thread, and the result reaches the view on the main thread. The flow
 * matches VipOneSkuPresenter except for the type string and the view interface.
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

public class VipTwoSkuPresenter extends SubscriptionHolder {

    private final SkuListViewVip2 mView;
    public VipTwoSkuPresenter(SkuListViewVip2 view) {
        mView = view;
    }

    public void loadSkus() {
        RequestBean params = new RequestBean();
        params.vipType = "2";
        // Kept through addSubscription so the inherited holder can cancel it later.
        addSubscription(ApiClient.getApi().listVipShelves(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<ApiResult<List<SkuBean>>>() {
            @Override public void onCompleted() {
            }
            @Override public void onError(Throwable e) {
                mView.showError(e);
            }
            @Override public void onNext(ApiResult<List<SkuBean>> result) {
                // A successful response with null data counts as a failure, so only the server
                // message is toasted and the view is not called.
                if (result.isSuccess() && result.data != null) {
                    mView.showSkuList(result.data);
                } else {
                    ToastUtils.show(result.msg);
                }
            }
        }));
    }
}

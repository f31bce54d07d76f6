/*
 * Fetches one software entry by id on the io scheduler and delivers it on the main thread to the
 * view's showDetail. A result that is unsuccessful or has no data shows a toast instead, and
 * stream errors go to showError. The subscription is registered through addSubscription, and the
 * activity calls clearSubscriptions on destroy.
 */
package com.bralatro.wmydn.activity.cloudPC.cloudPc.detail;

import com.bralatro.wmydn.activity.cloudPC.cloudPc.SoftwareBean;
import com.bralatro.wmydn.base.SubscriptionHolder;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.net.ApiClient;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import toast.ToastUtils;

public class SoftwareDetailPresenter extends SubscriptionHolder {
    private final SoftwareDetailView mView;

    public SoftwareDetailPresenter(SoftwareDetailView view) {
        this.mView = view;
    }

    public void loadDetail(long id) {
        // An id of zero or less sends no request and triggers no callback at all.
        if (id <= 0) return;
        RequestBean request = new RequestBean();
        request.id = String.valueOf(id);
        addSubscription(ApiClient.getApi().getSoftwareDetail(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<SoftwareBean>>() {
                    @Override
                    public void onNext(ApiResult<SoftwareBean> result) {
                        // A successful result with null data still counts as a failure, so
                        // showDetail never receives null from here.
                        if (result != null && result.isSuccess() && result.data != null) {
                            mView.showDetail(result.data);
                        } else {
                            // A null result shows a fixed message; otherwise the server's msg is
                            // shown as is, and the view keeps whatever it was already displaying.
                            ToastUtils.show(result == null ? "获取软件详情失败" : result.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError(e);
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }
}

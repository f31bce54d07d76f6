/*
 * Loads the cloud PC software list from the server off the main thread. The outcome is delivered
 * to CloudPcView on the main thread. Every path, including errors and unsuccessful responses, ends
 * in showSoftwareList, so the view always leaves its refreshing state. The subscription is kept by
 * SubscriptionHolder so the view can clear it when it is destroyed.
 */
package com.bralatro.wmydn.activity.cloudPC.cloudPc;

import com.bralatro.wmydn.base.SubscriptionHolder;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.PageBean;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.net.ApiClient;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import toast.ToastUtils;

public class CloudPcPresenter extends SubscriptionHolder {

    private final CloudPcView mView;

    public CloudPcPresenter(CloudPcView mView) {
        this.mView = mView;
    }

    public void loadSoftwareList() {
        RequestBean request = new RequestBean();
        // Always asks for page 1 with a page size of 20; no further pages are requested.
        request.currPage = String.valueOf(1);
        request.pageSize = String.valueOf(20);
        // Added to the holder so that clearSubscriptions from the fragment's onDestroyView can
        // drop this request.
        addSubscription(ApiClient.getApi()
                .listSoftware(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<PageBean<SoftwareBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError(e);
                        // Passing null after the error empties the list and stops the refresh
                        // animation.
                        mView.showSoftwareList(null);
                    }

                    @Override
                    public void onNext(ApiResult<PageBean<SoftwareBean>> data) {
                        // A null, unsuccessful or data-less result counts as failure; the server
                        // message is shown only when a result object exists.
                        if (data == null || !data.isSuccess() || data.data == null) {
                            if (data != null) {
                                ToastUtils.show(data.msg);
                            }
                            mView.showSoftwareList(null);
                            return;
                        }
                        // The page's list can itself be null; the view treats that as an empty
                        // list.
                        mView.showSoftwareList(data.data.list);
                    }
                }));
    }
}

/*
 * Sends a keyword search on the io scheduler and delivers the reply on the main thread to
 * showSearchResults. It always passes back the keyword the request was made with, so the activity
 * can discard stale replies. Success, an unsuccessful result and a stream error each end in a
 * showSearchResults call, with a null list on failure, so the activity leaves its in-flight state.
 * Failures also show a toast or call showError first.
 */
package com.bralatro.wmydn.activity.cloudPC.search;

import android.text.TextUtils;

import com.bralatro.wmydn.activity.cloudPC.cloudPc.SoftwareBean;
import com.bralatro.wmydn.base.SubscriptionHolder;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.net.ApiClient;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import toast.ToastUtils;

public class CloudPcSearchPresenter extends SubscriptionHolder {
    private final CloudPcSearchView mView;

    public CloudPcSearchPresenter(CloudPcSearchView view) {
        this.mView = view;
    }

    public void search(String keyword) {
        // An empty keyword is answered at once with a null list, and no request is made.
        if (TextUtils.isEmpty(keyword)) {
            mView.showSearchResults(keyword, null);
            return;
        }
        RequestBean request = new RequestBean();
        request.keywords = keyword;
        addSubscription(ApiClient.getApi().searchSoftware(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<List<SoftwareBean>>>() {
                    @Override
                    public void onNext(ApiResult<List<SoftwareBean>> result) {
                        // On success the data is passed even if it is null; the activity treats
                        // null the same as an empty list.
                        if (result != null && result.isSuccess()) {
                            mView.showSearchResults(keyword, result.data);
                        } else {
                            // The server's msg is shown first, then a null list clears the results
                            // so the no-data section appears.
                            ToastUtils.show(result == null ? "搜索失败" : result.msg);
                            mView.showSearchResults(keyword, null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError(e);
                        // After the error is reported, an empty result is still delivered so the
                        // screen does not stay blank on the old state.
                        mView.showSearchResults(keyword, null);
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }
}

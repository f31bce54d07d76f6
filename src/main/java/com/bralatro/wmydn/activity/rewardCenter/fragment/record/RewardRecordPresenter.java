/*
 * Requests one page of reward records from the API on an IO thread and delivers the outcome to the
 * view on the main thread. The subscription is registered through addSubscription, so the fragment
 * can drop it with clearSubscriptions.
 */
package com.bralatro.wmydn.activity.rewardCenter.fragment.record;

import android.text.TextUtils;

import com.app.resources.StringResources;
import com.bralatro.wmydn.activity.rewardCenter.bean.RewardRecordBean;
import com.bralatro.wmydn.activity.rewardCenter.bean.RewardRequest;
import com.bralatro.wmydn.base.SubscriptionHolder;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.PageBean;
import com.bralatro.wmydn.net.ApiClient;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import toast.ToastUtils;

public class RewardRecordPresenter extends SubscriptionHolder {

    private final RewardRecordView mView;

    public RewardRecordPresenter(RewardRecordView view) {
        mView = view;
    }

    public void loadPage(int currentPage, int pageSize) {
        RewardRequest request = new RewardRequest();
        // Page numbers travel as strings in the request, so page 2 with size 20 becomes currPage
        // "2" and pageSize "20".
        request.currPage = String.valueOf(currentPage);
        request.pageSize = String.valueOf(pageSize);
        addSubscription(ApiClient.getApi().listTaskRecords(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<PageBean<RewardRecordBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parsing errors go to the view's showError rather than
                        // showRecords.
                        mView.showError(e);
                    }

                    @Override
                    public void onNext(ApiResult<PageBean<RewardRecordBean>> result) {
                        // A null result, a non-success flag and missing data all count as failure.
                        // The server's msg is toasted when present, otherwise a generic string
                        // resource is shown, and then showRecords(null) lets the fragment end its
                        // refresh.
                        if (result == null || !result.isSuccess() || result.data == null) {
                            if (result != null && !TextUtils.isEmpty(result.msg)) {
                                ToastUtils.showToast(result.msg);
                            } else {
                                mView.showMessage(StringResources.reward_record_list_failed);
                            }
                            mView.showRecords(null);
                            return;
                        }
                        mView.showRecords(result.data);
                    }
                }));
    }
}

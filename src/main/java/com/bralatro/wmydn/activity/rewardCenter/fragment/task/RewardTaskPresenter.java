/*
 * Runs the task screen's four requests, the daily list, the limited-time list, ad-task state and
 * the reward claim, on an IO thread. Each result is delivered to the view on the main thread. All
 * subscriptions go through addSubscription, so the fragment can drop them together with
 * clearSubscriptions. Every request sends transport errors to showError and reports a failed
 * response with the server's msg or a string resource.
 */
package com.bralatro.wmydn.activity.rewardCenter.fragment.task;

import android.text.TextUtils;

import com.app.resources.StringResources;
import com.bralatro.wmydn.activity.rewardCenter.bean.RewardRequest;
import com.bralatro.wmydn.activity.rewardCenter.bean.RewardTaskBean;
import com.bralatro.wmydn.base.SubscriptionHolder;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.net.ApiClient;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import toast.ToastUtils;

public class RewardTaskPresenter extends SubscriptionHolder {

    private final RewardTaskView mView;

    public RewardTaskPresenter(RewardTaskView view) {
        mView = view;
    }

    /**
     * loadDailyTasks passes true and loadLimitedTimeTasks passes false. The flag only selects the
     * endpoint in fetchTasks.
     */
    public void loadDailyTasks() {
        fetchTasks(true);
    }

    public void loadLimitedTimeTasks() {
        fetchTasks(false);
    }

    /**
     * Asks for the current ad-task state with an empty request. A failed response still calls
     * onAdTaskInfo(null), so the fragment clears its busy flag and loading indicator.
     */
    public void fetchAdTaskInfo() {
        addSubscription(ApiClient.getApi().getAdsTask(new RewardRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<RewardTaskBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors go only to showError; the fragment's override also
                        // clears its ad-request flag there.
                        mView.showError(e);
                    }

                    @Override
                    public void onNext(ApiResult<RewardTaskBean> result) {
                        if (result == null || !result.isSuccess() || result.data == null) {
                            if (result != null && !TextUtils.isEmpty(result.msg)) {
                                ToastUtils.showToast(result.msg);
                            } else {
                                mView.showMessage(StringResources.reward_ad_info_failed);
                            }
                            mView.onAdTaskInfo(null);
                            return;
                        }
                        mView.onAdTaskInfo(result.data);
                    }
                }));
    }

    /**
     * Claims a pending ad reward. Success needs only the success flag, and the response body is
     * not read. On failure the view gets a message but no other callback, so the list is left as
     * it is.
     */
    public void claimReward() {
        addSubscription(ApiClient.getApi().rewardAds(new RewardRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError(e);
                    }

                    @Override
                    public void onNext(ApiResult<Object> result) {
                        if (result != null && result.isSuccess()) {
                            mView.onClaimSuccess();
                        } else if (result != null && !TextUtils.isEmpty(result.msg)) {
                            ToastUtils.showToast(result.msg);
                        } else {
                            mView.showMessage(StringResources.reward_claim_failed);
                        }
                    }
                }));
    }

    /**
     * Both list requests take an empty request and return the whole group as one list, with no
     * paging.
     */
    private void fetchTasks(boolean daily) {
        Observable<ApiResult<List<RewardTaskBean>>> observable = daily
                ? ApiClient.getApi().listDailyTasks(new RewardRequest())
                : ApiClient.getApi().listLimitedTimeTasks(new RewardRequest());
        addSubscription(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<List<RewardTaskBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError(e);
                    }

                    @Override
                    public void onNext(ApiResult<List<RewardTaskBean>> result) {
                        // A successful response with null data is not a failure here. It becomes
                        // an empty list, so onTasksLoaded never gets the null that signals failure
                        // for it.
                        if (result == null || !result.isSuccess()) {
                            if (result != null && !TextUtils.isEmpty(result.msg)) {
                                ToastUtils.showToast(result.msg);
                            } else {
                                mView.showMessage(StringResources.reward_task_list_failed);
                            }
                            // Null tells the fragment to run its refresh-failed handling after the
                            // message has been shown.
                            mView.onTasksLoaded(null);
                            return;
                        }
                        mView.onTasksLoaded(result.data == null ? new ArrayList<>() : result.data);
                    }
                }));
    }
}

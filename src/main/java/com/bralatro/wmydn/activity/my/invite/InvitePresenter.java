/*
 * Runs the invite screens' network calls with RxJava 1. Each method builds a RequestBean,
 * subscribes on the io scheduler and delivers on the main thread. It registers the subscription
 * through addSubscription so the owning activity can cancel it with clearSubscriptions. Transport
 * errors go to the view's showError. A result that is not a success is shown as a toast of
 * result.msg, and only successful results reach the view callbacks.
 */
package com.bralatro.wmydn.activity.my.invite;

import com.bralatro.wmydn.activity.my.bean.InviteRecordBean;
import com.bralatro.wmydn.activity.my.bean.VipInfoBean;
import com.bralatro.wmydn.base.SubscriptionHolder;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.PageBean;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.net.ApiClient;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import toast.ToastUtils;

public class InvitePresenter extends SubscriptionHolder {
    /**
     * Held for the presenter's whole life; results can still reach it after the activity is gone
     * unless clearSubscriptions has been called.
     */
    private final InviteView mView;

    public InvitePresenter(InviteView view) {
        this.mView = view;
    }

    /**
     * 兑换邀请码
     */
    public void exchangeCode(String code) {
        RequestBean requestBean = new RequestBean();
        requestBean.code = code;
        this.addSubscription(ApiClient.getApi().exchangeInviteReward(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError(e);
                    }

                    @Override
                    public void onNext(ApiResult<String> result) {
                        // On success result.data is passed as the message and may be null;
                        // InviteActivity then falls back to its default text.
                        if (result.isSuccess()) {
                            mView.onExchangeSuccess(result.data);
                        } else {
                            ToastUtils.showToast(result.msg);
                        }
                    }
                }));
    }

    /**
     * 获取与我相关的邀请记录
     */
    public void loadRecords() {
        RequestBean requestBean = new RequestBean();
        // Only the first page of 100 is requested, so at most 100 records are loaded and
        // InviteActivity's "more" check sees no more than these.
        requestBean.currPage = "1";
        requestBean.pageSize = "100";
        this.addSubscription(ApiClient.getApi().listInviteRecords(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<PageBean<InviteRecordBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError(e);
                    }

                    @Override
                    public void onNext(ApiResult<PageBean<InviteRecordBean>> result) {
                        // A success with null data is handled like a failure and shows result.msg.
                        if (result.isSuccess() && result.data != null) {
                            mView.onRecordsLoaded(result.data);
                        } else {
                            ToastUtils.showToast(result.msg);
                        }
                    }
                }));
    }

    /**
     * 获取自己的邀请码
     */
    public void loadInviteCode() {
        // The user's own code is read from the VIP info response, sent with an empty RequestBean.
        this.addSubscription(ApiClient.getApi().getVipInfo(new RequestBean())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<VipInfoBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError(e);
                    }

                    @Override
                    public void onNext(ApiResult<VipInfoBean> result) {
                        if (result.isSuccess() && result.data != null) {
                            mView.showInviteCode(result.data.inviteCode);
                        } else {
                            ToastUtils.showToast(result.msg);
                        }
                    }
                }));
    }
}

/*
 * Sends a redemption code through the exchangeCdk API call on the io scheduler and handles the
 * reply on the Android main thread. Each request is registered with addSubscription so the
 * fragment can clear it on destroy.
 */
package com.bralatro.wmydn.activity.main.fragment.my;

import com.bralatro.wmydn.base.SubscriptionHolder;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.model.ResultBean;
import com.bralatro.wmydn.net.ApiClient;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import toast.ToastUtils;

public class MyPresenter extends SubscriptionHolder {

    private final MyView mView;

    public MyPresenter(MyView view) {
        this.mView = view;
    }

    /**
     * 兑换
     */
    public void exchange(String content) {
        RequestBean bean = new RequestBean();
        bean.exchangeCode = content;
        addSubscription(ApiClient.getApi().exchangeCdk(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<ResultBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stream errors are passed to the view's inherited showError.
                        mView.showError(e);
                    }

                    @Override
                    public void onNext(ApiResult<ResultBean> apiResult) {
                        // Success requires the success flag plus a non-null data name; anything
                        // else, such as success with empty data, shows the server message as a
                        // toast.
                        if (apiResult.isSuccess() && apiResult.data != null && apiResult.data.name != null) {
                            mView.onExchangeSuccess();
                        } else {
                            ToastUtils.show(apiResult.msg);
                        }
                    }
                })
        );
    }
}

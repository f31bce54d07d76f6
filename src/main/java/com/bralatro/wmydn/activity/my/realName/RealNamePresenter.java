/*
 * Sends the real-name verification request on the io scheduler and delivers its callbacks on the
 * main thread, turning the response into either a success callback or a toast. authenticate shows
 * the loading state first, and the observer's onCompleted dismisses it. The subscription is
 * registered through addSubscription so the owning activity can clear it. Success needs two flags:
 * the envelope's isSuccess and the nested data.success.
 */
package com.bralatro.wmydn.activity.my.realName;

import android.text.TextUtils;

import com.app.resources.MVPApp;
import com.bralatro.wmydn.base.SubscriptionHolder;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.RealNameAuthenticationResult;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.net.ApiClient;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import toast.ToastUtils;

/**
 * 实名认证页面的Presenter
 * 处理实名认证相关的业务逻辑
 */
public class RealNamePresenter extends SubscriptionHolder {

    private RealNameView mView;

    public RealNamePresenter(RealNameView view) {
        mView = view;
    }

    /**
     * 提交实名认证
     *
     * @param name        真实姓名
     * @param cardNumber  身份证号
     * @param realAuthType 认证类型
     */
    public void authenticate(String name, String cardNumber, int realAuthType) {
        mView.showLoading();

        RequestBean requestBean = new RequestBean();
        requestBean.name = name;
        requestBean.idcard = cardNumber;
        // The type is sent as its decimal text, so an int of 1 goes out as "1".
        requestBean.realAuthType = String.valueOf(realAuthType);

        addSubscription(ApiClient.getApi()
                .verifyIdentity(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<RealNameAuthenticationResult>>() {
                    @Override
                    public void onCompleted() {
                        mView.dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError(e);
                    }

                    @Override
                    public void onNext(ApiResult<RealNameAuthenticationResult> apiResult) {
                        // 结果为空时提示失败
                        if (apiResult == null) {
                            ToastUtils.showToast("实名认证失败");
                            return;
                        }

                        if (!apiResult.isSuccess()) {
                            // When the envelope fails, the server msg is shown if it is non-empty,
                            // otherwise the fixed failure text is shown.
                            ToastUtils.showToast(!TextUtils.isEmpty(apiResult.msg) ? apiResult.msg : "实名认证失败");
                        } else if (apiResult.data != null && apiResult.data.success) {
                            // 刷新用户信息
                            MVPApp.getInstance().refreshGlobalUserInfo();
                            // User info is refreshed before onAuthSuccess, which finishes the
                            // activity; a data object whose success is false falls through to the
                            // branch below.
                            mView.onAuthSuccess();
                        } else {
                            // 取认证结果中的提示信息
                            String message = (apiResult.data == null) ? null : apiResult.data.message;
                            // The envelope succeeded but verification did not, so data.message is
                            // shown, or the fixed failure text when data or its message is empty.
                            ToastUtils.showToast(!TextUtils.isEmpty(message) ? message : "实名认证失败");
                        }
                    }
                }));
    }
}

package com.bralatro.wmydn.activity.my.bindMobile;

import android.text.TextUtils;

import com.bralatro.wmydn.base.SubscriptionHolder;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.model.ResultBean;
import com.bralatro.wmydn.net.ApiClient;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import toast.ToastUtils;

/**
 * Runs the SMS-code and bind requests on the io scheduler and delivers results on the main thread.
 * Each subscription is registered through addSubscription.
 */
public class BindMobilePresenter extends SubscriptionHolder {

    private final BindMobileView mView;

    public BindMobilePresenter(BindMobileView view) {
        mView = view;
    }

    /**
     * 下发绑定手机号验证码。
     *
     * @param mobile 手机号
     */
    public void sendVerifyCode(String mobile) {
        RequestBean requestBean = new RequestBean();
        requestBean.mobile = mobile;
        // The code request from this screen always sends type "4".
        requestBean.type = "4";

        addSubscription(ApiClient.getApi().getVerifyCode(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<ResultBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are reported through showError only. onCodeSent is not called,
                        // so no countdown starts.
                        mView.showError(e);
                    }

                    @Override
                    public void onNext(ApiResult<ResultBean> result) {
                        // All three conditions are required: API success, non-null data, and
                        // data.result true. Anything else shows the server message, or a fixed text when there is
                        // no failure message.
                        if (result.isSuccess() && result.data != null && result.data.result) {
                            mView.onCodeSent();
                        } else {
                            ToastUtils.show(result.isSuccess() || TextUtils.isEmpty(result.msg) ? "验证码发送失败，请重试" : result.msg);
                        }
                    }
                }));
    }

    /**
     * 绑定/修改手机号。
     *
     * @param mobile  手机号
     * @param code    验证码
     * @param bindType 绑定模式
     */
    public void bindMobile(String mobile, String code, String bindType) {
        RequestBean requestBean = new RequestBean();
        requestBean.mobile = mobile;
        requestBean.code = code;
        // This is the same type field the code request fills with "4". Here it carries the bind
        // mode, "1" or "2".
        requestBean.type = bindType;

        addSubscription(ApiClient.getApi().bindMobile(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<Integer>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are reported through showError; onBindResult(0) ends the request.
                        mView.showError(e);
                        mView.onBindResult(0);
                    }

                    @Override
                    public void onNext(ApiResult<Integer> result) {
                        // data is the 1, 2 or 3 result code, passed on unchanged. A non-success
                        // response or null data shows the message and passes 0.
                        if (result.isSuccess() && result.data != null) {
                            mView.onBindResult(result.data);
                        } else {
                            ToastUtils.show(result.msg);
                            mView.onBindResult(0);
                        }
                    }
                }));
    }
}

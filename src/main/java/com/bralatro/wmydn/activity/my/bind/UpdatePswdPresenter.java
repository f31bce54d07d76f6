/*
 * Sends a password change on an io thread and handles the reply on the main thread, registering
 * the subscription with SubscriptionHolder. Every outcome calls exactly one of the view's two
 * callbacks, so the page's isModifying flag is always released when a reply or error arrives.
 */
package com.bralatro.wmydn.activity.my.bind;

import com.bralatro.wmydn.base.SubscriptionHolder;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.net.ApiClient;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import toast.ToastUtils;

/**
 * 修改密码 Presenter：修改登录密码.
 */
public class UpdatePswdPresenter extends SubscriptionHolder {

    private final UpdatePswdView mView;

    public UpdatePswdPresenter(UpdatePswdView view) {
        mView = view;
    }

    public void updatePswd(String pswd) {
        RequestBean bean = new RequestBean();
        bean.pswd = pswd;
        // The confirmation field gets the same hash, since the page has already compared both
        // entries.
        bean.pswdConfirm = pswd;
        addSubscription(ApiClient.getApi().updatePassword(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<Boolean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The flag is released before the error is shown, so the user can retry
                        // right away.
                        mView.onUpdateFailed();
                        mView.showError(e);
                    }

                    @Override
                    public void onNext(ApiResult<Boolean> result) {
                        // Only isSuccess() decides the outcome here; the Boolean data is not read,
                        // unlike in bind.
                        if (result.isSuccess()) {
                            mView.onUpdateSuccess();
                        } else {
                            mView.onUpdateFailed();
                            // The server message is shown as-is, with no fallback text.
                            ToastUtils.showToast(result.msg);
                        }
                    }
                }));
    }
}

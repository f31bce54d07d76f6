/*
 * Sends the bind request on an io thread and delivers the result on the Android main thread,
 * registering the subscription through SubscriptionHolder.addSubscription. A bind counts as done
 * only when the result reports success and its data is exactly true. Every other reply shows an
 * error toast, and a transport error goes to the view's showError.
 */
package com.bralatro.wmydn.activity.my.bind;

import com.bralatro.wmydn.base.SubscriptionHolder;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.net.ApiClient;
import com.bralatro.wmydn.utils.ImageLoader;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import toast.ToastUtils;

/**
 * 绑定账号 Presenter：
 * 完成账号绑定，返回体 {@code data == true} 即认为绑定完成.
 * <p>
 * 绑定成功后由 {@link BindAccountActivity} 同步本地用户信息，并提示用户改用「账号密码登录」来登录.
 */
public class BindAccountPresenter extends SubscriptionHolder {

    private final BindAccountView mView;

    public BindAccountPresenter(BindAccountView view) {
        mView = view;
    }

    /** 绑定可登录账号 */
    public void bindAccount(String accountName, String pswd) {
        RequestBean bean = new RequestBean();
        bean.accountName = accountName;
        bean.pswd = pswd;
        // The confirmation field reuses the same hash because BindAccountActivity has already
        // checked that both entries match.
        bean.pswdConfirm = pswd;
        addSubscription(ApiClient.getApi().bindAccount(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<Boolean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the view's error display runs here; no toast is raised by this
                        // presenter.
                        mView.showError(e);
                    }

                    @Override
                    public void onNext(ApiResult<Boolean> result) {
                        // Boolean.TRUE.equals makes null or false data count as failure even when
                        // isSuccess() is true.
                        if (result.isSuccess() && Boolean.TRUE.equals(result.data)) {
                            mView.onBindSuccess(accountName);
                        } else {
                            // A null or empty server message falls back to a generic retry text,
                            // so the toast is never blank.
                            if (result.msg == null || result.msg.isEmpty()) {
                                ToastUtils.showErrorToast("绑定失败，请重试");
                            } else {
                                ToastUtils.showErrorToast(ImageLoader.nullToEmpty(result.msg));
                            }
                        }
                    }
                }));
    }
}

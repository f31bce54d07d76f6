/*
 * Drives phone-number login for a PhoneLoginView: it sends verification codes and logs in by
 * verification code, by password, or by exchanging a one-key access token for a mobile number.
 * Every entry point builds a RequestBean and runs an ApiClient call on the io scheduler,
 * delivering results on the main thread. Each subscription is registered through addSubscription,
 * so the holder can clear it. All three login paths end in loginWithRequest. That method checks
 * the returned LoginBean before it stores the login through Store and closes the page through the
 * view.
 */
package com.bralatro.wmydn.activity.login;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.app.resources.MVPApp;
import com.bralatro.wmydn.base.SubscriptionHolder;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.LoginBean;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.model.ResultBean;
import com.bralatro.wmydn.net.ApiClient;
import com.bralatro.wmydn.store.MMKVHelper;
import com.bralatro.wmydn.store.Store;
import com.bralatro.wmydn.utils.Md5Util;
import com.bralatro.wmydn.utils.TextUtil;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Random;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import security.DecryptUtils;
import toast.ToastUtils;

public class LoginPresenter extends SubscriptionHolder {

    private static final String TAG = "[登录]";

    /**
     * Receives the loading, error, code-sent and close-page callbacks. Each Observer below calls
     * dismissLoading before it reports either an outcome or an error.
     */
    private final PhoneLoginView mView;

    public LoginPresenter(PhoneLoginView view) {
        mView = view;
    }

    /**
     * Returns "" when either input is empty; otherwise it takes the Md5Util digest of the
     * password, appends "|" and the reversed token, Base64-encodes the UTF-8 bytes without line
     * wrapping, and reverses that text. For token "ab12" the encoded payload is the digest
     * followed by "|21ba".
     */
    private String encryptPassword(String rawPassword, String userToken) {
        if (TextUtils.isEmpty(rawPassword) || TextUtils.isEmpty(userToken)) {
            return "";
        }

        String md5Password = Md5Util.md5(rawPassword);
        String payload = md5Password + "|" + reverse(userToken);
        String base64 = Base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        return reverse(base64);
    }

    /**
     * Picks each character from a 36-symbol alphabet of lowercase letters and digits using
     * SecureRandom, so a length of 32 yields 32 such characters.
     */
    private String randomString(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new SecureRandom();
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < length; i++) {
            result.append(chars.charAt(random.nextInt(chars.length())));
        }
        return result.toString();
    }

    /**
     * The token is stored under "ut" the first time it is needed and reused afterwards, so later
     * password logins mix in the same token. An empty stored value is treated as absent, and a new
     * token is then generated.
     */
    private String getUserToken() {
        String existToken = MMKVHelper.getValueByKey("ut");
        if (!TextUtils.isEmpty(existToken)) {
            return existToken;
        }
        String newToken = randomString(32);
        MMKVHelper.setKeyAndValue("ut", newToken);
        return newToken;
    }

    private String reverse(String source) {
        return new StringBuilder(source).reverse().toString();
    }

    /**
     * 发送验证码
     */
    public void sendVerifyCode(String mobile) {
        // Type "0" is sent with the mobile number.
        RequestBean requestBean = new RequestBean();
        requestBean.mobile = mobile;
        requestBean.type = "0";

        mView.showLoading();
        addSubscription(ApiClient.getApi().getVerifyCode(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<ResultBean>>() {
                    @Override
                    public void onNext(ApiResult<ResultBean> response) {
                        mView.dismissLoading();
                        // The call counts as sent only if the response is non-null, reports
                        // success, and carries data whose result flag is true.
                        if (response == null || !response.isSuccess() || response.data == null || !response.data.result) {
                            // The fallback text is shown when the response is null, when it
                            // reports success but its data failed the check above, or when it has
                            // no msg. Otherwise the server's msg is shown.
                            ToastUtils.showError(response == null || response.isSuccess() || TextUtils.isEmpty(response.msg) ? "验证码发送失败，请重试" : response.msg);
                            return;
                        }
                        mView.onVerifyCodeSent();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mView.dismissLoading();
                        mView.showError(throwable);
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }

    /**
     * 验证码登录
     */
    public void loginByCode(String mobile, String verifyCode) {
        RequestBean requestBean = new RequestBean();
        requestBean.loginType = "1";
        requestBean.mobile = mobile;
        requestBean.verifyCode = verifyCode;
        loginWithRequest(requestBean);
    }

    /**
     * 密码登录
     */
    public void loginByPassword(String loginAccount, String password) {
        // Login type "2" sends the account name with the encoded password. An empty password is
        // sent as an empty pswd.
        RequestBean requestBean = new RequestBean();
        requestBean.loginType = "2";
        requestBean.accountName = loginAccount;
        requestBean.pswd = encryptPassword(password, getUserToken());
        loginWithRequest(requestBean);
    }

    /**
     * 阿里一键登录
     */
    public void loginByAccessToken(String accessToken) {
        RequestBean requestBean = new RequestBean();
        requestBean.accessToken = accessToken;

        // This is a two-step flow: getMobile turns the access token into a mobile number, and that
        // number is then submitted as a type "6" login.
        mView.showLoading();
        addSubscription(ApiClient.getApi().getMobile(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<String>>() {
                    @Override
                    public void onNext(ApiResult<String> response) {
                        if (response != null && response.isSuccess() && !TextUtils.isEmpty(response.data)) {
                            Log.i(TAG, "换取手机号成功，提交一键登录");
                            RequestBean loginRequest = new RequestBean();
                            loginRequest.loginType = "6";
                            loginRequest.mobile = response.data;
                            // Loading is not dismissed on this branch. loginWithRequest shows it
                            // again and dismisses it only when the login call finishes.
                            loginWithRequest(loginRequest);
                            return;
                        }
                        Log.w(TAG, "一键登录换号未成功，code=" + (response == null ? -1 : response.code));
                        mView.dismissLoading();
                        ToastUtils.showWarning(response == null || response.isSuccess() || TextUtils.isEmpty(response.msg) ? "获取手机号失败，请重试" : response.msg);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.e(TAG, "一键登录换号请求失败", throwable);
                        mView.dismissLoading();
                        mView.showError(throwable);
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }

    private void loginWithRequest(RequestBean requestBean) {
        // The passed bean is changed in place, so every login type is sent with from "11". The
        // bean is also captured by the Observer, which logs its loginType.
        requestBean.from = "11";
        mView.showLoading();
        addSubscription(ApiClient.getApi().login(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<LoginBean>>() {
                    @Override
                    public void onNext(ApiResult<LoginBean> response) {
                        mView.dismissLoading();
                        if (response == null || !response.isSuccess() || response.data == null) {
                            Log.w(TAG, "登录未成功，登录方式=" + requestBean.loginType + "，code=" + (response == null ? -1 : response.code));
                            ToastUtils.showWarning(response == null || response.isSuccess() || TextUtils.isEmpty(response.msg) ? "登录失败，请重试" : response.msg);
                            return;
                        }

                        LoginBean loginBean = response.data;
                        // A successful response is accepted only if decrypting its random field
                        // gives non-empty text equal to its token. On a mismatch, nothing is
                        // stored and the page stays open.
                        String decryptedText = DecryptUtils.decrypt(loginBean.random);
                        if (!TextUtil.hasText(decryptedText) || !TextUtil.isSameString(decryptedText, loginBean.token)) {
                            ToastUtils.showWarning("登录验证失败，请重试");
                            return;
                        }

                        // The login is saved before the dictionary config and user-info refreshes
                        // run, and only then is the page closed.
                        Store.getLoginInfo().loginBean = loginBean;
                        Store.saveLoginInfo();
                        MVPApp.getInstance().fetchDictConfig(null);
                        MVPApp.getInstance().refreshGlobalUserInfo();
                        Log.i(TAG, "登录成功，登录方式=" + requestBean.loginType);
                        ToastUtils.showSuccess("登录成功");
                        mView.closeLoginPage();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.e(TAG, "登录请求失败，登录方式=" + requestBean.loginType, throwable);
                        mView.dismissLoading();
                        mView.showError(throwable);
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }
}

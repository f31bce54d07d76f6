/*
 * Phone login screen with two tabs: SMS-code login and account/password login. Clicks are
 * validated locally and then handed to LoginPresenter, which calls back through PhoneLoginView.
 * onVerifyCodeSent starts a 60-second countdown on the code button, and closeLoginPage finishes
 * the screen. The isCheck flag gates every code request and login. Requesting a code without
 * agreement first shows a dialog, whose confirm sets the flag and sends the code. The code
 * button's own text serves as its enabled state, and onDestroy cancels the timer and clears
 * presenter subscriptions.
 */
package com.bralatro.wmydn.activity.login;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.app.resources.DrawableRes2;
import com.bralatro.wmydn.base.BaseActivity;
import com.bralatro.wmydn.databinding.ActivityPhoneLoginBinding;
import com.bralatro.wmydn.dialog.AgreePrivateDialog;
import com.bralatro.wmydn.utils.PhoneValidator;
import com.bralatro.wmydn.utils.TextUtil;
import com.bralatro.wmydn.utils.WindowInsetsPadding;

import toast.ToastUtils;

/**
 * 手机号登录页。
 *
 * <p>包含手机号验证码登录与账号密码登录两个页签，处理验证码获取、倒计时、登录提交以及用户协议勾选。</p>
 *
 * <p>实现要点：</p>
 * <ul>
 *   <li>使用 ViewBinding 绑定布局；</li>
 *   <li>通过 {@link LoginPresenter} 处理验证码发送与登录请求。</li>
 * </ul>
 */
public class PhoneLoginActivity extends BaseActivity<ActivityPhoneLoginBinding> implements PhoneLoginView {
    /** 验证码倒计时（毫秒）。 */
    private static final int VERIFY_CODE_TIMEOUT = 60_000;

    /** 用户是否已勾选协议。 */
    private boolean isCheck;
    /** 验证码发送与登录业务逻辑处理类。 */
    private LoginPresenter mPresenter;
    /** 验证码倒计时器。 */
    private CountDownTimer verifyCodeTimer;
    /** 当前处于哪个登录 Tab（1=手机号登录 2=账号密码登录）。 */
    private int currentTab = 1;

    /** 返回图标点击事件。 */
    private void onBackClick(View view) {
        finish();
    }

    /** 点击协议区域时切换勾选状态。 */
    private void toggleAgreement(View view) {
        // Flag and checkbox image are flipped together so the icon always reflects what the login
        // checks will see.
        isCheck = !isCheck;
        mBinding.ivCheck.setImageResource(isCheck ? DrawableRes2.check_point_s : DrawableRes2.check_point_n);
    }

    /** 切换到手机号登录页签。 */
    private void selectMobileTab(View view) {
        // currentTab is what onLoginClick reads to decide which form to validate, so it must
        // change along with the visuals.
        currentTab = 1;
        switchLoginTab(currentTab);
    }

    /** 切换到账号密码登录页签。 */
    private void selectAccountTab(View view) {
        currentTab = 2;
        switchLoginTab(currentTab);
    }

    /**
     * 用户在隐私弹窗中同意后继续发送验证码。
     *
     * @param phone 明文手机号，用于发送验证码
     */
    private void onPrivacyAgreedLogin(String phone) {
        // Confirming the dialog counts as agreement, so the checkbox is set as well, and later
        // logins pass the agreement check.
        isCheck = true;
        mBinding.ivCheck.setImageResource(DrawableRes2.check_point_s);
        mPresenter.sendVerifyCode(phone);
    }

    /** 获取验证码按钮点击事件。 */
    private void onGetAuthCodeClick(View view) {
        String btnText = mBinding.btnGetAuthCode.getText().toString().trim();
        // The button text doubles as state: during the countdown it reads like "42S", so clicks do
        // nothing until onFinish restores this exact label.
        if ("获取验证码".equals(btnText)) {
            String phone = mBinding.etPhone.getText().toString().trim();
            if (!PhoneValidator.isValidPhone(phone)) {
                ToastUtils.showError("请填写正确手机号");
                return;
            }
            if (!isCheck) {
                // The dialog callback captures the phone number that was already validated at
                // click time.
                AgreePrivateDialog.newInstance(this, () -> onPrivacyAgreedLogin(phone));
                return;
            }
            mPresenter.sendVerifyCode(phone);
        }
    }

    /** 登录按钮点击事件。 */
    private void onLoginClick(View view) {
        if (currentTab == 2) {
            String account = mBinding.etAccount.getText().toString().trim();
            String password = mBinding.etPassword.getText().toString().trim();
            // Example: "ab12" passes (4 letters or digits), "ab1" is too short, and "ab_12" fails
            // on the underscore.
            if (!account.matches("^[a-zA-Z0-9]{4,12}$")) {
                ToastUtils.showError("请填写正确的账号（4-12位数字或字母）");
                return;
            }
            if (!password.matches("^[a-zA-Z0-9]{6,20}$")) {
                ToastUtils.showError("请填写正确的密码（6-20位数字或字母）");
                return;
            }
            // Input format is checked before agreement, so the agreement toast only appears for
            // otherwise valid input.
            if (!isCheck) {
                ToastUtils.showError("请先阅读并同意服务协议");
                return;
            }
            mPresenter.loginByPassword(account, password);
        } else {
            String phone = mBinding.etPhone.getText().toString().trim();
            String authCode = mBinding.etAuthCode.getText().toString().trim();
            if (!PhoneValidator.isValidPhone(phone)) {
                ToastUtils.showError("请填写正确手机号");
                return;
            }
            // Only the length is checked: any 6 characters pass, digits or not.
            if (TextUtils.isEmpty(authCode) || authCode.length() != 6) {
                ToastUtils.showError("请填写正确验证码");
                return;
            }
            if (!isCheck) {
                ToastUtils.showError("请先阅读并同意服务协议");
                return;
            }
            mPresenter.loginByCode(phone, authCode);
        }
    }

    /**
     * 切换顶部登录 Tab 的视觉状态。
     */
    private void switchLoginTab(int tab) {
        // Tab 1 shows the mobile layout; any other value shows the account layout, and each pair
        // of views is toggled in opposite directions.
        boolean isMobile = tab == 1;
        mBinding.lineMobile.setVisibility(isMobile ? View.VISIBLE : View.GONE);
        mBinding.lineAccount.setVisibility(isMobile ? View.GONE : View.VISIBLE);
        mBinding.tvTabMobile.setTextColor(Color.parseColor(isMobile ? "#000000" : "#090909"));
        mBinding.tvTabAccount.setTextColor(Color.parseColor(isMobile ? "#090909" : "#000000"));
        mBinding.llFormMobile.setVisibility(isMobile ? View.VISIBLE : View.GONE);
        mBinding.llFormAccount.setVisibility(isMobile ? View.GONE : View.VISIBLE);
        mBinding.ivTabShape.setImageResource(isMobile ? DrawableRes2.login_tab_mobile : DrawableRes2.login_tab_account);
        mBinding.llInput.setBackgroundResource(isMobile ? DrawableRes2.shape_login_tab_mobile_bg : DrawableRes2.shape_login_tab_account_bg);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // The presenter receives this activity as its PhoneLoginView.
        mPresenter = new LoginPresenter(this);
        mBinding.tvPrivateText.setText(TextUtil.buildAgreementTextWithColor(this,
                "已阅读并同意《平台服务协议》和《隐私政策》",
                "#3F89FF"));
        mBinding.tvPrivateText.setMovementMethod(LinkMovementMethod.getInstance());
        // Applies the initial tab visuals, since currentTab starts at 1 but the layout's initial
        // state is not set here.
        switchLoginTab(currentTab);
        WindowInsetsPadding.applyBottomPaddingInsets(mBinding.getRoot(), 0);
    }

    @Override
    public void initListeners() {
        mBinding.back.setOnClickListener(this::onBackClick);
        mBinding.llCheck.setOnClickListener(this::toggleAgreement);
        mBinding.tabMobile.setOnClickListener(this::selectMobileTab);
        mBinding.tabAccount.setOnClickListener(this::selectAccountTab);
        mBinding.btnGetAuthCode.setOnClickListener(this::onGetAuthCodeClick);
        mBinding.btnLogin.setOnClickListener(this::onLoginClick);
    }

    @Override
    protected ActivityPhoneLoginBinding inflateBinding(LayoutInflater inflater) {
        return ActivityPhoneLoginBinding.inflate(inflater);
    }

    @Override
    public void closeLoginPage() {
        finish();
    }

    @Override
    public void onVerifyCodeSent() {
        ToastUtils.showSuccess("验证码发送成功");
        // The previous timer is cancelled first, so two timers never write to the button at once.
        if (verifyCodeTimer != null) {
            verifyCodeTimer.cancel();
            verifyCodeTimer = null;
        }
        // Runs for 60,000 ms with 1,000 ms ticks; the button shows the remaining seconds, then
        // resets.
        verifyCodeTimer = new CountDownTimer(VERIFY_CODE_TIMEOUT, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates: 59,400 ms left shows "59S".
                int second = (int) (millisUntilFinished / 1000);
                mBinding.btnGetAuthCode.setText(second + "S");
            }

            @Override
            public void onFinish() {
                mBinding.btnGetAuthCode.setText("获取验证码");
                // Cleared on finish, so onDestroy and the next send see no running timer.
                verifyCodeTimer = null;
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelled so no tick or finish callback touches the binding after the screen is gone.
        if (verifyCodeTimer != null) {
            verifyCodeTimer.cancel();
        }
        // Presenter subscriptions are cleared before super.onDestroy, so no response can call back
        // into this destroyed view.
        mPresenter.clearSubscriptions();
        dismissLoading();
        super.onDestroy();
    }
}

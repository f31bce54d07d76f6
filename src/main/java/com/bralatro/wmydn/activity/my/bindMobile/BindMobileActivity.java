/*
 * Lets the logged-in user bind a phone number to the stored account, or change it. Each button
 * checks the entered number against the stored one before calling BindMobilePresenter. Results
 * come back through onCodeSent and onBindResult. isBinding blocks repeat submits from submitBind
 * until onBindResult arrives, and targetMobile keeps the submitted number for the result dialogs.
 * When the server returns 3, the user can confirm a second submit with type "2". When it returns
 * 1, the stored UserBean gets the new number and the page closes from the dialog.
 */
package com.bralatro.wmydn.activity.my.bindMobile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.bralatro.wmydn.base.BaseActivity;
import com.bralatro.wmydn.databinding.ActivityBindMobileBinding;
import com.bralatro.wmydn.dialog.CommonDialog;
import com.bralatro.wmydn.model.UserBean;
import com.bralatro.wmydn.store.Store;

import toast.ToastUtils;

public class BindMobileActivity extends BaseActivity<ActivityBindMobileBinding> implements BindMobileView {

    /**
     * Countdown length in milliseconds (60 seconds); startCountDown ticks once per 1000 ms.
     */
    private static final int VERIFY_CODE_TIMEOUT = 60 * 1000;

    private BindMobilePresenter mPresenter;
    private CountDownTimer verifyCodeTimer;

    /**
     * True from the moment submitBind sends a request until onBindResult clears it. The presenter
     * calls onBindResult for every outcome, errors included.
     */
    private boolean isBinding;
    /**
     * Number from the last submitted bind. The dialogs read this value instead of the edit text,
     * which the user may have changed since.
     */
    private String targetMobile;

    /**
     * 获取当前已绑定手机号。
     */
    private String getCurrentMobile() {
        UserBean userBean = Store.getLoginInfo().userBean;
        // Without a user bean this returns null, so the equals checks against an entered number
        // always see them as different.
        return userBean == null ? null : userBean.mobile;
    }

    /**
     * 简单判断是否为规范的手机号。
     *
     * @param mobile 手机号
     * @return 是否为手机号
     */
    private boolean isValidMobile(String mobile) {
        // Accepts exactly 11 digits starting with 1. For example, "12345678901" passes, while
        // "+8612345678901" and "1234567890" fail.
        return mobile != null && mobile.matches("1\\d{10}");
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        mPresenter = new BindMobilePresenter(this);
        // The label is chosen once, when the page is created. It is not refreshed after a
        // successful bind because the page then closes.
        mBinding.tvBindText.setText(TextUtils.isEmpty(getCurrentMobile()) ? "立即绑定" : "立即修改");
    }

    @Override
    public void initListeners() {
        mBinding.titleBar.tvTitle.setText("手机绑定");
        mBinding.titleBar.back.setOnClickListener(this::onBackClick);
        mBinding.btnGetCode.setOnClickListener(this::onGetCodeClick);
        mBinding.btnBind.setOnClickListener(this::onBindClick);
    }

    /**
     * 返回按钮点击。
     *
     * @param view 按钮
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * 请求验证码点击。
     *
     * @param view 按钮
     */
    private void onGetCodeClick(View view) {
        requestVerifyCode();
    }

    /**
     * 绑定/修改点击。
     *
     * @param view 按钮
     */
    private void onBindClick(View view) {
        // "1" is the normal bind type; "2" is sent only after the already-registered dialog is
        // confirmed.
        submitBind("1");
    }

    /**
     * 请求下发绑定验证码。
     */
    private void requestVerifyCode() {
        String mobile = mBinding.etMobile.getText().toString().trim();
        if (!isValidMobile(mobile)) {
            ToastUtils.show("请填写正确手机号");
            return;
        }
        // A code is not requested when the number equals the one already bound.
        if (mobile.equals(getCurrentMobile())) {
            ToastUtils.show("和当前手机号一致，无法换绑");
            return;
        }
        // The countdown starts only when the presenter reports success through onCodeSent.
        mPresenter.sendVerifyCode(mobile);
    }

    /**
     * 提交绑定/修改手机号。
     *
     * @param bindType 绑定类型
     */
    private void submitBind(String bindType) {
        // Stops a second request while one is in flight.
        if (isBinding) {
            ToastUtils.show("正在绑定中，请勿重复点击");
            return;
        }

        String mobile = mBinding.etMobile.getText().toString().trim();
        String code = mBinding.etCode.getText().toString().trim();

        if (!isValidMobile(mobile)) {
            ToastUtils.show("请填写正确手机号");
            return;
        }
        // Only the length is checked, so any six characters after trimming pass.
        if (code.length() != 6) {
            ToastUtils.show("请填写正确的验证码");
            return;
        }
        if (mobile.equals(getCurrentMobile())) {
            ToastUtils.show("和当前手机号一致，无法换绑");
            return;
        }

        // Set before the call, so a quick second tap hits the guard above.
        isBinding = true;
        targetMobile = mobile;
        mPresenter.bindMobile(mobile, code, bindType);
    }

    @Override
    public void onCodeSent() {
        ToastUtils.showSuccess("验证码发送成功");
        startCountDown();
    }

    @Override
    public void onBindResult(int result) {
        isBinding = false;
        // Result 0 only resets isBinding; the presenter has already shown the message.
        if (result == 1) {
            showBindSuccess();
        } else if (result == 2) {
            ToastUtils.showFailure("绑定失败，请重试");
        } else if (result == 3) {
            showAlreadyRegisteredDialog();
        }
    }

    /**
     * 绑定成功提示。
     */
    private void showBindSuccess() {
        // 更新前的手机号，用于区分首次绑定与修改
        String previousMobile = getCurrentMobile();
        // Writes the new number back to the store so getCurrentMobile returns it from now on.
        UserBean userBean = Store.getLoginInfo().userBean;
        if (userBean != null) {
            userBean.mobile = targetMobile;
            Store.setUserBean(userBean);
        }

        // Empty before the update means this was a first bind; otherwise it was a change.
        String action = TextUtils.isEmpty(previousMobile) ? "绑定" : "修改";
        CommonDialog.showSingleButton(this,
                "换绑成功",
                "您已经成功" + action + "手机号：" + targetMobile + "，可通过此手机号和验证码登录此账号",
                "我知道了",
                this::finish);
    }

    /**
     * 手机号已注册提示。
     */
    private void showAlreadyRegisteredDialog() {
        CommonDialog.showWithRightButton(this,
                "手机号已注册",
                "手机号：" + targetMobile + " 已注册过账号，是否删除该号并绑定到此账号？",
                "取消换绑",
                null,
                "确定换绑",
                this::onForceRebindConfirmed);
    }

    /**
     * 用户确认删除旧手机号并强制绑定。
     */
    private void onForceRebindConfirmed() {
        // Reads and validates both fields again rather than reusing targetMobile. isBinding is
        // already false here because onBindResult cleared it before the dialog appeared.
        submitBind("2");
    }

    /**
     * 开始验证码倒计时。
     */
    private void startCountDown() {
        // Cancels any running timer so two timers never write to the same button.
        if (verifyCodeTimer != null) {
            verifyCodeTimer.cancel();
        }

        verifyCodeTimer = new CountDownTimer(VERIFY_CODE_TIMEOUT, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction. For example, 45,300 ms left shows "45S".
                mBinding.btnGetCode.setText(millisUntilFinished / 1000 + "S");
            }

            @Override
            public void onFinish() {
                mBinding.btnGetCode.setText("获取验证码");
                // Cleared so onDestroy and the next startCountDown have no finished timer to
                // cancel.
                verifyCodeTimer = null;
            }
        }.start();
    }

    @Override
    protected ActivityBindMobileBinding inflateBinding(LayoutInflater inflater) {
        return ActivityBindMobileBinding.inflate(inflater);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks from updating the button after the page is destroyed.
        if (verifyCodeTimer != null) {
            verifyCodeTimer.cancel();
        }
    }

    /**
     * 跳转手机绑定页。
     *
     * @param context Context
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BindMobileActivity.class);
        context.startActivity(intent);
    }
}

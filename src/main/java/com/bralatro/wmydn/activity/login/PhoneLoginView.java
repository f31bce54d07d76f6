package com.bralatro.wmydn.activity.login;

import com.bralatro.wmydn.base.LoadingView;

/**
 * 手机号登录页视图接口。
 *
 * <p>定义登录页支持的业务提示与页面关闭等交互。</p>
 */
public interface PhoneLoginView extends LoadingView {
    /**
     * 显示验证码发送成功提示。
     */
    void onVerifyCodeSent();

    /**
     * 关闭当前页面。
     */
    void closeLoginPage();
}

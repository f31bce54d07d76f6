/*
 * Callbacks the bind-mobile presenter delivers on the main thread for code-sending and bind
 * outcomes.
 */
package com.bralatro.wmydn.activity.my.bindMobile;

import com.bralatro.wmydn.base.LoadingView;

public interface BindMobileView extends LoadingView {

    /**
     * 验证码发送成功。
     */
    void onCodeSent();

    /**
     * 绑定/修改结果回调。
     *
     * @param result 1=成功，2=失败，3=手机号已注册，0=请求失败（提示已显示）
     */
    void onBindResult(int result);
}

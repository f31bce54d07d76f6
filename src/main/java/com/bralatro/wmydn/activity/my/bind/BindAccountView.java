/*
 * Contract BindAccountPresenter uses to report a finished bind to its page.
 */
package com.bralatro.wmydn.activity.my.bind;

import com.bralatro.wmydn.base.LoadingView;

/**
 * 绑定账号视图契约
 */
public interface BindAccountView extends LoadingView {
    void onBindSuccess(String accountName);
}

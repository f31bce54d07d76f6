package com.bralatro.wmydn.base;

/**
 * The loading and error callbacks every screen view offers its presenter. BaseActivity and
 * BaseFragment implement them.
 */
public interface LoadingView {

    void showLoading();

    void dismissLoading();

    void showError(Throwable e);
}

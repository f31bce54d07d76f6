/*
 * Callbacks UpdatePswdPresenter uses to end a password change, whether it succeeded or failed.
 */
package com.bralatro.wmydn.activity.my.bind;

import com.bralatro.wmydn.base.LoadingView;

/**
 * 修改密码视图契约
 */
public interface UpdatePswdView extends LoadingView {
    void onUpdateSuccess();
    void onUpdateFailed();
}

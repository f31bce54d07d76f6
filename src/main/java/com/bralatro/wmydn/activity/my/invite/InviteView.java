/*
 * Callbacks InvitePresenter makes on the main thread; showError comes from LoadingView and
 * receives transport errors.
 */
package com.bralatro.wmydn.activity.my.invite;

import com.bralatro.wmydn.activity.my.bean.InviteRecordBean;
import com.bralatro.wmydn.base.LoadingView;
import com.bralatro.wmydn.model.PageBean;

public interface InviteView extends LoadingView {
    void showInviteCode(String inviteCode);

    void onExchangeSuccess(String message);

    void onRecordsLoaded(PageBean<InviteRecordBean> data);
}

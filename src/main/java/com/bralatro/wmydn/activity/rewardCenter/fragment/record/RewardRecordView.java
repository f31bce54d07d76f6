/*
 * Callbacks driven by the record presenter; showRecords receives null when the request did not
 * succeed, and showMessage takes a string resource id.
 */
package com.bralatro.wmydn.activity.rewardCenter.fragment.record;

import com.bralatro.wmydn.activity.rewardCenter.bean.RewardRecordBean;
import com.bralatro.wmydn.base.LoadingView;
import com.bralatro.wmydn.model.PageBean;

public interface RewardRecordView extends LoadingView {

    void showRecords(PageBean<RewardRecordBean> page);

    void showMessage(int resId);
}

/*
 * Callbacks from the task presenter; onTasksLoaded and onAdTaskInfo receive null when a request
 * fails, and showMessage takes a string resource id.
 */
package com.bralatro.wmydn.activity.rewardCenter.fragment.task;

import com.bralatro.wmydn.activity.rewardCenter.bean.RewardTaskBean;
import com.bralatro.wmydn.base.LoadingView;

import java.util.List;

public interface RewardTaskView extends LoadingView {

    void onTasksLoaded(List<RewardTaskBean> list);

    void onAdTaskInfo(RewardTaskBean task);

    void onClaimSuccess();

    void showMessage(int resId);
}

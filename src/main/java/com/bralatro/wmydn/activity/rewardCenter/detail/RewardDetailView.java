/*
 * Screen callbacks for the presenter. showTaskDetail may receive null after a failed load, and
 * hideProgress follows only expected submission failures.
 */
package com.bralatro.wmydn.activity.rewardCenter.detail;

import com.bralatro.wmydn.activity.rewardCenter.bean.RewardTaskDetailBean;
import com.bralatro.wmydn.base.LoadingView;

public interface RewardDetailView extends LoadingView {

    void showTaskDetail(RewardTaskDetailBean detail);

    void showErrorMessage(String message);

    void hideProgress();

    void onRewardSubmitted();
}

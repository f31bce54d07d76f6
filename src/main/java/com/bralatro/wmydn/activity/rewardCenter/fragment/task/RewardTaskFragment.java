/*
 * Shows one group of reward tasks, daily or limited-time, chosen by the group id given to
 * newInstance, and turns taps into actions. Tapping an ad task first fetches fresh ad-task state.
 * onAdTaskInfo then either offers a pending reward for claiming, reports the daily limit, or loads
 * and plays a rewarded ad through RewardAdLoader. The flags requestingAdTaskInfo and
 * loadingRewardAd block repeat taps while either step runs, and onDestroyView resets both and
 * releases the loader.
 */
package com.bralatro.wmydn.activity.rewardCenter.fragment.task;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.app.resources.StringResources;
import com.bralatro.wmydn.activity.rewardCenter.RewardListFragment;
import com.bralatro.wmydn.activity.rewardCenter.RewardTaskUtils;
import com.bralatro.wmydn.activity.rewardCenter.bean.RewardTaskBean;
import com.bralatro.wmydn.adapter.BaseRecyclerAdapter;
import com.bralatro.wmydn.dialog.CommonDialog;
import toast.ToastUtils;

import java.util.List;

public class RewardTaskFragment extends RewardListFragment<RewardTaskBean> implements
        RewardTaskView {
    private static final String TAG = "[激励广告页面]";
    /**
     * Bundle key for the task group. newInstance writes it and initViews reads it through
     * requireArguments, so the fragment has to be built with newInstance.
     */
    private static final String ARG_GROUP = "taskGroup";

    private RewardTaskPresenter mPresenter;
    private RewardAdLoader rewardAdLoader;
    private int taskGroup;
    /**
     * Set from an ad-task tap until onAdTaskInfo or showError runs, so the ad-info request is not
     * sent twice.
     */
    private boolean requestingAdTaskInfo;
    /**
     * Set while a rewarded ad loads or shows; cleared on load failure, play failure, ad close and
     * view destruction.
     */
    private boolean loadingRewardAd;

    public static RewardTaskFragment newInstance(int taskGroup) {
        RewardTaskFragment fragment = new RewardTaskFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_GROUP, taskGroup);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BaseRecyclerAdapter<RewardTaskBean> createAdapter() {
        return new RewardTaskAdapter(list);
    }

    @Override
    protected String getEmptyText() {
        return getString(StringResources.reward_task_empty);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
    }

    @Override
    protected void initViews() {
        taskGroup = requireArguments().getInt(ARG_GROUP);
        mPresenter = new RewardTaskPresenter(this);
    }

    @Override
    protected void cancelRequests() {
        if (mPresenter != null) {
            mPresenter.clearSubscriptions();
            mPresenter = null;
        }
    }

    @Override
    protected void loadPage(int currPage, int pageSize) {
        // The paging arguments are not used. Each group is fetched as a single list: GROUP_LIMITED
        // selects the limited-time request and any other value selects the daily one.
        if (taskGroup == RewardTaskBean.GROUP_LIMITED) {
            mPresenter.loadLimitedTimeTasks();
        } else {
            mPresenter.loadDailyTasks();
        }
    }

    @Override
    public void initListeners() {
        // Row taps and action-button taps both end in onTaskClicked, so the row and its button act
        // the same.
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClicked(adapter, view, position));
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClicked(adapter, view, position));
    }

    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        onTaskClicked(list.get(position));
    }

    private void onItemChildClicked(BaseQuickAdapter adapter, View view, int position) {
        onTaskClicked(list.get(position));
    }

    private void onTaskClicked(RewardTaskBean item) {
        if (item == null) {
            return;
        }
        if (RewardTaskBean.TYPE_AD.equals(item.taskType)) {
            if (requestingAdTaskInfo || loadingRewardAd) {
                return;
            }
            RewardTaskBean.AdsTaskInfo adsTaskInfo = item.adsTaskInfo;
            // Cached row data can settle the tap without a request: with no reward waiting and the
            // daily limit reached, the user is told at once. A pending reward or missing ad info
            // still goes to the server.
            if (adsTaskInfo != null && !adsTaskInfo.hasPendingReward && RewardTaskUtils.isAdsDailyLimitReached(adsTaskInfo)) {
                ToastUtils.showToast(getString(StringResources.reward_task_action_finished));
                return;
            }
            // Set before the request, so taps that arrive before the response are ignored.
            requestingAdTaskInfo = true;
            showLoading();
            mPresenter.fetchAdTaskInfo();
            return;
        }
        if (RewardTaskBean.TYPE_INVITE.equals(item.taskType)) {
            ToastUtils.showToast("敬请期待");
            return;
        }
        // Tasks that are no longer open get a toast: video and comment tasks get the
        // daily-submitted text, and other types get the generic submitted text.
        if (!RewardTaskUtils.isTaskOpen(item)) {
            String message = RewardTaskBean.TYPE_VIDEO.equals(item.taskType)
                    || RewardTaskBean.TYPE_COMMENT.equals(item.taskType)
                    ? getString(StringResources.reward_task_daily_submitted)
                    : getString(StringResources.reward_task_submitted);
            ToastUtils.showToast(message);
            return;
        }
        // When startTaskDetail returns false for this type, the fallback toast below is shown.
        if (RewardTaskUtils.startTaskDetail(requireContext(), item.taskType, item.id)) {
            return;
        }
        ToastUtils.showToast("敬请期待");
    }

    @Override
    public void onTasksLoaded(List<RewardTaskBean> items) {
        // Null means the presenter reported a failure; an empty list is a valid result and still
        // goes to bindList.
        if (items == null) {
            onRefreshFailed();
            return;
        }
        bindList(items);
    }

    @Override
    public void onAdTaskInfo(RewardTaskBean task) {
        // Cleared first, so every outcome below, including a null task, lets ad taps through
        // again.
        requestingAdTaskInfo = false;
        if (task == null) {
            dismissLoading();
            return;
        }
        RewardTaskBean.AdsTaskInfo ads = task.adsTaskInfo;
        if (ads == null) {
            dismissLoading();
            ToastUtils.showToast(getString(StringResources.reward_ad_info_failed));
            return;
        }
        Log.i(TAG, "广告任务状态返回：有待领奖="
                + ads.hasPendingReward
                + "，视频进度=" + ads.currentVideoAmount + "/" + ads.videoAmount
                + "，今日领取=" + ads.rewardCountToday + "/" + ads.rewardCountPerDay);
        // A reward earned but not yet claimed takes priority over another ad. Only the dialog's
        // confirm button calls confirmAdClaim.
        if (ads.hasPendingReward) {
            dismissLoading();
            CommonDialog.showWithRightButton(requireActivity(),
                    getString(StringResources.reward_ad_claim_title),
                    getString(StringResources.reward_ad_claim_content, RewardTaskUtils.orDefaultZero(task.rewardDuration)),
                    getString(StringResources.reward_cancel),
                    null,
                    getString(StringResources.reward_ad_claim_confirm),
                    this::confirmAdClaim);
            return;
        }
        // Checked again against the server's fresh data, because the cached row state can lag
        // behind it.
        if (RewardTaskUtils.isAdsDailyLimitReached(ads)) {
            dismissLoading();
            ToastUtils.showToast(getString(StringResources.reward_task_action_finished));
            return;
        }
        showRewardAd();
    }

    private void confirmAdClaim() {
        mPresenter.claimReward();
    }

    private void showRewardAd() {
        if (!isAdded() || loadingRewardAd) {
            return;
        }
        loadingRewardAd = true;
        if (rewardAdLoader == null) {
            rewardAdLoader = new RewardAdLoader();
        }
        rewardAdLoader.loadRewardAd(requireActivity(), new RewardAdLoader.RewardAdListener() {
            @Override
            public void onFailure(int code, String message) {
                // Each callback re-checks isAdded before calling getString, because the loader may
                // call back after the fragment has detached.
                loadingRewardAd = false;
                dismissLoading();
                if (!isAdded()) {
                    return;
                }
                ToastUtils.showToast(getString(StringResources.reward_ad_load_failed, code));
            }

            @Override
            public void onPlayFailed() {
                loadingRewardAd = false;
                dismissLoading();
                if (isAdded()) {
                    ToastUtils.showToast(getString(StringResources.reward_ad_play_failed));
                }
            }

            @Override
            public void onRewarded() {
                // The list is reloaded from page one so that the task's progress shows;
                // loadingRewardAd is cleared by onAdClosed, not here.
                dismissLoading();
                if (!isAdded()) {
                    return;
                }
                reloadFirstPage();
            }

            @Override
            public void onAdShown() {
                dismissLoading();
            }

            @Override
            public void onAdClosed() {
                loadingRewardAd = false;
                dismissLoading();
            }
        });
    }

    @Override
    public void onClaimSuccess() {
        ToastUtils.showSuccessToast(getString(StringResources.reward_ad_claim_success));
        // A claim changes the task's reward state, so the list is reloaded from the first page.
        reloadFirstPage();
    }

    @Override
    public void showMessage(int resId) {
        ToastUtils.showToast(getString(resId));
    }

    @Override
    public void showError(Throwable throwable) {
        Log.e(TAG, "任务接口网络请求失败", throwable);
        // Any presenter error clears the ad-request flag and the loading indicator, so a failed
        // ad-info request does not leave taps blocked.
        requestingAdTaskInfo = false;
        dismissLoading();
        super.showError(throwable);
    }

    @Override
    public void onDestroyView() {
        // Resetting the flags keeps a recreated view from starting with ad taps blocked; the next
        // showRewardAd builds a fresh loader.
        requestingAdTaskInfo = false;
        loadingRewardAd = false;
        dismissLoading();
        if (rewardAdLoader != null) {
            rewardAdLoader.destroy();
            rewardAdLoader = null;
        }
        super.onDestroyView();
    }
}

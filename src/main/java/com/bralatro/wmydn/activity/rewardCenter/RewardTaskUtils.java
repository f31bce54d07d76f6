/*
 * Holds stateless helpers for the reward screens. They decide whether a task is open and whether
 * an ad task may play. They choose button text, description, icon and detail screen from a task's
 * type, status and ad info. They also check for a bound phone number before submission and wrap
 * plain lists as one page. The ad counts arrive as strings and are read through parseIntOr, and
 * missing values become "" or "0" before formatting.
 */
package com.bralatro.wmydn.activity.rewardCenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.bralatro.wmydn.activity.my.bindMobile.BindMobileActivity;
import com.bralatro.wmydn.activity.rewardCenter.bean.RewardTaskBean;
import com.bralatro.wmydn.activity.rewardCenter.detail.comment.RewardCommentTaskActivity;
import com.bralatro.wmydn.activity.rewardCenter.detail.download.RewardDownloadTaskActivity;
import com.bralatro.wmydn.activity.rewardCenter.detail.follow.RewardFollowTaskActivity;
import com.bralatro.wmydn.activity.rewardCenter.detail.review.RewardReviewTaskActivity;
import com.bralatro.wmydn.activity.rewardCenter.detail.video.RewardVideoTaskActivity;
import com.app.resources.DrawableRes2;
import com.app.resources.StringResources;
import com.bralatro.wmydn.model.PageBean;
import com.bralatro.wmydn.model.UserBean;
import com.bralatro.wmydn.store.Store;

import java.util.ArrayList;
import java.util.List;

/**
 * 福利中心共用工具方法。
 */
public final class RewardTaskUtils {

    private RewardTaskUtils() {
    }

    /**
     * 判断任务是否开放提交。
     */
    public static boolean isTaskOpen(RewardTaskBean task) {
        // A null task is closed. Any status other than null or no-record closes it, including
        // pending, approved and rejected.
        return task != null && (task.taskStatus == null || task.taskStatus == RewardTaskBean.STATUS_NO_RECORD);
    }

    /**
     * Intent extra key that carries the task id into the screen started by startTaskDetail.
     */
    public static final String EXTRA_TASK_ID = "taskId"; 

    /**
     * 判断广告日常任务是否已达到今日上限。
     */
    public static boolean isAdsDailyLimitReached(RewardTaskBean.AdsTaskInfo adsTaskInfo) {
        if (adsTaskInfo == null) {
            return false;
        }
        // Missing or unreadable counts become 0, and a daily cap of 0 means there is no cap. A cap
        // of "5" with "5" done today is reached, while an empty cap is never reached.
        int maxReward = parseIntOr(adsTaskInfo.rewardCountPerDay, 0);
        int rewarded = parseIntOr(adsTaskInfo.rewardCountToday, 0);
        return maxReward > 0 && rewarded >= maxReward;
    }

    /**
     * 判断广告任务当前是否允许继续播放。
     */
    public static boolean isAdsTaskAvailable(RewardTaskBean task) {
        if (task == null || !RewardTaskBean.TYPE_AD.equals(task.taskType) || task.adsTaskInfo == null) {
            return false;
        }
        // Needs an ad-type task with ad info, no unclaimed reward waiting, and today's count below
        // the cap.
        return !task.adsTaskInfo.hasPendingReward && !isAdsDailyLimitReached(task.adsTaskInfo);
    }

    /**
     * 获取记录列表展示的审核状态文案。
     */
    public static String getRecordStatusText(Context context, int status) {
        if (status == RewardTaskBean.STATUS_APPROVED) {
            return context.getString(StringResources.reward_record_status_approved);
        }
        if (status == RewardTaskBean.STATUS_REJECTED) {
            return context.getString(StringResources.reward_record_status_rejected);
        }
        // Every status except approved or rejected, including unknown codes, shows the pending
        // text.
        return context.getString(StringResources.reward_record_status_pending);
    }

    /**
     * 检查是否已绑定手机号，未绑定时提示并跳转绑定页。
     */
    public static boolean ensureMobileBound(Context context) {
        // A null context returns false without a prompt or navigation.
        if (context == null) {
            return false;
        }
        if (isMobileBound()) {
            return true;
        }
        // Returns false after prompting, so the caller stops the submission while the bind screen
        // opens.
        toast.ToastUtils.showWarning("请先绑定手机号后再提交任务");
        BindMobileActivity.start(context);
        return false;
    }

    /**
     * 根据任务类型打开对应详情页。
     */
    public static boolean startTaskDetail(Context context, String taskType, String taskId) {
        // A type with no mapped screen, a null context, or an empty id returns false and starts
        // nothing.
        Class<?> activityClass = getTaskActivityClass(taskType);
        if (context == null || activityClass == null || TextUtils.isEmpty(taskId)) {
            return false;
        }
        Intent intent = new Intent(context, activityClass);
        intent.putExtra(EXTRA_TASK_ID, taskId);
        context.startActivity(intent);
        return true;
    }

    /**
     * 获取列表中的任务按钮文案。
     */
    public static CharSequence getTaskActionText(Context context, RewardTaskBean task) {
        if (task == null) {
            return context.getString(StringResources.reward_task_action);
        }
        // Ad tasks are checked in order: an unclaimed reward shows claim, then a reached cap shows
        // finished, then progress from the current and total video counts, with missing values
        // shown blank. An ad task without ad info falls through to the status checks.
        if (RewardTaskBean.TYPE_AD.equals(task.taskType) && task.adsTaskInfo != null) {
            RewardTaskBean.AdsTaskInfo adsTaskInfo = task.adsTaskInfo;
            if (adsTaskInfo.hasPendingReward) {
                return context.getString(StringResources.reward_task_action_claim);
            }
            if (isAdsDailyLimitReached(adsTaskInfo)) {
                return context.getString(StringResources.reward_task_action_finished);
            }
            return context.getString(StringResources.reward_task_action_progress,
                    orEmpty(adsTaskInfo.currentVideoAmount), orEmpty(adsTaskInfo.videoAmount));
        }
        // A status that is set but is not pending, approved or rejected falls back to the
        // submitted text.
        if (task.taskStatus != null && task.taskStatus != RewardTaskBean.STATUS_NO_RECORD) {
            if (task.taskStatus == RewardTaskBean.STATUS_PENDING) {
                return context.getString(StringResources.reward_task_status_pending);
            }
            if (task.taskStatus == RewardTaskBean.STATUS_APPROVED) {
                return context.getString(StringResources.reward_task_status_approved);
            }
            if (task.taskStatus == RewardTaskBean.STATUS_REJECTED) {
                return context.getString(StringResources.reward_task_status_rejected);
            }
            return context.getString(StringResources.reward_task_status_submitted);
        }
        return context.getString(StringResources.reward_task_action);
    }

    /**
     * 获取列表卡片任务图标。
     */
    @DrawableRes
    public static int getTaskIconRes(String taskType) {
        if (RewardTaskBean.TYPE_DOWNLOAD.equals(taskType)) {
            return DrawableRes2.reward_task_download;
        }
        // Ad and video tasks share one icon; every other type, including null, gets the gift icon.
        if (RewardTaskBean.TYPE_VIDEO.equals(taskType) || RewardTaskBean.TYPE_AD.equals(taskType)) {
            return DrawableRes2.reward_task_video;
        }
        return DrawableRes2.reward_task_gift;
    }

    /**
     * 将列表包装成分页形式，便于分页接口和非分页接口复用同一套绑定逻辑。
     */
    public static <T> PageBean<T> wrapAsPage(List<T> list) {
        PageBean<T> pageBean = new PageBean<>();
        // Setting both page fields to 1 makes bindPage treat the result as a complete first page,
        // replacing the list and turning load-more off.
        pageBean.currPage = 1;
        pageBean.pageSize = list == null ? 0 : list.size();
        pageBean.totalCount = list == null ? 0 : list.size();
        pageBean.totalPage = 1;
        // A null list becomes a new empty list; otherwise the caller's list object itself is
        // stored.
        pageBean.list = list == null ? new ArrayList<>() : list;
        return pageBean;
    }

    /**
     * 获取任务列表对应的任务说明文案。
     */
    public static CharSequence getTaskDescText(Context context, RewardTaskBean task) {
        if (task == null) {
            return "";
        }
        RewardTaskBean.AdsTaskInfo adsTaskInfo = task.adsTaskInfo;
        if (RewardTaskBean.TYPE_AD.equals(task.taskType) && adsTaskInfo != null) {
            // A missing duration is shown as "0".
            String duration = orDefaultZero(task.rewardDuration);
            // The full ad text needs both the video amount and the daily cap. The amount alone
            // gives the short text, and no amount gives the generic text below.
            if (!TextUtils.isEmpty(adsTaskInfo.videoAmount) && !TextUtils.isEmpty(adsTaskInfo.rewardCountPerDay)) {
                return context.getString(StringResources.reward_task_desc_ad,
                        adsTaskInfo.videoAmount, duration, adsTaskInfo.rewardCountPerDay);
            }
            if (!TextUtils.isEmpty(adsTaskInfo.videoAmount)) {
                return context.getString(StringResources.reward_task_desc_ad_simple,
                        adsTaskInfo.videoAmount, duration);
            }
        }
        return context.getString(StringResources.reward_task_desc, orDefaultZero(task.rewardDuration));
    }

    /**
     * Types not listed here, including null, return null, which makes startTaskDetail return
     * false.
     */
    public static Class<?> getTaskActivityClass(String taskType) {
        if (RewardTaskBean.TYPE_DOWNLOAD.equals(taskType)) {
            return RewardDownloadTaskActivity.class;
        }
        if (RewardTaskBean.TYPE_REVIEW.equals(taskType)) {
            return RewardReviewTaskActivity.class;
        }
        if (RewardTaskBean.TYPE_FOLLOW.equals(taskType)) {
            return RewardFollowTaskActivity.class;
        }
        if (RewardTaskBean.TYPE_VIDEO.equals(taskType)) {
            return RewardVideoTaskActivity.class;
        }
        if (RewardTaskBean.TYPE_COMMENT.equals(taskType)) {
            return RewardCommentTaskActivity.class;
        }
        return null;
    }

    private static boolean isMobileBound() {
        UserBean userBean = Store.getLoginInfo().userBean;
        // Bound means the logged-in user record exists and has a non-empty mobile field.
        return userBean != null && !TextUtils.isEmpty(userBean.mobile);
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    public static String orDefaultZero(String value) {
        return TextUtils.isEmpty(value) ? "0" : value;
    }

    public static int parseIntOr(String value, int defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            // Input is trimmed first, so " 12 " gives 12. Text like "abc", or a number outside int
            // range, throws NumberFormatException and returns the default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException ignored) {
            return defaultValue;
        }
    }
}

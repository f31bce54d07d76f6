/*
 * Binds one reward record to a list row. The title and duration come from string resources filled
 * with the task name and the reward duration, and the date line joins a status-dependent label
 * with a timestamp. The record fragment creates it over that fragment's shared list.
 */
package com.bralatro.wmydn.activity.rewardCenter.fragment.record;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;
import com.app.resources.StringResources;
import com.bralatro.wmydn.activity.rewardCenter.RewardTaskUtils;
import com.bralatro.wmydn.activity.rewardCenter.bean.RewardRecordBean;
import com.bralatro.wmydn.activity.rewardCenter.bean.RewardTaskBean;
import com.bralatro.wmydn.adapter.BaseRecyclerAdapter;
import com.bralatro.wmydn.utils.ImageLoader;

import java.util.List;

public class RewardRecordAdapter extends BaseRecyclerAdapter<RewardRecordBean> {

    public RewardRecordAdapter(List<RewardRecordBean> list) {
        super(LayoutRes.item_reward_record, list);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, RewardRecordBean item) {
        helper.setText(ResourceIds.tvTitle, mContext.getString(StringResources.reward_record_type, ImageLoader.nullToEmpty(item.taskName)));
        helper.setText(ResourceIds.tvDuration, mContext.getString(StringResources.reward_record_duration, RewardTaskUtils.orDefaultZero(item.rewardDuration)));
        // Pending records have not been reviewed yet, so they show their creation time; every
        // other status shows the review time.
        String date = item.taskStatus == RewardTaskBean.STATUS_PENDING ? item.createTime : item.reviewTime;
        // The label follows the same split, except that approved records get their own label. An
        // approved record and a record with any other reviewed status both show reviewTime, but
        // under different labels.
        String dateLabel = item.taskStatus == RewardTaskBean.STATUS_PENDING ? "提交时间" : item.taskStatus == RewardTaskBean.STATUS_APPROVED ? "获得时间" : "审核时间";
        helper.setText(ResourceIds.tvDate, dateLabel + "：" + ImageLoader.nullToEmpty(date));
        helper.setText(ResourceIds.tvStatus, RewardTaskUtils.getRecordStatusText(mContext, item.taskStatus));
    }
}

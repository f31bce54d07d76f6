/*
 * Binds one reward task to a row: an icon chosen by task type, the name, a description, and an
 * action button whose text comes from RewardTaskUtils. Button taps are registered as child clicks,
 * so the task fragment's child-click listener receives them.
 */
package com.bralatro.wmydn.activity.rewardCenter.fragment.task;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;
import com.bralatro.wmydn.activity.rewardCenter.RewardTaskUtils;
import com.bralatro.wmydn.activity.rewardCenter.bean.RewardTaskBean;
import com.bralatro.wmydn.adapter.BaseRecyclerAdapter;

import java.util.List;

public class RewardTaskAdapter extends BaseRecyclerAdapter<RewardTaskBean> {

    public RewardTaskAdapter(List<RewardTaskBean> list) {
        super(LayoutRes.item_reward_task, list);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, RewardTaskBean item) {
        helper.setImageResource(ResourceIds.ivIcon, RewardTaskUtils.getTaskIconRes(item.taskType));
        helper.setText(ResourceIds.tvTitle, item.taskName);
        helper.setText(ResourceIds.tvDescription, RewardTaskUtils.getTaskDescText(mContext, item));
        CharSequence actionText = RewardTaskUtils.getTaskActionText(mContext, item);
        boolean isAdTask = RewardTaskUtils.isAdsTaskAvailable(item);
        TextView buttonView = helper.getView(ResourceIds.btnAction);
        // Available ad tasks use 11sp button text because their label may be split at a colon and
        // shrunk below; all other tasks use 13sp.
        buttonView.setTextSize(isAdTask ? 11f : 13f);
        if (isAdTask) {
            // Shrink the part after the full-width colon
            String buttonText = actionText.toString();
            int separator = buttonText.indexOf('：');
            // The span is applied only when the full-width colon exists and is not the last
            // character, so there is text after it to shrink. That tail is scaled to about 0.82 of
            // 11sp, roughly 9sp.
            if (separator >= 0 && separator < buttonText.length() - 1) {
                SpannableString spannable = new SpannableString(actionText);
                spannable.setSpan(new RelativeSizeSpan(0.8181818f), separator + 1, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                actionText = spannable;
            }
        }
        helper.setText(ResourceIds.btnAction, actionText);
        helper.addOnClickListener(ResourceIds.btnAction);
    }


}

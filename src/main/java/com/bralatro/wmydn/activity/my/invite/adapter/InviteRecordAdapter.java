/*
 * Binds each InviteRecordBean to an item_invite_record row, filling the invitee's name, creation
 * time and inviter reward. The row list is passed in by the activity and shared with it, so the
 * activity changes that list and then notifies this adapter.
 */
package com.bralatro.wmydn.activity.my.invite.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bralatro.wmydn.activity.my.bean.InviteRecordBean;
import com.bralatro.wmydn.adapter.BaseRecyclerAdapter;
import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;
import com.bralatro.wmydn.utils.ImageLoader;

import java.util.List;

/**
 * Adapter for displaying invite records in a RecyclerView.
 */
public class InviteRecordAdapter extends BaseRecyclerAdapter<InviteRecordBean> {

    public InviteRecordAdapter(List<InviteRecordBean> data) {
        super(LayoutRes.item_invite_record, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, InviteRecordBean record) {
        // Each field goes through ImageLoader.nullToEmpty before setText, so a record with missing
        // fields still binds all three views.
        holder.setText(ResourceIds.tvName, ImageLoader.nullToEmpty(record.inviteeName));
        holder.setText(ResourceIds.tvDate, ImageLoader.nullToEmpty(record.createTime));
        holder.setText(ResourceIds.tvReward, ImageLoader.nullToEmpty(record.inviterReward));
    }
}

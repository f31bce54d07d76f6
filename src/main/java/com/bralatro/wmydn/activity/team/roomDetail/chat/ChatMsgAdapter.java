/*
 * Binds each ChatInfo into an item_chat_msg row with avatar, nickname, content and a badge. The
 * badge shows only on messages whose memberId equals the ID given at construction.
 */
package com.bralatro.wmydn.activity.team.roomDetail.chat;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bralatro.wmydn.activity.team.bean.ChatInfo;
import com.bralatro.wmydn.adapter.BaseRecyclerAdapter;
import com.app.resources.DrawableResources;
import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;
import com.bralatro.wmydn.utils.ImageLoader;

import java.util.List;

/**
 * 聊天消息列表适配器
 */
public class ChatMsgAdapter extends BaseRecyclerAdapter<ChatInfo> {

    private final long myMemberId;

    public ChatMsgAdapter(List<ChatInfo> data, long myMemberId) {
        super(LayoutRes.item_chat_msg, data);
        this.myMemberId = myMemberId;
    }

    @Override
    public void convert(BaseViewHolder helper, ChatInfo item) {
        // An empty or null header URL sets the default avatar directly. Otherwise the rounded load
        // is passed the same default drawable.
        if (TextUtils.isEmpty(item.header)) {
            helper.setImageResource(ResourceIds.iv_avatar, DrawableResources.avatar);
        } else {
            ImageLoader.loadRounded(helper.getView(ResourceIds.iv_avatar), item.header,
                    DrawableResources.avatar);
        }
        helper.setText(ResourceIds.tv_nickname, ImageLoader.nullToEmpty(item.nickname));
        helper.setText(ResourceIds.tv_content, ImageLoader.nullToEmpty(item.content));
        // The comparison is a plain long equality, so with a fallback ID of 0 only messages with
        // memberId 0 get the badge.
        helper.setVisible(ResourceIds.tv_badge_me, item.memberId == myMemberId);
    }
}

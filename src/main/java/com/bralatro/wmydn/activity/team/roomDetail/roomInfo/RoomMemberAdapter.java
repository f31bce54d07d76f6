/*
 * Binds the room's seat grid, where RoomMember entries and any other object (a free seat) share
 * one list. A MultiTypeDelegate picks the member layout for RoomMember items and the empty-seat
 * layout for everything else. Both layouts label the seat from 1P by layout position. Member cells
 * show an owner icon for role 1, a "me" badge for the logged-in ID, the avatar and the nickname. A
 * kick button appears only in owner mode for role 2, and its clicks go to KickListener with that
 * member's ID.
 */
package com.bralatro.wmydn.activity.team.roomDetail.roomInfo;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.bralatro.wmydn.activity.team.bean.RoomMember;
import com.bralatro.wmydn.adapter.BaseRecyclerAdapter;
import com.app.resources.DrawableResources;
import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;
import com.bralatro.wmydn.utils.ImageLoader;

import java.util.List;

/**
 * 房间成员网格适配器 –通过 GridLayoutManager(2) 铺设。
 */
public class RoomMemberAdapter extends BaseRecyclerAdapter<Object> {

    private static final int TYPE_MEMBER = 0;
    private static final int TYPE_EMPTY  = 1;

    public interface KickListener {
        void kick(long memberId);
    }

    private final long myMemberId;
    private boolean ownerMode;
    private KickListener kickListener;

    public RoomMemberAdapter(List<Object> data, long myMemberId) {
        super(LayoutRes.item_room_member, data);
        this.myMemberId = myMemberId;
        // The type is chosen by class alone, so a null item or any non-member object falls to
        // TYPE_EMPTY.
        setMultiTypeDelegate(new MultiTypeDelegate<Object>() {
            @Override
            protected int getItemType(Object o) {
                return (o instanceof RoomMember) ? TYPE_MEMBER : TYPE_EMPTY;
            }
        }.registerItemType(TYPE_MEMBER, LayoutRes.item_room_member)
                .registerItemType(TYPE_EMPTY,  LayoutRes.item_room_member_empty));
    }

    public void setOwnerMode(boolean ownerMode) {
        this.ownerMode = ownerMode;
    }

    public void setKickListener(KickListener listener) {
        this.kickListener = listener;
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // Layout position starts at 0, so the first cell reads 1P and the fifth 5P. Empty seats
        // continue the count after the members.
        int pos = helper.getLayoutPosition() + 1;  // 从 1P 开始编号

        if (item instanceof RoomMember) {
            RoomMember member = (RoomMember) item;
            helper.setText(ResourceIds.tv_pos, pos + "P");

            // 队长标识
            helper.setVisible(ResourceIds.iv_owner_icon, member.role == 1);
            // “我”标记
            helper.setVisible(ResourceIds.tv_me_badge, member.memberId == myMemberId);

            if (TextUtils.isEmpty(member.header)) {
                helper.setImageResource(ResourceIds.iv_avatar, DrawableResources.avatar);
            } else {
                ImageLoader.loadRounded(helper.getView(ResourceIds.iv_avatar), member.header,
                        DrawableResources.avatar);
            }
            helper.setText(ResourceIds.tv_nickname, ImageLoader.nullToEmpty(member.nickname));

            // 队长视角下给 role 为 2 的成员显示踢人按钮
            android.widget.ImageView btnKick = helper.getView(ResourceIds.iv_kick);
            // Visibility is set on every bind, so a recycled view does not keep a kick button from
            // an earlier member.
            btnKick.setVisibility(ownerMode && member.role == 2 ? View.VISIBLE : View.GONE);
            // The listener field is read at click time, so one set after binding still works, and
            // with none set the click is ignored.
            btnKick.setOnClickListener(v -> {
                if (kickListener != null) kickListener.kick(member.memberId);
            });

        } else {
            // 空坑位
            helper.setText(ResourceIds.tv_pos, pos + "P");
        }
    }
}

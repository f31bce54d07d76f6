/*
 * Binds each room row: the cover, the title, the game name with the room id, a strip of member
 * avatars padded with empty slots, the current and total counts, and a join button styled by
 * whether the room is full. Rows are recycled, so the avatar strip is rebuilt from scratch on
 * every bind. Each avatar or slot is created in code as a 24dp square with a 5dp end margin.
 */
package com.bralatro.wmydn.activity.team.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.app.resources.ColorRes;
import com.app.resources.DrawableRes2;
import com.app.resources.DrawableResources;
import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;
import com.bralatro.wmydn.activity.team.bean.RoomBean;
import com.bralatro.wmydn.adapter.BaseRecyclerAdapter;
import com.bralatro.wmydn.utils.ImageLoader;

import java.util.List;

public class RoomListAdapter extends BaseRecyclerAdapter<RoomBean> {

    public RoomListAdapter(List<RoomBean> datas) {
        super(LayoutRes.item_room_list, datas);
    }

    @Override
    public void convert(BaseViewHolder helper, RoomBean item) {
        ImageLoader.loadResized(helper.getView(ResourceIds.iv_room_img), item.mainImg, 400);
        helper.setText(ResourceIds.tv_room_title, ImageLoader.nullToEmpty(item.title));
        helper.setText(ResourceIds.tv_room_desc, ImageLoader.nullToEmpty(item.gameName) + " | 房间ID:" + item.id);
        // 成员头像：在 ll_members 中动态添加
        LinearLayout llMembers = helper.getView(ResourceIds.ll_members);
        // A recycled row still holds the previous item's avatars, and without this they would pile
        // up.
        llMembers.removeAllViews();
        // A null member list counts as zero members, so the whole strip becomes empty slots.
        int memberCount = item.members == null ? 0 : item.members.size();
        // 渲染实际成员头像，空位补足到 currentNum 与 num 中的较大者
        int maxSlots = Math.max(item.currentNum, item.num);
        for (int i = 0; i < maxSlots; i++) {
            if (i < memberCount) {
                addMemberAvatar(llMembers, item.members.get(i).header);
            } else {
                addEmptySlot(llMembers);
            }
        }
        // 人数：currentNum/num
        helper.setText(ResourceIds.tv_member_current, String.valueOf(item.currentNum));
        helper.setText(ResourceIds.tv_member_total, "/" + item.num);
        // 按钮状态
        TextView btn = helper.getView(ResourceIds.btn_join);
        // Only exactly 1 means full; any other value keeps the joinable style.
        boolean isFull = item.isFull == 1;
        btn.setText(isFull ? "已满员" : "加入房间");
        btn.setBackgroundResource(isFull ? DrawableRes2.shape_team_badge_full : DrawableRes2.shape_team_badge);
        // A full room uses a fixed light-grey ARGB colour; otherwise the theme's primary colour is
        // used.
        btn.setTextColor(isFull ? 0xFFDFDFDF : ContextCompat.getColor(helper.itemView.getContext(), ColorRes.colorPrimary));
        // Registers the button for child-click events, so the join tap is handled by the adapter's
        // item-child click listener set elsewhere.
        helper.addOnClickListener(ResourceIds.btn_join);
        helper.setText(ResourceIds.tv_room_status, "准备中");
    }

    private void addMemberAvatar(LinearLayout container, String avatarUrl) {
        RadiusImageView avatar = new RadiusImageView(container.getContext());
        ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(dp2px(container.getContext(), 24), dp2px(container.getContext(), 24));
        lp.setMarginEnd(dp2px(container.getContext(), 5));
        avatar.setLayoutParams(lp);
        avatar.setCircle(true);
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A null or empty URL shows the default avatar directly. The same drawable is passed to
        // the loader as its fallback.
        if (TextUtils.isEmpty(avatarUrl)) {
            avatar.setImageResource(DrawableResources.avatar);
        } else {
            ImageLoader.loadRounded(avatar, avatarUrl, DrawableResources.avatar);
        }
        container.addView(avatar);
    }

    private void addEmptySlot(LinearLayout container) {
        // A plain View whose background shape marks an open seat.
        View slot = new View(container.getContext());
        ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(dp2px(container.getContext(), 24), dp2px(container.getContext(), 24));
        lp.setMarginEnd(dp2px(container.getContext(), 5));
        slot.setLayoutParams(lp);
        slot.setBackgroundResource(DrawableRes2.shape_member_empty);
        container.addView(slot);
    }

    private static int dp2px(Context ctx, int dp) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 24dp at density 2.75 gives
        // 66.0 + 0.5 = 66.5, which becomes 66, and 5dp at 1.5 gives 7.5 + 0.5 = 8.0, which becomes
        // 8.
        return (int) (dp * scale + 0.5f);
    }
}

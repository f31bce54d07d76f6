/*
 * Binds each game row of the team game list: the cover loaded at size 300, the game name with null
 * shown as empty, and a room-count label.
 */
package com.bralatro.wmydn.activity.team.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;
import com.bralatro.wmydn.activity.team.bean.TeamGameBean;
import com.bralatro.wmydn.adapter.BaseRecyclerAdapter;
import com.bralatro.wmydn.utils.ImageLoader;

import java.util.List;

public class TeamGameAdapter extends BaseRecyclerAdapter<TeamGameBean> {

    public TeamGameAdapter(List<TeamGameBean> datas) {
        super(LayoutRes.item_team_game, datas);
    }

    @Override
    public void convert(BaseViewHolder helper, TeamGameBean item) {
        ImageLoader.loadResized(helper.getView(ResourceIds.iv_cover), item.coverImg, 300);
        helper.setText(ResourceIds.tv_game_name, ImageLoader.nullToEmpty(item.gameName));
        // A positive count shows the number with the rooms suffix, so 3 gives "3个房间"; zero or a
        // negative count shows the invitation text instead.
        helper.setText(ResourceIds.tv_room_count, item.roomAmount > 0 ? item.roomAmount + "个房间" : "等你来组队");
    }
}

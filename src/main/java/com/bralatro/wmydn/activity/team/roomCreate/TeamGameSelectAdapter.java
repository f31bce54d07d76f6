/*
 * Binds each selectable game to one grid cell in the game picker, showing its cover image and
 * name.
 */
package com.bralatro.wmydn.activity.team.roomCreate;

import com.chad.library.adapter.base.BaseViewHolder;
import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;
import com.bralatro.wmydn.activity.team.bean.TeamGameBean;
import com.bralatro.wmydn.adapter.BaseRecyclerAdapter;
import com.bralatro.wmydn.utils.ImageLoader;

import java.util.List;

// com.bralatro.wmydn.activity.team.roomCreate.TeamGameSelectAdapter
public class TeamGameSelectAdapter extends BaseRecyclerAdapter<TeamGameBean> {

    public TeamGameSelectAdapter(List<TeamGameBean> data) {
        super(LayoutRes.item_team_game_select, data);
    }

    @Override
    public void convert(BaseViewHolder holder, TeamGameBean item) {
        // Requests the cover through ImageLoader with a size argument of 200. The name passes
        // through nullToEmpty before it is set.
        ImageLoader.loadResized(holder.getView(ResourceIds.iv_cover), item.coverImg, 200);
        holder.setText(ResourceIds.tv_game_name, ImageLoader.nullToEmpty(item.gameName));
    }
}

/*
 * Renders game-history rows showing the game name, the consumed time rounded up to whole minutes
 * and the charging start time.
 */
package com.bralatro.wmydn.activity.my.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;
import com.bralatro.wmydn.activity.my.bean.GameHistoryBean;
import com.bralatro.wmydn.adapter.BaseRecyclerAdapter;
import com.bralatro.wmydn.utils.ImageLoader;

import java.util.List;

/**
 * 游戏记录列表 Adapter
 */
public class GameHistoryAdapter extends BaseRecyclerAdapter<GameHistoryBean> {

    public GameHistoryAdapter(List<GameHistoryBean> dataList) {
        super(LayoutRes.item_game_history, dataList);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, GameHistoryBean item) {
        helper.setText(ResourceIds.tv_name, ImageLoader.nullToEmpty(item.gameName));
        // gameConsumeTime is a double, so the division keeps the fraction and ceil rounds any
        // partial minute up: 90 gives 1.5 and shows as "2分钟", while 0 shows as "0分钟".
        helper.setText(ResourceIds.tv_time, (int) Math.ceil(item.gameConsumeTime / 60) + "分钟");
        helper.setText(ResourceIds.tv_date, ImageLoader.nullToEmpty(item.chargingStartTime));
    }
}

/*
 * Renders recommended games as tiles, each with the game name and its main image loaded through
 * ImageLoader.loadResized.
 */
package com.bralatro.wmydn.activity.gameDetail.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;
import com.bralatro.wmydn.adapter.BaseRecyclerAdapter;
import com.bralatro.wmydn.model.GameListBean;
import com.bralatro.wmydn.utils.ImageLoader;

import java.util.List;

public class GameRecommendAdapter extends BaseRecyclerAdapter<GameListBean> {
    public GameRecommendAdapter(List<GameListBean> data) {
        super(LayoutRes.item_game_recommend, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, GameListBean item) {
        helper.setText(ResourceIds.name, ImageLoader.nullToEmpty(item.gameName));
        // The row's image view is looked up by id, and mainImg is passed as is, with no null check
        // in this method.
        ImageLoader.loadResized(helper.getView(ResourceIds.image), item.mainImg, 200);
    }
}

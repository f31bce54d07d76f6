/*
 * Binds each GameListBean into a grid cell: the cover image is loaded from mainImg through
 * ImageLoader.loadResized with a size argument of 400, and the game name is shown, with a null
 * name becoming empty text.
 */
package com.bralatro.wmydn.activity.main.fragment.library.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;
import com.bralatro.wmydn.adapter.BaseRecyclerAdapter;
import com.bralatro.wmydn.model.GameListBean;
import com.bralatro.wmydn.utils.ImageLoader;

import java.util.List;

public class GameGridAdapter extends BaseRecyclerAdapter<GameListBean> {

    public GameGridAdapter(List<GameListBean> data) {
        super(LayoutRes.item_grid_game, data);
    }

    @Override
    public void convert(BaseViewHolder helper, GameListBean game) {
        ImageLoader.loadResized(helper.getView(ResourceIds.gameCover), game.mainImg, 400);
        helper.setText(ResourceIds.gameTitle, ImageLoader.nullToEmpty(game.gameName));
    }
}

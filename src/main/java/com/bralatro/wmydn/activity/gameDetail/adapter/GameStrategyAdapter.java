/*
 * Lists strategy guides for a game as rows of title and image, using the nested Strategy class as
 * the item type.
 */
package com.bralatro.wmydn.activity.gameDetail.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;
import com.bralatro.wmydn.adapter.BaseRecyclerAdapter;
import com.bralatro.wmydn.utils.ImageLoader;

import java.util.List;

public class GameStrategyAdapter extends BaseRecyclerAdapter<GameStrategyAdapter.Strategy> {
    public GameStrategyAdapter(List<Strategy> data) {
        super(LayoutRes.item_game_strategy, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Strategy item) {
        helper.setText(ResourceIds.name, ImageLoader.nullToEmpty(item.title));
        ImageLoader.loadResized(helper.getView(ResourceIds.image), item.img, 200);
    }

    /**
     * Plain data holder for one guide; this adapter reads only title and img, and id, gameConfigId
     * and content are not used here.
     */
    public static class Strategy {
        public String id;
        public String gameConfigId;
        public String title;
        public String img;
        public String content;
    }
}

/*
 * Binds each hot game item to a name label and a main image requested at size 400, with a null
 * name shown as empty text.
 */
package com.bralatro.wmydn.activity.main.fragment.recommend.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bralatro.wmydn.adapter.BaseRecyclerAdapter;
import com.app.resources.ResourceIds;
import com.app.resources.LayoutRes;
import com.bralatro.wmydn.model.HotGameBean;
import com.bralatro.wmydn.utils.ImageLoader;

import java.util.List;

/**
 * 显示热门游戏
 */
public class HotGameAdapter extends BaseRecyclerAdapter<HotGameBean> {

    public HotGameAdapter(List<HotGameBean> list) {
        super(LayoutRes.item_hot_game, list);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, HotGameBean item) {

        helper.setText(ResourceIds.tv_name, ImageLoader.nullToEmpty(item.gameName));
        // The size argument is smaller than the carousel's 500 but larger than the strip's 200.
        ImageLoader.loadResized(helper.getView(ResourceIds.image), item.mainImg, 400);
    }
}

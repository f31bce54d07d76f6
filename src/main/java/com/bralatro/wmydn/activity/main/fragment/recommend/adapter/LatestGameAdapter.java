/*
 * Fills each latest game row with its creation date, name and main image, using empty text for a
 * null date or name and requesting the image at size 300.
 */
package com.bralatro.wmydn.activity.main.fragment.recommend.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bralatro.wmydn.adapter.BaseRecyclerAdapter;
import com.app.resources.ResourceIds;
import com.app.resources.LayoutRes;
import com.bralatro.wmydn.model.GameListBean;
import com.bralatro.wmydn.utils.ImageLoader;

import java.util.List;

public class LatestGameAdapter extends BaseRecyclerAdapter<GameListBean> {


    public LatestGameAdapter(List<GameListBean> list) {
        super(LayoutRes.item_latest_game, list);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, GameListBean item) {
        // The date string is displayed as delivered, with no parsing or reformatting.
        holder.setText(ResourceIds.tv_date, ImageLoader.nullToEmpty(item.createDate));
        holder.setText(ResourceIds.tv_name, ImageLoader.nullToEmpty(item.gameName));
        ImageLoader.loadResized(holder.getView(ResourceIds.image), item.mainImg, 300);
    }
}

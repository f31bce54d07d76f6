/*
 * Binds a game's name into the row's name view, showing an empty string when the name is null. The
 * only constructor is protected and passes a zero layout and a null list to the base.
 */
package com.bralatro.wmydn.activity.search.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bralatro.wmydn.adapter.BaseRecyclerAdapter;
import com.app.resources.ResourceIds;
import com.bralatro.wmydn.model.GameListBean;
import com.bralatro.wmydn.utils.ImageLoader;

import java.util.List;

public class HotSearchAdapter extends BaseRecyclerAdapter<GameListBean> {
    private List<GameListBean> list;
    private Context context;
    protected HotSearchAdapter() {
        super(0, null);
    }

    @Override
    public void convert(BaseViewHolder holder, GameListBean bean) {
        holder.setText(ResourceIds.name, ImageLoader.nullToEmpty(bean.gameName));
    }

}

/*
 * Binds search results. Each row loads the game's cover through the image loader and sets the game
 * name, showing an empty string when the name is null. The constructor also stores the list and
 * the application context in fields.
 */
package com.bralatro.wmydn.activity.search.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.app.resources.MVPApp;
import com.bralatro.wmydn.adapter.BaseRecyclerAdapter;
import com.app.resources.ResourceIds;
import com.app.resources.LayoutRes;
import com.bralatro.wmydn.model.GameListBean;
import com.bralatro.wmydn.utils.ImageLoader;

import java.util.List;

public class SearchListAdapter extends BaseRecyclerAdapter<GameListBean> {

    private List<GameListBean> list;

    private Context context;

    public SearchListAdapter(List<GameListBean> list) {
        super(LayoutRes.item_search_list, list);
        this.list = list;
        context = MVPApp.getInstance();
    }

    @Override
    public void convert(BaseViewHolder holder, GameListBean bean) {
        // On the line below the view lookup, the resize suffix is joined to mainImg by plain
        // string concatenation, so the loader receives one combined URL.
        ImageView ivCover = holder.getView(ResourceIds.iv_cover);
        // OSS image processing: scale the cover down to 200px height
        ImageLoader.loadFitView(ivCover, bean.mainImg + "?x-oss-process=image/resize,h_200");
        holder.setText(ResourceIds.tv_name, ImageLoader.nullToEmpty(bean.gameName));
    }
}

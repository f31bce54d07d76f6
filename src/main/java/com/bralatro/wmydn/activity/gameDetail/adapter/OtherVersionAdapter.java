/*
 * Lists a game's other versions, one row each, showing only gameConfigName in the tv_name view of
 * the item_other_version layout.
 */
package com.bralatro.wmydn.activity.gameDetail.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;
import com.bralatro.wmydn.adapter.BaseRecyclerAdapter;
import com.bralatro.wmydn.model.GameVersionBean;
import com.bralatro.wmydn.utils.ImageLoader;

import java.util.List;

public class OtherVersionAdapter extends BaseRecyclerAdapter<GameVersionBean> {
    public OtherVersionAdapter(List<GameVersionBean> data) {
        super(LayoutRes.item_other_version, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, GameVersionBean item) {
        // No child click listener is registered for this row, unlike the edit icon in the account
        // list.
        helper.setText(ResourceIds.tv_name, ImageLoader.nullToEmpty(item.gameConfigName));
    }
}

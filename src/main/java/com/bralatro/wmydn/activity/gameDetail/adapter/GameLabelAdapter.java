/*
 * Shows a game's labels as one plain string per row, in the tv_label view of the item_label_name
 * layout.
 */
package com.bralatro.wmydn.activity.gameDetail.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;
import com.bralatro.wmydn.adapter.BaseRecyclerAdapter;
import com.bralatro.wmydn.utils.ImageLoader;

import java.util.List;

public class GameLabelAdapter extends BaseRecyclerAdapter<String> {
    public GameLabelAdapter(List<String> data) {
        super(LayoutRes.item_label_name, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, String item) {
        // Each label passes through ImageLoader.nullToEmpty before it is set, the same way the
        // other adapters here treat text.
        helper.setText(ResourceIds.tv_label, ImageLoader.nullToEmpty(item));
    }
}

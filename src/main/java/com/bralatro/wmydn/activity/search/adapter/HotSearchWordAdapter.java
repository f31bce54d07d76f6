/*
 * Shows each hot-search word in the name view of the hot-search item layout.
 */
package com.bralatro.wmydn.activity.search.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bralatro.wmydn.adapter.BaseRecyclerAdapter;
import com.app.resources.ResourceIds;
import com.app.resources.LayoutRes;

import java.util.List;

public class HotSearchWordAdapter extends BaseRecyclerAdapter<String> {
    public HotSearchWordAdapter(List<String> list) {
        super(LayoutRes.item_hot_search, list);
    }

    @Override
    public void convert(BaseViewHolder holder, String word) {
        // Null or empty words bind as an empty string, so a recycled row never keeps the previous
        // word.
        holder.setText(ResourceIds.name, TextUtils.isEmpty(word) ? "" : word);
    }

}

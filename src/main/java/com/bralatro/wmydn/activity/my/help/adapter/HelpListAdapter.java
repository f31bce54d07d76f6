/*
 * Binds each help article to one row of the help list, showing only its title.
 */
package com.bralatro.wmydn.activity.my.help.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.app.resources.R;
import com.bralatro.wmydn.activity.my.bean.HelpBean;
import com.bralatro.wmydn.adapter.BaseRecyclerAdapter;
import com.bralatro.wmydn.utils.ImageLoader;

import java.util.List;

public class HelpListAdapter extends BaseRecyclerAdapter<HelpBean> {

    public HelpListAdapter(List<HelpBean> data) {
        // Rows are inflated from item_help_list and filled only by convert.
        super(R.layout.item_help_list, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, HelpBean item) {
        holder.setText(R.id.tvTitle, ImageLoader.nullToEmpty(item.title));
    }
}

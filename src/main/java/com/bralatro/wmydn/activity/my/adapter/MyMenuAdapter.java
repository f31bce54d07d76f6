/*
 * Binds each personal-center menu item's label text and icon drawable resource into one row of the
 * menu list.
 */
package com.bralatro.wmydn.activity.my.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;
import com.bralatro.wmydn.activity.my.bean.MyMenuItem;
import com.bralatro.wmydn.adapter.BaseRecyclerAdapter;

import java.util.List;

/**
 * 个人中心菜单 Adapter
 */
public class MyMenuAdapter extends BaseRecyclerAdapter<MyMenuItem> {

    public MyMenuAdapter(List<MyMenuItem> dataList) {
        super(LayoutRes.item_my_menu, dataList);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, MyMenuItem item) {
        helper.setText(ResourceIds.tv_label, item.label);
        // iconRes is passed as a drawable resource id, so each MyMenuItem has to be built with a
        // real resource id rather than an arbitrary number.
        helper.setImageResource(ResourceIds.iv_icon, item.iconRes);
    }
}

/*
 * Renders order-history rows: the order number with a prefix, the creation date, the game name and
 * the paid amount formatted to one decimal place.
 */
package com.bralatro.wmydn.activity.my.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;
import com.bralatro.wmydn.activity.my.bean.OrderHistoryBean;
import com.bralatro.wmydn.adapter.BaseRecyclerAdapter;
import com.bralatro.wmydn.utils.ImageLoader;

import java.util.List;

/**
 * 订单记录列表 Adapter
 */
public class OrderHistoryAdapter extends BaseRecyclerAdapter<OrderHistoryBean> {

    public OrderHistoryAdapter(List<OrderHistoryBean> dataList) {
        super(LayoutRes.item_order_history, dataList);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, OrderHistoryBean item) {
        helper.setText(ResourceIds.tv_no, "订单编号：" + ImageLoader.nullToEmpty(item.orderSn));
        helper.setText(ResourceIds.tv_date, ImageLoader.nullToEmpty(item.createTime));
        helper.setText(ResourceIds.tv_name, ImageLoader.nullToEmpty(item.gameName));
        // %.1f rounds to one decimal and follows the default locale, so 10 shows as "￥10.0" and
        // 6.5 as "￥6.5"; some locales print a comma as the separator instead.
        helper.setText(ResourceIds.tv_amount, "￥" + String.format("%.1f", item.payAmount));
    }
}

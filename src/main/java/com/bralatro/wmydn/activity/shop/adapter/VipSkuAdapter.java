/*
 * Binds each SkuBean into an item_vip_sku card showing its current and struck-through price, an
 * optional logo label, a per-month equivalent price and a selection background. Both background
 * views are driven by the same selected flag, so exactly one of them is visible.
 */
package com.bralatro.wmydn.activity.shop.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;
import com.bralatro.wmydn.adapter.BaseRecyclerAdapter;
import com.bralatro.wmydn.model.SkuBean;
import com.bralatro.wmydn.utils.ImageLoader;
import com.bralatro.wmydn.utils.TextUtil;

import java.util.List;

public class VipSkuAdapter extends BaseRecyclerAdapter<SkuBean> {

    public VipSkuAdapter(List<SkuBean> list) {
        super(LayoutRes.item_vip_sku, list);
    }

    /** 根据 vipTime(天) 推算月，月单价 = price / (days/31) */
    private String calcMonthlyPrice(SkuBean item) {
        // A non-positive vipTime yields a dash rather than a division by zero or a negative rate.
        if (item.vipTime <= 0) return "--";
        // Example: price 90 and vipTime 93 give 93/31 = 3 months, so 90/3 = 30. Math.round turns a
        // fractional result into the nearest whole number.
        return String.valueOf(Math.round(item.price / (item.vipTime / 31.0)));
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, SkuBean item) {
        helper.setText(ResourceIds.tv_logo_desc, ImageLoader.nullToEmpty(item.logoDesc));
        helper.setGone(ResourceIds.tv_logo_desc, !TextUtils.isEmpty(item.logoDesc));
        helper.setText(ResourceIds.tv_name, ImageLoader.nullToEmpty(item.name));
        helper.setText(ResourceIds.tv_price, TextUtil.formatDecimal(item.price));
        helper.setText(ResourceIds.tv_crossedPrice, "\u00A5" + TextUtil.formatDecimal(item.crossedPrice));
        // 折合价：月单价 = 当前价 / 月 = (price/days)*31
        helper.setText(ResourceIds.tv_discount, "折合￥" + calcMonthlyPrice(item) + "/月");
        helper.getView(ResourceIds.iv_un_select_bg).setVisibility(item.selected ? View.GONE : View.VISIBLE);
        helper.getView(ResourceIds.iv_select_bg).setVisibility(item.selected ? View.VISIBLE : View.GONE);
    }
}

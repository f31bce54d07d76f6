/*
 * Binds each SkuBean into an item_time_sku row, showing its name, an optional logo label, a
 * per-hour price worked out from price and gameTime, the total price, and one of two backgrounds
 * chosen by the item's selected flag.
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

public class TimeSkuAdapter extends BaseRecyclerAdapter<SkuBean> {

    public TimeSkuAdapter(List<SkuBean> list) {
        super(LayoutRes.item_time_sku, list);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, SkuBean item) {
        helper.setText(ResourceIds.tv_logo_desc, ImageLoader.nullToEmpty(item.logoDesc));
        // Visibility follows whether logoDesc has text, so only SKUs that carry a label show that
        // row.
        helper.setGone(ResourceIds.tv_logo_desc, !TextUtils.isEmpty(item.logoDesc));
        helper.setText(ResourceIds.tv_name, ImageLoader.nullToEmpty(item.name));
        // gameTime is divided by 60 to get hours; e.g. gameTime 300 and price 15 give 5 hours and
        // "¥3.0". When gameTime or price is not positive the raw price is shown instead, which
        // also avoids dividing by zero.
        double hours = item.gameTime > 0 ? item.gameTime / 60.0 : 0;
        double unitPrice = (hours > 0 && item.price > 0) ? item.price / hours : item.price;
        helper.setText(ResourceIds.tv_unit_price, "\u00A5" + String.format("%.1f", unitPrice));
        helper.setText(ResourceIds.tv_total, "合计￥" + TextUtil.formatDecimal(item.price));
        helper.getView(ResourceIds.iv_un_select_bg).setVisibility(item.selected ? View.GONE : View.VISIBLE);
        helper.getView(ResourceIds.iv_select_bg).setVisibility(item.selected ? View.VISIBLE : View.GONE);
    }
}

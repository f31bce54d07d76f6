/*
 * Binds each GameAccountItem into an item_pay_account row: cover image, name, current and original
 * price, and a check overlay driven by the item's selected flag. PayAccountActivity sets that flag
 * before calling notifyDataSetChanged.
 */
package com.bralatro.wmydn.activity.gameDetail.payAccount.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;
import com.bralatro.wmydn.adapter.BaseRecyclerAdapter;
import com.bralatro.wmydn.utils.ImageLoader;
import com.bralatro.wmydn.utils.TextUtil;

import bean.GameAccountItem;

import java.util.List;

public class AccountSkuListAdapter extends BaseRecyclerAdapter<GameAccountItem> {

    public AccountSkuListAdapter(List<GameAccountItem> list) {
        super(LayoutRes.item_pay_account, list);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, GameAccountItem item) {
        // Appends an image-processing query that asks the image host for a copy resized to 200
        // pixels high.
        ImageLoader.loadFitView(helper.getView(ResourceIds.iv_cover), item.img + "?x-oss-process=image/resize,h_200");
        helper.setText(ResourceIds.tv_game_name, ImageLoader.nullToEmpty(item.name));
        helper.setText(ResourceIds.tv_game_desc, "steam正版账号");
        helper.setText(ResourceIds.tv_price, "￥" + TextUtil.formatDecimal(item.price.doubleValue()));
        helper.setText(ResourceIds.tv_org_price, "￥" + TextUtil.formatDecimal(item.originPrice.doubleValue()));
        // The visibility of fl_check is tied to item.selected, so the checkmark tracks the
        // selection made in selectSku.
        helper.setGone(ResourceIds.fl_check, item.selected);
    }

}

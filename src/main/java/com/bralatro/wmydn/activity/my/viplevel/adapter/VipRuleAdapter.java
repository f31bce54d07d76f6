/*
 * Binds each VIP level rule to one list row, showing the level as "V" plus its number (level 3
 * shows "V3") and the start and end of its points range as plain numeric text.
 */
package com.bralatro.wmydn.activity.my.viplevel.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bralatro.wmydn.activity.my.bean.VipRuleBean;
import com.bralatro.wmydn.adapter.BaseRecyclerAdapter;
import com.app.resources.ResourceIds;
import com.app.resources.LayoutRes;

import java.util.List;

/**
 * VIP等级规则列表适配器
 */
public class VipRuleAdapter extends BaseRecyclerAdapter<VipRuleBean> {

    public VipRuleAdapter(List<VipRuleBean> list) {
        super(LayoutRes.item_vip_rule, list);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, VipRuleBean item) {
        helper.setText(ResourceIds.tvLevelName, "V" + item.level);
        helper.setText(ResourceIds.tvPointsBegin, String.valueOf(item.pointsBegin));
        helper.setText(ResourceIds.tvPointsEnd, String.valueOf(item.pointsEnd));
    }
}

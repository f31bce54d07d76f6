/*
 * Renders exchange-history rows. The label comes from codeType and the time unit from codeType
 * together with cdkType; each row shows the label, the time amount followed by that unit, and the
 * creation date.
 */
package com.bralatro.wmydn.activity.my.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;
import com.bralatro.wmydn.activity.my.bean.ExchangeHistoryBean;
import com.bralatro.wmydn.adapter.BaseRecyclerAdapter;
import com.bralatro.wmydn.utils.ImageLoader;

import java.util.List;

/**
 * 兑换记录列表 Adapter
 */
public class ExchangeHistoryAdapter extends BaseRecyclerAdapter<ExchangeHistoryBean> {

    public ExchangeHistoryAdapter(List<ExchangeHistoryBean> dataList) {
        super(LayoutRes.item_exchange_history, dataList);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ExchangeHistoryBean item) {
        String name;
        String timeUnit;
        // 兑换名称: codeType==1 显示"平台福利", 否则显示"CDK兑换"
        if (item.codeType == 1) {
            name = "平台福利";
        } else {
            name = "CDK兑换";
        }
        // 时间单位: codeType==2 && cdkType!=6 时单位为天，否则为分钟
        if (item.codeType == 2 && item.cdkType != 6) {
            timeUnit = "天";
        } else {
            timeUnit = "分钟";
        }
        helper.setText(ResourceIds.tv_name, name);
        // gameTime is shown as text with the unit appended, so "30" with the minute unit becomes
        // "30分钟".
        helper.setText(ResourceIds.tv_time, ImageLoader.nullToEmpty(item.gameTime) + timeUnit);
        helper.setText(ResourceIds.tv_date, ImageLoader.nullToEmpty(item.createTime));
    }
}

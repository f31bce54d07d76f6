/*
 * Recycler adapter that lists strategy titles, each with a one-based index and a fallback label
 * when the title is empty.
 */
package com.bralatro.wmydn.activity.gamePlay.gameHm.settings;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;
import com.bralatro.wmydn.activity.gameDetail.adapter.GameStrategyAdapter;
import com.bralatro.wmydn.adapter.BaseRecyclerAdapter;

import java.util.List;

public class StrategyTitleAdapter extends BaseRecyclerAdapter<GameStrategyAdapter.Strategy> {

    public StrategyTitleAdapter(List<GameStrategyAdapter.Strategy> data) {
        super(LayoutRes.item_strategy_title, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, GameStrategyAdapter.Strategy item) {
        // getAdapterPosition returns -1 when the holder has no position; the clamp keeps the shown
        // index at least 1, and position 2 shows "3".
        helper.setText(ResourceIds.tv_index, String.valueOf(Math.max(helper.getAdapterPosition(), 0) + 1));
        helper.setText(ResourceIds.tv_title, TextUtils.isEmpty(item.title) ? "攻略" : item.title);
    }
}

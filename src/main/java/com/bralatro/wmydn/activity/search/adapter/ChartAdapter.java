/*
 * Binds each row of a ranked game chart. The holder's adapter position picks the rank badge and
 * the rank number shown, and the game's fields fill in the cover, name and category text. Rows use
 * the chart item layout and are bound through its generated view binding.
 */
package com.bralatro.wmydn.activity.search.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bralatro.wmydn.adapter.BaseRecyclerAdapter;
import com.bralatro.wmydn.databinding.ItemChartBinding;
import com.app.resources.DrawableRes2;
import com.app.resources.LayoutRes;
import com.bralatro.wmydn.model.GameListBean;
import com.bralatro.wmydn.utils.ImageLoader;

import java.util.List;

public class ChartAdapter extends BaseRecyclerAdapter<GameListBean> {

    public ChartAdapter(List<GameListBean> list) {
        super(LayoutRes.item_chart, list);
    }

    @Override
    public void convert(BaseViewHolder holder, GameListBean bean) {
        ItemChartBinding binding = ItemChartBinding.bind(holder.itemView);

        // The position is read from the holder on every bind, so the badge and rank follow where
        // the row sits rather than anything stored in the bean.
        int position = holder.getAdapterPosition();

        int badgeRes = DrawableRes2.game_chart_badge;

        // Positions 0, 1 and 2 each get their own badge; every later row keeps the default badge.
        if (position == 0) {
            badgeRes = DrawableRes2.game_chart_badge_1;
        } else if (position == 1) {
            badgeRes = DrawableRes2.game_chart_badge_2;
        } else if (position == 2) {
            badgeRes = DrawableRes2.game_chart_badge_3;
        }

        binding.ivBadge.setImageResource(badgeRes);
        // Ranks start at one, so position 0 shows "1".
        binding.tvRank.setText(String.valueOf(position + 1));

        ImageLoader.loadResized(binding.ivCover, bean.mainImg, 150);
        binding.tvName.setText(ImageLoader.nullToEmpty(bean.gameName));

        String category = "";

        if (bean.categoryNameList != null && bean.categoryNameList.length > 0) {
            StringBuilder builder = new StringBuilder();

            // Only the first two categories are considered, and empty entries are skipped without
            // adding a separator. For example, ["RPG", "", "Card"] gives "RPG", and ["RPG",
            // "Card"] gives "RPG / Card".
            int max = Math.min(2, bean.categoryNameList.length);

            for (int i = 0; i < max; i++) {
                if (!TextUtils.isEmpty(bean.categoryNameList[i])) {
                    if (builder.length() > 0) {
                        builder.append(" / ");
                    }
                    builder.append(bean.categoryNameList[i]);
                }
            }
            category = builder.toString();
        }

        binding.tvCategory.setText(category);
    }
}

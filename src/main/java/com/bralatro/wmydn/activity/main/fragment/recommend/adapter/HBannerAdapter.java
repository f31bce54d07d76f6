/*
 * Horizontal banner strip that marks one selected card with a stroke foreground. Selection lives
 * both in each bean's isSelected flag and in currentPosition. setSelectedPosition updates both and
 * notifies with a payload, so the partial-bind path only swaps the foreground instead of reloading
 * the image.
 */
package com.bralatro.wmydn.activity.main.fragment.recommend.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;

import com.chad.library.adapter.base.BaseViewHolder;
import com.app.resources.MVPApp;
import com.bralatro.wmydn.adapter.BaseRecyclerAdapter;
import com.app.resources.DrawableRes2;
import com.app.resources.ResourceIds;
import com.app.resources.LayoutRes;
import com.bralatro.wmydn.model.BannerBean;
import com.bralatro.wmydn.utils.ImageLoader;

import java.util.List;

/**
 * 横向 Banner 列表适配器，选中项带描边
 */
public class HBannerAdapter extends BaseRecyclerAdapter<BannerBean> {

    /**
     * Index of the item last marked selected; it starts at 0, but item 0's flag is only set once
     * setSelectedPosition runs.
     */
    private int currentPosition = 0;

    public HBannerAdapter(List<BannerBean> list) {
        super(LayoutRes.item_horiz_banner, list);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, BannerBean item) {
        ImageLoader.loadResized(
                holder.getView(ResourceIds.image),
                TextUtils.isEmpty(item.bannerImg) ? item.bgImg : item.bannerImg,
                200
        );
        // Sets the foreground in both cases, so a recycled view never keeps a stale stroke.
        holder.itemView.setForeground(item.isSelected ? AppCompatResources.getDrawable(MVPApp.getInstance(), DrawableRes2.banner_card_stroke_s) : null);
    }

    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, BannerBean bannerBean, @NonNull List<Object> payloads) {
        super.convertPayloads(helper, bannerBean, payloads);
        helper.itemView.setForeground(bannerBean.isSelected ? AppCompatResources.getDrawable(MVPApp.getInstance(), DrawableRes2.banner_card_stroke_s) : null);
    }

    public void setSelectedPosition(int position) {
        // Out-of-range positions are ignored; the old index must still be valid in the current
        // data when it differs from the new one.
        if (position >= 0 && position < getData().size()) {
            if (position != currentPosition) {
                // Moving from 0 to 3 clears item 0 and then marks item 3, each with a payload
                // notify.
                getData().get(currentPosition).isSelected = false;
                notifyItemChanged(currentPosition, Boolean.FALSE);
            }
            currentPosition = position;
            getData().get(position).isSelected = true;
            notifyItemChanged(position, Boolean.TRUE);
        }
    }
}

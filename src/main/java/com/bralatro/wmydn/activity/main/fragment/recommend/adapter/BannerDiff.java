/*
 * DiffUtil callback for banners: two items count as the same entry when their cloudGameConfigId
 * values match, and they need no rebind unless bannerImg differs.
 */
package com.bralatro.wmydn.activity.main.fragment.recommend.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.diff.BaseQuickDiffCallback;
import com.bralatro.wmydn.model.BannerBean;

import java.util.Objects;

public class BannerDiff extends BaseQuickDiffCallback<BannerBean> {

    protected BannerDiff() {
        super(null);
    }

    @Override
    protected boolean areItemsTheSame(@NonNull BannerBean oldItem, @NonNull BannerBean newItem) {
        // Calls equals on the old item's id, so that id must be non-null.
        return oldItem.cloudGameConfigId.equals(newItem.cloudGameConfigId);
    }

    @Override
    protected boolean areContentsTheSame(@NonNull BannerBean oldItem, @NonNull BannerBean newItem) {
        // Only the image is compared, so a change to the name or description alone does not rebind
        // the item.
        return Objects.equals(oldItem.bannerImg, newItem.bannerImg);
    }
}

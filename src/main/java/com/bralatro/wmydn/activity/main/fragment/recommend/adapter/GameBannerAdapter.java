/*
 * Banner carousel adapter: it inflates a card per item, fills the title, subtitle and image from a
 * BannerBean, and on tap opens either a web page or the game detail screen, chosen by the item's
 * jump fields.
 */
package com.bralatro.wmydn.activity.main.fragment.recommend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;
import com.bralatro.wmydn.activity.gameDetail.GameDetailActivity;
import com.bralatro.wmydn.activity.web.WebViewActivity;
import com.app.resources.ResourceIds;
import com.app.resources.LayoutRes;
import com.bralatro.wmydn.model.BannerBean;
import com.bralatro.wmydn.utils.ImageLoader;

import java.util.List;

public class GameBannerAdapter extends BannerAdapter {

    private Context             context;
    private List<BannerBean>    bannerItems;

    public GameBannerAdapter(Context context, List<BannerBean> items) {
        super(items);
        this.context = context;
        this.bannerItems = items;
    }

    /**
     * 跳转网页或游戏详情
     */
    private void openBannerTarget(BannerBean item, View v) {
        // Web navigation needs both jumpType 2 and a non-empty URL; for example, jumpType 2 with
        // an empty jumpUrl falls through to the game detail screen using cloudGameConfigId.
        if (item.jumpType == 2 && !TextUtils.isEmpty(item.jumpUrl)){
            WebViewActivity.start(context, item.jumpUrl, "");
        }else{
            GameDetailActivity.launchDetail(context, item.cloudGameConfigId);
        }
    }

    /**
     * Caches the card's views, looked up once per inflated layout, so onBindView can fill them
     * without repeated findViewById calls.
     */
    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView  title;
        TextView  subtitle;
        View       layout;

        public BannerViewHolder(@NonNull View view) {
            super(view);
            layout = view.findViewById(ResourceIds.fl_layout);
            imageView = view.findViewById(ResourceIds.bannerImage);
            title = view.findViewById(ResourceIds.title);
            subtitle = view.findViewById(ResourceIds.subtitle);
        }
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new BannerViewHolder(LayoutInflater.from(context).inflate(LayoutRes.banner_item_layout, parent, false));
    }

    @Override
    public void onBindView(Object holder, Object data, int position, int size) {
        // The base adapter is raw, so the holder and data arrive as Object and are cast to the
        // types this adapter creates and receives.
        BannerViewHolder bannerHolder = (BannerViewHolder) holder;
        BannerBean       bannerData   = (BannerBean) data;

        // 设置新数据
        bannerHolder.title.setText(ImageLoader.nullToEmpty(bannerData.bannerName));
        bannerHolder.subtitle.setText(ImageLoader.nullToEmpty(bannerData.bannerDesc));

        // Falls back to bgImg whenever bannerImg is null or empty.
        String imageUrl = TextUtils.isEmpty(bannerData.bannerImg) ?
                bannerData.bgImg : bannerData.bannerImg;

        ImageLoader.loadResized(bannerHolder.imageView, imageUrl,500);

        // The listener is replaced on every bind, so a recycled card opens the item it currently
        // shows.
        bannerHolder.layout.setOnClickListener(v -> openBannerTarget(bannerData, v));
    }
}

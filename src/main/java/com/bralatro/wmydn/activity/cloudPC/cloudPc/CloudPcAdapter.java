/*
 * Binds one software entry per row, showing its cover image, its name and an optional play button.
 * The button is registered as a child click target so the fragment's item-child listener receives
 * its taps.
 */
package com.bralatro.wmydn.activity.cloudPC.cloudPc;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;
import com.bralatro.wmydn.adapter.BaseRecyclerAdapter;
import com.bralatro.wmydn.utils.ImageLoader;

import java.util.List;

public class CloudPcAdapter extends BaseRecyclerAdapter<SoftwareBean> {

    /**
     * Read each time a row is bound; with the default of false every play button is hidden.
     */
    private boolean showPlayButton = false;

    public CloudPcAdapter(List<SoftwareBean> data) {
        super(LayoutRes.item_cloud_pc, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, SoftwareBean item) {
        // 先添加按钮点击ID，确保按钮可点击
        helper.addOnClickListener(ResourceIds.btn_play);

        // 设置播放按钮可见性
        helper.getView(ResourceIds.btn_play)
                .setVisibility(showPlayButton ? View.VISIBLE : View.GONE);

        // 加载封面图
        ImageLoader.loadResized(helper.getView(ResourceIds.iv_cover), item.mainImg, 400);
        // nullToEmpty keeps a missing name from being passed to setText as null.
        helper.setText(ResourceIds.tv_name, ImageLoader.nullToEmpty(item.name));
    }

    /**
     * Only rows bound after this call pick up the new value; rows already on screen change only
     * once the adapter is notified.
     */
    public void setShowPlayButton(boolean showPlayButton) {
        this.showPlayButton = showPlayButton;
    }
}

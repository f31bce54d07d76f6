/*
 * Binds each screenshot URL string to one item_software_screenshot row. The image is loaded into
 * iv_shot through ImageLoader.loadResized with the same 400 size argument that the detail cover
 * uses.
 */
package com.bralatro.wmydn.activity.cloudPC.cloudPc.detail;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;
import com.bralatro.wmydn.adapter.BaseRecyclerAdapter;
import com.bralatro.wmydn.utils.ImageLoader;

import java.util.List;

public class SoftwareScreenshotAdapter extends BaseRecyclerAdapter<String> {

    public SoftwareScreenshotAdapter(List<String> list) {
        super(LayoutRes.item_software_screenshot, list);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, String url) {
        ImageLoader.loadResized(holder.getView(ResourceIds.iv_shot), url, 400);
    }
}

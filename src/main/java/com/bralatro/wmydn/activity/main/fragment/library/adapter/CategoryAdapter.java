/*
 * Lists category chips with a single selection: each CategoryBean's isSelected sets the chip
 * background, text color and bold typeface. setCurrentPosition moves the selection and notifies
 * the old and new rows with a payload, so convertPayloads restyles them without resetting the name
 * text that convert binds.
 */
package com.bralatro.wmydn.activity.main.fragment.library.adapter;

import android.graphics.Typeface;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.app.resources.DrawableRes2;
import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;
import com.bralatro.wmydn.adapter.BaseRecyclerAdapter;
import com.bralatro.wmydn.model.CategoryBean;
import com.bralatro.wmydn.utils.ImageLoader;

import java.util.List;

public class CategoryAdapter extends BaseRecyclerAdapter<CategoryBean> {

    /**
     * Index of the selected row; it starts at 0, and setCurrentPosition keeps it in range.
     */
    private int currentPosition = 0;

    public CategoryAdapter(List<CategoryBean> data) {
        super(LayoutRes.item_category, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CategoryBean category) {
        helper.setText(ResourceIds.name, ImageLoader.nullToEmpty(category.getCategoryName()));
        helper.setBackgroundRes(ResourceIds.name, category.isSelected ? DrawableRes2.category_chip_selected : DrawableRes2.category_chip_normal);
        // Selected text is 0xFF06A6FF and unselected is 0xFF000000, both ARGB colors with full
        // alpha.
        helper.setTextColor(ResourceIds.name, category.isSelected ? 0xFF06A6FF : 0xFF000000);
        helper.setTypeface(ResourceIds.name, category.isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, CategoryBean item, @NonNull List<Object> payloads) {
        super.convertPayloads(helper, item, payloads);
        // Repeats only the styling from convert, because payload updates are sent only when the
        // selection changes.
        helper.setBackgroundRes(ResourceIds.name, item.isSelected ? DrawableRes2.category_chip_selected : DrawableRes2.category_chip_normal);
        helper.setTextColor(ResourceIds.name, item.isSelected ? 0xFF06A6FF : 0xFF000000);
        helper.setTypeface(ResourceIds.name, item.isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        // Out-of-range positions are ignored, including any position while the list is empty.
        if (currentPosition < 0 || currentPosition >= getItemCount()) {
            return;
        }
        // Moving from 2 to 5 clears and notifies row 2, then selects and notifies row 5; choosing
        // the same row skips the clearing and only marks it selected again.
        if (this.currentPosition != currentPosition) {
            getData().get(this.currentPosition).isSelected = false;
            notifyItemChanged(this.currentPosition, false);
        }
        this.currentPosition = currentPosition;
        getData().get(currentPosition).isSelected = true;
        notifyItemChanged(currentPosition, true);
    }
}

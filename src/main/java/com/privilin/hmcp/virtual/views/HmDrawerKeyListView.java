/*
 * Keeps a horizontal strip of key items whose position 0 is always an add item, holding each item
 * both in keyItems and as a child of llContainer and changing the two together. selectedIndex
 * decides what inputKeyData does: while the add item is selected, new data becomes a new key item,
 * otherwise it replaces the data of the selected item. Clicks and close clicks on an item are
 * routed back by looking up the item's current position, so positions stay right after inserts and
 * removals. Item adds, removals and selection changes go to OnItemChangeListener, and whether any
 * key item has content goes to OnKeyDataChangeListener.
 */
package com.privilin.hmcp.virtual.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.privilin.hmcp.R;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.virtual.bean.HmKeyItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽屉按键列表视图
 * <p>
 * 第0个位置固定为加号item，其后为按键item
 *
 * 输入按键数据
 * inputKeyData(HmKeyItemData data, boolean appendToEnd)
 * 选中单个键位
 * setSelectedItem(int index)
 * 删除键位
 * removeKeyItem(int keyIndex)
 * 清空所有键位
 * clearAll()
 */
public class HmDrawerKeyListView extends RelativeLayout {

    private static final String TAG = "HmDrawerKeyListView";

    // UI组件
    private RightAlignHorizontalScrollView hsvContainer;
    /**
     * Holds the item views; every insert or removal here is paired with the same change to
     * keyItems.
     */
    private LinearLayout llContainer;

    // 管理的子项列表（包含加号item在第0个位置）
    private List<HmDrawerKeyItemView> keyItems;

    // 当前选中的item索引（0表示加号item）
    private int selectedIndex = 0;

    // 监听器
    private OnItemChangeListener itemChangeListener;
    /**
     * Receives only the yes or no result of hasAnyData, sent after removals, after clearAll and
     * whenever a key item reports its own data change.
     */
    private OnKeyDataChangeListener mKeyDataChangeListener;

    /**
     * All three constructors run init, so the add item exists and is selected before any public
     * method can be called.
     */
    public HmDrawerKeyListView(Context context) {
        super(context);
        init(context);
    }

    public HmDrawerKeyListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HmDrawerKeyListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化视图
     */
    private void init(Context context) {
        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.hm_drawer_key_list_view, this, true);

        // 获取组件引用
        hsvContainer = findViewById(R.id.hsvContainer);
        llContainer = findViewById(R.id.llContainer);

        // 初始化列表
        keyItems = new ArrayList<>();

        // 添加加号item到第一个位置
        HmDrawerKeyItemView plusItem = new HmDrawerKeyItemView(context);
        plusItem.setAsAddButton(true);
        plusItem.setSelected(true); // 加号默认选中

        // 设置加号item的布局参数
        LinearLayout.LayoutParams params = createItemLayoutParams();
        plusItem.setLayoutParams(params);

        // 设置监听器
        setupItemListeners(plusItem, true);

        // 添加到列表和容器
        keyItems.add(plusItem);
        // Position 0 in both keyItems and llContainer; removeKeyItem and clearAll never remove
        // this position.
        llContainer.addView(plusItem, 0);

        // 默认选中加号
        selectedIndex = 0;

        LogUtils.d(TAG, "初始化完成，加号item已添加");
    }

    /**
     * 创建item的布局参数
     */
    private LinearLayout.LayoutParams createItemLayoutParams() {
        // A new params object per item, with an 8 dp left margin and none on the right, so each
        // item, the add item included, keeps an 8 dp gap on its left.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // 设置左右间距 - 左侧8dp，右侧0dp
        params.leftMargin = dpToPx(8);
        params.rightMargin = 0;
        return params;
    }

    /**
     * 设置item的监听器
     */
    private void setupItemListeners(HmDrawerKeyItemView item, boolean isAddButton) {
        // 设置点击监听
        item.setOnItemClickListener(new HmDrawerKeyItemView.OnItemClickListener() {
            @Override
            public void onItemClick(HmDrawerKeyItemView item) {
                // The position is looked up at click time rather than captured when the handler is
                // made, because inserts at position 1 and removals shift items; -1 means the item
                // is no longer in the list.
                int index = keyItems.indexOf(item);
                if (index != -1) {
                    setSelectedItem(index);
                }
            }
        });

        // 如果是普通按键item，设置关闭监听
        if (!isAddButton) {
            // Only key items get close and data-change handlers; the add item can be selected but
            // never removed.
            item.setOnCloseClickListener(new HmDrawerKeyItemView.OnCloseClickListener() {
                @Override
                public void onCloseClick(HmDrawerKeyItemView item) {
                    int index = keyItems.indexOf(item);
                    if (index != -1) {
                        removeKeyItem(index);
                    }
                }
            });

            // 设置数据变化监听
            item.setOnKeyDataChangeListener(new HmDrawerKeyItemView.OnKeyDataChangeListener() {
                @Override
                public void onKeyDataChanged(boolean hasData) {
                    // The item's own hasData value is ignored: the whole list is checked again, so
                    // the listener hears whether any key item, not just this one, has content.
                    checkAndNotifyDataChange();
                }
            });
        }
    }

    /**
     * Builds a key item and places it at position 1, or at the end when appendToEnd is true, in
     * keyItems and in llContainer. With keyItems [add, A, B], appending C gives [add, A, B, C] and
     * insertIndex 3; otherwise [add, C, A, B] and insertIndex 1. Handlers are attached before
     * setKeyData, so a data-change callback raised while the data is set reaches
     * checkAndNotifyDataChange.
     */
    private void addKeyItemWithData(HmKeyItemData keyData, boolean appendToEnd) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        // 创建按键item
        HmDrawerKeyItemView keyItem = new HmDrawerKeyItemView(context);

        // 设置布局参数
        LinearLayout.LayoutParams params = createItemLayoutParams();
        keyItem.setLayoutParams(params);

        // 设置监听器
        setupItemListeners(keyItem, false);

        // 列表中总是插入到加号item之后
         int insertIndex = 1;

        // The new item takes the same position in the list as in the container: index 1, or the
        // end when appendToEnd is true. The only caller runs this while index 0 is selected,
        // which the shift does not move.
        keyItems.add(appendToEnd ? keyItems.size() : 1, keyItem);
        // 设置按键数据
        keyItem.setKeyData(keyData);

        // 根据appendToEnd参数决定容器中的插入位置：true=容器末尾，false=加号item之后
         insertIndex = appendToEnd ? (keyItems.size() - 1) : 1;

        // 添加到容器
        llContainer.addView(keyItem, insertIndex);

        // 通知布局变化
        if (hsvContainer != null) {
            // Called after the view is added, so the scroll container is told about the content as
            // it now stands.
            hsvContainer.notifyContentChanged();
        }

        // 通知监听器
        if (itemChangeListener != null) {
            // Reports the position computed above, which is the same in the list and the container.
            itemChangeListener.onItemAdded(insertIndex);
        }

        // keyData is not null here because the only caller, inputKeyData, returns early on null.
        LogUtils.d(TAG, "添加键位(数据对象): " + keyData.toString() + ", 插入位置: " + insertIndex);
    }

    /**
     * 删除按键item
     *
     * @param index 要删除的item索引
     */
    public void removeKeyItem(int index) {
        // 不允许删除加号item
        if (index <= 0 || index >= keyItems.size()) {
            // Index 0 and out-of-range values return with no change and no callback, which keeps
            // the add item at position 0.
            return;
        }

        HmDrawerKeyItemView itemToRemove = keyItems.get(index);

        // 从列表和容器中删除
        keyItems.remove(index);
        llContainer.removeView(itemToRemove);

        // 删除后重新选中加号
        int oldSelectedIndex = selectedIndex;
        // Selection always goes back to the add item after a removal, even if a different key item
        // was selected. The selection change is reported below, after onItemRemoved.
        OnItemChangeListener listener = itemChangeListener;
        // Detaching the listener stops setSelectedItem from sending onSelectionChanged at this
        // point; the previous listener, null included, is put back right after.
        itemChangeListener = null;
        selectAddItem();
        itemChangeListener = listener;

        // 通知布局变化
        if (hsvContainer != null) {
            hsvContainer.notifyContentChanged();
        }

        // 通知监听器
        if (itemChangeListener != null) {
            // index is the removed item's old position. Example: with [add, A, B] and B selected
            // at 2, removing A sends onItemRemoved(1) and then onSelectionChanged(2, 0); if the
            // add item was already selected, only onItemRemoved is sent.
            itemChangeListener.onItemRemoved(index);
            if (oldSelectedIndex != selectedIndex) {
                itemChangeListener.onSelectionChanged(oldSelectedIndex, selectedIndex);
            }
        }

        // 检查并通知按键数据变化
        checkAndNotifyDataChange();

        LogUtils.d(TAG, "删除键位: 索引 " + index);
    }

    /**
     * 获取指定索引的按键item
     */
    public HmDrawerKeyItemView getItemAt(int index) {
        // Out-of-range indexes give null instead of throwing; index 0 gives the add item.
        if (index >= 0 && index < keyItems.size()) {
            return keyItems.get(index);
        }
        return null;
    }

    /**
     * 获取item数量（包含加号item）
     */
    public int getItemCount() {
        // The add item is counted, so a strip with no key items reports 1.
        return keyItems.size();
    }

    /**
     * 获取当前选中的索引
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * 获取当前选中的item
     */
    public HmDrawerKeyItemView getSelectedItem() {
        // Index 0 yields the add item, not null.
        if (selectedIndex >= 0 && selectedIndex < keyItems.size()) {
            return keyItems.get(selectedIndex);
        }
        return null;
    }

    /**
     * 获取指定索引item的文本
     */
    public String getKeyText(int index) {
        // Out-of-range indexes give an empty string rather than null.
        if (index >= 0 && index < keyItems.size()) {
            return keyItems.get(index).getKeyText();
        }
        return "";
    }

    /**
     * 清空所有按键item（保留加号item）
     */
    public void clearAll() {
        // 从后往前删除，避免索引问题
        for (int i = keyItems.size() - 1; i >= 1; i--) {
            // Stopping at 1 keeps the add item. No onItemRemoved is sent for these items; the
            // listener only gets the selection change from selectAddItem, and only when a key item
            // was selected.
            HmDrawerKeyItemView itemToRemove = keyItems.get(i);
            llContainer.removeView(itemToRemove);
            keyItems.remove(i);
        }

        // 重置选中状态为加号
        selectAddItem();

        // 通知布局变化
        if (hsvContainer != null) {
            hsvContainer.notifyContentChanged();
        }

        // 检查并通知按键数据变化
        checkAndNotifyDataChange();

        LogUtils.d(TAG, "清空所有键位");
    }

    /**
     * 选中指定索引的item
     */
    public void setSelectedItem(int index) {
        // Out-of-range indexes are ignored and the selection stays as it was.
        if (index < 0 || index >= keyItems.size()) {
            return;
        }

        int oldIndex = selectedIndex;

        // 取消所有item的选中状态
        for (HmDrawerKeyItemView item : keyItems) {
            // Every item is cleared first, so exactly one item is marked selected afterwards,
            // whatever was marked before.
            item.setSelected(false);
        }

        // 选中目标item
        keyItems.get(index).setSelected(true);
        selectedIndex = index;

        // 通知监听器
        if (itemChangeListener != null && oldIndex != index) {
            // Selecting the index that is already selected re-applies the selected state but sends
            // no callback.
            itemChangeListener.onSelectionChanged(oldIndex, index);
        }

        // 记录日志
        if (index == 0) {
            LogUtils.d(TAG, "选中加号item");
        } else {
            LogUtils.d(TAG, "选中键位: 索引 " + index);
        }
    }

    /**
     * 选中加号item
     */
    public void selectAddItem() {
        // Goes through setSelectedItem, so onSelectionChanged fires only when the old index was
        // not 0.
        setSelectedItem(0);
    }

    /**
     * 是否选中加号item
     */
    public boolean isAddItemSelected() {
        return selectedIndex == 0;
    }

    /**
     * 检查列表是否为空（含加号item）
     */
    public boolean isEmpty() {
        // After init the add item at position 0 is never removed, so this returns false for a
        // constructed view.
        return keyItems.isEmpty();
    }

    /**
     * 检查是否有内容（不含加号）
     */
    private boolean hasAnyData() {
        // 从索引1开始检查（跳过加号item）
        for (int i = 1; i < keyItems.size(); i++) {
            HmDrawerKeyItemView item = keyItems.get(i);
            // An item counts only when hasContent is true; a key item that exists but shows
            // nothing does not.
            if (item != null && !item.isAddButton() && item.hasContent()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查并通知按键数据变化
     */
    private void checkAndNotifyDataChange() {
        if (mKeyDataChangeListener != null) {
            // Computed only when a listener is set, and sent on every call, also when the value
            // has not changed since the last one.
            boolean hasData = hasAnyData();
            mKeyDataChangeListener.onKeyDataChanged(hasData);
        }
    }

    /**
     * 设置item变化监听器
     */
    public void setOnItemChangeListener(OnItemChangeListener listener) {
        // Replaces any earlier listener; passing null turns off item callbacks.
        this.itemChangeListener = listener;
    }

    /**
     * 设置按键数据变化监听器
     */
    public void setOnKeyDataChangeListener(OnKeyDataChangeListener listener) {
        this.mKeyDataChangeListener = listener;
    }

    /**
     * 获取所有按键数据
     *
     * @return 按键数据列表，仅包含普通按键item的数据
     */
    public List<HmKeyItemData> getAllKeyData() {
        // Order follows keyItems, which matches the display order; items with null data are left
        // out.
        List<HmKeyItemData> dataList = new ArrayList<>();

        // 从索引1开始遍历（跳过加号item）
        for (int i = 1; i < keyItems.size(); i++) {
            HmDrawerKeyItemView keyItem = keyItems.get(i);
            if (keyItem != null && !keyItem.isAddButton()) {
                HmKeyItemData keyData = keyItem.getKeyData();
                if (keyData != null) {
                    dataList.add(keyData);
                }
            }
        }

        // A new list is built on each call, so adding to or removing from it does not change the
        // strip.
        return dataList;
    }

    /**
     * 批量输入按键数据（当前为空实现）
     * @param data  按键数据
     */
    public void inputKeyData(List<HmKeyItemData> data) {

    }

    /**
     * 输入按键数据（使用HmKeyItemData对象）
     *
     * @param data 按键数据对象
     * @return 是否输入成功
     */
    public boolean inputKeyData(HmKeyItemData data, boolean appendToEnd) {
        // Null data is rejected before any change is made.
        if (data == null) {
            return false;
        }

        // 检查选中状态
        if (selectedIndex == 0) {
            // 加号item选中：添加新键位
            addKeyItemWithData(data, appendToEnd);
            // 保持选中加号item
            selectAddItem();

            // The add item stays selected, so repeated calls keep adding new items; selectAddItem
            // sends no callback here because the index is already 0.
            return true;
        } else if (selectedIndex > 0 && selectedIndex < keyItems.size()) {
            // 有item选中：修改当前选中的数据
            HmDrawerKeyItemView selectedItem = keyItems.get(selectedIndex);
            if (selectedItem != null && !selectedItem.isAddButton()) {
                // 保留原数据索引，并标记为已修改
                HmKeyItemData currentData = selectedItem.getKeyData();
                if (currentData != null){
                    HmKeyItemData.Extra extra = currentData.getExtra();
                    if (extra != null){
                        // Only the data index is carried over from the old Extra, into a new Extra
                        // marked modified, which replaces whatever Extra the incoming data had;
                        // the caller's data object is changed in place. If the old data or its
                        // Extra is null, data keeps its own Extra.
                        int index = extra.getDataIndex();
                        HmKeyItemData.Extra extra1 = new HmKeyItemData.Extra();
                        extra1.setDataIndex(index);
                        extra1.setModified(true);
                        // 替换
                        data.setExtra(extra1);
                    }
                }
                // The item keeps its position and its selection, and no item-change callback is
                // sent for the replacement.
                selectedItem.setKeyData(data);

                return true;
            }
        } else {
            // 未选中且不是加号：无操作
            return false;
        }

        // Reached only when the item at the selected positive index is null or reports being an
        // add button.
        return false;
    }

    /**
     * 单个item变化监听器
     */
    public interface OnItemChangeListener {
        /**
         * Indexes count the add item as 0, so the first key item is 1.
         */
        void onItemAdded(int index);

        void onItemRemoved(int index);

        /**
         * Both indexes use the same numbering; after a removal this is sent after onItemRemoved.
         */
        void onSelectionChanged(int oldIndex, int newIndex);
    }

    /**
     * 按键数据变化监听器
     */
    public interface OnKeyDataChangeListener {
        /**
         * 按键数据变化
         *
         * @param hasData 是否有按键数据（不含加号）
         */
        void onKeyDataChanged(boolean hasData);
    }

    /**
     * dp转px
     */
    private int dpToPx(int dp) {
        // Rounds to the nearest pixel: 8 dp at density 2.75 gives 22 px, and at density 1.5 gives
        // 12 px.
        return Math.round(dp * getContext().getResources().getDisplayMetrics().density);
    }
}

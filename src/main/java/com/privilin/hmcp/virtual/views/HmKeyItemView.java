/*
 * Shows one key as either an image or a text label inside a rounded box, with a close icon and a
 * background chosen from its state. There is no separate content flag: hasContent and
 * updateBackground read content back from the views, where text counts when non-empty and the
 * image counts when visible. setKeyData drives the setters, setKeyImage and then setKeyText for
 * text keys, and each setter ends in updateBackground. Clicks on the whole view and on the close
 * icon are passed, with this view, to the listeners the caller sets, and data changes go to
 * OnKeyDataChangeListener.
 */
package com.privilin.hmcp.virtual.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.privilin.hmcp.R;
import com.privilin.hmcp.virtual.bean.HmKeyItemData;

/**
 * 按键项目视图
 * <p>
 * 结构说明：
 * 1. viewBackground: 背景视图
 * 2. viewCircle: 圆角矩形背景，根据选中状态和内容切换背景资源
 * 3. ivKeyImage: 按键图像
 * 4. tvKeyText: 按键文字
 * 5. ivClose: 关闭图标，有内容时显示
 */
public class HmKeyItemView extends RelativeLayout {

    // UI组件引用
    private View viewBackground;    // 背景视图
    /**
     * The view whose background updateBackground swaps between three drawables.
     */
    private View viewCircle;        // 圆角矩形背景
    private ImageView ivKeyImage;   // 按键图像
    private TextView tvKeyText;     // 按键文字
    /**
     * Shown by setKeyImage with a non-zero id or by setKeyText with non-empty text, and hidden
     * otherwise and by clearContent; its click goes to mCloseListener.
     */
    private ImageView ivClose;      // 关闭图标

    // 状态
    private boolean isSelected = false;

    // 当前图标资源ID
    private int currentImageResId = 0;

    // 是否强制显示选中背景（忽略内容和选中状态）
    private boolean forceSelectedBackground = false;

    // 点击监听器
    public interface OnItemClickListener {
        void onItemClick(HmKeyItemView item);
    }

    // 关闭按钮点击监听器
    public interface OnCloseClickListener {
        void onCloseClick(HmKeyItemView item);
    }

    // 按键数据变化监听器
    public interface OnKeyDataChangeListener {
        /**
         * 按键数据变化回调
         *
         * @param hasData 是否有按键数据
         */
        void onKeyDataChanged(boolean hasData);
    }

    private OnItemClickListener mItemClickListener;
    private OnCloseClickListener mCloseListener;
    private OnKeyDataChangeListener mKeyDataChangeListener;

    /**
     * Stored as given and returned by getKeyData; the views are never read back into it, so it can
     * differ from what later setKeyText or setKeyImage calls display.
     */
    private HmKeyItemData keyItemData;

    /**
     * Delegates to the three-argument constructor: not selected, with empty text.
     */
    public HmKeyItemView(Context context) {
        this(context, false, "");
    }

    /**
     * Like the plain constructor, the inflation constructors start unselected with empty text;
     * attrs only reach the superclass.
     */
    public HmKeyItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, false, "");
    }

    public HmKeyItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, false, "");
    }

    /**
     * 构造函数，支持设置是否选中状态
     *
     * @param context    上下文
     * @param isSelected 是否选中状态
     */
    public HmKeyItemView(Context context, boolean isSelected) {
        this(context, isSelected, "");
    }

    /**
     * 构造函数，支持设置是否选中状态和默认键位文字
     *
     * @param context        上下文
     * @param isSelected     是否选中状态
     * @param defaultKeyText 默认键位文字
     */
    public HmKeyItemView(Context context, boolean isSelected, String defaultKeyText) {
        super(context);
        init(context, isSelected, defaultKeyText);
    }

    /**
     * 初始化视图
     */
    private void init(Context context, boolean isSelected, String defaultKeyText) {
        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.hm_key_item_view, this, true);

        // 初始化UI组件引用
        viewBackground = findViewById(R.id.viewBackground);
        // The views are looked up before setSelected and setKeyText run below, since both end in
        // updateBackground, which needs viewCircle.
        viewCircle = findViewById(R.id.viewCircle);
        ivKeyImage = findViewById(R.id.ivKeyImage);
        tvKeyText = findViewById(R.id.tvKeyText);
        ivClose = findViewById(R.id.ivClose);

        // 设置关闭按钮点击事件
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set after construction; with
                // none set the click does nothing.
                if (mCloseListener != null) {
                    mCloseListener.onCloseClick(HmKeyItemView.this);
                }
            }
        });

        // 默认状态设置
        setClickable(true);
        // Clickable and focusable so the whole view receives the click handled below.
        setFocusable(true);

        // 设置整体点击事件
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(HmKeyItemView.this);
                }
            }
        });

        // 设置初始选中状态
        setSelected(isSelected);

        // 隐藏关闭按钮
        hideCloseButton();

        // 设置默认键位文字
        setKeyText(defaultKeyText);
    }

    /**
     * 获取背景视图
     */
    public View getBackgroundView() {
        return viewBackground;
    }

    /**
     * 获取圆角矩形背景视图
     */
    public View getCircleView() {
        return viewCircle;
    }

    /**
     * 获取当前图标资源ID
     */
    public int getKeyImageResId() {
        // The last id passed to setKeyImage; setKeyText does not reset it, and clearContent sets
        // it back to 0.
        return currentImageResId;
    }

    /**
     * 获取按键图像视图
     */
    public ImageView getImageView() {
        return ivKeyImage;
    }

    /**
     * 获取按键文字视图
     */
    public TextView getTextView() {
        return tvKeyText;
    }

    /**
     * 是否选中状态
     */
    @Override
    public boolean isSelected() {
        // Returns the field set by setSelected, not the framework's own selected state.
        return isSelected;
    }

    /**
     * 设置按键图标
     *
     * @param imageResId 图标资源ID，传0表示没有资源图片
     */
    public void setKeyImage(int imageResId) {
        // 记录当前图标资源
        currentImageResId = imageResId;
        // A zero id hides the image and the close icon but leaves the text as it is, which is why
        // setKeyData calls setKeyText after it to show the close icon again for text keys.
        if (ivKeyImage != null && imageResId != 0) {
            // 有图标资源，显示图标
            ivKeyImage.setImageResource(imageResId);
            ivKeyImage.setVisibility(View.VISIBLE);
            // 隐藏文字视图并清空内容
            if (tvKeyText != null) {
                tvKeyText.setVisibility(View.GONE);
                // The text is cleared rather than only hidden because hasContent, updateBackground
                // and getKeyText read the TextView's text.
                tvKeyText.setText("");
            }
            // 有图标资源，显示关闭按钮
            showCloseButton();
        } else {
            // 没有图标资源，隐藏图标视图
            if (ivKeyImage != null) {
                ivKeyImage.setVisibility(View.GONE);
            }
            // 没有图标资源，隐藏关闭按钮
            hideCloseButton();
        }
        // 设置图标后更新背景
        updateBackground();
    }

    /**
     * 设置按键文字
     *
     * @param text 文字内容，传空字符串或null表示没有文字
     */
    public void setKeyText(String text) {
        if (tvKeyText != null) {
            // Null and an empty string behave alike: the label and the close icon are hidden.
            // Non-empty text hides the image but leaves currentImageResId unchanged.
            tvKeyText.setText(text);
            if (text != null && !text.isEmpty()) {
                // 有文字，显示文字视图
                tvKeyText.setVisibility(View.VISIBLE);
                // 隐藏图标视图
                if (ivKeyImage != null) {
                    ivKeyImage.setVisibility(View.GONE);
                }
            } else {
                // 没有文字，隐藏文字视图
                tvKeyText.setVisibility(View.GONE);
            }
        }
        // 有文字，显示关闭按钮；无文字，隐藏关闭按钮
        if (text != null && !text.isEmpty()) {
            showCloseButton();
        } else {
            hideCloseButton();
        }
        // 设置文字后更新背景
        updateBackground();
    }

    /**
     * 显示关闭按钮
     */
    public void showCloseButton() {
        if (ivClose != null) {
            ivClose.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏关闭按钮
     */
    public void hideCloseButton() {
        if (ivClose != null) {
            ivClose.setVisibility(View.GONE);
        }
    }

    /**
     * 设置选中状态
     */
    @Override
    public void setSelected(boolean selected) {
        // super.setSelected is not called, so selector drawables keyed on this view's selected
        // state do not follow it; only updateBackground reacts.
        this.isSelected = selected;
        // 当选中状态改变时，更新背景
        updateBackground();
    }

    /**
     * 设置是否强制显示选中时的背景（忽略图标/文字状态）
     *
     * @param forceSelected 是否强制显示选中背景
     */
    public void setForceSelectedBackground(boolean forceSelected) {
        // Stays in force until called again with false.
        this.forceSelectedBackground = forceSelected;
        updateBackground();
    }

    /**
     * 设置按键项目点击监听器
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * 设置关闭按钮点击监听器
     */
    public void setOnCloseClickListener(OnCloseClickListener listener) {
        this.mCloseListener = listener;
    }

    /**
     * 设置按键数据变化监听器
     */
    public void setOnKeyDataChangeListener(OnKeyDataChangeListener listener) {
        this.mKeyDataChangeListener = listener;
    }

    /**
     * 更新背景显示，根据图标/文字是否有内容和选中状态显示不同的背景
     */
    private void updateBackground() {
        // The choice goes forced first, then selected, then content. Example: a selected item with
        // text shows the selected drawable, deselecting it shows the filled one, and clearing it
        // then shows the unselected one.
        if (viewCircle == null) {
            return;
        }

        // 如果强制显示选中背景，直接显示选中状态
        if (forceSelectedBackground) {
            viewCircle.setBackgroundResource(R.drawable.hm_key_item_selected_bg);
            return;
        }

        // 检查是否有文字内容
        boolean hasText = tvKeyText != null && tvKeyText.getText() != null && 
                          !tvKeyText.getText().toString().isEmpty();
        
        // 检查是否有图标内容
        boolean hasImage = ivKeyImage != null && ivKeyImage.getVisibility() == View.VISIBLE;
        
        // 判断是否有内容（文字或图标）
        boolean hasContent = hasText || hasImage;

        // 根据选中状态和内容设置背景资源
        if (isSelected) {
            // 选中状态：显示选中时的背景
            viewCircle.setBackgroundResource(R.drawable.hm_key_item_selected_bg);
        } else if (hasContent) {
            // 有内容：显示有内容时的背景
            viewCircle.setBackgroundResource(R.drawable.hm_key_item_filled_bg);
        } else {
            // 无内容：显示无内容时的背景
            viewCircle.setBackgroundResource(R.drawable.hm_key_item_unselected_bg);
        }
    }

    /**
     * 检查是否有内容（图标或文字）
     *
     * @return 如果有图标或文字内容，返回true；否则返回false
     */
    public boolean hasContent() {
        // 检查是否有文字内容
        boolean hasText = tvKeyText != null && tvKeyText.getText() != null &&
                !tvKeyText.getText().toString().isEmpty();

        // 检查是否有图标内容
        boolean hasImage = ivKeyImage != null && ivKeyImage.getVisibility() == View.VISIBLE;

        // 判断是否有内容（文字或图标）
        return hasText || hasImage;
    }

    /**
     * 清空按键内容和图标
     * <p>
     * 此方法会通知按键数据变化，清空文字内容、图标资源和按键数据，隐藏关闭按钮并更新背景。
     */
    public void clearContent() {
        // 第1步：通知按键数据变化为false（无数据）
        if (mKeyDataChangeListener != null) {
            // The listener hears false before the views are cleared, so a listener that calls
            // hasContent during the callback still sees the old content.
            mKeyDataChangeListener.onKeyDataChanged(false);
        }

        // 第2步：清空文字内容
        if (tvKeyText != null) {
            tvKeyText.setText("");
            tvKeyText.setVisibility(View.GONE);
        }

        // 第3步：清空图标资源
        if (ivKeyImage != null) {
            // The drawable itself is dropped as well as the view hidden.
            ivKeyImage.setImageDrawable(null);
            ivKeyImage.setVisibility(View.GONE);
        }

        // 第4步：重置状态
        currentImageResId = 0;
        // 清空按键数据
        keyItemData = null;

        // 第5步：隐藏关闭按钮（因为没有内容了）
        hideCloseButton();

        // 第6步：更新背景显示（清空后没有内容，应该显示无内容背景）
        updateBackground();
    }

    /**
     * 设置按键数据
     * @param data  按键数据
     */
    public void setKeyData(HmKeyItemData data) {
        this.keyItemData = data;

        // Null goes through clearContent, which tells the listener false.
        if (data == null) {
            clearContent();
            return;
        }
        // An image id takes precedence over the key text, which setKeyImage leaves empty. Example:
        // data with id 0 and key "A" shows the label A with the close icon.
        if (data.getImageResId() != 0) {
            // 如果有图片资源，设置图片
            setKeyImage(data.getImageResId());
        } else {
            // 否则设置文字
            setKeyImage(0);
            setKeyText(data.getKey());
        }

        // 触发按键数据变化事件
        if (mKeyDataChangeListener != null) {
            // Reports true for any non-null data, even when its key is empty and hasContent
            // returns false.
            mKeyDataChangeListener.onKeyDataChanged(true);
        }
    }

    public HmKeyItemData getKeyData() {
        return keyItemData;
    }

    public String getKeyText() {
        // Gives an empty string for image keys, since setKeyImage clears the label.
        return tvKeyText != null ? tvKeyText.getText().toString() : "";
    }
}

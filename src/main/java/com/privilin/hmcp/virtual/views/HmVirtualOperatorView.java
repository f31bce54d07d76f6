/*
 * A vertical editing toolbar for on-screen virtual keys: an inflated operate bar sits above a
 * small tab that slides the bar out of view and back. The user picks a key through
 * selectVirtualView, which stores it in nowVirtualView, shows the second row (scale seek bar, name
 * field, delete) and copies the key's bean into those controls. Edits made in those controls are
 * written back to the stored key, and the bar buttons go through confirm or add dialogs to the
 * OperateListener. consumeThisEvent tells the host whether a touch-down lands on a visible
 * control. reSet restores the state with the bar expanded and no key selected.
 */
package com.privilin.hmcp.virtual.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.privilin.hmcp.R;
import com.privilin.hmcp.business.ResourceManager;
import com.privilin.hmcp.utils.DialogUtils;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.virtual.HmVirtualDeviceUtils;
import com.privilin.hmcp.virtual.bean.HmVirtualViewBean;
import com.privilin.hmcp.virtual.dialogs.EnsureDialog;
import com.privilin.hmcp.virtual.dialogs.HmAddKeyboardDialog;
import com.privilin.hmcp.virtual.dialogs.HmAddXboxDialog;
import com.privilin.hmcp.virtual.dialogs.HmBaseAddDialog;
import com.privilin.hmcp.virtual.listeners.OperateListener;

import java.util.ArrayList;
import java.util.List;

public class HmVirtualOperatorView extends HmVirtualOperatorViewBase {
    private final String TAG = getClass().getSimpleName();
    // 布局部分
    private RelativeLayout rlOperate;
    private ImageView imgChange;
    private TextView tvAddBtn, tvAddMoreBtn, tvExit, tvSave, tvTip;
    private EditText editName;
    private TextView tvDelete, tvReset, tvSeekBar, tvSeekBarPercent, tvStickyMode;
    private LinearLayout llBtnOperate;
    private View viewEdit;
    private SeekBar scaleSeekBar;
    //是否正在动画
    private boolean animRunning;

    /**
     * Layout params of the inflated bar, cached once; a negative topMargin pulls the bar up out of
     * view, and 0 shows it in full.
     */
    private LinearLayout.LayoutParams rlOperateLayoutParams;
    //默认高度
    int rlOperateHeight = 0;
    //是否收起UI 默认未收起
    private boolean isCollapse;
    //当前选中的虚拟按键
    private HmBaseVirtualView nowVirtualView;
    //外部操作接口 动态设置UI及结果回调
    private OperateListener mOperateListener;
    /**
     * Hit-test sets for consumeThisEvent: the first list holds the always-present bar buttons, and
     * the second holds the selected-key controls, which are only tested while llBtnOperate is
     * visible.
     */
    private List<View> firstViewList, secondViewList;
    /**
     * Value 1 selects the keyboard add dialogs and is the only type that allows sticky mode; any
     * other value selects the Xbox dialogs.
     */
    private int virtualBtnType;

    private HmBaseAddDialog currentAddDialog;//用于记录当前打开的添加虚拟键 dialog，重置时一起关闭。

    /**
     * Each constructor runs init only after the base class has wrapped the context, so the
     * inflation in init uses that wrapper.
     */
    public HmVirtualOperatorView(Context context) {
        super(context);
        init();
    }

    public HmVirtualOperatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HmVirtualOperatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    //数据回显到UI
    private void changeUiByData(HmVirtualViewBean hmVirtualViewBean) {
        //换算占比
        int changedScale = (int) (hmVirtualViewBean.getScale() * 100.0F - 50.0F);
        // Seek bar progress is the percentage minus 50. Scale 1.0 gives 100 - 50 = 50, shown as
        // 100%; scale 0.3 gives -20, which is clamped to 0 and shown as 50%.
        changedScale = Math.max(changedScale, 0);
        // A programmatic change arrives with fromUser false, so the listener only updates the
        // percent label and does not write the scale back.
        scaleSeekBar.setProgress(changedScale);
        updateStickyModeUi(hmVirtualViewBean);
        // Key types of 3 or more get no name editor, so the field and its divider are hidden.
        if (hmVirtualViewBean.getKeyType() >= 3) {
            editName.setVisibility(View.GONE);
            viewEdit.setVisibility(View.GONE);
        } else {
            editName.setVisibility(View.VISIBLE);
            viewEdit.setVisibility(View.VISIBLE);
            // setText fires the TextWatcher, and nowVirtualView is already the new key, so the
            // shown name is written back to that same key.
            if (hmVirtualViewBean.getName().isEmpty()) {
                editName.setText("");
            } else {
                editName.setText(hmVirtualViewBean.getName());
            }
        }
    }

    /**
     * 初始化视图与监听
     */
    protected void init() {
        // Both lists must exist before initViews fills them.
        firstViewList = new ArrayList<>();
        secondViewList = new ArrayList<>();
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // The 83dp bar height is used both as the collapse distance and as the height of the band
        // that consumeThisEvent tests.
        rlOperateHeight = dp2px(83);
        initViews();
        // Max 150 plus the offset of 50 gives a range of 50% to 200%; progress 50 means a scale of
        // 1.0.
        scaleSeekBar.setMax(150);
        scaleSeekBar.setProgress(50);
        initListeners();
    }

    @Override
    public void setOperateListener(OperateListener operateListener) {
        mOperateListener = operateListener;
    }

    /**
     * Converts using the display metrics from ResourceManager rather than this view's context, and
     * the cast truncates toward zero.
     */
    private int dp2px(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                ResourceManager.getInstance().getResources().getDisplayMetrics());
    }

    @Override
    public void setVirType(int type) {
        virtualBtnType = type;
    }

    /**
     * 操作栏按钮点击处理
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 禁止不规范操作导致Context异常
            if (getContext() == null) {
                LogUtils.e(TAG, "top act null");
                return;
            }
            Context context = getContext();
            // Dialogs are shown only on a context that DialogUtils accepts; otherwise the click is
            // dropped.
            if (!DialogUtils.isContextValid(context)) {
                return;
            }
            // Exit hides and resets the toolbar before it notifies the listener, so the selected
            // key has left edit mode by the time onExit runs.
            if (v.getId() == R.id.tvExit) {
                new EnsureDialog(context, "确定要退出编辑页面？", v13 -> {
                    setVisibility(View.GONE);
                    reSet();
                    if (mOperateListener != null) {
                        mOperateListener.onExit();
                    }
                }).show();


            } else if (v.getId() == R.id.tvAddBtn) {

                // Add and add-more differ only in the boolean passed to the dialog. The dialog is
                // kept in currentAddDialog so that reSet can dismiss it.
                if (virtualBtnType == 1) {
                    currentAddDialog = new HmAddKeyboardDialog(context, false, new HmBaseAddDialog.AddListener() {
                        @Override
                        public void onAdd(HmVirtualViewBean clickBean) {
                            if (mOperateListener != null) {
                                mOperateListener.onAdd(clickBean);
                            }
                        }
                    });
                    currentAddDialog.show();

                } else {
                    currentAddDialog = new HmAddXboxDialog(context, false, new HmBaseAddDialog.AddListener() {
                        @Override
                        public void onAdd(HmVirtualViewBean clickBean) {
                            if (mOperateListener != null) {
                                mOperateListener.onAdd(clickBean);
                            }
                        }
                    });
                    currentAddDialog.show();
                }
            } else if (v.getId() == R.id.tvSave) {
                // The toolbar hides and resets only when a listener exists to receive
                // onSave(true).
                new EnsureDialog(context, "保存当前方案并返回游戏？", v12 -> {
                    if (mOperateListener != null) {
                        mOperateListener.onSave(true);
                        setVisibility(View.GONE);
                        reSet();
                    }
                }).show();

            } else if (v.getId() == R.id.tvReset) {
                new EnsureDialog(context, "确定要恢复默认方案？", v1 -> {
                    if (mOperateListener != null) {
                        mOperateListener.onReset();
                        reSet();
                    }
                }).show();

            } else if (v.getId() == R.id.tvDelete) {
                // Delete needs both a listener and a selected key; reSet then clears the selection
                // through exitEditMode.
                new EnsureDialog(context, "确定删除此按钮吗？", v14 -> {
                    if (mOperateListener != null && nowVirtualView != null) {
                        mOperateListener.onDelete(nowVirtualView);
                        reSet();
                    }
                }).show();

            } else if (v.getId() == R.id.tvAddMoreBtn) {

                if (virtualBtnType == 1) {
                    currentAddDialog = new HmAddKeyboardDialog(context, true, clickBean -> {
                        if (mOperateListener != null) {
                            mOperateListener.onAdd(clickBean);
                        }
                    });
                    currentAddDialog.show();

                } else {
                    currentAddDialog = new HmAddXboxDialog(context, true, clickBean -> {
                        if (mOperateListener != null) {
                            mOperateListener.onAdd(clickBean);
                        }
                    });
                    currentAddDialog.show();

                }
            }
        }
    };

    @Override
    public boolean consumeThisEvent(MotionEvent event) {
        // Only ACTION_DOWN events inside the top band count, where the band is the bar height plus
        // the tab height. At density 2 that is 166 + 24 = 190px, so a touch at y = 200 is never
        // consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getY() < (rlOperateHeight + imgChange.getHeight())) {
            float x = event.getX();
            float y = event.getY();
            if (HmVirtualDeviceUtils.isInRect(x, y, getViewRect(imgChange))) {
                return true;
            } else {
                //折叠则不需要判断 未折叠一级二级按钮都要判断
                if (!isCollapse) {
                    for (View v : firstViewList) {
                        if (HmVirtualDeviceUtils.isInRect(x, y, getViewRect(v))) {
                            return true;
                        }
                    }
                    if (llBtnOperate.getVisibility() == VISIBLE) {
                        for (View v : secondViewList) {
                            if (HmVirtualDeviceUtils.isInRect(x, y, getViewRect(v))) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    private Rect getViewRect(View view) {
        // The x value is shifted by this layout's left and y is not. Views whose parent is
        // llBtnOperate are also shifted by that row's left and top, because their own left and top
        // are relative to the row.
        if (view.getParent() != llBtnOperate) {
            return new Rect(getLeft() + view.getLeft(), view.getTop(),
                    getLeft() + view.getLeft() + view.getWidth(), view.getTop() + view.getHeight());
        } else {
            return new Rect(getLeft() + view.getLeft() + llBtnOperate.getLeft(), view.getTop() + llBtnOperate.getTop(),
                    getLeft() + view.getLeft() + view.getWidth() + llBtnOperate.getLeft(), llBtnOperate.getTop() + view.getTop() + view.getHeight());
        }
    }

    @Override
    public void reSet() {
        // Expands right away without animation, and keeps isCollapse and the tab icon in step with
        // the margin.
        rlOperateLayoutParams.topMargin = 0;
        rlOperate.setLayoutParams(rlOperateLayoutParams);
        isCollapse = false;
        imgChange.setImageResource(R.mipmap.hm_vir_operate_up);
        tvTip.setVisibility(View.VISIBLE);
        llBtnOperate.setVisibility(View.GONE);
        // A null bean makes the sticky control hidden.
        updateStickyModeUi(null);
        if (nowVirtualView != null) {
            nowVirtualView.exitEditMode();
            nowVirtualView = null;
        }

        // The field is not cleared here, so a later reset dismisses the same dialog again.
        if (currentAddDialog != null) {
            currentAddDialog.dismiss();
        }
    }

    @Override
    public void selectVirtualView(HmBaseVirtualView view) {
        LogUtils.d(TAG, "selectVirtualView = " + view);
        // Nothing changes when asked to clear an empty selection or to reselect the current key.
        if (view == null && nowVirtualView == null) {
            return;
        }
        if (nowVirtualView == view) {
            return;
        }
        // The previous key leaves edit mode before the next one enters, so at most one key is in
        // edit mode through this view.
        if (nowVirtualView != null) {
            nowVirtualView.exitEditMode();
        }
        // Assigned before changeUiByData runs, so any listener callbacks fired while filling the
        // controls go to the new key.
        nowVirtualView = view;
        if (nowVirtualView != null) {
            nowVirtualView.enterEditMode();
            changeUiByData(nowVirtualView.getViewBean());
            tvTip.setVisibility(View.GONE);
            llBtnOperate.setVisibility(View.VISIBLE);
        } else {
            tvTip.setVisibility(View.VISIBLE);
            llBtnOperate.setVisibility(View.GONE);
            updateStickyModeUi(null);
        }
    }

    @Override
    public HmBaseVirtualView getSelectVirtualView() {
        return null;
    }

    private void initViews() {
        // Inflating with this as the root but not attaching it gives the bar LinearLayout params,
        // which the cast below depends on.
        rlOperate = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.hm_virtual_operate, this, false);

        tvAddBtn = rlOperate.findViewById(R.id.tvAddBtn);
        tvAddMoreBtn = rlOperate.findViewById(R.id.tvAddMoreBtn);
        tvExit = rlOperate.findViewById(R.id.tvExit);
        tvSave = rlOperate.findViewById(R.id.tvSave);
        tvTip = rlOperate.findViewById(R.id.tvTip);
        editName = rlOperate.findViewById(R.id.editName);
        viewEdit = rlOperate.findViewById(R.id.viewEdit);
        tvDelete = rlOperate.findViewById(R.id.tvDelete);
        tvReset = rlOperate.findViewById(R.id.tvReset);
        tvSeekBar = rlOperate.findViewById(R.id.tvSeekBar);
        scaleSeekBar = rlOperate.findViewById(R.id.scaleSeekBar);
        tvStickyMode = rlOperate.findViewById(R.id.cbStickyMode);
        llBtnOperate = rlOperate.findViewById(R.id.llBtnOperate);
        tvSeekBarPercent = rlOperate.findViewById(R.id.tvSeekBarPercent);

        addView(rlOperate);

        rlOperateLayoutParams = (LinearLayout.LayoutParams) rlOperate.getLayoutParams();

        // The tab is added after the bar, so it sits directly below it and moves with it as
        // topMargin changes.
        imgChange = new ImageView(getContext());
        imgChange.setScaleType(ImageView.ScaleType.FIT_XY);
        imgChange.setLayoutParams(new LinearLayout.LayoutParams(dp2px(48), dp2px(12)));
        imgChange.setBackgroundColor(Color.parseColor("#88000000"));
        imgChange.setPadding(dp2px(17), dp2px(3), dp2px(17), dp2px(3));
        imgChange.setImageResource(R.mipmap.hm_vir_operate_up);

        addView(imgChange);

        // Long-press and text selection are turned off, and an action-mode callback that returns
        // false from onCreateActionMode blocks the copy and paste menu.
        editName.setLongClickable(false);
        editName.setTextIsSelectable(false);
        editName.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });

        firstViewList.add(tvAddBtn);
        firstViewList.add(tvAddMoreBtn);
        firstViewList.add(tvSave);
        firstViewList.add(tvExit);
        firstViewList.add(tvReset);
        firstViewList.add(tvStickyMode);
        secondViewList.add(scaleSeekBar);
        secondViewList.add(editName);
        secondViewList.add(tvDelete);
    }

    private boolean isStickyModeEditable(HmVirtualViewBean bean) {
        // Sticky mode is offered only for keyboard type 1, a bean with keyType 1, and exactly one
        // bound key. A key bound to two keys has it hidden.
        return virtualBtnType == 1 && bean != null && bean.getKeyType() == 1
                && bean.getKeys() != null && bean.getKeys().size() == 1;
    }

    private synchronized void startAnim(int start, int end) {
        // animRunning stays true until the animator ends or is cancelled; the tab's click handler
        // checks it to drop taps during the slide.
        animRunning = true;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated margin. A collapse at density 2 runs from 0 to
                // -166px over 200ms.
                rlOperateLayoutParams.topMargin = (int) animation.getAnimatedValue();
                rlOperate.setLayoutParams(rlOperateLayoutParams);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                animRunning = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animRunning = false;
            }
        });
        valueAnimator.start();
    }

    private void updateStickyModeUi(HmVirtualViewBean bean) {
        // Returns when the view has not been bound yet.
        if (tvStickyMode == null) {
            return;
        }
        boolean editable = isStickyModeEditable(bean);
        // The && stops bean being dereferenced when it is null. Boolean.TRUE.equals treats a null
        // stickyMode as off.
        boolean selected = editable && Boolean.TRUE.equals(bean.getStickyMode());
        tvStickyMode.setVisibility(editable ? VISIBLE : GONE);
        tvStickyMode.setText(R.string.privilin_hmcp_edit_sticky_key);
        tvStickyMode.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.privilin_hmcp_sticky_key_selected : R.color.privilin_hmcp_sticky_key_unselected));
        tvStickyMode.setBackgroundResource(selected ? R.drawable.hm_vir_operate_sticky_bg : R.drawable.hm_vir_operate_bg);
        Drawable icon = ContextCompat.getDrawable(getContext(), selected ? R.mipmap.hm_vir_sticky_mode_lock : R.mipmap.hm_vir_sticky_mode_unlock);
        if (icon != null) {
            int size = getResources().getDimensionPixelSize(R.dimen.privilin_hmcp_text_size_12sp);
            // setCompoundDrawables uses the bounds set here rather than the intrinsic size. A null
            // icon clears the left drawable.
            icon.setBounds(0, 1, size, size);
        }
        tvStickyMode.setCompoundDrawables(icon, null, null, null);
    }

    private void initListeners() {
        tvExit.setOnClickListener(onClickListener);
        tvAddBtn.setOnClickListener(onClickListener);
        tvReset.setOnClickListener(onClickListener);
        tvDelete.setOnClickListener(onClickListener);
        tvAddMoreBtn.setOnClickListener(onClickListener);
        tvSave.setOnClickListener(onClickListener);
        scaleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser separates a drag from the programmatic setProgress. Progress 70 sets
                // the scale to 120 / 100 = 1.2 and shows "120%".
                if (nowVirtualView != null && fromUser) {
                    nowVirtualView.changeScale((progress + 50) * 1.0f / 100);
                }
                tvSeekBarPercent.setText((progress + 50) + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        tvStickyMode.setOnClickListener(v -> {
            if (nowVirtualView == null) {
                return;
            }
            HmVirtualViewBean nowBean = nowVirtualView.getViewBean();
            // An ineligible key is not toggled; the UI is only refreshed so that the control
            // hides.
            if (!isStickyModeEditable(nowBean)) {
                updateStickyModeUi(nowBean);
                return;
            }
            // The base class flips the key's state and writes it back, and the UI is then redrawn
            // from the updated bean.
            toggleStickyMode(nowVirtualView);
            updateStickyModeUi(nowVirtualView.getViewBean());
        });
        imgChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (animRunning) {
                    return;
                }
                //折叠
                if (!isCollapse) {
                    // Collapsing moves the bar up by its full height, and expanding returns the
                    // margin to 0.
                    startAnim(0, -rlOperateHeight);
                    imgChange.setImageResource(R.mipmap.hm_vir_operate_down);
                    isCollapse = true;
                } else { //展开
                    startAnim(-rlOperateHeight, 0);
                    imgChange.setImageResource(R.mipmap.hm_vir_operate_up);
                    isCollapse = false;
                }
            }
        });
        editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing with no key selected changes no key.
                if (nowVirtualView == null) {
                    return;
                }
                if (s == null || s.toString().isEmpty()) {
                    nowVirtualView.changeName("");
                } else {
                    nowVirtualView.changeName(s.toString());
                }
            }
        });
    }


}

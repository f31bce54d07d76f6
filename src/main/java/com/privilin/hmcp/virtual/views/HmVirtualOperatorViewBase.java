/*
 * A LinearLayout base that wraps its context in a MutableContextWrapper, so that updateContext can
 * later swap the base context without rebuilding the view. It declares the toolbar contract that
 * subclasses implement, and its optional hooks default to doing nothing.
 */
package com.privilin.hmcp.virtual.views;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.privilin.hmcp.virtual.listeners.OperateListener;

public abstract class HmVirtualOperatorViewBase extends LinearLayout {
    private final MutableContextWrapper contextWrapper;

    public HmVirtualOperatorViewBase(Context context) {
        super(new MutableContextWrapper(context));
        // The cast holds because the super constructor stored the wrapper that was just passed in.
        contextWrapper = (MutableContextWrapper) getContext();
    }

    public HmVirtualOperatorViewBase(Context context, @Nullable AttributeSet attrs) {
        super(new MutableContextWrapper(context), attrs);
        contextWrapper = (MutableContextWrapper) getContext();
    }

    public HmVirtualOperatorViewBase(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(new MutableContextWrapper(context), attrs, defStyleAttr);
        contextWrapper = (MutableContextWrapper) getContext();
    }

    /**
     * 初始化视图与监听
     */
    protected abstract void init();


    /**
     * 设置虚拟按键类型
     */
    public abstract void setVirType(int type);

    public abstract boolean consumeThisEvent(MotionEvent event);


    public abstract void reSet();


    public abstract void selectVirtualView(HmBaseVirtualView view);

    public abstract HmBaseVirtualView getSelectVirtualView();


    public abstract void setOperateListener(OperateListener operateListener);

    public void setResetEnabled(boolean enabled) {

    }

    public void setShowGuide(boolean show) {

    }

    public void performGuide(int type) {

    }

    public void exit() {

    }

    public Boolean toggleStickyMode(HmBaseVirtualView virtualView) {
        // Returns null when there is no key or bean to toggle.
        if (virtualView == null || virtualView.getViewBean() == null) {
            return null;
        }
        // A null stickyMode counts as off, so the first toggle sets it to true.
        Boolean newState = !Boolean.TRUE.equals(virtualView.getViewBean().getStickyMode());
        virtualView.changeStickyMode(newState);
        return newState;
    }

    /**
     * 更新包装的基础context
     */
    public void updateContext(Context context) {
        // A null context is ignored, and the current base context is kept.
        if (context != null) {
            contextWrapper.setBaseContext(context);
        }
    }
}

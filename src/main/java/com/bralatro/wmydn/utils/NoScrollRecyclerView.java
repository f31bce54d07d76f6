/*
 * A RecyclerView that reports it cannot scroll vertically, drops every move event, and can cap its
 * measured height at a dp limit that is converted to pixels during measurement.
 */
package com.bralatro.wmydn.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 禁止滑动的 RecyclerView。
 * <ul>
 *   <li>{@link #canScrollVertically(int)} 返回 false：禁止竖向滑动</li>
 *   <li>丢弃 ACTION_MOVE 事件：不响应拖动手势</li>
 *   <li>支持 {@linkplain #setMaxHeightDp(int) setMaxHeightDp(dp)} 限制最大高度（内部自动转 px），
 *       测量高度超出时截断为该高度</li>
 * </ul>
 */
public class NoScrollRecyclerView extends RecyclerView {

    /** 0 = 不限制；否则测量时按屏幕密度转 px */
    private int maxHeightDp = 0;

    public NoScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置 RecyclerView 最大高度（单位 dp），适配不同屏幕密度。
     * 设为 0 表示不限制（按内容撑满）。
     *
     * @param maxHeightDp dp 数值
     */
    public void setMaxHeightDp(int maxHeightDp) {
        this.maxHeightDp = maxHeightDp;
        // requestLayout makes the new limit take effect on the next measure pass.
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Down and up events still pass through, so children receive taps, but drags reach
            // neither the list nor its children.
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (maxHeightDp > 0) {
            float density = getResources().getDisplayMetrics().density;
            // The limit is rounded to the nearest pixel; for example, 150 dp at density 2.75 gives
            // 413 px. The cap only shrinks a taller measurement and never enlarges a shorter one.
            int maxPx = (int) (maxHeightDp * density + 0.5f);
            if (getMeasuredHeight() > maxPx) {
                setMeasuredDimension(getMeasuredWidth(), maxPx);
            }
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return false;
    }
}

/*
 * Makes a view follow the finger by changing its translation, keeps it inside its parent, and on
 * release animates it to an edge chosen by the adhere mode. makeDraggable installs a touch
 * listener whose fields carry the press position, the starting translation and the parent size
 * from one event to the next. ACTION_DOWN must arrive first because the MOVE and UP handling read
 * those fields. A release with no movement beyond the slop becomes a performClick call, while a
 * finished or cancelled drag calls adhereToEdge. Any touch listener already set on the view is
 * replaced.
 */
package com.bralatro.wmydn.utils;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * DragUtils——拖拽 + 靠边吸附。
 * <p>
 * 设计目标：
 *   <li>拖拽过程中直接更新 translation 跟随手指，未拖动时仍触发点击；
 *   <li>拖拽结束后按模式动画贴到边缘（{@link #ADHERE_LEFT_RIGHT} / {@link #ADHERE_TOP} 等）；
 *   <li>拖动范围约束在父容器内。
 * 使用方式：
 * <pre>{@code
 *   DragUtils.makeDraggable(floatView, DragUtils.ADHERE_LEFT_RIGHT, margin, margin);
 * }</pre>
 */
public class DragUtils {

    // ----- 吸附方向常量 -----
    /** 左右就近吸附 */
    public static final int ADHERE_LEFT_RIGHT = 3;
    /** 吸顶 */
    public static final int ADHERE_TOP = 1;
    /** 吸附右侧，竖直方向贴近较近的上/下边缘 */
    public static final int ADHERE_RIGHT = 2;

    private DragUtils() {
    }

    /**
     * 给一个 View 添加拖拽 + 吸附能力。
     *
     * @param target     需要拖拽的 view（父容器需为 ViewGroup）
     * @param adhereMode 吸附模式，如 {@link #ADHERE_LEFT_RIGHT}
     * @param horizontalMargin 水平方向边缘留白（像素）
     * @param verticalMargin   竖直方向边缘留白（像素）
     */
    public static void makeDraggable(final View target,
                                     final int adhereMode,
                                     final int horizontalMargin,
                                     final int verticalMargin) {
        // Every handled action returns true and consumes the gesture, so clicks come only from the
        // performClick call in ACTION_UP.
        target.setOnTouchListener(new View.OnTouchListener() {
            // 拖拽判定阈值（像素），超过这个距离才认为是在拖拽
            private static final float MOVE_SLOP = 10f;

            // Raw coordinates are measured against the screen, so the offsets stay correct while
            // the view moves under the finger.
            private float downRawX, downRawY;    // 按下原始坐标
            private float startTx, startTy;      // 按下时刻 translation
            private boolean dragging;            // 当前是否处于拖拽中
            // A value of -1 means the size is unknown. The bounds checks in ACTION_MOVE skip any
            // axis whose size is not positive.
            private int parentW = -1;
            private int parentH = -1;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN: {
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        startTx = v.getTranslationX();
                        startTy = v.getTranslationY();
                        dragging = false;
                        // 记录父容器尺寸
                        ViewGroup parent = (ViewGroup) v.getParent();
                        // A null parent leaves the sizes from the previous gesture, or -1, in
                        // place.
                        if (parent != null) {
                            parentW = parent.getWidth();
                            parentH = parent.getHeight();
                        }
                        return true;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float dx = event.getRawX() - downRawX;
                        float dy = event.getRawY() - downRawY;
                        // Once the finger moves more than 10 px on either axis, the gesture stays
                        // a drag even if it returns near the start; for example, dx 12 and dy 3
                        // start a drag.
                        if (!dragging && (Math.abs(dx) > MOVE_SLOP || Math.abs(dy) > MOVE_SLOP)) {
                            dragging = true;
                        }
                        if (dragging) {
                            // The new translation is the start translation plus the total finger
                            // offset, not a sum of per-event deltas, so no error builds up over
                            // many events.
                            float newTx = startTx + dx;
                            float newTy = startTy + dy;
                            // 边界约束（防拖出父容器）
                            if (parentW > 0) {
                                // The check uses layout position plus translation. For example,
                                // with left 100, width 200, parent width 1080 and newTx 900, the
                                // right edge would be at 1200, so newTx becomes 780 and the right
                                // edge sits at 1080.
                                if (v.getLeft() + newTx < 0) newTx = -v.getLeft();
                                else if (v.getLeft() + newTx + v.getWidth() > parentW) {
                                    newTx = parentW - v.getLeft() - v.getWidth();
                                }
                            }
                            if (parentH > 0) {
                                if (v.getTop() + newTy < 0) newTy = -v.getTop();
                                else if (v.getTop() + newTy + v.getHeight() > parentH) {
                                    newTy = parentH - v.getTop() - v.getHeight();
                                }
                            }
                            v.setTranslationX(newTx);
                            v.setTranslationY(newTy);
                        }
                        return true;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (!dragging) {
                            // 视为点击
                            v.performClick();
                            return true;
                        }
                        // 拖拽结束 → 吸附动画
                        adhereToEdge(v, adhereMode, horizontalMargin, verticalMargin);
                        return true;
                    }
                    // A cancelled drag still snaps to an edge, while a cancelled tap does nothing.
                    case MotionEvent.ACTION_CANCEL: {
                        if (dragging) {
                            adhereToEdge(v, adhereMode, horizontalMargin, verticalMargin);
                        }
                        return true;
                    }
                }
                // Other actions, such as extra pointers going down, are not consumed.
                return false;
            }
        });
    }

    /**
     * 按吸附模式以动画移动到对应边缘。
     */
    private static void adhereToEdge(View target, int adhereMode, int horizontalMargin, int verticalMargin) {
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent == null) return;
        int parentW = parent.getWidth();
        int parentH = parent.getHeight();

        // The on-screen position is the layout position plus translation, and the side is chosen
        // by comparing the view's centre with the parent's midpoint.
        float currentLeft = target.getLeft() + target.getTranslationX();
        float currentTop = target.getTop() + target.getTranslationY();
        float finalTx = target.getTranslationX();
        float finalTy = target.getTranslationY();

        // Targets are translations, so each edge position subtracts the layout left or top.
        // ADHERE_TOP keeps the horizontal position and ADHERE_LEFT_RIGHT keeps the vertical one.
        // Any other mode leaves both unchanged, so the view stays where it is.
        if (adhereMode == ADHERE_TOP) {
            finalTy = verticalMargin - target.getTop();
            finalTx = target.getTranslationX();
        } else if (adhereMode == ADHERE_LEFT_RIGHT) {
            // Example: with parent width 1080, width 200 and current left 300, the centre is at
            // 400, which is less than 540. With a margin of 16 the view snaps left, and finalTx is
            // 16 minus getLeft().
            if (currentLeft + target.getWidth() / 2f < parentW / 2f) {
                finalTx = horizontalMargin - target.getLeft();
            } else {
                finalTx = parentW - target.getWidth() - horizontalMargin - target.getLeft();
            }
            finalTy = target.getTranslationY();
        } else if (adhereMode == ADHERE_RIGHT) {
            finalTx = parentW - target.getWidth() - horizontalMargin - target.getLeft();
            // ADHERE_RIGHT always moves the view to the right edge, and it picks the top or bottom
            // margin by comparing the view's vertical centre with the parent's vertical midpoint.
            if (currentTop + target.getHeight() / 2f < parentH / 2f) {
                finalTy = verticalMargin - target.getTop();
            } else {
                finalTy = parentH - target.getHeight() - verticalMargin - target.getTop();
            }
        }

        // Animates the translation over 200 ms from wherever the drag left the view.
        target.animate()
                .translationX(finalTx)
                .translationY(finalTy)
                .setDuration(200)
                .start();
    }
}

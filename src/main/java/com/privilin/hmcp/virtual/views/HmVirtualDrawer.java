/*
 * Draws and drives a side drawer control for an on-screen virtual keyboard: a button that, when
 * tapped outside edit mode, slides a horizontal row of square key items out to its left or right
 * and back. The side is chosen by comparing the button centre with half the container width, and
 * item positions, resting offsets and clip rectangles all branch on that flag. A tap toggles the
 * drawer through three parallel 300 ms animators (slide, arrow rotation, text fade) that read one
 * shared target state, and only the slide animator commits isOpen, and only when it ends
 * undisturbed. Touch handling tracks up to five pointers, sends press and release key events for
 * items, and in edit mode drags the whole control instead. Bitmaps come from a cached network
 * image when one exists, otherwise from an MD5 entry or a bundled resource, and a download
 * listener swaps the network image in later.
 */
package com.privilin.hmcp.virtual.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import androidx.annotation.RequiresApi;

import com.privilin.hmcp.Constants;
import com.privilin.hmcp.R;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.virtual.BitmapRef;
import com.privilin.hmcp.virtual.HmNetworkBitmapLoader;
import com.privilin.hmcp.virtual.HmVirtualDeviceManager;
import com.privilin.hmcp.virtual.HmVirtualDeviceUtils;
import com.privilin.hmcp.virtual.bean.DrawerItemBean;
import com.privilin.hmcp.virtual.bean.HmVirtualLayoutBean;
import com.privilin.hmcp.virtual.bean.HmVirtualViewBean;
import com.privilin.hmcp.virtual.listeners.HmVirtualViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * 侧边栏虚拟键盘实现<br/>
 */
public class HmVirtualDrawer extends HmBaseVirtualView {


    /**
     * 最大触点数量
     */
    private static final int MAX_TOUCH_POINTS = 5;
    /**
     * Upper bound, in milliseconds, on how long a press may last for isClick; a press held 200 ms
     * or longer never counts as a tap, however little it moved.
     */
    private static final long CLICK_INTERVAL = 200;

    /**
     * Centre arrow width as a fraction of the button width; together with ICON_WIDTH_HEIGHT_SCALE
     * it also sets the arrow height, so a button 100 px wide gives an arrow 37 px wide and 63 px
     * tall in initBitmap.
     */
    private static final float ICON_WIDTH_SCALE = 0.37F;
    //icon_w / icon_h
    private static final float ICON_WIDTH_HEIGHT_SCALE = 0.58F;

    /**
     * 默认选中背景颜色
     */
    private static final String DEFAULT_SELECTED_BACKGROUND_COLOR = "#b3222222";


    /**
     * Button background image. draw returns false without drawing any part of the drawer when this
     * holds no bitmap, so initBitmap must have run before the first frame.
     */
    private BitmapRef mDrawerUpBitmapRef = new BitmapRef();
    /**
     * Unscaled centre arrow as loaded. calcDrawerIconWidthHeight reads its size, and its
     * hasNetwork state decides whether the derived arrows below are stored as network or default
     * images.
     */
    private BitmapRef mCenterSourceBitmapRef = new BitmapRef();
    /**
     * Scaled arrow drawn by drawDrawerIcon and, in right mode, by drawBitmapAnim;
     * processCenterBitmap produces it.
     */
    private BitmapRef mCenterBitmapRef = new BitmapRef();
    /**
     * The scaled arrow turned by 180 degrees; drawBitmapAnim draws it in left mode, which matches
     * the fixed 180 degree left-mode pose that drawDrawerIcon uses in edit mode.
     */
    private BitmapRef mCenterMirrorBitmapRef = new BitmapRef();

    /**
     * Background resource ids from getBtnBgID; initBitmap uses index 1 as the bundled fallback for
     * the button's unpressed image, so the array needs at least two entries.
     */
    private int[] resIds;

    // Animation state
    private boolean isOpen;
    /**
     * Animated drawer offset: 0 when closed and plus or minus width when open. draw keeps drawing
     * items while it is non-zero, so a closing drawer stays visible until its slide brings this
     * back to 0.
     */
    private float drawerListOffset = 0;
    /**
     * Running slide animator, or null when idle. cancelDrawerAnimator clears this before
     * cancelling, so the end listener of the cancelled animator sees that it is no longer current.
     */
    private ValueAnimator drawerAnimator;
    /**
     * Incremented on each cancel; an end listener commits its result only while the generation it
     * captured at start is still the current one.
     */
    private long drawerAnimationGeneration;
    /**
     * State the running slide is heading to, or null when idle. Because isOpen changes only when a
     * slide completes, this lets a second tap mid-slide reverse from the target instead of from
     * the stale isOpen.
     */
    private Boolean animationTargetOpen;
    /**
     * Linear time fraction, 0 to 1, of the latest slide; set to exactly 1 or 0 when a slide
     * finishes.
     */
    private float drawerProgress = 0; // 动画进度，与drawerListOffset分开使用

    // Rotation animation
    private float currentRotation = 0;  // 中心按钮的旋转角度
    /**
     * Arrow rotation animator. It updates currentRotation but requests no render itself, so its
     * frames reach the screen through the slide animator's requestRender calls, which run over the
     * same 300 ms.
     */
    private ValueAnimator rotateAnimator;
    private static final int ANIMATOR_DURATION = 300;

    // Alpha animation
    private float textAlpha = 0;  // 文字透明度 (0-1)
    /**
     * Fades textAlpha, which draw passes to each item's drawText outside edit mode.
     */
    private ValueAnimator textColorAnimator;

    // 方向控制
    private boolean isRightMode = false;  // 是否为右侧模式

    // 中心点
    private int centerX;
    /**
     * Button centre from calculateViewBeanCenter; every drawer item is vertically centred on
     * centerY, and centerX feeds both layout and the left or right decision.
     */
    private int centerY;

    // Layout
    private final List<DrawerItemBean> drawerList = new ArrayList<>();
    private static final int ITEM_SPACING = 32;   // 抽屉项之间的间距
    private static final int DRAWER_SPACING = 32; // 侧边栏与按钮的间距
    /**
     * 矩形偏移量，用于校正矩形边界
     */
    private static final int RECT_OFFSET = 3;
    /**
     * Extra margin kept from the screen edges by checkX and checkY while isEditMode is set in edit
     * mode, added to RECT_OFFSET.
     */
    private static final int EDITING_BG_PADDING = 16; // 编辑模式下外框的内边距(px)

    // Selected border colors
    private static final String DEFAULT_SELECTED_BORDER_COLOR = "#007AFF";
    /**
     * Resolved once per initBitmap call through getSelectedBorderColor and then reused for the
     * edit-mode border, so configuration changes show only after the next initBitmap.
     */
    private String selectedBorderColor = DEFAULT_SELECTED_BORDER_COLOR;

    /**
     * 记录每个触点的信息
     */
    private static class TouchPoint {
        /**
         * Per-pointer record kept in activeTouchPoints under the pointer id. Start and current
         * positions plus the down time feed isClick, and the two flags decide in handleUpEvent
         * whether a release is a key release or a drawer tap.
         */
        float startX, startY;      // 起始位置
        float currentX, currentY;  // 当前位置
        long startTime;            // 按下时间
        boolean isInDrawerButton;  // 是否在侧边栏按钮内
        boolean isInDrawerList;    // 是否在抽屉列表项内
        /**
         * Item hit at press time. It stays fixed for the whole gesture, so sliding a finger onto a
         * neighbouring item does not switch to that key.
         */
        DrawerItemBean touchedItem; // 触摸到的抽屉项

        TouchPoint(float x, float y) {
            startX = x;
            startY = y;
            currentX = x;
            currentY = y;
            // Uptime does not follow wall-clock changes, so the elapsed time measured in isClick
            // cannot jump when the clock is set.
            startTime = SystemClock.uptimeMillis();
        }

        boolean isClick() {
            // A tap needs all three conditions: held under 200 ms and moved under 10 px on each
            // axis separately, so a drift of 9 px right and 9 px down still counts while a 12 px
            // move on one axis does not.
            return (SystemClock.uptimeMillis() - startTime) < CLICK_INTERVAL
                    && Math.abs(currentX - startX) < TOUCH_SLOP
                    && Math.abs(currentY - startY) < TOUCH_SLOP;
        }

        void update(float x, float y) {
            // Only ACTION_MOVE in edit mode calls this; outside edit mode current equals start, so
            // isClick there depends on press duration alone.
            currentX = x;
            currentY = y;
        }
    }

    /**
     * 存储所有活动触点的映射表
     */
    private final Map<Integer, TouchPoint> activeTouchPoints = new HashMap<>();

    /**
     * 判定为点击的最大移动距离
     */
    private static final float TOUCH_SLOP = 10f;

    private float lastTouchX;
    private float lastTouchY;

    private static final int STYLE_BOMB = 1; // 爆炸式
    private static final int STYLE_STAIRS = 2; // 缓梯式

    /**
     * Slide style; the update listener treats any value other than STYLE_BOMB as the stairs style.
     */
    private int style = STYLE_BOMB;

    public HmVirtualDrawer(HmVirtualViewBean bean, Context context, HmVirtualViewListener listener, int baseX) {
        super(bean, context, listener, baseX);
        // When the inherited isRight flag is false the constructor stops right after the base
        // constructor, leaving the paint, drawer list and all bitmaps unset.
        if (!isRight) {
            return;
        }
        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);
        // Paint alpha follows the global transparency fraction, so 0.6 gives 153 of 255; this one
        // paint draws the button, the arrow and the items.
        mBitmapPaint.setAlpha((int) (HmVirtualDeviceManager.transparency * 255));

        // 初始化抽屉
        initDrawer();
    }

    /**
     * 计算抽屉正中间Icon的缩放宽高
     *
     * @return float[] 第一个值为宽度缩放比例，第二个值为高度缩放比例
     */
    private float[] calcDrawerIconWidthHeight() {
        // Returns null when no arrow is loaded yet; processCenterBitmap then falls back to a 1:1
        // scale.
        Bitmap bitmap = mCenterSourceBitmapRef.get();
        if (bitmap == null) {
            return null;
        }
        
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();
        
        // 获取基础缩放比例
        float baseScale = HmVirtualDeviceManager.get().getBaseScale();
        LogUtils.i(TAG, "calcWidthHeight baseScale=" + baseScale);
        
        // Each side is scaled by screenScale times the view scale times the base scale and then
        // truncated, so the returned ratio can fall slightly below that product: a 37 px side at a
        // product of 1.5 becomes 55, a ratio of 55/37, about 1.486.
        int bitmapWidth = (int) (screenScale * originalWidth * viewBean.getScale() * baseScale);
        int bitmapHeight = (int) (screenScale * originalHeight * viewBean.getScale() * baseScale);

        float widthRatio = (float) bitmapWidth / originalWidth;
        float heightRatio = (float) bitmapHeight / originalHeight;

        return new float[] {widthRatio, heightRatio};
    }

    /**
     * 计算单个抽屉项的宽度和高度
     * @param item 抽屉项
     */
    private void calcDrawerItemWidthHeight(DrawerItemBean item) {
        // Returns at once on a null item; otherwise the item becomes a square whose side is the
        // button's current height, and checkPosition then re-clamps the button itself.
        if (item == null) return;
        
        // 获取基础缩放比例
        float baseScale = HmVirtualDeviceManager.get().getBaseScale();
        LogUtils.i(TAG, "calcWidthHeight baseScale=" + baseScale);
        
        int bitmapWidth = (int) (viewBean.getPosition().getH() * screenScale * viewBean.getScale() * baseScale);
        int bitmapHeight = (int) (viewBean.getPosition().getH() * screenScale * viewBean.getScale() * baseScale);
        
        // 抽屉项为正方形，边长与按钮高度一致
        item.width = height;
        item.height = height;
        LogUtils.i(TAG, "calcWidthHeight item.width = " + bitmapWidth + ", item.height = " + bitmapHeight);
        LogUtils.i(TAG, "calcWidthHeight x =" + x + ", y = " + y);
        
        // 检查并调整位置
        checkPosition();
    }

    /**
     * 计算抽屉列表
     * @param scale 缩放比例
     */
    private void calculateDrawerList(Float scale) {
        // Recomputes every item's size and slot after a scale change; the button centre is
        // refreshed first because startX derives from it. Right mode with x 900, width 100, height
        // 80 gives centerX 950, startX 868, then 788 after subtracting the first item's width, so
        // items land at 788 and 676.
        if (!hasDrawerList()) {
            return;
        }
        List<DrawerItemBean> temp = getDrawerList();
        calculateViewBeanCenter();
        int startX;
        if (isRightMode) {
            // 右侧模式，抽屉项应在按钮左侧，从右向左排列，间距一致
            startX = centerX - width / 2 - DRAWER_SPACING;
        } else {
            // 左侧模式，抽屉项应在按钮右侧，从左向右排列，间距一致
            startX = centerX + width / 2 + DRAWER_SPACING;
        }
        // 计算每个抽屉项的位置
        for (int i = 0; i < temp.size(); i++) {
            DrawerItemBean item = temp.get(i);
            // A null scale, as passed by notifyBaseScale, keeps each item's own scale as it is.
            if (scale != null) {
                item.source.setScale(scale);
            }
            calcDrawerItemWidthHeight(item);
            // Only the first pass subtracts the item width, turning startX into the left edge of
            // the item nearest the button; later items then step left from it by item width plus
            // 32.
            if (i == 0 && isRightMode) {
                // 右侧模式只需首个元素变化即可
                startX = startX - item.width;
            }
            // 使用当前的start进行布局
            if (isRightMode) {
                // 右侧模式：向左排列
                item.x = startX - ((item.width + ITEM_SPACING) * i);
            } else {
                // 左侧模式：向右展开
                item.x = ((item.width + ITEM_SPACING) * i) + startX;
            }
            item.centerX = item.x + item.width / 2;
            // 设置y坐标 - 与按钮在同一水平线上
            item.centerY = centerY;
            item.y = item.centerY - item.height / 2;
            item.updateTextSize();
        }
    }

    /**
     * 取消动画并递增调用代次
     */
    private void cancelDrawerAnimator() {
        // The generation is bumped and the field cleared before cancel because cancel delivers
        // onAnimationEnd synchronously, and that listener must see a stale generation so it does
        // not commit isOpen.
        drawerAnimationGeneration++;
        animationTargetOpen = null;
        ValueAnimator animatorToCancel = drawerAnimator;
        drawerAnimator = null;
        // Only a running animator is cancelled; the reference is dropped in every case.
        if (animatorToCancel != null && animatorToCancel.isRunning()) {
            animatorToCancel.cancel();
        }
    }

    /**
     * 检查是否邻接
     * @param source 源抽屉项
     * @param target 目标抽屉项
     * @return 是否邻接
     */
    private boolean checkAdjacent(DrawerItemBean source, DrawerItemBean target){
        // Two items count as adjacent when their x positions or their y positions differ by 20 px
        // or less, so items given the same y always count as adjacent.
        float sourceX = source.getX();
        float sourceY = source.getY();
        float targetX = target.getX();
        float targetY = target.getY();
        return Math.abs(sourceX - targetX) <= 20 || Math.abs(sourceY - targetY) <= 20;
    }

    /**
     * 矫正X坐标，防止越界
     */
    private int checkX(int newX) {
        // Clamps the left edge so the button stays on screen with a 3 px margin, or 19 px while
        // isEditMode is set in edit mode: screenWidth 1080 and width 100 allow 3 to 977, so -5
        // becomes 3 and 1000 becomes 977. Only the button is clamped, not its items.
        int offset = isEditMode ? EDITING_BG_PADDING + RECT_OFFSET : RECT_OFFSET;
        int maxX = screenWidth - offset;
        int minX = offset;
        if (newX < minX) {
            return minX;
        }
        return Math.min(newX, maxX - width);
    }

    /**
     * 矫正Y坐标，防止越界
     */
    private int checkY(int newY) {
        // Same rule vertically: with screenHeight 720 and height 80 the top may range from 3 to
        // 637 outside the edit-mode margin.
        int offset = isEditMode ? EDITING_BG_PADDING + RECT_OFFSET : RECT_OFFSET;
        int minY = offset;
        int maxY = screenHeight - offset;
        if (newY < minY) {
            return minY;
        }
        return Math.min(newY, maxY - height);
    }

    /**
     * 清除所有触摸状态
     *
     * @param notifyListener 是否通知监听器触点已抬起（用于onCancel等场景）
     */
    private void clearTouchPoints(boolean notifyListener) {
        // 取消时，先将抽屉列表项的bitmap恢复为UP状态
        List<TouchPoint> touchPointsCopy = new ArrayList<>(activeTouchPoints.values());
        // Each pointer still holding an item gets the unpressed image back and, outside edit mode
        // with a listener and keys present, a release event (action 1), matching the press event
        // sent on ACTION_DOWN.
        for (TouchPoint point : touchPointsCopy) {
            if (point != null && point.isInDrawerList) {
                DrawerItemBean item = point.touchedItem;
                if (item == null) {
                    continue;
                }
                item.itemCurrentBitmap = item.getItemUpBitmap();
                // 如果需要通知监听器，也通知触点抬起
                if (notifyListener && !HmVirtualDeviceManager.editMode && viewListener != null
                        && item.source != null && item.source.getKeys() != null) {
                    viewListener.onBtnTouchEvent(1, item.source.getKeys(), sourceType, item.source.getKeyType());
                }
            }
        }
        // 先复制所有pointID，避免遍历时修改Map
        List<Integer> list = new ArrayList<>(activeTouchPoints.keySet());
        // 移除触点
        for (Integer pointId : list) {
            // Pointer ids are registered with the shared device manager on press, so each one is
            // removed there too; the ids are copied into a list before walking them.
            HmVirtualDeviceManager.get().removePointID(pointId);
        }
        // 清理所有触点
        activeTouchPoints.clear();

        // 重置状态
        isPressed = false;
        if (mHmVirtualAlignLinesHelper != null) {
            mHmVirtualAlignLinesHelper.isMovingState = false;
        }
        // 重置所有抽屉项的bitmap状态
        if (hasDrawerList()) {
            // The reset also covers items no pointer holds, so no pressed image survives the
            // cancel.
            for (DrawerItemBean item : getDrawerList()) {
                if (item != null) {
                    item.itemCurrentBitmap = item.getItemUpBitmap();
                }
            }
        }

        // In edit mode the bounds are refreshed and the button clamped, as at the end of an
        // ordinary drag.
        if (HmVirtualDeviceManager.editMode) {
            updateRect();
            checkPosition();
        }
    }

    /**
     * dp转px
     *
     * @param dp dp值
     */
    private int dp2Px(int dp) {
        // Converts with the display density, so 1 dp at density 3 is 3 px; draw uses it for the 1
        // dp frame width.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mCtx.getResources().getDisplayMetrics());
    }

    /**
     * 绘制抽屉中心图标
     * 负责处理图标的旋转和绘制
     */
    private void drawDrawerIcon(Canvas canvas) {
        // Draws nothing while the scaled arrow is missing, for example before processCenterBitmap
        // has produced it or when its scale check failed.
        Bitmap centerBitmap = mCenterBitmapRef.get();
        if (centerBitmap == null) {
            LogUtils.w(TAG, "mCenterBitmap is null in drawDrawerIcon");
            return;
        }

        // 保存画布状态
        canvas.save();

        // 计算中心点位置
        int bitmapWidth = centerBitmap.getWidth();
        int bitmapHeight = centerBitmap.getHeight();
        // Top-left that centres the arrow in the button, with integer division flooring the half
        // difference: width 100 and a 55 px arrow put it at x plus 22. The later rotation pivots
        // on the arrow's own centre, and save and restore keep it from turning anything drawn
        // afterwards.
        float centerX = x + (width - bitmapWidth) / 2;
        float centerY = y + (height - bitmapHeight) / 2;

        // 计算旋转角度（编辑模式和打开状态相反）
        float angle;
        // Edit mode shows a fixed pose, 0 degrees on the right and 180 on the left; otherwise the
        // animated currentRotation is used, negated in right mode, so right mode's resting 180
        // draws as -180, the same half turn.
        if (HmVirtualDeviceManager.editMode) {
            if (isRightMode) {
                angle = 0;    // 右侧预览位置不旋转
            } else {
                angle = 180;    // 左侧预览位置旋转180度
            }
        } else {
            if (isRightMode) {
                angle = -currentRotation;    // 右侧模式反向旋转
            } else {
                angle = currentRotation;    // 左侧模式按当前角度旋转
            }
        }

        // 应用旋转
        canvas.rotate(angle, centerX + bitmapWidth / 2f, centerY + bitmapHeight / 2f);

        // 绘制图标
        canvas.drawBitmap(centerBitmap, centerX, centerY, mBitmapPaint);

        // 恢复画布状态
        canvas.restore();
    }

    /**
     * 绘制矩形框（公共方法）
     *
     * @param canvas      画布
     * @param left        矩形左边
     * @param top         矩形上边
     * @param right       矩形右边
     * @param bottom      矩形下边
     * @param color       矩形填充颜色
     * @param strokeWidth 矩形线宽
     * @param strokeColor 矩形边框颜色
     */
    private void drawSelectedRect(Canvas canvas, float left, float top, float right, float bottom, Integer color, float strokeWidth, Integer strokeColor) {
        // Uses a fresh Paint per call: a non-null color fills the rectangle first, and a positive
        // stroke width then outlines it, in black when strokeColor is null. A color of 0 is fully
        // transparent, which draw relies on to show only the fill or only the border.
        if (canvas == null) {
            return;
        }

        Paint selectPaint = new Paint();
        if (color != null) {
            selectPaint.setColor(color);
            selectPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(left, top, right, bottom, selectPaint);
        }

        if (strokeWidth > 0) {
            selectPaint.setStyle(Paint.Style.STROKE);
            selectPaint.setStrokeWidth(strokeWidth);
            if (strokeColor != null) {
                selectPaint.setColor(strokeColor);
            } else {
                selectPaint.setColor(Color.BLACK);
            }
            canvas.drawRect(left, top, right, bottom, selectPaint);
        }

        // The log formats only the RGB part of each color, dropping alpha.
        LogUtils.d(TAG, String.format(Locale.ENGLISH, "Draw rect: left=%.2f, top=%.2f, right=%.2f, bottom=%.2f, fillColor=%s, strokeWidth=%.2f, strokeColor=%s",
                left, top, right, bottom,
                color != null ? String.format("#%06X", (0xFFFFFF & color)) : "null",
                strokeWidth,
                strokeColor != null ? String.format("#%06X", (0xFFFFFF & strokeColor)) : "null"));
    }

    /**
     * 按照指定透明度绘制文字
     *
     * @param canvas 画布
     * @param text   要绘制的文字
     * @param x      x坐标
     * @param y      y坐标
     * @param paint  画笔
     */
    private void drawTextWithAlpha(Canvas canvas, String text, float x, float y, Paint paint) {
        // Scales the paint's alpha by textAlpha for one drawText call and then restores it, so
        // alpha 200 at textAlpha 0.5 draws at 100; returns at once when the canvas, text or paint
        // is null.
        if (canvas == null || text == null || paint == null) {
            return;
        }

        // 保存原始透明度
        int originalAlpha = paint.getAlpha();

        // 应用新的透明度
        paint.setAlpha((int) (originalAlpha * textAlpha));

        // 绘制文字
        canvas.drawText(text, x, y, paint);

        // 恢复原始透明度
        paint.setAlpha(originalAlpha);

        LogUtils.d(TAG, String.format(Locale.ENGLISH, "Drawing text with alpha: %.2f, text: %s",
                textAlpha, text));
    }

    /**
     * 获取当前抽屉项的x位置
     */
    private int getCurrentItemX(DrawerItemBean item) {
        // While the slide runs, hit tests use the animated offset instead of the resting x, so a
        // press lands on an item where it is drawn at that moment; rounding turns the offset into
        // an int.
        ValueAnimator animator = drawerAnimator;
        if (animator != null && animator.isRunning()) {
            return Math.round(item.getItemOffset());
        }
        return item.getX();
    }

    /**
     * 获取有效的抽屉列表
     *
     * @return 抽屉列表
     */
    private List<DrawerItemBean> getDrawerList() {
        // Returns the field itself, so any change made through the result changes the drawer's own
        // list.
        return drawerList;
    }

    /**
     * 获取外观上应该达到的展开状态，避免动画排队时复用过期目标。
     */
    private boolean getEffectiveOpenState() {
        // animationTargetOpen wins while a slide runs because isOpen changes only when a slide
        // completes; a closed drawer halfway through opening reports true here while isOpen is
        // still false.
        return animationTargetOpen != null ? animationTargetOpen : isOpen;
    }

    /**
     * 获取选中边框颜色，应用优先级：
     * 1) viewBean 级别配置（若有）
     * 2) HmVirtualDeviceManager 本地配置 ConfigDTO.drawerSelectedBorderColor（若有）
     * 3) 全局布局配置 HmVirtualLayoutBean.config.drawerSelectedBorderColor（若有）
     * 4) 本类默认值 DEFAULT_SELECTED_BORDER_COLOR
     */
    private String getSelectedBorderColor() {
        // Falls through the viewBean value, the local config, the layout config and the built-in
        // blue, moving on whenever the current value is null or empty.
        String color = null;
        // 1) viewBean 级别
        if (viewBean != null) {
            color = viewBean.getDrawerSelectedBorderColor();
        }
        // 2) 本地配置
        if (TextUtils.isEmpty(color)) {
            HmVirtualLayoutBean.ConfigDTO local = HmVirtualDeviceManager.get().getLocalConfig();
            if (local != null) {
                color = local.drawerSelectedBorderColor;
            }
        }
        // 3) 全局布局配置
        if (TextUtils.isEmpty(color)) {
            HmVirtualLayoutBean global = HmVirtualDeviceManager.get().getLayoutBean();
            if (global != null && global.getConfig() != null) {
                color = global.getConfig().drawerSelectedBorderColor;
            }
        }
        // 4) 默认值
        if (TextUtils.isEmpty(color)) {
            color = DEFAULT_SELECTED_BORDER_COLOR;
        }
        // 合法性保护
        try {
            // A value that Color.parseColor rejects also falls back to the default, so the
            // parseColor call on the result in draw does not fail for this reason.
            Color.parseColor(color);
        } catch (IllegalArgumentException ignored) {
            color = DEFAULT_SELECTED_BORDER_COLOR;
        }
        return color;
    }

    private float getStableDrawerOffset(boolean open) {
        // Resting drawer offset: 0 when closed, -width in right mode and +width in left mode when
        // open; a 100 px wide button opening in right mode animates from 0 to -100.
        if (!open) {
            return 0;
        }
        return isRightMode ? -width : width;
    }

    private float getStableItemOffset(boolean open, DrawerItemBean item) {
        // Open items rest at their laid-out x. Closed items rest tucked behind the button: right
        // mode at x plus item width, left mode at x plus width minus item width. With x 100, width
        // 100 and item side 80 in left mode, closed is 120 and an item laid out at 232 slides 112
        // px.
        if (open) {
            return (float) item.x;
        }
        return isRightMode ? x + item.width : x + width - item.width;
    }

    private void handleUpEvent(TouchPoint point) {
        // Runs after the pointer has left activeTouchPoints. An item release in edit mode only
        // reports a tap to the listener and never toggles; outside edit mode it sends key release
        // action 1 whatever the gesture length. The button toggles only on a tap by isClick, so a
        // long press or drag on it does nothing on release.
        if (point.isInDrawerList && point.touchedItem != null) {
            DrawerItemBean item = point.touchedItem;
            // In edit mode the item shows its pressed image while isEditMode is set and its
            // unpressed image otherwise.
            if (HmVirtualDeviceManager.editMode) {
                // 编辑模式有动画图片
                item.setItemCurrentBitmap(!isEditMode ? item.getItemUpBitmap() : item.getItemDownBitmap());
                // 点击抽屉项时，只通知监听器，不自动关闭抽屉
                if (point.isClick() && viewListener != null) {
                    viewListener.onClickListener(this);
                }
            } else {
                if (viewListener != null && item.source != null && item.source.getKeys() != null) {
                    viewListener.onBtnTouchEvent(1, point.touchedItem.source.getKeys(), sourceType, point.touchedItem.source.getKeyType());
                }
            }
        } else if (point.isInDrawerButton) {
            // 只在点击事件时切换抽屉状态
            if (point.isClick()) {
                // 编辑模式下，点击抽屉也通知监听器触发布局编辑
                if (HmVirtualDeviceManager.editMode) {
                    if (viewListener != null) {
                        viewListener.onClickListener(this);
                    }
                } else {
                    // 非编辑模式，切换抽屉状态
                    toggleDrawer();
                }
            }
        }
    }

    private boolean hasDrawerList() {
        return drawerList != null && !drawerList.isEmpty();
    }

    private boolean hasPressedDrawerItem() {
        // toggleDrawer uses this to ignore a button tap while a finger still holds any item.
        for (TouchPoint point : activeTouchPoints.values()) {
            if (point.isInDrawerList && point.touchedItem != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * 初始化默认图片及默认背景
     */
    private void initBitmap() {
        // 在initBitmap中获取资源ID
        resIds = HmVirtualDeviceUtils.getBtnBgID(name, sourceType, viewBean.getKeyType());
        // 计算一次选中边框颜色，渲染期间保持稳定
        selectedBorderColor = getSelectedBorderColor();
        // 获取drawer控件相关图片
        String selectedMd5 = null;
        // Three picture MD5s and three URLs are resolved below, each set as a group.
        String unselectedMd5 = null;
        String centerMd5 = null;

        String selectedUrl = null;
        String unselectedUrl = null;
        String centerUrl = null;

        // 1. 首先获取viewBean中的图片
        if (viewBean != null) {
            selectedMd5 = viewBean.getPicSelectedMD5();
            unselectedMd5 = viewBean.getPicUnselectedMD5();
            centerMd5 = viewBean.getPicCenterMD5();

            // 获取URL
            selectedUrl = viewBean.getPicSelectedUrl();
            unselectedUrl = viewBean.getPicUnselectedUrl();
            centerUrl = viewBean.getPicCenterUrl();
        }

        // 2. 如果任一图片为空，整体改用配置中的默认图片
        if (TextUtils.isEmpty(selectedMd5) || TextUtils.isEmpty(unselectedMd5) || TextUtils.isEmpty(centerMd5)) {
            // 尝试从本地配置获取MD5
            HmVirtualLayoutBean.ConfigDTO localConfig = HmVirtualDeviceManager.get().getLocalConfig();
            // If any of the three MD5s is empty, all three are replaced together, first from the
            // local config and then, if any is still empty, from the layout config; that second
            // step overwrites even values the local config supplied, so one set never mixes
            // sources.
            if (localConfig != null) {
                selectedMd5 = localConfig.getPic_common_drawer_bg_selected_MD5();
                unselectedMd5 = localConfig.getPic_common_drawer_bg_unselected_MD5();
                centerMd5 = localConfig.getPic_common_drawer_icon_MD5();
            }

            // 如果本地配置也为空，尝试从布局配置获取MD5
            if (TextUtils.isEmpty(selectedMd5) || TextUtils.isEmpty(unselectedMd5) || TextUtils.isEmpty(centerMd5)) {
                HmVirtualLayoutBean layoutBean = HmVirtualDeviceManager.get().getLayoutBean();
                if (layoutBean != null && layoutBean.getConfig() != null) {
                    HmVirtualLayoutBean.ConfigDTO config = layoutBean.getConfig();
                    selectedMd5 = config.getPic_common_drawer_bg_selected_MD5();
                    unselectedMd5 = config.getPic_common_drawer_bg_unselected_MD5();
                    centerMd5 = config.getPic_common_drawer_icon_MD5();
                }
            }
        }

        // 3. 如果任一URL为空，整体改用配置中的默认URL
        if (TextUtils.isEmpty(selectedUrl) || TextUtils.isEmpty(unselectedUrl) || TextUtils.isEmpty(centerUrl)) {
            // 尝试从本地配置获取URL
            HmVirtualLayoutBean.ConfigDTO localConfig = HmVirtualDeviceManager.get().getLocalConfig();
            // URLs follow the same all-or-nothing fallback independently of the MD5s, so the MD5
            // set and the URL set can come from different configs.
            if (localConfig != null) {
                selectedUrl = localConfig.getPic_common_drawer_bg_selected_url();
                unselectedUrl = localConfig.getPic_common_drawer_bg_unselected_url();
                centerUrl = localConfig.getPic_common_drawer_icon_url();
            }

            // 如果本地配置也为空，尝试从布局配置获取URL
            if (TextUtils.isEmpty(selectedUrl) || TextUtils.isEmpty(unselectedUrl) || TextUtils.isEmpty(centerUrl)) {
                HmVirtualLayoutBean layoutBean = HmVirtualDeviceManager.get().getLayoutBean();
                if (layoutBean != null && layoutBean.getConfig() != null) {
                    HmVirtualLayoutBean.ConfigDTO config = layoutBean.getConfig();
                    selectedUrl = config.getPic_common_drawer_bg_selected_url();
                    unselectedUrl = config.getPic_common_drawer_bg_unselected_url();
                    centerUrl = config.getPic_common_drawer_icon_url();
                }
            }
        }

        // 4. 设置缩放后的图片
        // 确保scale不为0
        int bitmapWidth = width;
        int bitmapHeight = height;
        // A zero view scale loads 1 by 1 bitmaps; otherwise the button image is loaded at the
        // button's current width and height.
        if (viewBean.getScale() == 0) {
            bitmapWidth = 1;
            bitmapHeight = 1;
            LogUtils.i(TAG, "scale is 0, bitmap width = " + bitmapWidth + ", height = " + bitmapHeight);
        }

        // 抽屉按钮背景（UP状态），优先使用缓存的网络图片
        String drawerUrl = unselectedUrl;
        Bitmap upBitmap = null;
        if (!TextUtils.isEmpty(drawerUrl)) {
            // A network image already in the loader's cache is used at once; only on a miss does
            // the MD5 or bundled image take its place.
            upBitmap = HmNetworkBitmapLoader.getInstance().getBitmapSync(drawerUrl, bitmapWidth, bitmapHeight);
        }
        if (upBitmap != null) {
            // 使用 setDefault 设置缓存图片
            mDrawerUpBitmapRef.setDefault(upBitmap);
            LogUtils.d(TAG, "initDrawerBitmap: use cached network bitmap for UP state, url=" + drawerUrl);
        } else {
            // Falls back to the MD5 image with resIds[1] as bundled resource; when a URL exists, a
            // listener later swaps in the downloaded image, scaled to the same size, through
            // setNetwork.
            mDrawerUpBitmapRef.setDefault(HmVirtualDeviceUtils.getBitmap(mCtx, unselectedMd5, resIds[1], bitmapWidth, bitmapHeight));
            // 注册网络图片加载完成监听器，预加载完成后自动更新
            if (!TextUtils.isEmpty(drawerUrl)) {
                final int finalBitmapWidth = bitmapWidth;
                final int finalBitmapHeight = bitmapHeight;
                HmNetworkBitmapLoader.getInstance().addDownloadListener(
                    mCtx,
                    drawerUrl,
                    new HmNetworkBitmapLoader.DownloadListener() {
                        @Override
                        public void onDownloadComplete(String downloadedUrl, Bitmap downloadedBitmap) {
                            if (downloadedBitmap != null) {
                                // 缩放到目标尺寸
                                Bitmap scaledBitmap = HmVirtualDeviceUtils.scaledBitmap(downloadedBitmap, finalBitmapWidth, finalBitmapHeight);
                                // 使用 setNetwork 替换为网络图片
                                mDrawerUpBitmapRef.setNetwork(scaledBitmap);
                                LogUtils.d(TAG, "initDrawerBitmap: preload complete, updated UP state, url=" + drawerUrl);
                            }
                        }

                        @Override
                        public void onDownloadFailed(String failedUrl, String errorMessage) {
                            LogUtils.d(TAG, "initDrawerBitmap: preload failed for UP state, url=" + drawerUrl + ", error=" + errorMessage);
                        }
                    },
                    bitmapWidth,
                    bitmapHeight);
                LogUtils.d(TAG, "initDrawerBitmap: registered listener for UP state, waiting for preload, url=" + drawerUrl);
            }
        }

        // 5. 加载抽屉中心图标（支持本地MD5包内图片和网络图片）
        Bitmap centerIconBitmap = null;
        // Arrow size is width times 0.37 and that width divided by 0.58 for height, so a 100 px
        // button gives 37 by 63; a zero scale gives 1 by 1.
        int drawerBitmapWidth = (int) (viewBean.getScale() == 0 ? 1 : width * ICON_WIDTH_SCALE);
        int drawerBitmapHeight = (int) (viewBean.getScale() == 0 ? 1 : ((float) drawerBitmapWidth / ICON_WIDTH_HEIGHT_SCALE));
        if (!TextUtils.isEmpty(centerUrl)) {
            centerIconBitmap = HmNetworkBitmapLoader.getInstance().getBitmapSync(centerUrl, drawerBitmapWidth, drawerBitmapHeight);
        }
        if (centerIconBitmap != null) {
            // 缓存命中，直接使用网络图片
            mCenterSourceBitmapRef.setDefault(centerIconBitmap);
            // The scaled and turned arrows are rebuilt from the source now in use, and again
            // whenever a later download finishes.
            processCenterBitmap(centerIconBitmap);
            LogUtils.d(TAG, "initDrawerBitmap: use cached network bitmap for CENTER icon, url=" + centerUrl);
        } else {
            // 使用本地兜底图片，并注册网络图片加载完成监听器
            mCenterSourceBitmapRef.setDefault(HmVirtualDeviceUtils.getBitmap(mCtx, centerMd5, R.mipmap.hm_vir_drawer_icon, drawerBitmapWidth, drawerBitmapHeight));
            // Fallback uses the MD5 image or the bundled drawer icon; processCenterBitmap runs
            // only when that produced a bitmap.
            Bitmap backupBitmap = mCenterSourceBitmapRef.get();
            if (backupBitmap != null) {
                processCenterBitmap(backupBitmap);
            }
            // 注册网络图片加载完成监听器，预加载完成后自动更新
            if (!TextUtils.isEmpty(centerUrl)) {
                final String finalCenterUrl = centerUrl;
                HmNetworkBitmapLoader.getInstance().addDownloadListener(
                    mCtx,
                    centerUrl,
                    new HmNetworkBitmapLoader.DownloadListener() {
                        @Override
                        public void onDownloadComplete(String downloadedUrl, Bitmap downloadedBitmap) {
                            if (downloadedBitmap != null) {
                                Bitmap scaledBitmap = HmVirtualDeviceUtils.scaledBitmap(downloadedBitmap, drawerBitmapWidth, drawerBitmapHeight);
                                // 使用 setNetwork 替换为网络图片
                                mCenterSourceBitmapRef.setNetwork(scaledBitmap);
                                // 重新处理中心图标
                                processCenterBitmap(scaledBitmap);
                                LogUtils.d(TAG, "initDrawerBitmap: preload complete, updated CENTER icon, url=" + finalCenterUrl);
                            }
                        }

                        @Override
                        public void onDownloadFailed(String failedUrl, String errorMessage) {
                            LogUtils.d(TAG, "initDrawerBitmap: preload failed for CENTER icon, url=" + finalCenterUrl + ", error=" + errorMessage);
                        }
                    },
                    drawerBitmapWidth,
                    drawerBitmapHeight);
                LogUtils.d(TAG, "initDrawerBitmap: registered listener for CENTER icon, waiting for preload, url=" + centerUrl);
            }
        }

        // 6. 为列表中的每个项目设置相同的背景
        if (hasDrawerList()) {
            // Every item receives the same pressed and unpressed backgrounds resolved above; only
            // the centre icon differs per item.
            for (DrawerItemBean item : getDrawerList()) {
                initDrawerItemBitmaps(item, selectedMd5, unselectedMd5, selectedUrl, unselectedUrl);
            }
        }
    }

    /**
     * 初始化抽屉
     */
    private void initDrawer() {
        // Initialize drawer list
        isOpen = false;
        drawerListOffset = 0;

        // Initialize rotation
        currentRotation = 0;  // 初始无旋转

        // Determine drawer mode and item direction
        updateDrawerMode();

        // Order matters: the side is decided before initDrawerData lays out items, and items must
        // have their sizes before initBitmap loads bitmaps at those sizes.
        initDrawerData();

        // Initialize bitmaps
        initBitmap();
    }

    private void initDrawerData() {
        // 初始状态下列表在收起状态
        calculateViewBeanCenter();

        // Initialize drawer list
        if (viewBean.getDrawerList() != null && !viewBean.getDrawerList().isEmpty()) {
            // Rebuilds the item list from viewBean, discarding previous item objects together with
            // their bitmaps and press state. Items are squares of the button height, 32 px apart
            // and starting 32 px from the button: left mode x 100, width 100, height 80 gives 232,
            // 344, 456; right mode x 900 gives 788, 676, 564.
            drawerList.clear();
            int startX;
            if (isRightMode) {
                // 右侧模式，抽屉项应在按钮左侧，从右向左排列，间距一致
                startX = x - DRAWER_SPACING - height;
            } else {
                // 左侧模式，抽屉项应在按钮右侧，从左向右排列，间距一致
                startX = x + width + DRAWER_SPACING;
            }
            // 抽屉中的每个按钮都是正方形，边长与按钮高度相同
            for (int i = 0; i < viewBean.getDrawerList().size(); i++) {
                HmVirtualViewBean bean = viewBean.getDrawerList().get(i);
                DrawerItemBean item = new DrawerItemBean();
                item.source = bean;
                // 直接使用按钮的高度
                item.height = height;
                item.width = height;
                // 使用当前的start进行布局
                if (isRightMode) {
                    // 右侧模式：向左排列
                    item.x = startX - ((item.height + ITEM_SPACING) * i);
                } else {
                    // 左侧模式：向右展开
                    item.x = ((item.height + ITEM_SPACING) * i) + startX;
                }
                item.centerX = item.x + item.height / 2;
                // 设置y坐标 - 与按钮在同一水平线上
                item.centerY = centerY;
                item.y = item.centerY - item.height / 2;

                // Name and text size prepare the label that drawText paints later.
                item.calcName();
                item.updateTextSize();
                // 设置透明度
                item.setTransparency(HmVirtualDeviceManager.transparency);

                // 调试信息
                LogUtils.d(TAG, String.format(Locale.ENGLISH,
                        "init drawer item %d: x=%d, y=%d, width=%d, height=%d, centerX=%d, centerY=%d",
                        i, item.x, item.y, item.width, item.height, item.centerX, item.centerY));

                drawerList.add(item);
            }
        }
        // 右侧预览时，箭头旋转180度
        if (isRightMode) {
            // Resting rotation for the closed drawer; startRotateAnimation turns right mode from
            // 180 to 0 and left mode from 0 to -180 when opening.
            currentRotation = 180;
        } else {
            currentRotation = 0;
        }
    }

    /**
     * 初始化每个按钮的bitmap
     */
    private void initDrawerItemBitmaps(DrawerItemBean item, String selectedMd5, String unselectedMd5, String selectedUrl, String unselectedUrl) {
        // Returns on a null item. Backgrounds come from the shared URLs and MD5s passed in, with
        // the ids from getBtnBgID for the fixed arguments 1 and 13 as bundled fallbacks.
        if (item == null) return;

        // 获取正确的尺寸，确保scale不为0
        int bitmapWidth = item.width;
        int bitmapHeight = item.height;

        // A zero item scale shrinks every item bitmap to 1 by 1.
        if (item.source.getScale() == 0) {
            bitmapWidth = 1;
            bitmapHeight = 1;
            LogUtils.i(TAG, "scale is 0, drawer item bitmap width = " + bitmapWidth + ", height = " + bitmapHeight);
        }
        int[] resIds = HmVirtualDeviceUtils.getBtnBgID(item.source.getName(), 1, 13);

        // 设置 itemDownBitmap（按下状态）- 优先使用缓存的网络图片
        Bitmap downBitmap = null;
        if (!TextUtils.isEmpty(selectedUrl)) {
            downBitmap = HmNetworkBitmapLoader.getInstance().getBitmapSync(selectedUrl, bitmapWidth, bitmapHeight);
        }
        // Pressed image: the cached network image when available, else the MD5 or bundled image
        // plus a listener that later swaps in the download scaled to the same size.
        if (downBitmap != null) {
            // 使用 setDefault 设置缓存图片
            item.itemDownBitmapRef.setDefault(downBitmap);
            LogUtils.d(TAG, "initDrawerItemBitmaps: use cached network bitmap for item DOWN state, url=" + selectedUrl);
        } else {
            item.setItemDownBitmap(HmVirtualDeviceUtils.getBitmap(mCtx, selectedMd5, resIds[0], bitmapWidth, bitmapHeight));
            // 注册网络图片加载完成监听器，预加载完成后自动更新
            if (!TextUtils.isEmpty(selectedUrl)) {
                final int finalBitmapWidth = bitmapWidth;
                final int finalBitmapHeight = bitmapHeight;
                HmNetworkBitmapLoader.getInstance().addDownloadListener(
                    mCtx,
                    selectedUrl,
                    new HmNetworkBitmapLoader.DownloadListener() {
                        @Override
                        public void onDownloadComplete(String downloadedUrl, Bitmap downloadedBitmap) {
                            if (downloadedBitmap != null) {
                                // 缩放到目标尺寸
                                Bitmap scaledBitmap = HmVirtualDeviceUtils.scaledBitmap(downloadedBitmap, finalBitmapWidth, finalBitmapHeight);
                                // 使用 setNetwork 替换为网络图片
                                item.itemDownBitmapRef.setNetwork(scaledBitmap);
                                LogUtils.d(TAG, "initDrawerItemBitmaps: preload complete, updated item DOWN state, url=" + selectedUrl);
                            }
                        }

                        @Override
                        public void onDownloadFailed(String failedUrl, String errorMessage) {
                            LogUtils.d(TAG, "initDrawerItemBitmaps: preload failed for item DOWN state, url=" + selectedUrl + ", error=" + errorMessage);
                        }
                    },
                    bitmapWidth,
                    bitmapHeight);
                LogUtils.d(TAG, "initDrawerItemBitmaps: registered listener for item DOWN state, waiting for preload, url=" + selectedUrl);
            }
        }

        // 设置 itemUpBitmap（抬起状态）- 优先使用缓存的网络图片
        Bitmap upBitmap = null;
        if (!TextUtils.isEmpty(unselectedUrl)) {
            upBitmap = HmNetworkBitmapLoader.getInstance().getBitmapSync(unselectedUrl, bitmapWidth, bitmapHeight);
        }
        // Unpressed image follows the same cache, fallback and listener steps; afterwards the item
        // starts out showing it.
        if (upBitmap != null) {
            // 使用 setDefault 设置缓存图片
            item.itemUpBitmapRef.setDefault(upBitmap);
            LogUtils.d(TAG, "initDrawerItemBitmaps: use cached network bitmap for item UP state, url=" + unselectedUrl);
        } else {
            item.setItemUpBitmap(HmVirtualDeviceUtils.getBitmap(mCtx, unselectedMd5, resIds[1], bitmapWidth, bitmapHeight));
            // 注册网络图片加载完成监听器，预加载完成后自动更新
            if (!TextUtils.isEmpty(unselectedUrl)) {
                final int finalBitmapWidth = bitmapWidth;
                final int finalBitmapHeight = bitmapHeight;
                HmNetworkBitmapLoader.getInstance().addDownloadListener(
                    mCtx,
                    unselectedUrl,
                    new HmNetworkBitmapLoader.DownloadListener() {
                        @Override
                        public void onDownloadComplete(String downloadedUrl, Bitmap downloadedBitmap) {
                            if (downloadedBitmap != null) {
                                // 缩放到目标尺寸
                                Bitmap scaledBitmap = HmVirtualDeviceUtils.scaledBitmap(downloadedBitmap, finalBitmapWidth, finalBitmapHeight);
                                // 使用 setNetwork 替换为网络图片
                                item.itemUpBitmapRef.setNetwork(scaledBitmap);
                                LogUtils.d(TAG, "initDrawerItemBitmaps: preload complete, updated item UP state, url=" + unselectedUrl);
                            }
                        }

                        @Override
                        public void onDownloadFailed(String failedUrl, String errorMessage) {
                            LogUtils.d(TAG, "initDrawerItemBitmaps: preload failed for item UP state, url=" + unselectedUrl + ", error=" + errorMessage);
                        }
                    },
                    bitmapWidth,
                    bitmapHeight);
                LogUtils.d(TAG, "initDrawerItemBitmaps: registered listener for item UP state, waiting for preload, url=" + unselectedUrl);
            }
        }

        // 设置默认当前bitmap
        item.setItemCurrentBitmap(item.getItemUpBitmap());

        // 获取中心图标
        String itemCenterMD5 = item.source.getPicCenterMD5();
        String itemCenterUrl = item.source.getPicCenterUrl();

        // 图标尺寸固定为按钮的0.73
        int itemIconWidth = (item.source.getScale() == 0 ? 1 : (int) (item.height * 0.73f));

        // The icon is square at 0.73 of the item side, truncated, so side 80 gives 58; a zero
        // scale gives 1.
        Bitmap iconBitmap = null;
        if (!TextUtils.isEmpty(itemCenterUrl)) {
            iconBitmap = HmNetworkBitmapLoader.getInstance().getBitmapSync(itemCenterUrl, itemIconWidth, itemIconWidth);
        }

        if (iconBitmap != null) {
            // 使用 setDefault 设置缓存图片
            item.itemCenterBitmapRef.setDefault(iconBitmap);
            LogUtils.d(TAG, "initDrawerItemBitmaps: use cached network bitmap for item CENTER icon, url=" + itemCenterUrl);
        } else {
            // 鼠标类按键使用内置图标
            int virtualMouseBtnRes = -1;
            // Without a cached icon, key types 8 to 12 use bundled mouse-button icons as the
            // fallback for the MD5 lookup; any other type decodes the MD5 entry through
            // getBitmapByBase64Data with no resource id.
            switch (item.source.getKeyType()) {
                case 8:
                    virtualMouseBtnRes = R.mipmap.hm_vir_edit_mouse_left;
                    break;

                case 9:
                    virtualMouseBtnRes = R.mipmap.hm_vir_edit_mouse_right;
                    break;

                case 10:
                    virtualMouseBtnRes = R.mipmap.hm_vir_edit_mouse_mid;
                    break;

                case 11:
                    virtualMouseBtnRes = R.mipmap.hm_vir_edit_mouse_wheel_up;
                    break;

                case 12:
                    virtualMouseBtnRes = R.mipmap.hm_vir_edit_mouse_wheel_down;
                    break;
                default:
                    break;
            }
            LogUtils.e("dbg", item.source.getKeyType() + "  " + virtualMouseBtnRes);

            if (virtualMouseBtnRes != -1) {
                item.itemCenterBitmapRef.setDefault(HmVirtualDeviceUtils.getBitmap(mCtx, itemCenterMD5, virtualMouseBtnRes, itemIconWidth, itemIconWidth));
            } else {
                item.itemCenterBitmapRef.setDefault(HmVirtualDeviceManager.get().getBitmapByBase64Data(mCtx, itemCenterMD5, itemIconWidth, itemIconWidth));
            }
            // 注册网络图片加载完成监听器，预加载完成后自动更新
            if (!TextUtils.isEmpty(itemCenterUrl)) {
                final int finalBitmapWidth = itemIconWidth;
                final int finalBitmapHeight = itemIconWidth;
                HmNetworkBitmapLoader.getInstance().addDownloadListener(
                    mCtx,
                    itemCenterUrl,
                    new HmNetworkBitmapLoader.DownloadListener() {
                        @Override
                        public void onDownloadComplete(String downloadedUrl, Bitmap downloadedBitmap) {
                            if (downloadedBitmap != null) {
                                // 缩放到目标尺寸
                                Bitmap scaledBitmap = HmVirtualDeviceUtils.scaledBitmap(downloadedBitmap, finalBitmapWidth, finalBitmapHeight);
                                // 使用 setNetwork 替换为网络图片
                                item.itemCenterBitmapRef.setNetwork(scaledBitmap);
                                LogUtils.d(TAG, "initDrawerItemBitmaps: preload complete, updated item CENTER icon, url=" + itemCenterUrl);
                            }
                        }

                        @Override
                        public void onDownloadFailed(String failedUrl, String errorMessage) {
                            LogUtils.d(TAG, "initDrawerItemBitmaps: preload failed for item CENTER icon, url=" + itemCenterUrl + ", error=" + errorMessage);
                        }
                    },
                    itemIconWidth,
                    itemIconWidth);
                LogUtils.d(TAG, "initDrawerItemBitmaps: registered listener for item CENTER icon, waiting for preload, url=" + itemCenterUrl);
            }
        }
    }

    @SuppressLint("NewApi")
    private void initDrawerItemShakeData(Float rx, Float ry) {
        // Gives each item a random pair in [0, 1). For every other item it counts as adjacent to,
        // its y is redrawn until it differs by at least 0.4 from that item's stored y. When both
        // rx and ry are given, they override all random values for every item.
        Random random = new Random();
        if (hasDrawerList()) {
            // 用来暂存已经生成的随机数
            Map<DrawerItemBean, float[]> randomNumbers = new HashMap<>();

            List<DrawerItemBean> drawerList = getDrawerList();
            // 遍历所有item，为每个item生成随机数
            for (DrawerItemBean currentItem : drawerList) {
                if (currentItem == null) continue;

                // 为currentItem生成随机x和y坐标
                float currentX = random.nextFloat(); // 生成[0, 1)的随机数
                float currentY = random.nextFloat(); // 生成[0, 1)的随机数

                // 遍历drawerList，检查是否与currentItem相邻
                for (DrawerItemBean otherItem: drawerList) {
                    if (otherItem == currentItem || otherItem == null) continue; // 跳过自己和null
                    // 检查是否相邻
                    if (checkAdjacent(currentItem, otherItem)) {
                        // 获取相邻的item的y值
                        float[] values = randomNumbers.get(otherItem);
                        if (values == null) {
                            // An item not yet processed has no stored pair, so it counts as y 0
                            // and the current y must then be at least 0.4.
                            values = new float[]{0.0f, 0.0f};
                        }
                        float yOther = values[1];

                        // 重新生成currentItem的y值，确保与yOther有最小间距
                        while (Math.abs(currentY - yOther) < 0.4f) {
                            currentY = random.nextFloat(); // 重新生成y值
                        }
                    }
                }

                // 存储当前的随机数
                randomNumbers.put(currentItem, new float[]{currentX, currentY});
            }

            // 所有随机数生成完毕后，设置所有抽屉项的摇晃参数
            for (DrawerItemBean item : drawerList) {
                if (item == null) continue;

                float rxValue, ryValue;
                // 如果传入了固定值，则使用固定值；否则使用随机值
                if (rx != null && ry != null) {
                    rxValue = rx;
                    ryValue = ry;
                } else {
                    // 从字典中取出x和y值
                    float[] values = randomNumbers.get(item);
                    if (values != null) {
                        rxValue = values[0];
                        ryValue = values[1];
                    } else {
                        // 如果没有找到随机值，生成新的随机值
                        rxValue = random.nextFloat();
                        ryValue = random.nextFloat();
                    }
                }

                // 调用startShake，传入相应的rx和ry值
                item.startShake(rxValue, ryValue);
            }
        }
    }

    /**
     * 判断点是否在指定项内
     */
    private boolean isPointInItem(float pointX, float pointY, DrawerItemBean item) {
        // Inclusive on all four edges and using the animated x while sliding: an item at x 232, y
        // 60 with side 80 accepts x from 232 to 312 and y from 60 to 140.
        int itemX = getCurrentItemX(item);
        int itemY = item.getY();
        int itemWidth = item.width;
        int itemHeight = item.height;
        return pointX >= itemX && pointX <= itemX + itemWidth && pointY >= itemY && pointY <= itemY + itemHeight;
    }

    /**
     * 处理中心图标，生成普通版本和镜像版本
     *
     * @param sourceBitmap 原始中心图标bitmap
     */
    private void processCenterBitmap(Bitmap sourceBitmap) {
        // Builds both arrow images from the source. The ratios come from
        // calcDrawerIconWidthHeight, which measures mCenterSourceBitmapRef rather than this
        // argument and defaults to 1 when that is empty; a ratio of 0 or below leaves both derived
        // images as they were.
        if (sourceBitmap == null) {
            LogUtils.w(TAG, "processCenterBitmap: sourceBitmap is null");
            return;
        }
        // 计算缩放比例
        float[] ratios = calcDrawerIconWidthHeight();
        float widthScale = ratios != null ? ratios[0] : 1.0f;
        float heightScale = ratios != null ? ratios[1] : 1.0f;

        if (widthScale <= 0 || heightScale <= 0) {
            LogUtils.w(TAG, "processCenterBitmap: invalid scale, width=" + widthScale + ", height=" + heightScale);
            return;
        }

        // 1. 生成普通图标（用于关闭状态且未旋转）
        Matrix matrix = new Matrix();
        matrix.postScale(widthScale, heightScale);
        // createBitmap with the scale matrix and filtering produces the resized arrow.
        Bitmap centerBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
        if (centerBitmap != null) {
            // 根据源图片是否为网络图片来决定使用 setNetwork 还是 setDefault
            if (mCenterSourceBitmapRef.hasNetwork()) {
                mCenterBitmapRef.setNetwork(centerBitmap);
            } else {
                mCenterBitmapRef.setDefault(centerBitmap);
            }

            // 2. 生成镜像图标（用于打开状态或右侧预览位置）- 旋转180度
            Matrix mirrorMatrix = new Matrix();
            // createBitmap places the rotated result in a new bitmap of the same size, so the
            // arrow comes out turned both left to right and top to bottom.
            mirrorMatrix.postRotate(-180); // 逆时针旋转180度，实现上下左右翻转效果
            Bitmap mirrorBitmap = Bitmap.createBitmap(centerBitmap, 0, 0, centerBitmap.getWidth(), centerBitmap.getHeight(), mirrorMatrix, true);
            if (mirrorBitmap != null) {
                // 根据源图片是否为网络图片来决定使用 setNetwork 还是 setDefault
                if (mCenterSourceBitmapRef.hasNetwork()) {
                    mCenterMirrorBitmapRef.setNetwork(mirrorBitmap);
                } else {
                    mCenterMirrorBitmapRef.setDefault(mirrorBitmap);
                }
            }

            // 调试信息
            LogUtils.d(TAG, "processCenterBitmap: success, centerBitmap=" + centerBitmap.getWidth() + "x" + centerBitmap.getHeight());
        }
    }

    /**
     * 开始抽屉动画
     * 使用ValueAnimator实现平滑的展开/收起动画
     */
    private void startDrawerAnimation() {
        // Reads wasRunning, the live offset and the effective target before cancelDrawerAnimator
        // clears them. A reversal mid-slide thus starts from the current offsets and heads
        // opposite to the previous target; from rest it starts from the stable offsets for isOpen.
        ValueAnimator previousAnimator = drawerAnimator;
        boolean wasRunning = previousAnimator != null && previousAnimator.isRunning();
        float startValue = drawerListOffset;
        boolean effectiveOpenState = getEffectiveOpenState();
        boolean nextState = !effectiveOpenState;
        cancelDrawerAnimator();
        long currentGeneration = drawerAnimationGeneration;
        if (!wasRunning) {
            startValue = getStableDrawerOffset(isOpen);
        }
        float effectiveStartValue = startValue;
        // 计算结束值
        final float endValue = getStableDrawerOffset(nextState);
        // Recorded so that startRotateAnimation and startTextColorAnimation, which toggleDrawer
        // calls next, read the new target.
        animationTargetOpen = nextState;

        if (hasDrawerList()) {
            List<DrawerItemBean> drawerList = getDrawerList();
            for (int i = 0; i < drawerList.size(); i++) {
                DrawerItemBean item = drawerList.get(i);
                if (item != null) {
                    // Each item starts from its live offset when reversing, so nothing jumps; its
                    // end is the stable offset for the new state.
                    float startOffset = wasRunning ? item.getItemOffset() : getStableItemOffset(isOpen, item);
                    item.setItemOffset(startOffset);
                    item.setStartOffset(startOffset);
                    float endOffset = getStableItemOffset(nextState, item);
                    item.setEndOffset(endOffset);
                }
            }
        }

        LogUtils.d(TAG, String.format(Locale.ENGLISH,
                "Start drawer animation - isOpen: %b, isRightMode: %b, startValue: %.2f, endValue: %.2f",
                effectiveOpenState, isRightMode, effectiveStartValue, endValue));

        // Start drawer animation
        drawerAnimator = ValueAnimator.ofFloat(effectiveStartValue, endValue);
        // Slide, rotation and fade all use 300 ms linear timing, so when started together they
        // finish together.
        drawerAnimator.setDuration(ANIMATOR_DURATION);
        drawerAnimator.setInterpolator(new LinearInterpolator());

        // 添加动画监听器，更新抽屉项位置
        drawerAnimator.addUpdateListener(animation -> {
            // progress is the linear time fraction applied to each item's own start and end, while
            // currentValue is the overall drawer offset.
            float progress = animation.getAnimatedFraction();
            float currentValue = (float) animation.getAnimatedValue();

            if (hasDrawerList()) {
                List<DrawerItemBean> drawerList = getDrawerList();
                // Despite its name this is the last item, the one that travels farthest; in stairs
                // style every item follows its offset.
                DrawerItemBean firstItem = drawerList.get(drawerList.size() - 1);
                for (int i = 0; i < drawerList.size(); i++) {
                    DrawerItemBean item = drawerList.get(i);
                    if (item != null) {
                        float newOffset;

                        if (style == STYLE_BOMB) {
                            // 从当前位置到最终位置的平滑动画
                            newOffset = item.getStartOffset() +
                                    (item.getEndOffset() - item.getStartOffset()) * progress;
                        } else {
                            // 所有项跟随最后一项的偏移移动
                            newOffset = firstItem.getStartOffset() +
                                    (firstItem.getEndOffset() - firstItem.getStartOffset()) * progress;
                            // 偏移量不越过该项自身的位置
                            if (isRightMode){
                                // Stairs example, left mode opening: the last item moves from 120
                                // to 456, and an item laid out at 232 follows until the shared
                                // offset passes 232 and then stays, so items settle one by one.
                                // Right mode clamps from the other side.
                                if (newOffset <= item.x) {
                                    newOffset = item.x;
                                }
                            }else {
                                if (newOffset >= item.x) {
                                    newOffset = item.x;
                                }
                            }
                        }

                        // 设置抽屉项的偏移量
                        item.setItemOffset(newOffset);
                    }
                }
            }

            // 设置抽屉偏移量
            drawerProgress = progress;
            drawerListOffset = currentValue;
            // Each frame requests a render, which also repaints the arrow rotation and text fade
            // that run alongside.
            requestRender();

            LogUtils.d(TAG, String.format(Locale.ENGLISH,
                    "Drawer animation update - offset: %.2f, progress: %.2f",
                    drawerListOffset, progress));
        });

        // 添加动画监听器，动画结束后更新状态
        drawerAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Ignores the end of an animator that was cancelled or replaced; only an
                // undisturbed finish commits isOpen, snaps the drawer offset and progress to their
                // resting values and clears the target.
                if (currentGeneration != drawerAnimationGeneration || drawerAnimator != animator) {
                    return;
                }
                isOpen = nextState;
                drawerListOffset = endValue;
                drawerProgress = nextState ? 1.0f : 0.0f;
                animationTargetOpen = null;
                drawerAnimator = null;
                requestRender();

                LogUtils.d(TAG, String.format("Drawer animation end - isOpen: %b", isOpen));
            }
        });

        drawerAnimator.start();

        // 立即刷新一次，确保初始状态正确
        requestRender();
    }

    /**
     * 开始旋转动画
     */
    private void startRotateAnimation() {
        // Cancelling leaves currentRotation where it stopped, and the new animation starts from
        // there, so a reversal turns back smoothly.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }

        // startDrawerAnimation has already recorded the new target, so the effective state is the
        // one being animated towards. In left mode the arrow rotates to -180 while opening and
        // back to 0 while closing. Right mode starts at 180, as set in initDrawerData, and goes to
        // 0 while opening.
        boolean targetOpen = getEffectiveOpenState();
        float startAngle = currentRotation;
        float endAngle;
        if (isRightMode) {
            endAngle = targetOpen ? 0 : 180;
        } else {
            endAngle = targetOpen ? -180 : 0;
        }
        LogUtils.d(TAG, String.format(Locale.ENGLISH,
                "Start rotate animation - isOpen: %b, startRotation: %.2f, endRotation: %.2f",
                isOpen, startAngle, endAngle));

        rotateAnimator = ValueAnimator.ofFloat(startAngle, endAngle);
        rotateAnimator.setDuration(ANIMATOR_DURATION);
        rotateAnimator.setInterpolator(new LinearInterpolator());

        rotateAnimator.addUpdateListener(animation -> {
            currentRotation = (float) animation.getAnimatedValue();
            LogUtils.d(TAG, String.format(Locale.ENGLISH,
                    "Rotate animation update - currentRotation: %.2f", currentRotation));
        });

        rotateAnimator.start();
    }

    /**
     * 开始文字透明度动画
     */
    private void startTextColorAnimation() {
        // A cancelled fade leaves textAlpha at its current value, which the new fade starts from.
        if (textColorAnimator != null) {
            textColorAnimator.cancel();
        }

        // This also reads the target state. Opening fades the text towards 1 and closing
        // fades it towards 0, starting from the current alpha.
        textColorAnimator = ValueAnimator.ofFloat(textAlpha, getEffectiveOpenState() ? 1.0f : 0.0f);
        textColorAnimator.setDuration(ANIMATOR_DURATION);
        textColorAnimator.setInterpolator(new LinearInterpolator());

        textColorAnimator.addUpdateListener(animation -> {
            textAlpha = (float) animation.getAnimatedValue();
            LogUtils.d(TAG, String.format(Locale.ENGLISH,
                    "Text color animation update - alpha: %.2f", textAlpha));
        });

        textColorAnimator.start();
    }

    /**
     * 切换抽屉状态
     */
    private void toggleDrawer() {
        // A tap while the drawer is fully open and any item is held is ignored, keeping held items
        // on screen; a drawer still opening has isOpen false and is not blocked here.
        if (isOpen && hasPressedDrawerItem()) {
            return;
        }
        LogUtils.d(TAG, String.format("Toggle drawer - current state: %b", isOpen));

        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }

        if (textColorAnimator != null) {
            textColorAnimator.cancel();
        }
        // The slide must start first because it records the target that the rotation and fade
        // read.
        startDrawerAnimation();
        startRotateAnimation();
        startTextColorAnimation();
    }

    /**
     * 更新抽屉项位置
     */
    private void updateDrawerListPosition() {
        // Recomputes each item's resting position from the button's current x and y during an
        // edit-mode drag, keeping each item's size; the right-mode start uses the button height,
        // which equals the item side.
        if (!hasDrawerList()) {
            return;
        }
        int startX;
        if (isRightMode) {
            // 右侧模式，抽屉项应在按钮左侧，从右向左排列，间距一致
            startX = x - DRAWER_SPACING - height;
        } else {
            // 左侧模式，抽屉项应在按钮右侧，从左向右排列，间距一致
            startX = x + width + DRAWER_SPACING;
        }
        List<DrawerItemBean> drawerList = getDrawerList();
        for (int i = 0; i < drawerList.size(); i++) {
            DrawerItemBean item = drawerList.get(i);
            if (item == null) {
                continue;
            }
            int itemStartX;
            if (isRightMode) {
                // 右侧模式：向左排列
                itemStartX = startX - ((item.width + ITEM_SPACING) * i);
            } else {
                // 左侧模式：向右展开
                itemStartX = ((item.width + ITEM_SPACING) * i) + startX;
            }
            int centerX = itemStartX + item.width / 2;
            item.centerX = centerX;
            // 设置y坐标 - 与按钮在同一水平线上
            int centerY = this.centerY;
            item.centerY = centerY;
            int y = centerY - item.height / 2;
            item.setX(itemStartX);
            // setX and setY write the resting position that draw and hit testing use when no slide
            // runs.
            item.setY(y);
        }
    }

    private void updateDrawerMode() {
        // The side is decided from the button centre against half the container width, strictly:
        // with container width 1920 a centre at 1000 is right mode and one at 960 is left mode.
        calculateViewBeanCenter();
        // 根据抽屉按钮中心的x坐标决定展开方向
        isRightMode = centerX > HmVirtualDeviceManager.containerWidth / 2;
    }

    /**
     * 计算viewBean的中心坐标
     */
    public void calculateViewBeanCenter() {
        // Leaves the previous centre when viewBean or its position is null; integer division
        // floors the half sizes.
        if (viewBean != null && viewBean.getPosition() != null) {
            // 根据当前位置和尺寸计算中心点
            centerX = x + width / 2;
            centerY = y + height / 2;
            LogUtils.d(TAG, String.format(Locale.ENGLISH,
                    "ViewBean center coordinates: x=%d, y=%d",
                    centerX, centerY));
        }
    }

    @Override
    public void changeName(String name) {
        super.changeName(name);
    }

    @Override
    public void changeScale(float scale) {
        // The base rescales the button first, then items are resized from the new height, then
        // bitmaps reload at the new sizes.
        super.changeScale(scale);
        calculateDrawerList(scale);
        initBitmap();
    }

    @Override
    public boolean draw(Canvas canvas) {
        // 先调用父类的draw方法，它会处理绘制任务并可能取消执行
        boolean drawDiscard = super.draw(canvas);

        // 如果父类决定取消绘制任务，直接返回
        if (drawDiscard) {
            return false;
        }

        // 父类没有取消，继续执行自己的绘制逻辑
        if (mDrawerUpBitmapRef.get() == null) {
            // Without the button image nothing of the drawer is drawn and false is returned.
            return false;
        }
        // 保存画布状态
        try {
            // The save count lets the finally block undo the clip below even if item drawing
            // throws.
            int save = canvas.save();

            try {
                // Draw selected background (编辑模式下的外框) - 绘制范围只到最后一个元素的位置
                if (HmVirtualDeviceManager.editMode && isEditMode) {
                    // 根据模式获取左右坐标
                    if (viewBean.getScale() > 0) {
                        float left, top, right, bottom;
                        if (isRightMode) {
                            // 右侧模式：从最后一个元素到按钮右侧
                            left = x - getDrawerList().size() * (height + ITEM_SPACING);
                            top = y;
                            right = x + width;
                            bottom = y + height;
                        } else {
                            // 左侧模式：从按钮左侧到最后一个元素
                            left = x;
                            top = y;
                            right = x + width + getDrawerList().size() * (height + ITEM_SPACING);
                            bottom = y + height;
                        }
                        // 绘制选中背景，只到最后一个元素的位置
                        drawSelectedRect(canvas, left, top, right, bottom, Color.parseColor(DEFAULT_SELECTED_BACKGROUND_COLOR), dp2Px(1), 0);
                    }
                }
                ValueAnimator animator = drawerAnimator;
                // During a slide the canvas is clipped to the strip between the button and the far
                // item, hiding item parts still under the button; at rest nothing is clipped.
                if (animator != null && animator.isRunning() && hasDrawerList()) {
                    List<DrawerItemBean> drawerList = getDrawerList();
                    if (!drawerList.isEmpty()) {
                        DrawerItemBean lastItem = drawerList.get(drawerList.size() - 1);
                        if (isRightMode) {
                            canvas.clipRect(lastItem.x, y, x, y + height);
                        } else {
                            canvas.clipRect(x + width, y, lastItem.x + lastItem.width, y + height);
                        }
                    }
                }

                // Draw drawer list items only if drawer is open or animating
                if (hasDrawerList()) {
                    for (int i = 0; i < drawerList.size(); i++) {
                        DrawerItemBean itemBean = drawerList.get(i);
                        if (itemBean == null) {
                            continue;
                        }
                        // Items without a position are skipped.
                        if (itemBean.getPosition() == null) {
                            continue;
                        }

                        final int currentX;
                        final int currentY;

                        // 获取当前x和y坐标
                        if (HmVirtualDeviceManager.editMode) {
                            // Edit mode draws items at their resting positions; otherwise x
                            // follows the animated offset while sliding and y is always the
                            // button's top.
                            currentX = itemBean.getX();
                            currentY = itemBean.getY();
                        } else {
                            if (drawerAnimator != null && drawerAnimator.isRunning()) {
                                currentX = (int) itemBean.getItemOffset();
                            } else {
                                currentX = itemBean.getX();
                            }
                            currentY = y;
                        }

                        // 只有在开启抽屉或者编辑模式或者正在动画过程中才绘制抽屉项
                        if (HmVirtualDeviceManager.editMode || isOpen || drawerListOffset != 0) {

                            // 绘制抽屉项bitmap
                            // 有动画时更换bitmap
                            if (HmVirtualDeviceManager.editMode) {
                                // Items are drawn only in edit mode, when open, or while the
                                // drawer offset is non-zero, which covers a closing slide. In edit
                                // mode the item animation runs only when the feature flag is on
                                // and isEditMode is clear; otherwise the unpressed image is drawn.
                                if (Constants.CONFIG_IS_KEYBOARD_EDIT_SHOW_ANIMATION && !isEditMode) {
                                    // 绘制动画
                                    itemBean.drawBitmapAnim(canvas, mBitmapPaint);
                                } else {
                                    itemBean.drawBitmap(canvas, itemBean.getItemUpBitmap(), currentX, currentY, mBitmapPaint);
                                }
                            } else {
                                // Outside edit mode the current image reflects the press state
                                // that onTouchEvent sets.
                                itemBean.drawBitmap(canvas, itemBean.itemCurrentBitmap, currentX, currentY, mBitmapPaint);
                            }

                            // 绘制文字 - 需要考虑文字动画透明度（编辑模式下无明暗之分）
                            if (HmVirtualDeviceManager.editMode) {
                                // 编辑模式下绘制抽屉项文字，无明暗之分
                                itemBean.drawText(canvas, currentX, currentY, 1, isEditMode);
                            } else {
                                // Outside edit mode text fades with textAlpha; edit mode passes
                                // full opacity.
                                itemBean.drawText(canvas, currentX, currentY, textAlpha, isEditMode);
                            }
                        }
                    }
                }
            } finally {
                // 恢复画布状态
                canvas.restoreToCount(save);
            }
            // 绘制参考线
            if (HmVirtualDeviceManager.editMode) {
                // Align lines, button and arrow are drawn after restoreToCount, so the slide clip
                // never cuts them and the button covers items tucked behind it.
                mHmVirtualAlignLinesHelper.drawAlignLines(canvas);
            }
            if (HmVirtualDeviceManager.editMode) {
                if (Constants.CONFIG_IS_KEYBOARD_EDIT_SHOW_ANIMATION && !isEditMode) {
                    // 绘制动画
                    bitmap = mDrawerUpBitmapRef.get();
                    drawBitmapAnim(canvas);
                } else {
                    // 绘制背景
                    canvas.drawBitmap(mDrawerUpBitmapRef.get(), x, y, mBitmapPaint);
                    drawDrawerIcon(canvas);
                }
            } else {
                // 绘制背景
                canvas.drawBitmap(mDrawerUpBitmapRef.get(), x, y, mBitmapPaint);
                drawDrawerIcon(canvas);
            }
            // 在 draw 方法中绘制选中状态的矩形框
            if (HmVirtualDeviceManager.editMode && isEditMode) {
                if (viewBean.getScale() > 0) {
                    float rectLeft, rectTop, rectRight, rectBottom;
                    if (isRightMode) {
                        // 右侧模式：从最后一个元素到按钮右侧
                        rectLeft = x - getDrawerList().size() * (height + ITEM_SPACING);
                        rectTop = y;
                        rectRight = x + width;
                        rectBottom = y + height;
                    } else {
                        // 左侧模式：从按钮左侧到最后一个元素
                        rectLeft = x;
                        rectTop = y;
                        rectRight = x + width + getDrawerList().size() * (height + ITEM_SPACING);
                        rectBottom = y + height;
                    }
                    // Border pass: fill 0 is transparent, so only the 1 dp outline in the resolved
                    // border color shows, drawn last over the button.
                    drawSelectedRect(canvas, rectLeft, rectTop, rectRight, rectBottom, 0, dp2Px(1), Color.parseColor(selectedBorderColor));
                }
            }
            return true;
        } catch (Exception e) {
            // Any exception while drawing is logged and reported as false instead of propagating.
            LogUtils.e(TAG, "draw error: " + e.getMessage());
            return false;
        }
    }

    /**
     * 绘制动画
     *
     * @param canvas 画布
     */
    @Override
    protected void drawBitmapAnim(Canvas canvas) {
        // Draws the inherited bitmap and then the arrow for this side, each rotated by
        // currentAngle about its own centre and centred on currentX and currentY; right mode uses
        // the unturned arrow and left mode the turned one.
        if (super.bitmap == null || matrix == null || canvas == null) {
            return;
        }

        // 保存当前画布状态
        canvas.save();

        // The matrix is reset for each of the two draws; rotation comes before translation so the
        // pivot stays at each bitmap's own centre.
        matrix.reset();

        // 获取背景bitmap的中心点
        float bitmapWidth = super.bitmap.getWidth();
        float bitmapHeight = super.bitmap.getHeight();
        float centerX = bitmapWidth / 2.0f;
        float centerY = bitmapHeight / 2.0f;

        // 1. 先应用旋转
        matrix.postRotate(currentAngle, centerX, centerY);

        // 2. 再应用位移
        matrix.postTranslate(currentX - centerX, currentY - centerY);

        // 绘制背景bitmap
        canvas.drawBitmap(super.bitmap, matrix, mBitmapPaint);

        // 应用相同的变换到图标bitmap - 根据侧边模式选择正确的图标
        Bitmap centerIconToDraw = isRightMode ? mCenterBitmapRef.get() : mCenterMirrorBitmapRef.get();
        if (centerIconToDraw != null) {
            matrix.reset();

            // 获取图标的中心点
            float iconWidth = centerIconToDraw.getWidth();
            float iconHeight = centerIconToDraw.getHeight();
            float iconCenterX = iconWidth / 2.0f;
            float iconCenterY = iconHeight / 2.0f;

            // 应用相同的旋转和位移变换
            matrix.postRotate(currentAngle, iconCenterX, iconCenterY);
            matrix.postTranslate(currentX - iconCenterX, currentY - iconCenterY);

            // 绘制图标
            canvas.drawBitmap(centerIconToDraw, matrix, mBitmapPaint);
        }

        // 恢复画布状态
        canvas.restore();
    }

    @Override
    protected Bitmap getCurrentDisplayBitmap() {
        // The base class's display image is the button background.
        return mDrawerUpBitmapRef.get();
    }

    @Override
    public void notifyBaseScale() {
        // 基础缩放比例变化时被通知
        super.notifyBaseScale();
        // 计算每个抽屉按钮大小
        calculateDrawerList(null);
        // Bitmaps reload after the items have their new sizes.
        initBitmap();
    }

    @Override
    public void onSave() {
        // Update drawer mode and item directions
        updateDrawerMode();

        // Reinitialize drawer list items with new positions
        initDrawerData();
        // The side is re-evaluated from the saved position before rebuilding, so a button dragged
        // past the middle opens the other way; initDrawerData replaces every item object, so
        // bitmaps must load again.
        initBitmap();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false when the base class consumed the event, skipping this class's own handling
        // for it.
        boolean baseEventHandled = super.onTouchEvent(event);
        if (baseEventHandled) {
            return false;
        }
        int actionIndex = event.getActionIndex();
        int pointerId = event.getPointerId(actionIndex);
        // 编辑模式下不处理多指情况
        if (HmVirtualDeviceManager.editMode && event.getPointerCount() > 1) {
            // Edit mode refuses every event with two or more pointers, including a second finger's
            // down.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                // At most five pointers are tracked; a sixth press returns false.
                if (activeTouchPoints.size() < MAX_TOUCH_POINTS) {
                    float x = event.getX(actionIndex);
                    float y = event.getY(actionIndex);
                    TouchPoint point = new TouchPoint(x, y);
                    // 检查是否点击在侧边栏按钮内
                    point.isInDrawerButton = isPointInView(x, y);
                    point.isInDrawerList = false;
                    // 抽屉展开状态或动画过程中才处理抽屉项
                    boolean canInteractWithDrawerItems = isOpen || (drawerAnimator != null && drawerAnimator.isRunning());

                    // Items accept presses only when open or sliding, or at any time in edit mode;
                    // the first item containing the point wins, shows its pressed image and,
                    // outside edit mode, sends press action 0.
                    if ((canInteractWithDrawerItems || HmVirtualDeviceManager.editMode) && hasDrawerList()) {
                        for (DrawerItemBean item : getDrawerList()) {
                            // 需要检查item是否有效且有位置信息
                            if (item != null && item.getPosition() != null && isPointInItem(x, y, item)) {
                                point.isInDrawerList = true;
                                point.touchedItem = item;
                                // 按下时设置按下状态的bitmap
                                item.setItemCurrentBitmap(item.getItemDownBitmap());

                                if (!HmVirtualDeviceManager.editMode && viewListener != null && item.getSource() != null && item.getSource().getKeys() != null) {
                                    viewListener.onBtnTouchEvent(0, item.getSource().getKeys(), sourceType, item.getSource().getKeyType());
                                }
                                break;
                            }
                        }
                    }

                    // 只有按到按钮或列表项时才处理事件
                    if (point.isInDrawerButton || point.isInDrawerList) {
                        // Only a press on the button or an item is tracked, registered, vibrated
                        // and consumed; any other press returns false.
                        activeTouchPoints.put(pointerId, point);
                        // 记录触点ID
                        HmVirtualDeviceManager.get().addPointID(pointerId);
                        if (HmVirtualDeviceManager.ableVibrator) {
                            // 震动
                            HmVirtualDeviceUtils.vibrator(mCtx);
                        }

                        // 编辑模式下重置拖动相关状态
                        if (HmVirtualDeviceManager.editMode) {
                            // 记录触摸时手指相对于视图左上角的偏移量
                            editModeTouchOffsetX = x - this.x;
                            // The grab offset keeps the button under the same spot of the finger:
                            // a press at 130,70 on a button at 100,60 stores 30,10.
                            editModeTouchOffsetY = y - this.y;
                            lastX = x;
                            lastY = y;
                            mHmVirtualAlignLinesHelper.isMovingState = true;
                        }
                        return true;
                    }
                }
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                // Only edit mode handles moves: each move calls onViewEdit and drags the button by
                // the first tracked pointer, clamped to the screen, then repositions items and
                // align lines. Outside edit mode moves are ignored.
                if (HmVirtualDeviceManager.editMode) {
                    if (viewListener != null) {
                        viewListener.onViewEdit();
                    }

                    // 遍历所有活动触点，更新编辑模式下的位置
                    for (int i = 0; i < event.getPointerCount(); i++) {
                        int moveId = event.getPointerId(i);
                        TouchPoint point = activeTouchPoints.get(moveId);
                        if (point != null) {
                            // 更新触摸位置
                            float currentX = event.getX(i);
                            float currentY = event.getY(i);
                            point.update(currentX, currentY);

                            // 计算拖动
                            int newX = (int) (currentX - editModeTouchOffsetX);
                            // A finger at 500,300 with grab offset 30,10 puts the button at
                            // 470,290 before clamping.
                            int newY = (int) (currentY - editModeTouchOffsetY);

                            // 应用拖动
                            x = checkX(newX);
                            y = checkY(newY);
                            lastX = currentX;
                            lastY = currentY;
                            updateRect();
                            // 更新抽屉列表位置
                            calculateViewBeanCenter();
                            updateDrawerListPosition();
                            // Update align lines
                            mHmVirtualAlignLinesHelper.updateAlignLinesView(x, y, width, height);
                            mHmVirtualAlignLinesHelper.isMovingState = true;
                            // 编辑模式下只处理第一个移动的触点
                            return true;
                        }
                    }
                }
                return false;
            }
            // Cancel drops every pointer and sends release events for held items.
            case MotionEvent.ACTION_CANCEL: {
                // 手势取消时，清理所有状态，通知监听器触点已抬起
                clearTouchPoints(true);
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP: {
                // 处理特定触点的抬起事件
                TouchPoint pointUp = activeTouchPoints.remove(pointerId);
                // A pointer not tracked at press returns false. The item image is reset before
                // handleUpEvent, which may set it again in edit mode.
                if (pointUp != null) {
                    HmVirtualDeviceManager.get().removePointID(pointerId);
                    // 在点击事件之前，先将抽屉列表项的bitmap恢复为UP状态
                    if (pointUp.isInDrawerList && pointUp.touchedItem != null) {
                        DrawerItemBean item = pointUp.touchedItem;
                        item.itemCurrentBitmap = item.getItemUpBitmap();
                    }
                    handleUpEvent(pointUp);
                    // 如果是最后一个触点，重置状态
                    if (activeTouchPoints.isEmpty()) {
                        // When the last pointer lifts, pressed state clears for the control and
                        // every item.
                        isPressed = false;
                        mHmVirtualAlignLinesHelper.isMovingState = false;
                        // 重置所有抽屉项的bitmap状态
                        if (hasDrawerList()) {
                            for (DrawerItemBean item : getDrawerList()) {
                                if (item != null) {
                                    item.itemCurrentBitmap = item.getItemUpBitmap();
                                }
                            }
                        }
                        if (HmVirtualDeviceManager.editMode) {
                            updateRect();
                            checkPosition();
                        }
                    }
                    return true;
                }
                return false;
            }
            default:
                return false;
        }
    }

    public void setDrawerStyle(int style) {
        // Values above STYLE_STAIRS are clamped to it; lower values are kept, and the slide treats
        // any value other than STYLE_BOMB as stairs.
        if (style > STYLE_STAIRS) {
            this.style = STYLE_STAIRS;
        } else {
            this.style = style;
        }
    }

    /**
     * 设置透明度
     *
     * @param transparency 不透明度
     */
    @Override
    public void setTransparency(float transparency) {
        super.setTransparency(transparency);
        // 设置每个抽屉项的透明度
        if (hasDrawerList()) {
            for (DrawerItemBean item : getDrawerList()) {
                if (item == null) continue;
                item.setTransparency(transparency);
            }
        }
    }

    @RequiresApi(api = 22)
    @Override
    public void startShake(float rx, float ry) {
        // Items receive their shake parameters before the button's own shake starts.
        initDrawerItemShakeData(rx, ry);
        super.startShake(rx, ry);
    }

    @Override
    public void stopShake() {
        super.stopShake();
        // 停止抽屉项摇晃
        if (hasDrawerList()) {
            for (DrawerItemBean item : getDrawerList()) {
                if (item == null) continue;
                item.stopShake();
            }
        }
    }

    @Override
    public void prepareShake() {
        // 抽屉列表单独处理，所以不调用super.prepareShake()
    }
}

/*
 * Virtual on-screen controls are drawn onto a shared Canvas and hit-tested against touch input.
 * The constructor checks the bean and turns its fractional position into pixels against the
 * container or display size. It sizes the control from the bean's w/h times the screen, bean and
 * base scales, and then builds the paints. calcWidthHeight feeds updateRect, and updateTextSize
 * derives every font size from the resulting height. Outside edit mode, two repeating animators
 * write currentAngle and currentX/currentY, which drawBitmapAnim and drawTextAnim read through the
 * shared matrix. isPointInView caches a scanline hit test per displayed bitmap, and downloaded
 * images reach a BitmapRef and then the render requester.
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
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import androidx.annotation.RequiresApi;

import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.virtual.BitmapRef;
import com.privilin.hmcp.virtual.HmNetworkBitmapLoader;
import com.privilin.hmcp.virtual.HmVirtualDeviceManager;
import com.privilin.hmcp.virtual.HmVirtualDeviceUtils;
import com.privilin.hmcp.virtual.bean.HmVirtualViewBean;
import com.privilin.hmcp.virtual.listeners.HmVirtualViewListener;
import com.privilin.hmcp.virtual.listeners.VirtualViewObserver;

import java.util.List;
import java.util.Random;

public abstract class HmBaseVirtualView implements VirtualViewObserver {
    protected String pre;
    /**
     * Both TAG and pre hold the concrete subclass's simple name, so every log line shows which
     * control type wrote it.
     */
    protected final String TAG;
    /**
     * Built lazily by isPointInView and rebuilt whenever the bitmap being shown is a different
     * object from lastCalculatedBitmap, compared by reference.
     */
    private ScanlineHitTest scanlineHitTest;
    private Bitmap lastCalculatedBitmap;
    /**
     * Pixel bounds from (x, y) to (x + width, y + height), replaced by updateRect; still null if
     * the constructor returned early.
     */
    protected Rect mRect;
    
    /**
     * Container height divided by 1080, so bean sizes are measured against a 1080-high layout;
     * e.g. a 720 px tall container gives 0.667.
     */
    protected float screenScale;
    /**
     * Cleared when the constructor rejects the bean; draw and onTouchEvent then return true so
     * overrides stop.
     */
    protected boolean isRight;
    protected boolean isPressed;
    protected boolean isEditMode;
    public HmVirtualAlignLinesHelper mHmVirtualAlignLinesHelper;
    protected HmVirtualViewBean viewBean;
    protected Canvas mCanvas;
    /**
     * 控件的左上角坐标，左上角为原点
     */
    protected int x, y;
    protected Context mCtx;
    protected Paint mBitmapPaint, mTextPaint, mRawTextPaint, rockerCenterTextPaint;
    protected String name;//控件名字，若name字段为空，则使用keys拼接
    protected String rawName;//控件原名，键盘按键码拼接
    protected boolean needShowRawKey;//是否需要显示原名，若name和keys对应字段一致则不需要显示原名
    protected int textShowRawOffsetY;
    /**
     * requestRender copies this into a local before the null check, so a change between the check
     * and the call cannot run a null value.
     */
    private volatile Runnable renderRequester;
    protected int nowPointID;
    protected int screenWidth, screenHeight;
    //位图的宽和高，根据比例计算
    protected int width, height;
    protected HmVirtualViewListener viewListener;
    protected int sourceType;
    //旋转 及长按动画区域
    protected float currentAngle = 0f; // 当前旋转角度
    protected Matrix matrix = new Matrix();
    protected float currentX = 0f;
    protected float currentY = 0f;
    protected float offsetAnim = 0f;
    protected ValueAnimator rotateAnim;
    protected ValueAnimator moveAnim;
    protected static final float MAX_ANGLE = 4.5f; // 最大旋转角度
    protected static final long ANIM_DURATION_MOVE = 400;
    protected static final long ANIM_DURATION_ROTATE = 400;
    /**
     * Radius in pixels of the small circle the control centre travels along in moveAnim.
     */
    protected final float radius = 3f; // 3像素左右
    protected Random random;
    // 编辑模式落点到View中心的偏移量
    protected float editModeTouchOffsetX;
    protected float editModeTouchOffsetY;

    protected Bitmap bitmap;
    protected long downTime;
    protected float lastX, lastY;
    //摇杆非运动辅助动画的总时长
    protected int INTERVAL = 400;
    protected final int ROCKER_CENTER_BITMAP_SCALE = 5;

    private Paint mLinePaint;
    //基准touch点
    protected float downX;
    protected float downY;


    public HmBaseVirtualView(HmVirtualViewBean viewBean, Context context, HmVirtualViewListener viewListener, int sourceType) {
        this.pre = this.getClass().getSimpleName();
        this.TAG = this.getClass().getSimpleName();
        this.isRight = true;
        this.isPressed = false;
        // Each failed check returns before the paints, size and rect are built, leaving those
        // fields null and isRight false.
        if (viewBean == null) {
            isRight = false;
            LogUtils.e(TAG, pre + " error : viewBean is null");
            return;
        }
        // 类型 13、-1、-2 允许没有按键
        if (viewBean.getKeyType() != 13 && viewBean.getKeyType() != -1
                && viewBean.getKeyType() != -2) {
            // Any other key type must carry at least one key; a null or empty list rejects the
            // control.
            if (viewBean.getKeys() == null || viewBean.getKeys().size() == 0) {
                isRight = false;
                LogUtils.e(TAG, pre + " error : getKeys is null");
                return;
            }
        }
        if (viewBean.getPosition() == null) {
            isRight = false;
            LogUtils.e(TAG, pre + " error : position is null");
            return;
        }

        this.sourceType = sourceType;
        this.viewListener = viewListener;
        this.viewBean = viewBean;
        this.nowPointID = -1;

        mCtx = context;
        Point point = new Point(HmVirtualDeviceManager.containerWidth, HmVirtualDeviceManager.containerHeight);

        // Container size from the manager is used unless either dimension is 0, in which case the
        // display metrics are used instead.
        if (HmVirtualDeviceManager.containerHeight == 0 || HmVirtualDeviceManager.containerWidth == 0) {
            point = HmVirtualDeviceUtils.getDisplayMetrics(context);
        }
        screenWidth = point.x;
        screenHeight = point.y;
        screenScale = 1.0f * screenHeight / 1080;
        HmVirtualViewBean.PositionDTO position = viewBean.getPosition();

        // Position is stored as fractions of the container and truncated to whole pixels; e.g.
        // 0.25 on a 1920-wide container gives x = 480.
        x = (int) (position.getX() * screenWidth);
        y = (int) (position.getY() * screenHeight);
        // Must run after x, y and screenScale are set, because it builds mRect from them.
        calcWidthHeight();
        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);
        // DST_OVER puts the bitmap behind pixels already on the canvas instead of over them.
        mBitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));

        mTextPaint = new Paint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mRawTextPaint = new Paint();
        mRawTextPaint.setColor(Color.WHITE);
        mRawTextPaint.setAntiAlias(true);
        mRawTextPaint.setTextAlign(Paint.Align.CENTER);

        mLinePaint = new Paint();
        mLinePaint.setStrokeWidth(1.0f);
        mLinePaint.setColor(Color.GREEN);
        mLinePaint.setAntiAlias(true);

        initTextPaint();
        // The align-lines helper is created only after calcWidthHeight so it gets the final size;
        // setTransparency needs the paints above, and updateTextSize needs the name from calcName.
        mHmVirtualAlignLinesHelper = new HmVirtualAlignLinesHelper(x, y, width, height, screenWidth, screenHeight, context, this);
        setTransparency(HmVirtualDeviceManager.transparency);
        calcName();
        updateTextSize();
    }



    /**
     * 计算name字段及needShowDraw
     */
    private void calcName() {
        // Example: keys "Ctrl","C" with empty name gives rawName "Ctrl+C", name "Ctrl+C" and no
        // raw line; name "Copy" with those keys shows the raw line; name "A" with the single key
        // "A" does not.
        name = viewBean.getName();
        StringBuilder builder = new StringBuilder();
        if (viewBean.getKeys() != null) {
            for (HmVirtualViewBean.KeysDTO key : viewBean.getKeys()) {
                builder.append(key.getKey()).append("+");
            }
        }
        if (builder.length() > 0) {
            // Drops the trailing "+" left by the loop.
            builder.delete(builder.length() - 1, builder.length());
        }
        rawName = builder.toString();
        if (TextUtils.isEmpty(name)) {
            needShowRawKey = false;
            name = rawName;
        } else if (viewBean.getKeys() != null && viewBean.getKeys().size() > 1) {
            needShowRawKey = true;
        } else if (viewBean.getKeys() != null && viewBean.getKeys().size() == 1 && !name.equals(viewBean.getKeys().get(0).getKey())) {
            needShowRawKey = true;
        } else {
            needShowRawKey = false;
        }
        LogUtils.i(TAG, "needShowDraw=" + needShowRawKey + ";" + viewBean.getName());
    }


    /**
     * Empty hook called from calcWidthHeight just before updateRect, so an override can adjust x
     * or y before the bounds are rebuilt.
     */
    protected void checkPosition() {

    }

    /**
     * 根据数据计算对应的宽高，用于实际绘制的宽高
     */
    private void calcWidthHeight() {
        HmVirtualViewBean.PositionDTO position = viewBean.getPosition();
        float baseScale = HmVirtualDeviceManager.get().getBaseScale();
        LogUtils.i(TAG, "calcWidthHeight baseScale=" + baseScale);

        // Example: w = 100, screenScale 0.667, bean scale 1.5, baseScale 1 gives (int) 100.05 =
        // 100 px.
        width = (int) (position.getW() * screenScale * viewBean.getScale() * baseScale);

        height = (int) (position.getH() * screenScale * viewBean.getScale() * baseScale);
        checkPosition();
        updateRect();
    }

    private void initTextPaint() {
        rockerCenterTextPaint = new Paint();
        rockerCenterTextPaint.setColor(Color.WHITE);
        rockerCenterTextPaint.setAntiAlias(true);
        rockerCenterTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    //修改按键名字
    public void changeName(String name) {
        viewBean.setName(name);
        calcName();
        updateTextSize();
    }

    //修改按键缩放倍数
    public void changeScale(float scale) {
        // Negative scales are ignored; zero is accepted and yields a zero width and height.
        if (scale < 0) return;

        viewBean.setScale(scale);
        calcWidthHeight();
        updateTextSize();
        
        // Forces isPointInView to rebuild the hit-test data on its next call.
        clearScanlineCache();
    }

    //修改按键的粘滞模式
    public void changeStickyMode(Boolean stickyMode) {
        if (viewBean != null) {
            viewBean.setStickyMode(stickyMode);
        }
    }

    /**
     * 清除扫描线缓存，用于 baseScale 或位置改变时
     */
    protected void clearScanlineCache() {
        if (scanlineHitTest != null) {
            scanlineHitTest.clear();
        }
        lastCalculatedBitmap = null;
    }

    /**
     * Returns false when the control is valid so a subclass goes on drawing, and true when it is
     * not. With showAlignLine on, two green lines run from the left and top edges to the top-left
     * corner.
     */
    public boolean draw(Canvas canvas) {
        mCanvas = canvas;
        if (isRight) {
            if (HmVirtualDeviceManager.showAlignLine) {
                canvas.drawLine(0, y, x, y, mLinePaint);
                canvas.drawLine(x, 0, x, y, mLinePaint);
            }
            return false;
        }
        return true;
    }

    /**
     * Rotates about the bitmap's own centre, then moves that centre to (currentX, currentY). The
     * bitmap is drawn at its own size centred on the control rather than placed at x, y.
     */
    protected void drawBitmapAnim(Canvas canvas) {
        if (bitmap != null && matrix != null && canvas != null) {
            canvas.save();
            // Reset is needed because the post calls add to whatever transform the matrix already
            // holds.
            matrix.reset();
            float cx = bitmap.getWidth() / 2f;
            float cy = bitmap.getHeight() / 2f;
            matrix.postRotate(currentAngle, cx, cy);
            matrix.postTranslate(currentX - cx, currentY - cy);
            canvas.drawBitmap(bitmap, matrix, mBitmapPaint);
            canvas.restore();
        }
    }

    /**
     * 长按模式摇晃部分的绘制
     */
    protected void drawTextAnim(Canvas canvas, String name, float offsetX, float offsetY, Paint paint, boolean needForceShowDraw) {
        // Chooses among three layouts: a forced raw line shifted down by half the text size plus
        // height/8 in the given paint; the name raised by textShowRawOffsetY; otherwise the name
        // centred in mTextPaint, ignoring the paint argument.
        if (!TextUtils.isEmpty(name) && paint != null && canvas != null) {
            canvas.save();
            canvas.translate(offsetX, offsetY);
            canvas.setMatrix(matrix);
            float textX = width / 2f;
            // Ascent is negative, so this is half the glyph box offset that centres text on the
            // baseline. E.g. ascent -20 and descent 5 give dis = 7, and with height 100, textY =
            // 57.
            int dis = (int) (Math.abs(mTextPaint.ascent() + mTextPaint.descent()) / 2f);
            float textY = height / 2 + dis;
            if (needForceShowDraw && needShowRawKey && HmVirtualDeviceManager.showRawKey) {
                canvas.drawText(name, textX, textY - textShowRawOffsetY + mTextPaint.getTextSize() / 2f + height / 8f, paint);
            } else if (needShowRawKey && HmVirtualDeviceManager.showRawKey) {
                canvas.drawText(name, textX, textY - textShowRawOffsetY, paint);
            } else {
                canvas.drawText(name, textX, textY, mTextPaint);
            }
            canvas.restore();
        }
    }

    public void enterEditMode() {
        LogUtils.i(TAG, "enterEditMode");
        isEditMode = true;
        // Stopping the shake also recentres the control, so it stays still while a finger drags
        // it.
        stopShake();
    }

    @SuppressLint("NewApi")
    public void exitEditMode() {
        LogUtils.i(TAG, "exitEditMode");
        isEditMode = false;
        if (random == null)
            random = new Random();
        // Random start points put each control at a different place in its cycle, so controls
        // leaving edit mode do not move in step.
        startShake(random.nextFloat(), random.nextFloat());
    }

    protected Bitmap getCurrentDisplayBitmap() {
        return bitmap;
    }

    protected String getImageUrlFromConfig(String targetMD5) {
        // The MD5 is compared with the four MD5 fields in order, and the first match returns its
        // URL; no match or empty input gives null.
        if (viewBean == null || TextUtils.isEmpty(targetMD5)) return null;
        if (targetMD5.equals(viewBean.getPicCenterMD5()))
            return viewBean.getPicCenterUrl();
        else if (targetMD5.equals(viewBean.getPicSelectedMD5()))
            return viewBean.getPicSelectedUrl();
        else if (targetMD5.equals(viewBean.getPicUnselectedMD5()))
            return viewBean.getPicUnselectedUrl();
        else if (targetMD5.equals(viewBean.getCrossPicRockerDirectionMD5()))
            return viewBean.getCrossPicRockerDirectionUrl();
        return null;
    }

    public Rect getRect() {
        return mRect;
    }

    public HmVirtualViewBean getViewBean() {
        return viewBean;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * 判断点是否在虚拟控件的内切圆内（HmBaseVirtualView坐标系内）
     */
    protected boolean isPointInInscribedCircle(float touchX, float touchY) {
        // Only the circle fitting the shorter side counts: a 100×60 rect has radius 30 about its
        // centre, so its corners fail.
        if (mRect != null && HmVirtualDeviceUtils.isInRect(touchX, touchY, mRect)) {
            float radius = Math.min(mRect.width(), mRect.height()) / 2f;
            float centerX = mRect.left + mRect.width() / 2f;
            float centerY = mRect.top + mRect.height() / 2f;
            float distanceX = touchX - centerX;
            float distanceY = touchY - centerY;
            float distance = (float) Math.sqrt((double) (distanceX * distanceX + distanceY * distanceY));
            return distance <= radius;
        }
        return false;
    }

    public boolean isPointInView(float globalX, float globalY) {
        // The bounding box is checked first; with no bitmap, or a recycled one, the whole rect
        // counts as a hit.
        if (mRect != null && HmVirtualDeviceUtils.isInRect(globalX, globalY, mRect)) {
            Bitmap currentBitmap = getCurrentDisplayBitmap();
            if (currentBitmap == null || currentBitmap.isRecycled()) {
                return true;
            }
            if (scanlineHitTest == null || lastCalculatedBitmap != currentBitmap) {
                scanlineHitTest = new ScanlineHitTest();
                scanlineHitTest.calculateScanlines(currentBitmap);
                lastCalculatedBitmap = currentBitmap;
            } 
            // Converts the touch to the control's own 0..1 range; e.g. x = 480, width = 100 and a
            // touch at 530 give 0.5.
            float normalizedX = (globalX - x) / (float) width;
            float normalizedY = (globalY - y) / (float) height;
            LogUtils.w(TAG, "isPointInView: normalizedX:" + normalizedX + " normalizedY:" + normalizedY + " x=" + globalX + " y=" + globalY + " width=" + width + " height=" + height + " this.x=" + x + " this.y=" + y);
            boolean result = scanlineHitTest.hitTest(normalizedX, normalizedY);
            return result;
        }
        return false;
    }

    /**
     * 基准分辨有改变回调
     */
    public void notifyBaseScale() {
        // Width, height, text sizes and the hit-test cache all depend on baseScale, so all three
        // are refreshed.
        LogUtils.i(TAG, "notifyScale");
        calcWidthHeight();
        updateTextSize();
        // 基准分辨率改变时清除扫描线缓存
        clearScanlineCache();
    }

    /**
     * 重置粘性模式状态
     */
    public void resetStickyModeState() {
        // 由子类重写实现具体逻辑
    }

    /**
     * 释放已锁定的粘性模式（如果需要）
     */
    public void releaseStickyModeIfLocked() {
        // 由子类重写实现具体逻辑
    }

    public boolean onTouchEvent(MotionEvent event) {
        // True tells the override to stop: for a control that failed construction, and in edit mode
        // for a second finger, so only one pointer drags a control.
        if (HmVirtualDeviceManager.editMode) {
            //编辑模式不响应多指
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_POINTER_DOWN) {
                LogUtils.i(TAG, "editMode not support more pointer down");
                return true;
            }
        }
        // A false result tells the subclass to handle the event.
        if (isRight) {
            return false;
        }
        return true;
    }

    /**
     * 注册图片下载监听器
     * 用于监听网络图片下载完成后更新bitmap并触发重绘
     */
    protected void registerDownloadListener(final String url, final int viewWidth, final int viewHeight, final BitmapRef bitmapRef) {
        // No listener is added for an empty URL or a null ref.
        if (TextUtils.isEmpty(url) || bitmapRef == null) {
            LogUtils.w(TAG, "registerDownloadListener: invalid params, url=" + url + ", bitmapRef=" + bitmapRef);
            return;
        }
        
        HmNetworkBitmapLoader.getInstance().addDownloadListener(mCtx, url,
                new HmNetworkBitmapLoader.DownloadListener() {
                    @Override
                    public void onDownloadComplete(String downloadUrl, Bitmap bitmap) {
                        if (bitmap != null) {
                            // The captured url is used, not downloadUrl, so the bitmap is stored
                            // under the key this control asked for; a failed download only logs.
                            updateNetworkBitmap(url, bitmap, viewWidth, viewHeight, bitmapRef);
                            LogUtils.d(TAG, "registerDownloadListener: download complete, updated bitmap for " + url + 
                                ", size=" + bitmap.getWidth() + "x" + bitmap.getHeight());
                        } else {
                            LogUtils.w(TAG, "registerDownloadListener: download complete but failed to get bitmap for " + url);
                        }
                    }

                    @Override
                    public void onDownloadFailed(String downloadUrl, String error) {
                        LogUtils.d(TAG, "registerDownloadListener: download failed for " + url + ", error=" + error);
                    }
                }, viewWidth, viewHeight);
        
        LogUtils.d(TAG, "registerDownloadListener: registered listener for " + url);
    }

    /**
     * 请求重绘控件
     */
    protected final void requestRender() {
        Runnable requester = renderRequester;
        if (requester != null) {
            requester.run();
        }
    }

    void setRenderRequester(Runnable renderRequester) {
        this.renderRequester = renderRequester;
    }

    /**
     * update父类对象
     */
    protected void updateRect() {
        // In edit mode the new pixel position is written back to the bean as rounded container
        // fractions; e.g. x = 480 with containerWidth 1920 stores 0.25.
        this.mRect = new Rect(this.x, this.y, this.x + this.width,
                this.y + this.height);
        if (HmVirtualDeviceManager.editMode) {
            viewBean.getPosition().setX(
                    HmVirtualDeviceUtils.getDecimalAfterThereSize(this.x * 1.f
                            / HmVirtualDeviceManager.containerWidth));
            viewBean.getPosition().setY(
                    HmVirtualDeviceUtils.getDecimalAfterThereSize(this.y * 1.f
                            / HmVirtualDeviceManager.containerHeight));
        }
    }

    /*
     * 更新控件内文字大小
     */
    protected void updateTextSize() {
        // Example with height 120: a name under 4 characters gets size 30, and a longer one gets
        // 25. The raw text gets 20, the raw offset is 12 and the rocker centre text is 12.
        if (mTextPaint != null && mRawTextPaint != null && name != null) {
            if (name.length() < 4) {
                mTextPaint.setTextSize(1f * this.height / 4f);
            } else {
                mTextPaint.setTextSize(1f * this.height / 4.8f);
            }
            textShowRawOffsetY = (int) (1f * this.height / 10f);
            mRawTextPaint.setTextSize(1f * this.height / 6f);

            if (rockerCenterTextPaint != null) {
                rockerCenterTextPaint.setTextSize(1f * this.height / 5f / 2f);
            }
        }
    }


    /**
     * 透明度，【0:全透明，1:不透明】
     */
    public void setTransparency(float percentage) {
        // Example: 0.5 gives alpha 127 for the bitmap and main text, and 102 for raw text, which
        // is kept at 80% of the others.
        if (mBitmapPaint != null) {
            mBitmapPaint.setAlpha((int) (255 * percentage));
        }
        if (mTextPaint != null) {
            mTextPaint.setAlpha((int) (255 * percentage));
        }
        if (mRawTextPaint != null) {
            mRawTextPaint.setAlpha((int) (255 * percentage * 0.8f));
        }
    }

    /**
     * Only the field changes; mRect and the bean position stay as they were until updateRect runs.
     */
    public void setX(int currentX) {
        this.x = currentX;
    }

    public void setY(int currentY) {
        this.y = currentY;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    public void startShake(float randomValueRotate, float randomValueMove) {
        // Swings -4.5° to 4.5° and back every 400 ms, repeating without end and at a constant
        // rate.
        rotateAnim = ValueAnimator.ofFloat(-MAX_ANGLE, MAX_ANGLE, -MAX_ANGLE);
        rotateAnim.setDuration(ANIM_DURATION_ROTATE);
        rotateAnim.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnim.setInterpolator(new LinearInterpolator());
        // setFrameDelay is static, so it sets the frame interval for every ValueAnimator in the
        // process.
        ValueAnimator.setFrameDelay(16);
        rotateAnim.addUpdateListener(valueAnimator -> {
            currentAngle = (float) valueAnimator.getAnimatedValue();
        });

        rotateAnim.start();
        // Starts partway through the cycle; e.g. 0.25 jumps to 100 ms, where the angle is 0.
        rotateAnim.setCurrentPlayTime((long) (randomValueRotate * ANIM_DURATION_ROTATE));
        rotateAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                long playTime = rotateAnim.getCurrentPlayTime();
                // On each repeat the play time is folded back into one cycle so the phase offset
                // stays within 0–400 ms.
                rotateAnim.setCurrentPlayTime(playTime % ANIM_DURATION_ROTATE);
            }
        });
        rotateAnim.start();
        // 小弧旋转
        moveAnim = ValueAnimator.ofFloat(0f, 1f);
        moveAnim.setDuration(ANIM_DURATION_MOVE);
        moveAnim.setRepeatCount(ValueAnimator.INFINITE);
        moveAnim.setInterpolator(new LinearInterpolator());
        moveAnim.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            // The centre travels once around a 3 px circle per 400 ms; at fraction 0.25 the angle
            // is π/2, giving an offset of (0, 3).
            double angle = (float) (2 * Math.PI * fraction);
            offsetAnim = (float) Math.cos(angle) * radius;
            currentX = x + width / 2f + offsetAnim;
            currentY = y + height / 2f + (float) Math.sin(angle) * radius;
        });
        moveAnim.setCurrentPlayTime((long) (randomValueMove * ANIM_DURATION_MOVE));
        moveAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                long playTime = moveAnim.getCurrentPlayTime();
                moveAnim.setCurrentPlayTime(playTime % ANIM_DURATION_MOVE);
            }
        });
        moveAnim.start();
    }

    public void stopShake() {
        // The angle and centre are reset before cancelling, so the next frame draws the control
        // upright at its resting centre.
        currentAngle = 0f;
        currentX = x + width / 2f;
        currentY = y + height / 2f;
        if (rotateAnim != null) {
            rotateAnim.cancel();
        }
        if (moveAnim != null) {
            moveAnim.cancel();
        }
    }

    protected void updateNetworkBitmap(final String url, Bitmap networkBitmap, int viewWidth, int viewHeight, BitmapRef bitmapRef) {
        // The download is scaled to the requested view size before it goes into the ref, and then
        // a redraw is requested so it appears.
        Bitmap processedBitmap = HmVirtualDeviceUtils.scaledBitmap(networkBitmap, viewWidth, viewHeight);
        bitmapRef.setNetwork(url, processedBitmap);
        requestRender();
    }

    /**
     * 更新虚拟控件列表，用于映射偏移计算
     */
    public void updateVirtualViewList(List<HmBaseVirtualView> virtualViewList) {
        if (mHmVirtualAlignLinesHelper != null) {
            // The helper holds the list of controls it uses for alignment and offset calculations
            // against this one.
            mHmVirtualAlignLinesHelper.updateVirtualViewList(virtualViewList);
        }
    }
}

/*
 * Draws one on-screen virtual button on a canvas and turns its touches into key or mouse events
 * sent through the view listener. In edit mode the same touches drag the button or report a click
 * instead. The pressed and released images are built by initPressBitmap from a network URL, an
 * MD5-keyed image, Base64 data or a default resource, stored in two BitmapRef holders, and chosen
 * by isPressed when drawing. In sticky mode each tap toggles the key between down and up rather
 * than following the finger. Pointer ids are registered with HmVirtualDeviceManager on down and
 * must be removed on up or reset, which clearCurrentPointer and the up path both do.
 */
package com.privilin.hmcp.virtual.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.privilin.hmcp.Constants;
import com.privilin.hmcp.R;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.virtual.BitmapRef;
import com.privilin.hmcp.virtual.HmNetworkBitmapLoader;
import com.privilin.hmcp.virtual.HmVirtualDeviceManager;
import com.privilin.hmcp.virtual.HmVirtualDeviceUtils;
import com.privilin.hmcp.virtual.bean.HmVirtualLayoutBean;
import com.privilin.hmcp.virtual.bean.HmVirtualViewBean;
import com.privilin.hmcp.virtual.listeners.HmVirtualViewListener;

public class HmVirtualBtn extends HmBaseVirtualView {

    /**
     * Two default resource ids from getDefaultBgResIds: index 0 is the pressed image, index 1 the
     * released one. initBitmap fills this before initPressBitmap reads it.
     */
    private int[] resIds;
    /**
     * False for the start, select and wheel icons and for mouse key types 8 to 10, whose images
     * carry no text.
     */
    private boolean isNeedDrawText;
    /**
     * Sticky support as last seen by initPressBitmap; comparing against it detects a switch so the
     * default bitmaps are handed over with the change flag set.
     */
    private boolean mStickyMode;
    /**
     * Last integer touch position of a mouse-type button. Move events send the difference from it,
     * so it is seeded on down and zeroed on up.
     */
    private int mouseLastX;
    private int mouseLastY;

    /**
     * 鼠标控制相关
     */
    private boolean isMouse;
    /**
     * Pressed-state image holder; a later network download can replace the default bitmap set
     * here, through registerDownloadListener.
     */
    private BitmapRef mDownBitmapRef = new BitmapRef();
    private BitmapRef mUpBitmapRef = new BitmapRef();

    public HmVirtualBtn(HmVirtualViewBean viewBean, Context context, HmVirtualViewListener viewListener,
            int sourceType) {
        super(viewBean, context, viewListener, sourceType);
        // When the base class left isRight unset, no bitmaps are built, so both holders stay empty
        // and draw returns false.
        if (!isRight) {
            return;
        }
        initBitmap();
    }

    /**
     * Unregisters the tracked pointer, if any, and resets the mouse anchor. It is safe to call
     * twice because -1 skips the removal.
     */
    private void clearCurrentPointer() {
        if (nowPointID != -1) {
            HmVirtualDeviceManager.get().removePointID(nowPointID);
        }
        nowPointID = -1;
        mouseLastX = 0;
        mouseLastY = 0;
    }

    /**
     * Sticky buttons always use the sticky selected and unselected pair; other buttons take their
     * pair from the button name, source type and key type.
     */
    static int[] getDefaultBgResIds(HmVirtualViewBean viewBean, int sourceType, String name) {
        int keyType = viewBean != null ? viewBean.getKeyType() : -1;
        if (isStickyModeSupported(viewBean, sourceType)) {
            return new int[]{
                    R.mipmap.hm_vir_sticky_selected,
                    R.mipmap.hm_vir_sticky_unselect
            };
        }
        return HmVirtualDeviceUtils.getBtnBgID(name, sourceType, keyType);
    }

    /**
     * True only for source type 1, key type 1, exactly one key and stickyMode set to TRUE; a null
     * stickyMode counts as false, as does a list of two keys.
     */
    static boolean isStickyModeSupported(HmVirtualViewBean viewBean, int sourceType) {
        return viewBean != null
                && sourceType == 1
                && viewBean.getKeyType() == 1
                && viewBean.getKeys() != null
                && viewBean.getKeys().size() == 1
                && Boolean.TRUE.equals(viewBean.getStickyMode());
    }

    /**
     * Sticky behaviour is suppressed while editing, so in edit mode a sticky button drags and
     * clicks like any other.
     */
    private boolean isStickyModeEnabled() {
        return !HmVirtualDeviceManager.editMode && isStickyModeSupported(viewBean, sourceType);
    }

    /**
     * Recomputes the default images and the text and mouse flags, then rebuilds both state
     * bitmaps. Call it whenever the name, key type or sticky setting may have changed.
     */
    private void initBitmap() {
        resIds = getDefaultBgResIds(viewBean, sourceType, name);
        // 这些按键图标不绘制文字
        isNeedDrawText = resIds[0] != R.mipmap.hm_vir_xbox_start_down
                && resIds[0] != R.mipmap.hm_vir_xbox_select_down
                && resIds[0] != R.mipmap.hm_vir_mouse_wheel_top_down
                && resIds[0] != R.mipmap.hm_vir_mouse_wheel_bottom_down;
        // Only key types 8 to 10 become mouse buttons that send relative movement, although
        // isMouseKeyType also counts 11 and 12 for image selection.
        if (viewBean.getKeyType() >= 8
                && viewBean.getKeyType() <= 10) {
            isMouse = true;
            isNeedDrawText = false;
        }

        initPressBitmap();
    }

    /**
     * Picks an image source for each state and loads it at the current size, preferring a network
     * bitmap the loader can return at once. Otherwise it uses a local or default bitmap and
     * registers for the download.
     */
    private void initPressBitmap() {
        boolean stickyMode = isStickyModeSupported(viewBean, sourceType);
        // Computed before mStickyMode is overwritten, so it reflects a switch since the previous
        // call.
        boolean stickyModeChanged = mStickyMode != stickyMode;
        mStickyMode = stickyMode;

        String picDownMD5;
        String picUpMD5;
        String picDownNetUrl;
        String picUpNetUrl;
        String picDownBase64;
        String picUpBase64;
        int keyType = -1;

        if (null != viewBean) {
            if (stickyMode) {
                // 基础按键粘性态使用配置中的按下/抬起图片；缺失时由默认资源兜底。
                StickyImageConfig stickyDownConfig = getStickyImageConfig(viewBean, true);
                StickyImageConfig stickyUpConfig = getStickyImageConfig(viewBean, false);
                // Sticky buttons reuse the selected and unselected MD5s but also carry Base64
                // data, which serves as a second fallback in getStickyDefaultBitmap.
                picDownMD5 = viewBean.getPicSelectedMD5();
                picUpMD5 = viewBean.getPicUnselectedMD5();
                picDownBase64 = stickyDownConfig.base64;
                picUpBase64 = stickyUpConfig.base64;
                picDownNetUrl = stickyDownConfig.url;
                picUpNetUrl = stickyUpConfig.url;
            } else {
                picDownMD5 = viewBean.getPicSelectedMD5();
                picUpMD5 = viewBean.getPicUnselectedMD5();
                picDownNetUrl = viewBean.getPicSelectedUrl();
                picUpNetUrl = viewBean.getPicUnselectedUrl();
                picDownBase64 = null;
                picUpBase64 = null;
            }
            keyType = viewBean.getKeyType();
        } else {
            picDownMD5 = null;
            picUpMD5 = null;
            picDownNetUrl = null;
            picUpNetUrl = null;
            picDownBase64 = null;
            picUpBase64 = null;
        }
        // Ordinary, non-mouse buttons with neither an MD5 nor a URL for a state fall back to the
        // layout's common background for that state.
        if (!stickyMode && !isMouseKeyType(keyType)) {
            HmVirtualLayoutBean layoutBean = HmVirtualDeviceManager.get().getLayoutBean();
            if (layoutBean != null) {
                HmVirtualLayoutBean.ConfigDTO config = layoutBean.getConfig();
                if (config != null) {
                    String[] downSource = resolveNormalImageSource(picDownMD5, picDownNetUrl,
                            config.getPic_common_bg_selected_MD5(),
                            config.getPic_common_bg_selected_url());
                    String[] upSource = resolveNormalImageSource(picUpMD5, picUpNetUrl,
                            config.getPic_common_bg_unselected_MD5(),
                            config.getPic_common_bg_unselected_url());
                    picDownMD5 = downSource[0];
                    picDownNetUrl = downSource[1];
                    picUpMD5 = upSource[0];
                    picUpNetUrl = upSource[1];
                }
            }
        }

        // Bitmaps are sized to the current view size, except that a scale of 0 forces 1 by 1
        // images.
        int bitmapWidth = width;
        int bitmapHeight = height;
        if (this.viewBean.getScale() == 0) {
            bitmapWidth = bitmapHeight = 1;
            LogUtils.i(TAG, "scale is 0, bitmap width = " + bitmapWidth + ", height = " + bitmapHeight);
        }

        // The result of setSource is kept so that, in sticky mode, setDefault is told when the URL
        // changed.
        boolean downSourceChanged = mDownBitmapRef.setSource(picDownNetUrl);
        // If the loader already holds this URL at this size, it is used right away and no listener
        // is registered.
        Bitmap downNetBitmap = !TextUtils.isEmpty(picDownNetUrl)
                ? HmNetworkBitmapLoader.getInstance().getBitmapSync(picDownNetUrl, bitmapWidth, bitmapHeight) : null;
        if (downNetBitmap != null) {
            mDownBitmapRef.setNetwork(picDownNetUrl, downNetBitmap);
            LogUtils.d(TAG, "initPressBitmap: use cached network bitmap for DOWN state, url=" + picDownNetUrl);
        } else {
            // Sticky buttons try the MD5 image, then Base64, then the resource; other buttons go
            // through HmVirtualDeviceUtils.getBitmap with the MD5 and resource.
            Bitmap downBitmap = stickyMode ? getStickyDefaultBitmap(picDownMD5, picDownBase64, resIds[0],
                    bitmapWidth, bitmapHeight)
                    : HmVirtualDeviceUtils.getBitmap(mCtx, picDownMD5, resIds[0], bitmapWidth, bitmapHeight);
            // The second argument is true only in sticky mode and only after a sticky switch or a
            // URL change, for example right after changeStickyMode enables it.
            mDownBitmapRef.setDefault(downBitmap, stickyMode && (stickyModeChanged || downSourceChanged));
            if (!TextUtils.isEmpty(picDownNetUrl)) {
                // The default stays visible until the download for this URL completes and fills
                // the holder.
                registerDownloadListener(picDownNetUrl, bitmapWidth, bitmapHeight, mDownBitmapRef);
            }
        }

        // Same steps for the released state, using resIds[1] as the fallback resource.
        boolean upSourceChanged = mUpBitmapRef.setSource(picUpNetUrl);
        Bitmap upNetBitmap = !TextUtils.isEmpty(picUpNetUrl)
                ? HmNetworkBitmapLoader.getInstance().getBitmapSync(picUpNetUrl, bitmapWidth, bitmapHeight) : null;
        if (upNetBitmap != null) {
            mUpBitmapRef.setNetwork(picUpNetUrl, upNetBitmap);
            LogUtils.d(TAG, "initPressBitmap: use cached network bitmap for UP state, url=" + picUpNetUrl);
        } else {
            Bitmap upBitmap = stickyMode ? getStickyDefaultBitmap(picUpMD5, picUpBase64, resIds[1],
                    bitmapWidth, bitmapHeight)
                    : HmVirtualDeviceUtils.getBitmap(mCtx, picUpMD5, resIds[1], bitmapWidth, bitmapHeight);
            mUpBitmapRef.setDefault(upBitmap, stickyMode && (stickyModeChanged || upSourceChanged));
            if (!TextUtils.isEmpty(picUpNetUrl)) {
                registerDownloadListener(picUpNetUrl, bitmapWidth, bitmapHeight, mUpBitmapRef);
            }
        }
    }

    /**
     * Tries the MD5 lookup first, then decodes and scales the Base64 data, and finally loads
     * defaultResId. An empty md5 and empty base64 go straight to the resource, so the result does
     * not depend on either being present.
     */
    private Bitmap getStickyDefaultBitmap(String md5, String base64, int defaultResId, int bitmapWidth,
            int bitmapHeight) {
        Bitmap bitmap = !TextUtils.isEmpty(md5)
                ? HmVirtualDeviceManager.get().getBitmapByBase64Data(mCtx, md5, bitmapWidth, bitmapHeight)
                : null;
        if (bitmap == null && !TextUtils.isEmpty(base64)) {
            bitmap = HmVirtualDeviceUtils.scaledBitmap(
                    HmVirtualDeviceUtils.base64ToBitmap(base64), bitmapWidth, bitmapHeight);
        }
        return bitmap != null ? bitmap : HmVirtualDeviceUtils.getBitmap(mCtx, null, defaultResId, bitmapWidth,
                bitmapHeight);
    }

    /**
     * Pairs the Base64 picture with its URL for one state; a null bean yields both fields null,
     * which later leads to the default resource.
     */
    static StickyImageConfig getStickyImageConfig(HmVirtualViewBean viewBean, boolean isDownState) {
        if (viewBean == null) {
            return new StickyImageConfig(null, null);
        }
        return isDownState ? new StickyImageConfig(viewBean.getPicSelected(), viewBean.getPicSelectedUrl())
                : new StickyImageConfig(viewBean.getPicUnselected(), viewBean.getPicUnselectedUrl());
    }

    /**
     * Uses the common values only when both the button's MD5 and URL are empty. For example, ("",
     * "", "c1", "u1") gives {"c1", "u1"}, while ("m", "", "c1", "u1") keeps {"m", ""}, and the URL
     * is not filled from the common one.
     */
    static String[] resolveNormalImageSource(String imgMD5, String netUrl, String commonImgMD5,
            String commonNetUrl) {
        if (TextUtils.isEmpty(imgMD5) && TextUtils.isEmpty(netUrl)) {
            return new String[]{commonImgMD5, commonNetUrl};
        }
        return new String[]{imgMD5, netUrl};
    }

    /**
     * Immutable holder for the Base64 data and URL of one sticky state.
     */
    static final class StickyImageConfig {
        final String base64;
        final String url;

        StickyImageConfig(String base64, String url) {
            this.base64 = base64;
            this.url = url;
        }
    }

    /**
     * Key types 8 to 12 skip the common background fallback in initPressBitmap.
     */
    private boolean isMouseKeyType(int keyType) {
        return keyType == 8
                || keyType == 9
                || keyType == 10
                || keyType == 11
                || keyType == 12;
    }

    @Override
    public void changeName(String name) {
        super.changeName(name);

        // A new name can change the default resource pair and the text flag, so the full
        // initBitmap runs, not just the press images.
        initBitmap();
    }

    @Override
    public void changeScale(float scale) {
        super.changeScale(scale);

        // Only the sizes change here, so the resource pair is kept; the render request shows the
        // resized images.
        initPressBitmap();
        requestRender();
    }

    @Override
    public void changeStickyMode(Boolean stickyMode) {
        super.changeStickyMode(stickyMode);

        // Drops any held state and pointer before rebuilding, so a key held under the old mode
        // gets no further events from this button.
        isPressed = false;
        clearCurrentPointer();
        initBitmap();
        requestRender();
    }

    @Override
    protected Bitmap getCurrentDisplayBitmap() {
        // Same choice as the non-edit branch of draw: pressed image while isPressed, released
        // otherwise.
        return isPressed ? mDownBitmapRef.get() : mUpBitmapRef.get();
    }

    @Override
    public void notifyBaseScale() {
        super.notifyBaseScale();

        // Base scale changes resize the view, so both state bitmaps are rebuilt at the new size.
        initPressBitmap();
    }

    @Override
    public boolean draw(Canvas canvas) {

        if (super.draw(canvas)) {
            return false;
        }
        Bitmap bitmapUp = mUpBitmapRef.get();
        Bitmap bitmapDown = mDownBitmapRef.get();
        if (bitmapDown == null || bitmapUp == null) {
            return false;
        }
        try {
            if (HmVirtualDeviceManager.editMode) {
                // In this branch isEditMode is false, so the released image is what gets animated.
                if (Constants.CONFIG_IS_KEYBOARD_EDIT_SHOW_ANIMATION && !isEditMode) {
                    bitmap = isEditMode ? bitmapDown : bitmapUp;
                    drawBitmapAnim(canvas);
                } else {
                    canvas.drawBitmap(isEditMode ? bitmapDown : bitmapUp, x, y, mBitmapPaint);
                }
                mHmVirtualAlignLinesHelper.drawAlignLines(canvas);
            } else {
                canvas.drawBitmap(isPressed ? bitmapDown : bitmapUp, x, y, mBitmapPaint);
            }

            // Returns before any text when the bean hides text or the icon carries none; the image
            // is already drawn.
            if ((null != viewBean && viewBean.getHideText()) || !isNeedDrawText) {
                return true;
            }
            // 文字垂直居中偏移
            final int textRectOffset = (int) (Math.abs(
                    mTextPaint.ascent() + mTextPaint.descent()) / 2);
            // Baseline that centers the text vertically. With ascent -30 and descent 8, the offset
            // is |−22|/2 = 11, so the baseline sits at y + height/2 + 11.
            int nameYOffset = y + height / 2 + textRectOffset;
            // When the raw key is shown, the name moves up by textShowRawOffsetY and the raw name
            // goes below it, at half the text size plus an eighth of the height.
            if (needShowRawKey && HmVirtualDeviceManager.showRawKey) {
                nameYOffset -= textShowRawOffsetY;
                if (HmVirtualDeviceManager.editMode && Constants.CONFIG_IS_KEYBOARD_EDIT_SHOW_ANIMATION && !isEditMode) {
                    drawTextAnim(canvas, rawName, x + width / 2.0f,
                            nameYOffset + mTextPaint.getTextSize() / 2 + height / 8.0f, mRawTextPaint, true);
                } else {
                    canvas.drawText(rawName, x + width / 2.0f,
                            nameYOffset + mTextPaint.getTextSize() / 2 + height / 8.0f, mRawTextPaint);
                }
            }
            if (HmVirtualDeviceManager.editMode && Constants.CONFIG_IS_KEYBOARD_EDIT_SHOW_ANIMATION && !isEditMode) {
                drawTextAnim(canvas, name, x + width / 2.0f, nameYOffset, mTextPaint, false);
            } else {
                canvas.drawText(name, x + width / 2.0f, nameYOffset, mTextPaint);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "drawBtnError : " + e.getMessage());
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (super.onTouchEvent(event)) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // While a normal button is held, every move notifies onViewEdit, and a move more
                // than 10 px from lastX or lastY also reports onBtnMoveEvent. Sticky buttons skip
                // this, since they are not held between touches.
                if (viewListener != null && isPressed && !isStickyModeEnabled()) {
                    viewListener.onViewEdit();
                    if (Math.abs(event.getX() - lastX) > 10 || Math.abs(event.getY() - lastY) > 10) {
                        viewListener.onBtnMoveEvent(this);
                    }
                }
                // Only edit mode dragging and mouse buttons track motion; ordinary pressed keys
                // stop here.
                if (!isPressed || (!isMouse && !HmVirtualDeviceManager.editMode)) {
                    return false;
                }

                // Only the pointer that pressed this button moves it; other fingers in the same
                // event are ignored.
                for (int i = 0; i < event.getPointerCount(); i++) {
                    if (event.getPointerId(i) == nowPointID) {
                        if (HmVirtualDeviceManager.editMode) {
                            // Subtracting the offset saved on down keeps the button at the same
                            // spot under the finger instead of jumping its corner to the touch
                            // point.
                            x = (int) (event.getX(i) - editModeTouchOffsetX);
                            y = (int) (event.getY(i) - editModeTouchOffsetY);
                            lastX = event.getX(i);
                            lastY = event.getY(i);
                            updateRect();
                            mHmVirtualAlignLinesHelper.updateAlignLinesView(x, y, width, height);
                            mHmVirtualAlignLinesHelper.isMovingState = true;
                        } else {
                            if (viewListener != null) {
                                int currentX = (int) event.getX(i);
                                int currentY = (int) event.getY(i);
                                // Sends movement relative to the last position. For example, last
                                // x 100 and current x 112 send dx 12, and then 112 becomes the new
                                // anchor.
                                viewListener.onMouseTouchEvent(MotionEvent.ACTION_MOVE,
                                        viewBean.getKeyType(),
                                        currentX - mouseLastX, currentY - mouseLastY, nowPointID);
                                mouseLastX = currentX;
                                mouseLastY = currentY;
                            }
                        }
                        return true;
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN:
                // Sticky toggle: each down inside the button flips isPressed and sends UP if it
                // was held, DOWN otherwise. The pointer is tracked only until its up event.
                if (isStickyModeEnabled() && isPointInView(event.getX(event.getActionIndex()),
                        event.getY(event.getActionIndex()))) {
                    if (HmVirtualDeviceManager.ableVibrator) {
                        HmVirtualDeviceUtils.vibrator(mCtx);
                    }
                    downTime = SystemClock.uptimeMillis();
                    downX = event.getX(event.getActionIndex());
                    downY = event.getY(event.getActionIndex());
                    nowPointID = event.getPointerId(event.getActionIndex());
                    HmVirtualDeviceManager.get().addPointID(nowPointID);
                    if (viewListener != null) {
                        if (isPressed) {
                            viewListener.onBtnTouchEvent(MotionEvent.ACTION_UP, viewBean.getKeys(), sourceType,
                                    viewBean.getKeyType());
                        } else {
                            viewListener.onBtnTouchEvent(MotionEvent.ACTION_DOWN, viewBean.getKeys(), sourceType,
                                    viewBean.getKeyType());
                        }
                    }
                    isPressed = !isPressed;
                    return true;
                }
                // A normal press starts only when not already pressed, so a second finger on a
                // held button does not restart it.
                if (!isPressed && isPointInView(event.getX(event.getActionIndex()),
                        event.getY(event.getActionIndex()))) {
                    if (HmVirtualDeviceManager.ableVibrator) {
                        HmVirtualDeviceUtils.vibrator(mCtx);
                    }
                    downTime = SystemClock.uptimeMillis();
                    downX = event.getX(event.getActionIndex());
                    downY = event.getY(event.getActionIndex());
                    nowPointID = event.getPointerId(event.getActionIndex());
                    isPressed = true;
                    HmVirtualDeviceManager.get().addPointID(nowPointID);
                    if (HmVirtualDeviceManager.editMode) {
                        // Offset from the button's corner to the finger, used while dragging. A
                        // touch at (150, 80) on a button at (100, 50) stores (50, 30).
                        editModeTouchOffsetX = event.getX(event.getActionIndex()) - x;
                        editModeTouchOffsetY = event.getY(event.getActionIndex()) - y;
                        lastX = event.getX(event.getActionIndex());
                        lastY = event.getY(event.getActionIndex());
                        mHmVirtualAlignLinesHelper.isMovingState = true;
                    } else {
                        if (viewListener != null) {
                            if (isMouse) {
                                mouseLastX = (int) event.getX(event.getActionIndex());
                                mouseLastY = (int) event.getY(event.getActionIndex());
                                // Mouse down carries zero movement; the anchor set above makes the
                                // first move relative to this point.
                                viewListener
                                        .onMouseTouchEvent(MotionEvent.ACTION_DOWN,
                                                viewBean.getKeyType(),
                                                0, 0, nowPointID);
                            } else {
                                viewListener.onBtnTouchEvent(MotionEvent.ACTION_DOWN, viewBean.getKeys(), sourceType,
                                        viewBean.getKeyType());
                            }
                        }
                    }
                    return true;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Any up or cancel ends alignment-line tracking, even when the pointer belongs to
                // another view.
                mHmVirtualAlignLinesHelper.isMovingState = false;
                // In sticky mode lifting the finger only frees the pointer; the key stays in its
                // toggled state until the next tap or a reset.
                if (isStickyModeEnabled() && event.getPointerId(event.getActionIndex()) == nowPointID) {
                    clearCurrentPointer();
                    return true;
                }
                // Ups from pointers other than the one that pressed this button are left to other
                // views.
                if (!isPressed || event.getPointerId(event.getActionIndex()) != nowPointID) {
                    return false;
                }
                isPressed = false;
                float upX = event.getX(event.getActionIndex());
                float upY = event.getY(event.getActionIndex());
                if (viewListener != null) {
                    if (!HmVirtualDeviceManager.editMode) {
                        if (isMouse) {
                            mouseLastX = 0;
                            mouseLastY = 0;
                            viewListener.onMouseTouchEvent(MotionEvent.ACTION_UP, viewBean.getKeyType(),
                                    0, 0, nowPointID);
                        } else {
                            viewListener.onBtnTouchEvent(MotionEvent.ACTION_UP, viewBean.getKeys(), sourceType,
                                    viewBean.getKeyType());
                        }
                    } else {
                        // A click needs a press shorter than INTERVAL and under 10 px of travel on
                        // each axis. A release 5 px away right after the press counts, while a 12
                        // px drag does not.
                        boolean isClick = SystemClock.uptimeMillis() - downTime < INTERVAL
                                && Math.abs(upX - downX) < 10 && Math.abs(upY - downY) < 10;
                        if (isClick) {
                            viewListener.onClickListener(this);
                        }
                    }
                }
                // After a drag the position is checked and the hit rectangle refreshed, so the
                // next touch tests against the new place.
                if (HmVirtualDeviceManager.editMode) {
                    checkPosition();
                    updateRect();
                }
                // Unregistered inline rather than through clearCurrentPointer, so mouseLastX and
                // mouseLastY are zeroed only on the mouse branch above.
                HmVirtualDeviceManager.get().removePointID(nowPointID);
                nowPointID = -1;

                return true;
        }

        return false;
    }

    @Override
    public void releaseStickyModeIfLocked() {
        resetStickyModeState();
    }

    @Override
    public void resetStickyModeState() {
        // Non-sticky buttons are left untouched, so a normal key being held keeps its state.
        if (!isStickyModeSupported(viewBean, sourceType)) {
            return;
        }
        try {
            // A held sticky key gets a matching UP event so the receiver does not keep it pressed.
            if (isPressed && viewListener != null) {
                viewListener.onBtnTouchEvent(MotionEvent.ACTION_UP, viewBean.getKeys(), sourceType,
                        viewBean.getKeyType());
            }
        } finally {
            // Runs even if the listener throws, so the button never stays pressed with a stale
            // pointer id.
            isPressed = false;
            clearCurrentPointer();
        }
    }
}

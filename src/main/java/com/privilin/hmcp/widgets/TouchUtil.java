/*
 * Translates touch, mouse, captured-pointer and gyroscope input on the video view into remote
 * mouse, touch and wheel messages, and keeps the drawn cursor image and the system pointer icon in
 * step with them. Gestures enter through touchEvent, which picks a branch by touch mode, through
 * the captured-pointer listener installed by setPCMouseStyle, or through the public send methods.
 * Each path turns view coordinates into render-view pixels and clamped percentages via
 * calculatePoint, updates the shared position fields, redraws through updateMouse and hands the
 * values to the view's sendMouse or sendEvent. Timers and a main-looper handler defer or delay
 * button presses so taps, drags, long presses and right clicks can be told apart. setView must be
 * called before input arrives, since most methods use the view without a null check, and
 * DeviceInfo entries parsed from JSON mark devices whose captured-pointer axes are rotated.
 */
package com.privilin.hmcp.widgets;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.PointerIcon;
import android.view.View;

import com.privilin.hmcp.Constants;
import com.privilin.hmcp.beans.FPoint;
import com.privilin.hmcp.beans.HMInputOpData;
import com.privilin.hmcp.beans.JoyStickMappingConfig;
import com.privilin.hmcp.beans.MousePositionBean;
import com.privilin.hmcp.beans.PointCoord;
import com.privilin.hmcp.beans.TouchesMappingConfig;
import com.privilin.hmcp.beans.WrapHMInputOpData;
import com.privilin.hmcp.beans.X86ScreenSlideConfig;
import com.privilin.hmcp.beans.X86TouchConfig;
import com.privilin.hmcp.business.ResourceManager;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.device.input.manager.InputSourceManager;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.enums.TouchMode;
import com.privilin.hmcp.fastjson.JSON;
import com.privilin.hmcp.fastjson.JSONObject;
import com.privilin.hmcp.fastjson.TypeReference;
import com.privilin.hmcp.model.MouseAnimateModel;
import com.privilin.hmcp.proto.GSSDK;
import com.privilin.hmcp.proto.GSSDK.OneInputOPData.InputOP;
import com.privilin.hmcp.proto.GSSDK.OneInputOPData.InputState;
import com.privilin.hmcp.rtc.widgets.RtcSurfaceViewRenderer;
import com.privilin.hmcp.utils.JsonUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.ProtoBufUtil;
import com.privilin.hmcp.utils.TrackBallUtil;
import com.privilin.hmcp.virtual.HmVirtualDeviceManager;
import com.privilin.hmcp.virtual.HmVirtualDeviceUtils;
import com.privilin.hmcp.widgets.view.MouseView;
import com.privilin.hmcp.widgets.view.MouseView.MouseStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * State lives in plain instance fields shared by UI-thread handlers, main-looper posts and Timer
 * threads; the timer tasks set hasMouseDown, hasRMouseDown and mTimer from the Timer's own thread
 * while touch handling reads them on the UI thread.
 */
public class TouchUtil {

    private static final String TAG = TouchUtil.class.getSimpleName();

    private boolean mIsHasMove;
    /**
     * Pending deferred left-button press; non-null means a scheduled press has neither fired nor
     * been cancelled. Both cancelLeftClickTimer and the scheduled task set it to null, so up
     * handlers test it to tell a short touch (still pending) from a long press (already fired). A
     * cancelled Timer cannot schedule again, so each gesture creates a new one.
     */
    private Timer mTimer = new Timer();
    /**
     * Last style passed to setCursorStyle; updateMouse hides the in-app cursor image while it is
     * CURSOR_NONE and passes it on to setPCMouseStyle.
     */
    private GSSDK.GameCursor.CursorStyle mCursorStyle;
    /**
     * Selects which branch touchEvent and sendAbsMouseEvent take; setMouseMode changes it and
     * redraws, and TOUCH_MODE_MULTIPLE also hides the in-app cursor image in updateMouse.
     */
    private TouchMode mTouchMode = Constants.DEFAULT_TOUCH_MODE;
    /**
     * Supplies render geometry, the cursor views and the sendMouse/sendEvent transport; set
     * through setView and dereferenced without a null check by most methods, so it must be set
     * before input arrives.
     */
    private AbsIjkVideoView mBaseRtcVideoView;
    private boolean mIsValidEvent = false;
    /**
     * setInitPoint divides by this single factor when percentage positioning is off, and
     * pointsAdded divides the cloud step length by it; zero makes pointsAdded fall back to one
     * unsplit move.
     */
    private float mScale = 1.0f;//与云端画布resize的比例
    /**
     * Per-axis factors that turn render-view pixels from calculatePoint into the cursor position
     * sent upstream; a render x of 480 with mScaleX 2 is sent as 960.
     */
    private float mScaleX = 1.0f;
    private float mScaleY = 1.0f;
    /**
     * Cursor position in this view's coordinates; updateMouse clamps it into the render area via
     * checkCursorPosition and draws the cursor image at it minus the hotspot, and relative drags
     * add their offsets to it.
     */
    private Point mLastPosition = new Point();
    private Point mTemLastPosition = new Point();
    /**
     * When true the cursor is drawn and moves are absolute; when false most paths send relative
     * deltas instead, and setMouseAbsolutePosition does nothing.
     */
    private boolean mCursorShowOrHide = true;
    private int mStartX; //锁定位X坐标
    private int mStartY; //锁定位Y坐标
    private Bitmap mCursorBitmap;
    private int mLastX = -1;
    private int mLastY = -1;
    private int mMoveX = 0;
    private int mMoveY = 0;
    /**
     * getSensitivityInternal returns this or mFunctionSensitivity depending on
     * mUseSpecificSensitivity; each move multiplies raw offsets by the chosen value and truncates
     * to int.
     */
    private Float mOriginSensitivity = 1.0f; //鼠标移动灵敏度
    private Float mFunctionSensitivity = 1.0f; // 特定的鼠标灵敏度
    private boolean mUseSpecificSensitivity = false;
    /**
     * Multiplier used instead of the general sensitivity when a send is flagged isBtnSensitivity,
     * as sendMouseFromVirMouse does; setBtnSensitivity clamps it to 0..2.
     */
    private float mBtnSensitivity = 1.0f; //鼠标移动灵敏度
    /**
     * Only seeds lastPositionMode when the object is built.
     */
    private GSSDK.OneInputOPData.PositionMode mCurPositionMode = GSSDK.OneInputOPData.PositionMode.ABSOLUTE_MODE;
    /**
     * Running relative coordinate sent as the first pair of every sendMouse call; each move adds
     * its sensitivity-scaled offset, setInitPoint resets it to the cursor position, and the
     * device-move paths overwrite it with mMouseLastPosition.
     */
    private Point mLastRelativePosition = new Point();
    private Point mTemLastRelativePosition = new Point();
    /**
     * In right-click mode it fires after rightDownDuration to set hasRMouseDown and start the
     * overlay progress animation; cancelRightClickTimer sets it to null.
     */
    private Timer rightClickTimer = new Timer();
    /**
     * Location and uptime of the last accepted press, used to tell taps from drags and long
     * presses.
     */
    private int downX = 0;
    private int downY = 0;
    private long downTime = 0; //按下的时间
    /**
     * Pixel threshold: in mouse mode a finger moving more than 5 px from the press cancels the
     * pending long press, and a hidden-cursor screen-mode tap must stay under 5 px in both axes.
     */
    private final static int mDiscount = 5;  //认为是模拟器点击事件的最大范围与单位距离的比值
    /**
     * Previous position of the tracked pointer; each move sends the difference from it and then
     * overwrites it.
     */
    private int lastX = 0;
    private int lastY = 0;
    /**
     * Tuning values for the touch modes; setConfig substitutes a default instance for null, so the
     * methods read its fields directly.
     */
    private X86TouchConfig touchConfig = new X86TouchConfig();
    /**
     * Delay before a still finger in touch mouse mode turns into a held left button when
     * right-click mode is off.
     */
    private final static int DUEATION_LONG_PRESS_MS = 500;
    /**
     * Cursor hotspot in bitmap pixels, subtracted when the cursor image is placed and passed to
     * PointerIcon.create; setPCMouseStyle and the animation listener overwrite it with the last
     * pixel when it falls outside the bitmap.
     */
    private float hotSpotX = 0;
    private float hotSpotY = 0;
    /**
     * Pointer entries gathered across sendTouchEvent calls; a call with needSend true sends all of
     * them in one message and clears the list, which is how a three-finger move becomes one
     * message.
     */
    private List<GSSDK.OneInputOPData.PointerProperties> pointerList = new ArrayList<>();
    /**
     * Mapping configs handed to the joystick handlers and to the button-name lookup when
     * keyboard-to-gamepad mapping is on.
     */
    public JoyStickMappingConfig mJoyStickMappingConfig;
    public TouchesMappingConfig mTouchesMappingConfig;
    /**
     * Built on first use with the configs current at that moment and kept afterwards; one serves
     * mouse-driven mapping, the other touch-driven.
     */
    private JoystickMappingHandler mJoystickMouseMappingHandler;
    private JoystickMappingHandler mJoystickTouchMappingHandler;
    /**
     * Indexes of the first two pointers not owned by virtual controls, set by getBlankTouchFinger;
     * -1 until found, and left unchanged when fewer pointers qualify.
     */
    private int firstPointerIndex = -1;
    private int secondPointerIndex = -1;
    /**
     * Positions of the two scroll fingers in the previous event; processDoublePointerSlide
     * compares each new event against them and then replaces them.
     */
    private float firstPointerX;
    private float firstPointerY;
    private float secondPointerX;
    private float secondPointerY;
    /**
     * Pointer whose press landed outside the render area; its moves are skipped until it lifts,
     * when it resets to -1.
     */
    private int errorPointID = -1;
    /**
     * Id of the one pointer that drives the cursor in single-pointer modes, or -1 when none is
     * down; a second finger pressed meanwhile is ignored.
     */
    private int mSpaceAreaPointID = -1;
    /**
     * Created on the first working or busy cursor and reused; its listener swaps the system
     * pointer icon on each animation frame.
     */
    private MouseAnimateModel mouseAnimateModel;
    private boolean mMousePositionCallbackEnabled;
    /**
     * Reused holder serialized to JSON for onMiscResponse whenever the drawn cursor moves and
     * callbacks are enabled.
     */
    private final MousePositionBean mMouseDrawPosition = new MousePositionBean();
    /**
     * Cursor position in cloud pixels (render pixels times mScaleX/mScaleY) that accompanies every
     * sendMouse call.
     */
    private Point lastCursorPosition = new Point();
    /**
     * Clamped 0..1 fractions from the latest calculatePoint call; sent alongside the pixel
     * positions and used instead of them when percentage positioning is on.
     */
    private float cursorPercentageX;
    private float cursorPercentageY;
    /**
     * Mode of the last move message; the click methods reuse it so a button event carries the same
     * mode as the move before it.
     */
    protected GSSDK.OneInputOPData.PositionMode lastPositionMode = mCurPositionMode;
    /**
     * Which buttons this class treats as held; release paths send an up only for a button marked
     * down here, and sendPhysicalMouseMove ignores motion while the left one is held.
     */
    private boolean isTvLMouseDown;//左键是否按下
    private boolean isTvRMouseDown;//右键是否按下
    private boolean isTvMMouseDown;//中键是否按下
    /**
     * Receives raw captured-pointer events before they are translated, when set.
     */
    protected InputSourceManager mInputSourceManager;

    /**
     * Last icon passed to setPointerIcon, exposed through getCurPointerIcon.
     */
    private PointerIcon mPointerIcon;
    /**
     * One-pixel alpha-only bitmap used as an invisible pointer icon and as the cursor image for
     * CURSOR_NONE.
     */
    private Bitmap mTransparentCursorBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
    /**
     * Accumulated sensitivity-scaled position for mouse-device moves; mMouseLastX/Y keep the raw
     * previous event coordinate so each move sends only its delta.
     */
    private Point mMouseLastPosition = new Point();
    /**
     * Cloud-pixel cursor position kept by setInitPoint and sendMouseMoveReal; in PC mouse mode
     * button events send this one instead of lastCursorPosition.
     */
    private Point mLastCursorPosition = new Point();
    private int mMouseLastX = 0;
    private int mMouseLastY = 0;
    /**
     * Main-looper handler for delayed screen-mode clicks and gyroscope move steps;
     * clearDelayMessage drops every pending post.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Extra factor applied to captured-pointer deltas before sendRelMouseEvent applies the general
     * sensitivity, so the two multiply: 1.5 and 2 turn a 10-count move into 30.
     */
    private float mPhysicalMouseViewOnSensitivity = 1.0f;
    private boolean hasMouseDown;
    /**
     * Set by the deferred left-press task once the down has been sent, so up handlers know a
     * matching up is owed; hasRMouseDown likewise marks that the right-click hold time has passed.
     */
    private boolean hasRMouseDown;
    /**
     * Mirrors whether requestPointerCapture was the last capture call, for
     * hasRequestPointerCapture.
     */
    private boolean hasRequestPointerCapture = false;
    /**
     * Right-button dedup state: which half of the current click has already gone out; see
     * deduplicateRightClick.
     */
    private boolean mRightClickDownSent = false;
    private boolean mRightClickUpSent = false;

    /**
     * Every entry from parseDeviceData; mMatchedDeviceInfo holds those whose brand, model and
     * display also match this device, and only those are checked per event.
     */
    private ArrayList<DeviceInfo> capturedPointerReverseDeviceInfo = new ArrayList<>();
    private ArrayList<DeviceInfo> mMatchedDeviceInfo = new ArrayList<>();
    /**
     * Wall-clock time of the last wheel message, for the 100 ms throttle in sendMouseWheelEvent.
     */
    private long lastEventTime = 0;
    /**
     * True while two fingers scroll; mouse-mode moves skip cursor motion while it is set.
     */
    private boolean isDoubleSliding = false;
    private final String DEFAULT_GAME_PACKAGE_NAME = "default";
    /**
     * Key for per-game values in pointsAddedValue; updateCurGamePackageName ignores empty names,
     * so it never becomes empty.
     */
    private String curGamePackageName = DEFAULT_GAME_PACKAGE_NAME;

    Runnable progressRunnable;

    /**
     * Maps a view coordinate into render-view pixels: the render view returns fractions for the
     * current orientation, which are scaled by its measured size. Also stores the clamped
     * fractions in cursorPercentageX/Y, which the later sends read, so each send path calls this
     * before sending. Example: landscape, measured 1920x1080, fractions 0.5 and 0.25 give (960,
     * 270).
     */
    private FPoint calculatePoint(int rawX, int rawY) {
        FPoint targetPoint = new FPoint(); // RenderView的坐标
        float finalXPercent;
        float finalYPercent;
        float x;
        float y;
        if (mBaseRtcVideoView.getScreenOrientation() == ScreenOrientation.PORTRAIT) {
            finalXPercent = mBaseRtcVideoView.mRenderView.getPortaitX(rawX, rawY);
            finalYPercent = mBaseRtcVideoView.mRenderView.getPortaitY(rawX, rawY);
            // 如果是RTC视频流则与非RTC的视频流的渲染规则不一样
            if (mBaseRtcVideoView.mRenderView instanceof RtcSurfaceViewRenderer) {
                // An RTC renderer in portrait multiplies by the swapped measured sizes: measured
                // 1080 wide and 1920 high with fractions 0.5/0.5 gives (960, 540) here but (540,
                // 960) for other renderers.
                x = (float) mBaseRtcVideoView.mRenderView.getView().getMeasuredHeight() * finalXPercent;
                y = (float) mBaseRtcVideoView.mRenderView.getView().getMeasuredWidth() * finalYPercent;
            } else {
                x = (float) mBaseRtcVideoView.mRenderView.getView().getMeasuredWidth() * finalXPercent;
                y = (float) mBaseRtcVideoView.mRenderView.getView().getMeasuredHeight() * finalYPercent;
            }
            targetPoint.x = x;
            targetPoint.y = y;
        } else {
            finalXPercent = mBaseRtcVideoView.mRenderView.getLandscapeX(rawX, rawY);
            finalYPercent = mBaseRtcVideoView.mRenderView.getLandscapeY(rawX, rawY);
            x = (float) mBaseRtcVideoView.mRenderView.getView().getMeasuredWidth() * finalXPercent;
            y = (float) mBaseRtcVideoView.mRenderView.getView().getMeasuredHeight() * finalYPercent;
            targetPoint.x = x;
            targetPoint.y = y;
        }
        // Only the stored fractions are clamped; the returned point is not, so a touch left of the
        // video yields a negative x but a percentage of 0.
        cursorPercentageX = formatValue(finalXPercent);
        cursorPercentageY = formatValue(finalYPercent);
        LogUtils.d(TAG, "calculatePoint, cursorPercentageX = " + cursorPercentageX + "; cursorPercentageY = " + cursorPercentageY);
        LogUtils.d(TAG, "mRenderView getMeasuredWidth:" + mBaseRtcVideoView.mRenderView.getView().getMeasuredWidth() + ",height:" + mBaseRtcVideoView.mRenderView.getView().getMeasuredHeight());
        LogUtils.d(TAG, "rawX = " + rawX + "; rawY = " + rawY + "; targetPoint = " + targetPoint.toString() + " ; orientation = " + mBaseRtcVideoView.getScreenOrientation());
        return targetPoint;
    }

    /**
     * Clamps to 0..1: -0.2 becomes 0, 1.3 becomes 1, and exactly 1 stays 1.
     */
    private float formatValue(float value) {
        if (value < 0) {
            return 0f;
        } else if (value >= 1) {
            return 1f;
        }
        return value;
    }

    /**
     * 取消左键点击事件
     */
    private void cancelLeftClickTimer() {
        // Reads the field once into a local before cancelling; cancel stops the pending task,
        // purge drops it from the queue, and setting the field to null tells callers that no
        // deferred press remains.
        Timer timer = mTimer;
        if (timer != null) {
            timer.cancel();
            timer.purge();
            mTimer = null;
        }
    }

    /**
     * 取消右键点击事件
     */
    private void cancelRightClickTimer() {
        // hasRMouseDown is cleared even when no timer exists, so a later lift cannot turn into a
        // right click; the progress animation is stopped only while a timer is pending.
        hasRMouseDown = false;
        if (rightClickTimer != null) {
            stopAnimator();
            rightClickTimer.cancel();
            rightClickTimer.purge();
            rightClickTimer = null;
        }
    }

    /**
     * 清除Handler中延迟发送的消息
     */
    public void clearDelayMessage() {
        // Removes every pending post on the main handler, including delayed screen-mode downs and
        // ups and queued gyroscope steps.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Clamps mLastPosition into the visible render box: x to [left, left+width-5], y to [top,
     * top+height-10]. Runs at the start of updateMouse, so every redraw pulls an off-screen
     * position back.
     */
    private void checkCursorPosition() {
        int renderWidth = mBaseRtcVideoView.mRenderView.getView().getWidth();
        int renderHeight = mBaseRtcVideoView.mRenderView.getView().getHeight();
        int renderX = mBaseRtcVideoView.mRenderView.getView().getLeft();
        int renderY = mBaseRtcVideoView.mRenderView.getView().getTop();
        // A render view rotated 90 degrees occupies its height by its width, centred in the
        // parent; a 1080x1920 parent and a 1920x1080 render view give origin (0, 0) and a
        // 1080x1920 box.
        if (mBaseRtcVideoView.mRenderView.getView().getRotation() == 90.0f) {
            renderX = (mBaseRtcVideoView.getWidth() - mBaseRtcVideoView.mRenderView.getView().getHeight()) / 2;
            renderY = (mBaseRtcVideoView.getHeight() - mBaseRtcVideoView.mRenderView.getView().getWidth()) / 2;
            renderWidth = mBaseRtcVideoView.mRenderView.getView().getHeight();
            renderHeight = mBaseRtcVideoView.mRenderView.getView().getWidth();
        }
        if (mLastPosition.x <= renderX) {
            mLastPosition.x = renderX;
        } else if (mLastPosition.x >= (renderX + renderWidth) - 5) {
            mLastPosition.x = (renderX + renderWidth) - 5;
        }
        if (mLastPosition.y <= renderY) {
            mLastPosition.y = renderY;
        } else if (mLastPosition.y >= (renderY + renderHeight) - 10) {
            mLastPosition.y = (renderY + renderHeight) - 10;
        }
    }

    /**
     * Screen-slide mode only: breaks a long move into steps no longer than the cloud step length.
     * Example with sensitivity 1: step value 20 and mScale 2 give 10 px steps; an offset of (30,
     * 40) has length 50, so five steps of (6, 8) are sent and nothing remains.
     */
    private void pointsAdded(int absX, int absY, int relX, int relY, boolean isInnerMoving, boolean isBtnSensitivity) {
        int standardCloudDistance = getStandardCloudDistance();
        // A missing step value or a zero scale sends the move unsplit.
        if (standardCloudDistance <= 0 || mScale == 0) {
            LogUtils.d(TAG, "pointsAdded : standardCloudDistance is invalid " + standardCloudDistance + " or mScale is invalid " + mScale);
            sendAbsMouseEventOnce(absX, absY, relX, relY, isInnerMoving, isBtnSensitivity);
            return;
        }
        double distance = Math.sqrt(Math.pow(relX, 2) + Math.pow(relY, 2));
        // Step length in view pixels: cloud pixels divided by the scale.
        double standardDistance = standardCloudDistance / mScale;
        if (distance == 0 || standardDistance == 0 || distance <= standardDistance) {
            sendAbsMouseEventOnce(absX, absY, relX, relY, isInnerMoving, isBtnSensitivity);
            return;
        }
        // Whole steps only; the truncated tail goes out in the remainder send below, so an offset
        // of (25, 0) with 10 px steps gives two steps of 10 and a tail of 5.
        int count = (int) (distance / standardDistance);
        double offset_x = ((double) relX) / distance;
        double offset_y = ((double) relY) / distance;
        // The end point is computed with the sensitivity applied, while the steps advance
        // initAbsX/Y by unscaled amounts; the remainder send covers the difference.
        int finalRelX = (int) (relX * getSensitivityInternal());
        int finalRelY = (int) (relY * getSensitivityInternal());
        int finalAbsX = absX + finalRelX;
        int finalAbsY = absY + finalRelY;
        int initAbsX = absX;
        int initAbsY = absY;
        LogUtils.d(TAG, "pointsAdded sendAbsMouseEvent : count:" + count + ", offsetX:" + finalRelX + ", offsetY:" + finalRelY);
        for (int i = 1; i <= count; i++) {
            int ox = (int) (offset_x * standardDistance);
            int oy = (int) (offset_y * standardDistance);
            LogUtils.d(TAG, "pointsAdded sendAbsMouseEvent : " + ", ox:" + ox + ", oy:" + oy);
            // Each step is an inner move: the cursor is placed at the step's start point and the
            // step offset, scaled by sensitivity inside sendAbsMouseEventOnce, only grows the
            // relative accumulator.
            sendAbsMouseEventOnce(initAbsX, initAbsY, ox, oy, true, isBtnSensitivity);
            initAbsX += ox;
            initAbsY += oy;
        }
        // Whatever the steps did not cover, including truncation loss, is sent last with the
        // cursor placed at the final target.
        int left_x = finalAbsX - initAbsX;
        int left_y = finalAbsY - initAbsY;
        if (left_x != 0 || left_y != 0) {
            LogUtils.d(TAG, "pointsAdded left : " + ", leftX:" + left_x + ", leftY:" + left_y);
            sendAbsMouseEventOnce(finalAbsX, finalAbsY, left_x, left_y, true, isBtnSensitivity);
        }
    }

    /**
     * Sends one absolute move. Offsets are scaled by the button or general sensitivity and
     * truncated. With isInnerMoving false, absX/absY are the previous position and the scaled
     * offset is added to form the target, which is how relative drags work; with true they already
     * are the target and the offset only grows the relative accumulator. Example: (100, 100),
     * offset (10, -4), sensitivity 1.5, not inner, moves to (115, 94) and adds (15, -6).
     */
    private void sendAbsMouseEventOnce(int absX, int absY, int relX, int relY, boolean isInnerMoving, boolean isBtnSensitivity) {
        LogUtils.d(TAG, "sendAbsMouseEventOnce : absX=" + absX + ";absY=" + absY + ";offsetX=" + relX + ";offsetY=" + relY + ";realAbs=" + isInnerMoving);
        int finalX;
        int finalY;
        if (isBtnSensitivity) {
            finalX = (int) (relX * mBtnSensitivity);
            finalY = (int) (relY * mBtnSensitivity);
        } else {
            finalX = (int) (relX * getSensitivityInternal());
            finalY = (int) (relY * getSensitivityInternal());
        }
        if (!isInnerMoving) {
            absX += finalX;
            absY += finalY;
        }
        // The cloud position is computed from the unclamped target, before updateMouse clamps
        // mLastPosition.
        FPoint finalPoint = calculatePoint(absX, absY);
        mLastPosition.x = absX;
        mLastPosition.y = absY;
        mLastRelativePosition.x += finalX;
        mLastRelativePosition.y += finalY;
        lastCursorPosition.x = (int) (finalPoint.x * mScaleX);
        lastCursorPosition.y = (int) (finalPoint.y * mScaleY);
        // Redrawing here clamps mLastPosition before the message goes out, so the next relative
        // drag starts from the clamped position.
        updateMouse();
        lastPositionMode = GSSDK.OneInputOPData.PositionMode.ABSOLUTE_MODE;
        mBaseRtcVideoView.sendMouse(mLastRelativePosition.x, mLastRelativePosition.y,
                lastCursorPosition.x, lastCursorPosition.y,
                getCursorPercentageX(), getCursorPercentageY(),
                lastPositionMode, GSSDK.OneInputOPData.InputOP.OP_MOUSE_MOV, GSSDK.OneInputOPData.InputState.OP_STATE_DEFAULT, true);
        LogUtils.d(TAG, "sendAbsMouseEvent : mLastRelativePosition=" + mLastRelativePosition.toString() + ";" + finalX + ";" + finalY);
    }

    void setTouchesMappingConfig(TouchesMappingConfig config) {
        mTouchesMappingConfig = config;
    }

    void setGamepadMappingConfig(JoyStickMappingConfig config) {
        mJoyStickMappingConfig = config;
    }

    public void setInputSourceManager(InputSourceManager inputSourceManager) {
        mInputSourceManager = inputSourceManager;
    }

    /**
     * Applies the cursor style to the system pointer on API 26 and above. Outside PC mouse mode it
     * clears the icon and releases pointer capture. In PC mouse mode with operate permission, a
     * loaded bitmap and system mouse mode it shows an animated or static icon; with permission but
     * not both of those, an invisible icon; without permission it clears the icon. It then
     * installs the captured-pointer listener and requests capture only when permission holds and
     * system mouse mode is off.
     */
    private void setPCMouseStyle(boolean setSysMouseMode, GSSDK.GameCursor.CursorStyle cursorStyle) {
        boolean isPCMouseMode = mBaseRtcVideoView.isPCMouseMode();
        LogUtils.d(TAG, "setPCMouseStyle-->setSysMouseMode:" + setSysMouseMode
                + ",mBaseRtcVideoView.isPCMouseMode():" + isPCMouseMode + ", mCursorStyle = " + mCursorStyle);
        if (!isPCMouseMode) {
            disablePointIconAnimate();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mPointerIcon = null;
                mBaseRtcVideoView.setPointerIcon(mPointerIcon);
                mBaseRtcVideoView.releasePointerCapture();
                hasRequestPointerCapture = false;
            }
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Bitmap cursorBitmap = getBitmap();
            boolean useCustomMouseIcon = mBaseRtcVideoView.isPCMouseMode() && mBaseRtcVideoView.hasOperatePermission();
            if (useCustomMouseIcon) {
                // Checked before the CURSOR_NONE swap below, so even a hidden style needs
                // mCursorBitmap loaded to reach the icon branch; without it the invisible icon is
                // set anyway.
                boolean setCloudAbsMode = setSysMouseMode && cursorBitmap != null;
                if (cursorStyle == GSSDK.GameCursor.CursorStyle.CURSOR_NONE) {
                    cursorBitmap = mTransparentCursorBitmap;
                }
                if (setCloudAbsMode) {
                    // Working and busy styles run the frame animation, whose listener sets the
                    // icon on each frame.
                    if (isWorking(cursorStyle) || isBusy(cursorStyle)) { // 需要更新动画
                        LogUtils.d(TAG, "setPCMouseStyle-->is working or busy");
                        enablePointIconAnimate(cursorStyle);
                    } else {
                        LogUtils.d(TAG, "setPCMouseStyle-->is normal, cursorStyle = " + cursorStyle);
                        disablePointIconAnimate();
                        // The corrected value replaces the hotspot field, so the in-app cursor
                        // placement in updateMouse shifts too; a 32 px wide bitmap with hotspot 40
                        // gets 31 and a report.
                        if (isBadHotSpotX(cursorBitmap, hotSpotX)) { // 热区需在0到width-1之内
                            hotSpotX = getFixHotSpotX(cursorBitmap);
                            reportErrorHotSpotX(cursorBitmap, hotSpotX);
                        }
                        if (isBadHotSpotY(cursorBitmap, hotSpotY)) { // 热区需在0到height-1之内
                            hotSpotY = getFixHotSpotY(cursorBitmap);
                            reportErrorHotSpotY(cursorBitmap, hotSpotY);
                        }
                        mPointerIcon = PointerIcon.create(cursorBitmap, hotSpotX, hotSpotY);
                        mBaseRtcVideoView.setPointerIcon(mPointerIcon);
                    }
                } else {
                    // Permission present but system mouse mode off or no bitmap: an invisible
                    // system icon is shown instead.
                    disablePointIconAnimate();
                    mPointerIcon = PointerIcon.create(mTransparentCursorBitmap, 0f, 0f);
                    mBaseRtcVideoView.setPointerIcon(mPointerIcon);
                }
                LogUtils.d(TAG, "setPCMouseStyle" + " useCustomMouseIcon:" + useCustomMouseIcon + ",isUseSysMouse:" + setSysMouseMode + ",useScaleBitmap:" + setCloudAbsMode);
            } else {
                disablePointIconAnimate();
                mPointerIcon = null;
                mBaseRtcVideoView.setPointerIcon(mPointerIcon);
            }

            // Replaced on every call. Buttons become button messages, moves become relative deltas
            // and scrolls become wheel messages; while input is not allowed each event is
            // swallowed.
            mBaseRtcVideoView.setOnCapturedPointerListener(new View.OnCapturedPointerListener() {
                @Override
                public boolean onCapturedPointer(View view, MotionEvent motionEvent) {

                    if (!isAllowInput()) {
                        LogUtils.i(TAG, "not allow handle captured pointer motion event");
                        return true;
                    }

                    // The raw event goes to the input source manager before any translation, even
                    // when it is later dropped as a duplicate.
                    if (mInputSourceManager != null) {
                        LogUtils.i(TAG, "inputSource: onCapturedPointer onGenericMotionEvent");
                        mInputSourceManager.onGenericMotionEvent(motionEvent);
                    }
                    LogUtils.i(TAG, "onCapturedPointer() - motionEvent: " + motionEvent);

                    int action = motionEvent.getAction();
                    int actionButton = motionEvent.getActionButton();
                    // Only these five buttons are translated here; any other event falls through
                    // to the move and scroll checks.
                    if (actionButton == MotionEvent.BUTTON_PRIMARY
                            || actionButton == MotionEvent.BUTTON_SECONDARY
                            || actionButton == MotionEvent.BUTTON_TERTIARY
                            || actionButton == MotionEvent.BUTTON_BACK
                            || actionButton == MotionEvent.BUTTON_FORWARD) {

                        InputOP inputOP;
                        switch (actionButton) {
                            case MotionEvent.BUTTON_PRIMARY: {
                                // 左键
                                inputOP = InputOP.OP_MOUSE_BUTTON_LEFT;
                                break;
                            }
                            case MotionEvent.BUTTON_SECONDARY: {
                                // 右键
                                inputOP = InputOP.OP_MOUSE_BUTTON_RIGHT;
                                break;
                            }
                            case MotionEvent.BUTTON_TERTIARY: {
                                // 中建
                                inputOP = InputOP.OP_MOUSE_BUTTON_MIDDLE;
                                break;
                            }
                            case MotionEvent.BUTTON_FORWARD: {
                                // 前进键（侧键）
                                inputOP = InputOP.OP_MOUSE_BUTTON_5;
                                break;
                            }
                            case MotionEvent.BUTTON_BACK: {
                                // 后退键（侧键）
                                inputOP = InputOP.OP_MOUSE_BUTTON_4;
                                break;
                            }
                            default: {
                                inputOP = InputOP.OP_MOUSE_BUTTON_MIDDLE;
                                break;
                            }
                        }
                        InputState inputState;
                        // Press and release become down and up; other actions carrying a button
                        // fall through.
                        if (action == MotionEvent.ACTION_BUTTON_PRESS) {
                            inputState = InputState.OP_STATE_DOWN;
                        } else if (action == MotionEvent.ACTION_BUTTON_RELEASE) {
                            inputState = InputState.OP_STATE_UP;
                        } else {
                            inputState = null;
                        }
                        if (inputState != null) {
                            // With gamepad mapping on, the button goes out under its mapped name
                            // without right-click dedup, and that result is returned.
                            if (JoyStickMappingManager.isKeyboardMapperGamepadEnable) {
                                String outputKey = JoyStickMappingManager.getMouseMappingButtonName(motionEvent, mJoyStickMappingConfig);
                                return sendMouseButtonEventMapping(motionEvent, outputKey);
                            } else {
                                // 右键按下时去重，防止重复发送RMB_DOWN
                                if (actionButton == MotionEvent.BUTTON_SECONDARY) {
                                    // A repeated press or release is swallowed instead of sent;
                                    // see deduplicateRightClick.
                                    boolean isDown = (action == MotionEvent.ACTION_BUTTON_PRESS);
                                    if (!deduplicateRightClick(isDown)) {
                                        LogUtils.d(TAG, "onCapturedPointer: right click deduplicated");
                                        return true;
                                    }
                                }
                                sendMouseButtonEvent(inputOP, inputState);
                                return true;
                            }
                        }
                    }

                    // Relative mouse sources report deltas on the X/Y axes; other sources carry
                    // them on the relative axes.
                    if (action == MotionEvent.ACTION_MOVE) {
                        int axisX;
                        if (motionEvent.getSource() == InputDevice.SOURCE_MOUSE_RELATIVE) {
                            axisX = MotionEvent.AXIS_X;
                        } else {
                            // MotionEvent.AXIS_RELATIVE_X
                            axisX = 27;
                        }
                        int axisY;
                        if (motionEvent.getSource() == InputDevice.SOURCE_MOUSE_RELATIVE) {
                            axisY = MotionEvent.AXIS_Y;
                        } else {
                            // MotionEvent.AXIS_RELATIVE_Y
                            axisY = 28;
                        }
                        float xValue = motionEvent.getAxisValue(axisX);
                        float yValue = motionEvent.getAxisValue(axisY);
                        // Devices listed by parseDeviceData report rotated axes, so (x, y) becomes
                        // (-y, x): a move of (5, 2) is sent as (-2, 5). Historical samples get the
                        // same rotation.
                        if (shouldUseReversePointerCapture(motionEvent.getSource())) {
                            float tmp = xValue;
                            xValue = -yValue;
                            yValue = tmp;
                        }

                        // 累加批次中的历史移动量
                        int historySize = motionEvent.getHistorySize();
                        // Sums the batched samples so the whole movement of the batch is sent as
                        // one delta; current (3, 1) plus samples (2, 0) and (1, 1) gives (6, 2).
                        for (int i = 0; i < historySize; i++) {
                            float historicalX = motionEvent.getHistoricalAxisValue(axisX, i);
                            float historicalY = motionEvent.getHistoricalAxisValue(axisY, i);
                            if (shouldUseReversePointerCapture(motionEvent.getSource())) {
                                float tmp = -historicalY;
                                historicalY = historicalX;
                                historicalX = tmp;
                            }

                            xValue += historicalX;
                            yValue += historicalY;
                        }

                        // With gamepad mapping on, movement drives the mapped stick instead, and
                        // only when a mouse mapping is configured.
                        if (JoyStickMappingManager.isKeyboardMapperGamepadEnable) {
                            if (mJoyStickMappingConfig != null && mJoyStickMappingConfig.isMouseConfigured()) {
                                sendJoystickRockerMapping(motionEvent, true);
                            }
                        } else {
                            // Scaled then truncated toward zero, so a combined delta of 0.6 sends
                            // 0.
                            xValue *= mPhysicalMouseViewOnSensitivity;
                            yValue *= mPhysicalMouseViewOnSensitivity;
                            sendRelMouseEvent((int) xValue, (int) yValue, false);
                        }
                    }

                    if (action == MotionEvent.ACTION_SCROLL) {
                        // Vertical scroll only, truncated to an int, so fractional wheel values
                        // below 1 send 0.
                        int value = (int) motionEvent.getAxisValue(MotionEvent.AXIS_VSCROLL);
                        if (!JoyStickMappingManager.isKeyboardMapperGamepadEnable) {
                            // 只有非手柄映射下才发送鼠标滚轮事件
                            mBaseRtcVideoView.sendEvent(ProtoBufUtil.getMouseWheelData(value));
                        }
                    }

                    // For move and scroll events, consumed only when both the custom icon and
                    // system mouse mode are in effect.
                    if (useCustomMouseIcon && setSysMouseMode) {
                        return true;
                    }
                    return false;
                }
            });

            // Capture routes relative deltas to the listener above and hides the system pointer;
            // otherwise it is released.
            if (!useCustomMouseIcon || setSysMouseMode) { // 在手机上使用系统鼠标或将鼠标图标关闭都不需要进行移动拦截
                mBaseRtcVideoView.releasePointerCapture();
                hasRequestPointerCapture = false;
            } else {
                mBaseRtcVideoView.requestPointerCapture();
                hasRequestPointerCapture = true;
            }
        }
    }

    /**
     * Input is allowed when no view is set.
     */
    public boolean isAllowInput() {
        if (mBaseRtcVideoView == null) {
            return true;
        }
        return mBaseRtcVideoView.isAllowInput();
    }

    public boolean hasRequestPointerCapture() {
        return hasRequestPointerCapture;
    }

    /**
     * Returns whether this right-button event should be sent. A down passes once until its up has
     * gone out, and an up once per click. Trace: down gives true, down again false, up true, up
     * again false, then down true again, because both flags being set starts a new round.
     */
    private boolean deduplicateRightClick(boolean isDown) {
        if (isDown) {
            // 上一次按下与抬起都已发送，开始新一轮点击
            if (mRightClickDownSent && mRightClickUpSent) {
                mRightClickDownSent = false;
                mRightClickUpSent = false;
            }
            if (!mRightClickDownSent) {
                mRightClickDownSent = true;
                return true;
            }
            return false;
        }
        if (!mRightClickUpSent) {
            mRightClickUpSent = true;
            return true;
        }
        return false;
    }

    private boolean enableCursorPositionPercentage() {
        if (mBaseRtcVideoView != null) {
            return mBaseRtcVideoView.enableCursorPositionPercentage();
        }
        return false;
    }

    /**
     * True only for mouse-sourced events whose button state is exactly the secondary button;
     * pressing it together with another button does not count.
     */
    private boolean isRMouseClickEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        boolean isMouseSource = (event.getSource() & InputDevice.SOURCE_MOUSE) == InputDevice.SOURCE_MOUSE;
        boolean isRightButton = event.getButtonState() == MotionEvent.BUTTON_SECONDARY;
        return isMouseSource && isRightButton;
    }

    /**
     * Returns a point offset from coord along a direction, or null for no direction. The loop
     * overwrites its result each pass, so the step-4 value is returned: factor 0.03*4+0.05 = 0.17,
     * total multiplier 0.68. Without a centre, x = coord.x + directionX*rx*0.68, so x 100, rx 50,
     * direction 1 gives 134. With a centre, the distance pair from TrackBallUtil gives a target
     * whose offset from the centre is scaled by 0.68.
     */
    public static float[] getDirectionPoint(PointCoord coord, int directionX, int directionY, float centerX, float centerY) {
        if (directionX == 0 && directionY == 0) {
            return null;
        }
        float pointX = 0.0F;
        float pointY = 0.0F;
        for (int step = 1; step < 5; step++) {
            if (centerX == 0.0F && centerY == 0.0F) {
                float stepValue = step;
                float factor = 0.03F * stepValue + 0.05F;
                pointX = coord.x + directionX * coord.rx * factor * stepValue;
                pointY = coord.y + directionY * coord.ry * factor * stepValue;
            } else {
                String[] distance = TrackBallUtil.getPCdistence(directionX, directionY);
                float offsetX = coord.x + Float.parseFloat(distance[0]) * coord.rx - centerX;
                float stepValue = step;
                float factor = 0.03F * stepValue + 0.05F;
                pointY = (coord.y + Float.parseFloat(distance[1]) * coord.ry - centerY) * factor * stepValue + centerY;
                pointX = offsetX * factor * stepValue + centerX;
            }
        }
        return new float[]{pointX, pointY};
    }

    /**
     * Device entry from parseDeviceData; null fields become empty strings and all are trimmed, so
     * matching and equals never see null.
     */
    public static class DeviceInfo {
        private String brand;
        private String model;
        private String osVersion;
        private String sourceFilter;

        public DeviceInfo(String brand, String model, String osVersion) {
            this(brand, model, osVersion, "");
        }

        public DeviceInfo(String brand, String model, String osVersion, String sourceFilter) {
            this.brand = brand != null ? brand.trim() : "";
            this.model = model != null ? model.trim() : "";
            this.osVersion = osVersion != null ? osVersion.trim() : "";
            this.sourceFilter = sourceFilter != null ? sourceFilter.trim() : "";
        }

        /**
         * An empty brand never matches. Each further non-empty field narrows the match, compared
         * case-insensitively against Build.BRAND, Build.MODEL and Build.DISPLAY; an entry with
         * brand only matches every model of that brand. A blank model ends the check even when
         * osVersion is set.
         */
        public boolean matchesCurrentDeviceBase() {
            if (brand.isEmpty()) {
                return false;
            }

            boolean brandMatch = brand.equalsIgnoreCase(Build.BRAND);
            if (model.isEmpty()) {
                return brandMatch;
            }

            boolean modelMatch = model.equalsIgnoreCase(Build.MODEL);
            if (osVersion.isEmpty()) {
                return brandMatch && modelMatch;
            }

            boolean osVersionMatch = osVersion.equalsIgnoreCase(Build.DISPLAY);
            return brandMatch && modelMatch && osVersionMatch;
        }

        /**
         * An empty filter accepts any source; "1" means relative mouse and "2" touchpad, checked
         * before hex parsing so they are never read as hex. Anything else is parsed as hex with an
         * optional 0x prefix, through long then cast to int, so "0x10" matches source 16 and eight
         * hex digits with the top bit set still fit. Unparsable text is logged and matches
         * nothing.
         */
        public boolean matchesSource(int source) {
            if (TextUtils.isEmpty(sourceFilter)) {
                return true;
            }

            try {
                switch (sourceFilter) {
                    case "1": // 相对鼠标
                        return source == InputDevice.SOURCE_MOUSE_RELATIVE;
                    case "2": // 触控板
                        return source == InputDevice.SOURCE_TOUCHPAD;
                    default:
                        String filterStr = sourceFilter;
                        if (filterStr.startsWith("0x") || filterStr.startsWith("0X")) {
                            filterStr = filterStr.substring(2);
                        }
                        int filterValue = (int) Long.parseLong(filterStr, 16);
                        return filterValue == source;
                }
            } catch (NumberFormatException e) {
                LogUtils.e(TAG, "DeviceInfo.matchesSource: invalid sourceFilter=" + sourceFilter, e);
            }

            return false;
        }

        public boolean matchesCurrentDevice(int source) {
            return matchesCurrentDeviceBase() && matchesSource(source);
        }

        /**
         * Compares all four trimmed fields exactly and case-sensitively, unlike the
         * case-insensitive matching; hashCode uses the same four fields.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            DeviceInfo that = (DeviceInfo) o;
            if (!brand.equals(that.brand)) return false;
            if (!model.equals(that.model)) return false;
            if (!osVersion.equals(that.osVersion)) return false;
            return sourceFilter.equals(that.sourceFilter);
        }

        @Override
        public int hashCode() {
            int result = brand.hashCode();
            result = 31 * result + model.hashCode();
            result = 31 * result + osVersion.hashCode();
            result = 31 * result + sourceFilter.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "DeviceInfo{" +
                    "brand='" + brand + '\'' +
                    ", model='" + model + '\'' +
                    ", osVersion='" + osVersion + '\'' +
                    ", sourceFilter='" + sourceFilter + '\'' +
                    '}';
        }

        public String getBrand() {
            return brand;
        }

        public String getModel() {
            return model;
        }

        public String getOsVersion() {
            return osVersion;
        }

        public String getSourceFilter() {
            return sourceFilter;
        }
    }

    /**
     * Reports the already-corrected hotspot with the bitmap width, 0 when there is no bitmap; the
     * Y variant below does the same with the height.
     */
    private void reportErrorHotSpotX(Bitmap cursorBitmap, float hotSpotX) {
        String reason;
        if (cursorBitmap == null) {
            reason = "cursor width = " + 0;
        } else {
            reason = "cursor width = " + cursorBitmap.getWidth();
        }
        reason += ", hot spot X = " + hotSpotX;
        CountlyUtil.recordEvent("13285", reason);
    }

    private void reportErrorHotSpotY(Bitmap cursorBitmap, float hotSpotY) {
        String reason;
        if (cursorBitmap == null) {
            reason = "cursor height = " + 0;
        } else {
            reason = "cursor height = " + cursorBitmap.getHeight();
        }
        reason += ", hot spot Y = " + hotSpotY;
        CountlyUtil.recordEvent("13285", reason);
    }

    /**
     * Returns a new copy of the cursor bitmap scaled to the view's cursor size on each call, or
     * null without a bitmap or view.
     */
    private Bitmap getBitmap() {
        if (mCursorBitmap != null && mBaseRtcVideoView != null) {
            return Bitmap.createScaledBitmap(mCursorBitmap, mBaseRtcVideoView.mCursorWidth, mBaseRtcVideoView.mCursorHeight, true);
        }
        return null;
    }

    /**
     * Maps touches straight to a left-button mouse: every press, including additional fingers,
     * moves the cursor to the contact and sends a left down; moves track pointer 0, absolutely
     * when the cursor is shown and relatively otherwise; any lift sends a left up. Returns false
     * in every case.
     */
    public boolean tvTouchEvent(MotionEvent inputEvent) {
        int evenAction = inputEvent.getActionMasked();
        switch (evenAction) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                isTvLMouseDown = true;
                downX = (int) inputEvent.getX(inputEvent.getActionIndex());
                downY = (int) inputEvent.getY(inputEvent.getActionIndex());
                lastX = downX;
                lastY = downY;

                downTime = SystemClock.uptimeMillis();
                sendAbsMouseEvent(downX, downY, 0, 0, true, false);
                sendLMouseClickEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) inputEvent.getX(0);
                int y = (int) inputEvent.getY(0);
                int offsetX = x - lastX;
                int offsetY = y - lastY;
                if (mCursorShowOrHide) {
                    sendAbsMouseEvent(x, y, offsetX, offsetY, true, false);
                } else {
                    sendRelMouseEvent(x - lastX, y - lastY, false);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                isTvLMouseDown = false;
                sendLMouseClickEvent(false);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Places the cursor at a cloud coordinate. With percentage positioning p is used as-is,
     * otherwise divided by mScale, then shifted by the render view's offset. Example: p (960,
     * 540), mScale 2, render view at (0, 100) gives (480, 370).
     */
    public void setInitPoint(Point p) {
        LogUtils.d(TAG, "setInitPoint, point = " + p.toString());
        int canvasPositionX;
        int canvasPositionY;
        if (mBaseRtcVideoView.enableCursorPositionPercentage()) {
            canvasPositionX = p.x;
            canvasPositionY = p.y;
        } else {
            canvasPositionX = (int) (p.x / mScale);
            canvasPositionY = (int) (p.y / mScale);
        }
        LogUtils.d(TAG, "setInitPoint, canvasPositionX = " + canvasPositionX + ", canvasPositionY = " + canvasPositionY);
        int offsetX = (int) mBaseRtcVideoView.mRenderView.getView().getX();
        int offsetY = (int) mBaseRtcVideoView.mRenderView.getView().getY();
        LogUtils.d(TAG, "setInitPoint, offsetX = " + offsetX + ", offsetY = " + offsetY);
        mLastPosition = new Point(canvasPositionX + offsetX, canvasPositionY + offsetY);
        // Resets every position tracker to this point so the next delta from any input path starts
        // here.
        mLastRelativePosition.x = mLastPosition.x;
        mLastRelativePosition.y = mLastPosition.y;
        mMouseLastPosition.x = mLastPosition.x;
        mMouseLastPosition.y = mLastPosition.y;
        mMouseLastX = mLastPosition.x;
        mMouseLastY = mLastPosition.y;
        FPoint point = calculatePoint(mMouseLastX, mMouseLastY);
        // Uses the single mScale here, while the move paths use mScaleX and mScaleY.
        mLastCursorPosition.x = (int) (point.x * mScale);
        mLastCursorPosition.y = (int) (point.y * mScale);
        lastCursorPosition.x = mLastCursorPosition.x;
        lastCursorPosition.y = mLastCursorPosition.y;
        lastPositionMode = GSSDK.OneInputOPData.PositionMode.ABSOLUTE_MODE;
        updateMouse();
    }

    /**
     * Null restores defaults so touchConfig stays non-null for the field reads elsewhere.
     */
    void setConfig(X86TouchConfig config) {
        if (config == null) {
            touchConfig = new X86TouchConfig();
            return;
        }
        touchConfig = config;
    }

    public void setView(AbsIjkVideoView view) {
        mBaseRtcVideoView = view;
    }

    /**
     * Negative values are rejected and logged; zero is accepted and stops movement while the
     * specific sensitivity is in use.
     */
    public void setSpecificSensitivity(float rockSensitivity) {
        if (rockSensitivity >= 0) {
            mFunctionSensitivity = rockSensitivity;
            LogUtils.d(TAG, "setSpecificSensitivity :" + mFunctionSensitivity);
        } else {
            LogUtils.d(TAG, "setSpecificSensitivity failed :" + rockSensitivity);
        }
    }

    /**
     * Switches getSensitivityInternal between the specific and the original value without changing
     * either.
     */
    public void useSpecificSensitivity(boolean isChecked) {
        if (isChecked) {
            mUseSpecificSensitivity = true;
            LogUtils.d(TAG, "useSpecificSensitivity isChecked is true :" + mFunctionSensitivity);
        } else {
            mUseSpecificSensitivity = false;
            LogUtils.d(TAG, "useSpecificSensitivity isChecked is false,resume :" + mOriginSensitivity);
        }
    }

    public float getFunctionSensitivity() {
        return mFunctionSensitivity;
    }

    /**
     * Entry for touches on the video. None mode or edit mode returns at once; screen-slide and
     * mouse-slide have their own handlers; otherwise two-finger scroll is tried first, then
     * screen, mouse or multi-touch handling. Returns true only when the two-finger scroll consumed
     * the event.
     */
    boolean touchEvent(MotionEvent event) {
        LogUtils.d(TAG, "onHmTouchEvent() - event mouseMode=" + mTouchMode.name()
                + "; showCursor " + mCursorShowOrHide
                + ";action = " + event.getActionMasked() + "; pointCount = " + event.getPointerCount()
                + "; x=" + event.getX(event.getActionIndex()) + "; y=" + event.getY(event.getActionIndex())
        );
        if (mTouchMode == TouchMode.TOUCH_MODE_NONE || HmVirtualDeviceManager.editMode) {
            return false;
        }
        if (mTouchMode == TouchMode.TOUCH_MODE_SCREEN_SLIDE) { // 锁区模式下处理逻辑不一样
            return screenSlideTouchEvent(event);
        }
        if (mTouchMode == TouchMode.TOUCH_MODE_MOUSE_SLIDE) { // 锁区模式下处理逻辑不一样
            return mouseSlideTouchEvent(event);
        }
        // For ACTION_MOVE the action index is 0, so this is the first pointer's id.
        int currentActivePointerId = event.getPointerId(event.getActionIndex());
        int actionMasked = event.getActionMasked();
        // Acts only in mouse mode; a consumed event skips all cursor handling below.
        if (processDoublePointerSlide(event)) {
            return true;
        }
        switch (actionMasked) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN:
                // Presses on virtual controls belong to them, not to the cursor.
                if (HmVirtualDeviceManager.get().isUsePointID(currentActivePointerId)) {
                    return false;
                }

                if (mTouchMode == TouchMode.TOUCH_MODE_MULTIPLE) {
                    // Multi-touch: each press is forwarded at once as a touch point under its own
                    // pointer id.
                    sendTouchEvent(GSSDK.OneInputOPData.InputOP.OP_TOUCH_POINT, (int) event.getX(event.getActionIndex()), (int) event.getY(event.getActionIndex()),
                            currentActivePointerId, event.getPointerCount(), true);
                } else {
                    //同时只能有一个点有效
                    if (mSpaceAreaPointID != -1) { // 已经有其他的空区点按下
                        return false;
                    }
                    downX = (int) event.getX(event.getActionIndex());
                    downY = (int) event.getY(event.getActionIndex());
                    lastX = downX;
                    lastY = downY;
                    mSpaceAreaPointID = currentActivePointerId; // 标记第一个按下的空区，其他的空区即使按下也不处理
                    downTime = SystemClock.uptimeMillis(); // 记录超时时间

                    // Drops any deferred press left from an earlier gesture before this one
                    // starts.
                    if (mTimer != null) {
                        cancelLeftClickTimer();
                    }
                    // A press outside the render area is remembered as an error pointer; it still
                    // holds mSpaceAreaPointID, so other fingers are refused until it lifts.
                    if (!checkPositionOk(downX, downY)) {
                        errorPointID = currentActivePointerId;
                        return false;
                    }

                    if (mTouchMode == TouchMode.TOUCH_MODE_SCREEN) {
                        // Screen mode with a shown cursor: the cursor jumps under the finger and
                        // the left button goes down, after the configured delay when one is set; a
                        // right-button mouse press gets only the move. With a hidden cursor
                        // nothing is sent here and the lift decides.
                        if (mCursorShowOrHide) {
                            sendAbsMouseEvent(downX, downY, 0, 0, true, false);
                            if (!isRMouseClickEvent(event)) {
                                if (touchConfig != null && touchConfig.touchScreenModeClickDelayTime > 0) {
                                    LogUtils.i(TAG, "mouse down event send delay in TOUCH_MODE_SCREEN, delay: " + touchConfig.touchScreenModeClickDelayTime);
                                    handler.postDelayed(() -> {
                                        sendLMouseClickEvent(true);
                                    }, touchConfig.touchScreenModeClickDelayTime);
                                } else {
                                    LogUtils.i(TAG, "mouse down delay send normal in TOUCH_MODE_SCREEN");
                                    sendLMouseClickEvent(true);
                                }
                            }
                        }
                    } else if (mTouchMode == TouchMode.TOUCH_MODE_MOUSE) {
                        // Mouse mode defers any button press to timers so a finger that slides
                        // only moves the cursor.
                        processTouchModeMouseDown(event);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Multi-touch sends every pointer but marks only the last as needSend, so all
                // positions travel in one message.
                for (int i = 0; i < event.getPointerCount(); i++) {
                    int touchX = (int) event.getX(i);
                    int touchY = (int) event.getY(i);

                    if (mTouchMode == TouchMode.TOUCH_MODE_MULTIPLE) {
                        int currentPointId = event.getPointerId(i);
                        sendTouchEvent(GSSDK.OneInputOPData.InputOP.OP_TOUCH_MOVE, touchX, touchY, currentPointId, event.getPointerCount(),
                                i == event.getPointerCount() - 1);
                    } else {
                        if (HmVirtualDeviceManager.get().isUsePointID(event.getPointerId(i))) {
                            continue;
                        }

                        // With several fingers down only the tracked one steers; with one finger
                        // down it steers whatever its id.
                        if (event.getPointerId(i) != mSpaceAreaPointID
                                && event.getPointerCount() > 1) {
                            continue;
                        }
                        if (errorPointID == event.getPointerId(i)) {
                            continue;
                        }
                        // Same as index 0 for a single pointer.
                        if (event.getPointerCount() == 1) {
                            touchX = (int) event.getX();
                            touchY = (int) event.getY();
                        }
                        int offsetX = touchX - lastX;
                        int offsetY = touchY - lastY;
                        // Moving far enough cancels the pending long press before the move is
                        // sent.
                        processTouchModeMouseMove(event, touchX, touchY);
                        if (mCursorShowOrHide) {
                            // Mouse mode moves the cursor by the finger's delta from its current
                            // position, like a trackpad, except during two-finger scroll; other
                            // modes put it under the finger.
                            if (mTouchMode == TouchMode.TOUCH_MODE_MOUSE) {
                                if (!isDoubleSliding) {
                                    sendAbsMouseEvent(mLastPosition.x, mLastPosition.y, offsetX, offsetY, false, false);
                                }
                            } else {
                                sendAbsMouseEvent(touchX, touchY, offsetX, offsetY, true, false);
                            }
                        } else {
                            int relX = touchX - lastX;
                            int relY = touchY - lastY;
                            sendRelMouseEvent(relX, relY, false);
                        }
                        // Only the first eligible pointer is processed per event.
                        lastX = touchX;
                        lastY = touchY;
                        // 因为空区被移动了，就不再次监听其他事件了，防止同时有多指在移动
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int upX = (int) event.getX(event.getActionIndex());
                int upY = (int) event.getY(event.getActionIndex());
                // A multi-touch lift is sent as a cancel op for that pointer.
                if (mTouchMode == TouchMode.TOUCH_MODE_MULTIPLE) {
                    int upPointId = event.getPointerId(event.getActionIndex());
                    sendTouchEvent(GSSDK.OneInputOPData.InputOP.OP_TOUCH_CANCEL, upX, upY, upPointId, event.getPointerCount(), true);
                } else {
                    if (HmVirtualDeviceManager.get().isUsePointID(currentActivePointerId)) {
                        return false;
                    }
                    // Only the tracked pointer ends the gesture; other lifts are ignored.
                    if (currentActivePointerId == mSpaceAreaPointID) {
                        mSpaceAreaPointID = -1;
                        if (currentActivePointerId == errorPointID) {
                            errorPointID = -1; // 抬起的如果是错误的空区点就直接将错误提示置 -1 不处理
                            return false;
                        }
                        errorPointID = -1;
                        // Screen mode, not a right-button press: with a shown cursor the up uses
                        // the same delay as the down, so both keep their spacing.
                        if (mTouchMode == TouchMode.TOUCH_MODE_SCREEN && !isRMouseClickEvent(event)) {
                            if (mCursorShowOrHide) {
                                if (touchConfig != null && touchConfig.touchScreenModeClickDelayTime > 0) {
                                    LogUtils.i(TAG, "mouse up event send delay in TOUCH_MODE_SCREEN, delay: " + touchConfig.touchScreenModeClickDelayTime);
                                    handler.postDelayed(() -> {
                                        sendLMouseClickEvent(false);
                                    }, touchConfig.touchScreenModeClickDelayTime);
                                } else {
                                    LogUtils.i(TAG, "mouse down delay send normal in TOUCH_MODE_SCREEN");
                                    sendLMouseClickEvent(false);
                                }
                            } else {
                                // Hidden cursor: a lift under 200 ms and under 5 px in both axes
                                // counts as a tap and sends down then up 20 ms later; 150 ms with
                                // a 3 px drift is a tap.
                                if (SystemClock.uptimeMillis() - downTime < 200
                                        && Math.abs(upX - downX) < mDiscount && Math.abs(upY - downY) < mDiscount) { // 认为是点击事件
                                    sendDelayLMouseDownUp();
                                } else if (actionMasked == MotionEvent.ACTION_UP) { // 长按触发
                                    // Otherwise only the final ACTION_UP sends a left up; a lift
                                    // of one of several fingers sends nothing.
                                    sendLMouseClickEvent(false);
                                }
                            }
                        } else if (mTouchMode == TouchMode.TOUCH_MODE_MOUSE) {
                            // Mouse mode resolves the deferred presses into a tap, a long-press
                            // release or a right click.
                            processTouchModeMouseUp(event);
                        }
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Sends the cursor image's current top-left corner, which is mLastPosition minus the hotspot,
     * as an inner absolute move.
     */
    public void moveToCursorImageView() {
        if (mBaseRtcVideoView != null) {
            int currentX = (int) mBaseRtcVideoView.getCursorImageView().getX();
            int currentY = (int) mBaseRtcVideoView.getCursorImageView().getY();
            sendAbsMouseEvent(currentX, currentY, 0, 0, true, false);
        }
    }

    // 手柄映射
    public void sendJoystickRockerMapping(MotionEvent ev, boolean joystickMouse) {
        if (joystickMouse) {
            if (mJoystickMouseMappingHandler == null) {
                mJoystickMouseMappingHandler = new JoystickMappingHandler(mBaseRtcVideoView, mJoyStickMappingConfig, mTouchesMappingConfig, true);
            }
            mJoystickMouseMappingHandler.handleJoystickMapping(ev);
        } else {
            if (mJoystickTouchMappingHandler == null) {
                mJoystickTouchMappingHandler = new JoystickMappingHandler(mBaseRtcVideoView, mJoyStickMappingConfig, mTouchesMappingConfig, false);
            }
            mJoystickTouchMappingHandler.handleJoystickMapping(ev);
        }
    }

    /**
     * Switches the move paths between absolute (shown) and relative (hidden) and redraws the
     * cursor.
     */
    public void setIsShowMouse(boolean isShowMouse) {
        LogUtils.d(TAG, "isShowMouse:" + isShowMouse);
        mCursorShowOrHide = isShowMouse;
        updateMouse();
    }


    /**
     * The bitmap takes effect through updateMouse and getBitmap, which scales it on each call.
     */
    public void setCursorBitmap(Bitmap cursorBitmap) {
        LogUtils.d(TAG, "setCursorBitmap");
        mCursorBitmap = cursorBitmap;
        updateMouse();
    }

    /**
     * changeMouseStyle runs before the field is updated, then updateMouse redraws with the new
     * style.
     */
    public void setCursorStyle(GSSDK.GameCursor.CursorStyle cursorStyle) {
        LogUtils.d(TAG, "cursorStyle = " + cursorStyle);
        changeMouseStyle(cursorStyle);
        mCursorStyle = cursorStyle;
        updateMouse();
    }

    public void setScale(float scale) {
        LogUtils.d(TAG, "scale:" + scale);
        mScale = scale;
        mScaleX = scale;
        mScaleY = scale;
    }

    /**
     * mScale becomes the larger factor: 1.5 and 2 give 2.
     */
    public void setScale(float scaleX, float scaleY) {
        LogUtils.d(TAG, "setScale scaleX:" + scaleX + ",scaleY:" + scaleY);
        mScaleX = scaleX;
        mScaleY = scaleY;
        mScale = Math.max(mScaleX, mScaleY);
    }

    /**
     * Redraws the cursor after position or style changes. Clamps the position, then shows the
     * in-app image when operate permission and cursor display hold and either PC mouse mode is off
     * or gamepad-to-mouse is on; otherwise the pointer icon set by setPCMouseStyle carries the
     * cursor. Places the image at position minus hotspot, reports it when enabled, and centres the
     * progress overlay on it.
     */
    public void updateMouse() {
        checkCursorPosition();
        View cursorImageView = mBaseRtcVideoView.getCursorImageView();
        boolean isPCMouseMode = mBaseRtcVideoView.isPCMouseMode();
        boolean hasOperatePermission = mBaseRtcVideoView.hasOperatePermission();
        if (cursorImageView == null) {
            return;
        }
        boolean useSystemMouse = hasOperatePermission && mCursorShowOrHide;
        // CURSOR_NONE and multi-touch hide the image in the else branch.
        if (mCursorStyle != GSSDK.GameCursor.CursorStyle.CURSOR_NONE && mTouchMode != TouchMode.TOUCH_MODE_MULTIPLE) {
            // Cursor not in use and image already gone: only the system pointer is refreshed, and
            // the position is not applied to the views.
            if (!useSystemMouse && View.GONE == cursorImageView.getVisibility()) {
                setPCMouseStyle(useSystemMouse, mCursorStyle);
                return;
            }
            cursorImageView.setVisibility(useSystemMouse && (!isPCMouseMode || mBaseRtcVideoView.isGamePadToMouse()) ? View.VISIBLE : View.GONE);
            setPCMouseStyle(useSystemMouse, mCursorStyle);
            boolean cursorImageShow = cursorImageView.getVisibility() == View.VISIBLE;
            LogUtils.d(TAG, "updateMouse, lastPosition: " + mLastPosition + ", hot spot[" + hotSpotX + "," + hotSpotY + "]," + "cursorImageShow");
            cursorImageView.setX(mLastPosition.x - hotSpotX);
            cursorImageView.setY(mLastPosition.y - hotSpotY);
            if (mMousePositionCallbackEnabled && cursorImageShow && mBaseRtcVideoView != null && mBaseRtcVideoView.mListener != null) {
                float imageX = cursorImageView.getX();
                float imageY = cursorImageView.getY();
                // Positions at zero or below on either axis are not reported.
                if (imageX > 0 && imageY > 0) {
                    mMouseDrawPosition.setPosition(cursorImageView.getX(), cursorImageView.getY());
                    mBaseRtcVideoView.mListener.onMiscResponse(JsonUtil.toJsonString(mMouseDrawPosition));
                }
            }
            LogUtils.d(TAG, "updateMouse, cursor image position[ " + cursorImageView.getX() + "," + cursorImageView.getY() + "]");

            View cursorOverLay = mBaseRtcVideoView.getCursorOverLay();
            if (cursorOverLay == null) {
                return;
            }
            float cursorImageWidth = cursorImageView.getWidth();
            float cursorImageHeight = cursorImageView.getHeight();
            LogUtils.d(TAG, "updateMouse, cursor image size[ " + cursorImageWidth + "," + cursorImageHeight + "]");

            float cursorOverLayWidth = cursorOverLay.getWidth();
            float cursorOverLayHeight = cursorOverLay.getHeight();
            // Centres the overlay on the image: a 60x60 overlay over a 32x32 image sits 14 px up
            // and left of the image corner.
            float offsetWidth = (cursorOverLayWidth - cursorImageWidth) / 2;
            float offsetHeight = (cursorOverLayHeight - cursorImageHeight) / 2;
            float x = mLastPosition.x - hotSpotX - offsetWidth;
            float y = mLastPosition.y - hotSpotY - offsetHeight;
            cursorOverLay.setX(x);
            cursorOverLay.setY(y);
        } else {
            cursorImageView.setVisibility(View.GONE);
            setPCMouseStyle(useSystemMouse, mCursorStyle);
        }
    }

    /**
     * Replaces the hotspot and redraws so the image shifts at once.
     */
    public void updateHotSpot(float hotspotX, float hotspotY) {
        hotSpotX = hotspotX;
        hotSpotY = hotspotY;
        updateMouse();
    }

    /**
     * Multiplies the current hotspot, so repeated calls compound: scale 2 twice turns (3, 3) into
     * (12, 12).
     */
    public void updateHotSpotScale(float scale) {
        hotSpotX = hotSpotX * scale;
        hotSpotY = hotSpotY * scale;
        updateMouse();
    }

    /**
     * Cloud step length for pointsAdded, read per game from screenSlideConfig.pointsAddedValue; a
     * missing config, package key or unreadable value gives 0, which disables splitting.
     */
    private int getStandardCloudDistance() {
        if (touchConfig == null) {
            LogUtils.d(TAG, "getStandardCloudDistance false: touchConfig is null");
            return 0;
        }
        X86ScreenSlideConfig screenSlideConfig = touchConfig.screenSlideConfig;
        if (screenSlideConfig == null) {
            LogUtils.d(TAG, "getStandardCloudDistance false: screenSlideConfig is null");
            return 0;
        }
        JSONObject pointsAddedValue = screenSlideConfig.pointsAddedValue;
        if (pointsAddedValue == null) {
            LogUtils.d(TAG, "getStandardCloudDistance: config.pointsAddedValue is null");
            return 0;
        }
        int value = 0;
        if (!TextUtils.isEmpty(curGamePackageName) && pointsAddedValue.containsKey(curGamePackageName)) {
            try {
                value = pointsAddedValue.getIntValue(curGamePackageName);
            } catch (Exception e) {
                LogUtils.d(TAG, "getStandardCloudDistance json exception :" + e);
            }
        }
        return value;
    }

    /**
     * Accepts the press when it lies inside the screen minus configured edge margins. Margins are
     * fractions of the screen size, and one outside 0..1 counts as 0. Example: width 2000, left
     * 0.1 and right 0.2 give an x range of 200 to 1600. Without config or view every press is
     * accepted.
     */
    private boolean checkScreenSlideTouchInBoundary(MotionEvent event) {
        if (touchConfig == null) {
            return true;
        }
        X86ScreenSlideConfig screenSlideConfig = touchConfig.screenSlideConfig;
        if (screenSlideConfig == null) {
            return true;
        }
        if (mBaseRtcVideoView == null) {
            return true;
        }
        int viewWidth = mBaseRtcVideoView.getScreenWidth();
        int viewHeight = mBaseRtcVideoView.getScreenHeight();
        float left = screenSlideConfig.touchRangeL;
        float top = screenSlideConfig.touchRangeU;
        float right = screenSlideConfig.touchRangeR;
        float bottom = screenSlideConfig.touchRangeD;
        int boundaryLeft = (int) (left < 0 || left > 1 ? 0 : left * viewWidth);
        int boundaryTop = (int) (top < 0 || top > 1 ? 0 : top * viewHeight);
        int widthOffset = (int) (right < 0 || right > 1 ? 0 : right * viewWidth);
        int heightOffset = (int) (bottom < 0 || bottom > 1 ? 0 : bottom * viewHeight);
        int boundaryRight = viewWidth - widthOffset;
        int boundaryBottom = viewHeight - heightOffset;
        Rect rect = new Rect(boundaryLeft, boundaryTop, boundaryRight, boundaryBottom);
        int pointerIndex = event.getActionIndex();
        return HmVirtualDeviceUtils.isInRect(event.getX(pointerIndex), event.getY(pointerIndex), rect);
    }

    /**
     * Screen-slide mode: one finger drags the cursor relatively, through pointsAdded splitting,
     * and no buttons are sent; presses outside the configured area are ignored.
     */
    boolean screenSlideTouchEvent(MotionEvent event) {
        int currentActivePointerId = event.getPointerId(event.getActionIndex());
        int actionMasked = event.getActionMasked();
        switch (actionMasked) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN:
                // 按下坐标位置是否在配置的触控区域内，不在就不处理
                if (!checkScreenSlideTouchInBoundary(event)) {
                    return false;
                }
                if (HmVirtualDeviceManager.get().isUsePointID(currentActivePointerId)) {
                    return false;
                } else if (mSpaceAreaPointID != -1) { // 已经有其他的空区点按下
                    return false;
                }
                downX = (int) event.getX(event.getActionIndex());
                downY = (int) event.getY(event.getActionIndex());
                lastX = downX;
                lastY = downY;
                mSpaceAreaPointID = currentActivePointerId; // 标记第一个按下的空区，其他的空区即使按下也不处理
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getPointerCount(); i++) {
                    int touchX = (int) event.getX(i);
                    int touchY = (int) event.getY(i);
                    if (HmVirtualDeviceManager.get().isUsePointID(event.getPointerId(i))) {
                        continue;
                    }

                    // Unlike touchEvent, only the tracked pointer moves the cursor even when it is
                    // the only finger.
                    if (event.getPointerId(i) != mSpaceAreaPointID) {
                        continue;
                    }
                    if (errorPointID == event.getPointerId(i)) {
                        continue;
                    }
                    int offsetX = touchX - lastX;
                    int offsetY = touchY - lastY;
                    sendAbsMouseEvent(mLastPosition.x, mLastPosition.y, offsetX, offsetY, false, false);
                    lastX = touchX;
                    lastY = touchY;
                    // 因为空区被移动了，就不再次监听其他事件了，防止同时有多指在移动
                    break;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (HmVirtualDeviceManager.get().isUsePointID(currentActivePointerId)) {
                    return false;
                }
                // Only the tracked pointer's lift frees the slot for a new press.
                if (currentActivePointerId == mSpaceAreaPointID) {
                    mSpaceAreaPointID = -1;
                    if (currentActivePointerId == errorPointID) {
                        errorPointID = -1; // 抬起的如果是错误的空区点触发了提示就直接将错误提示置 -1 不处理
                        return false;
                    }
                    errorPointID = -1;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Mouse-slide mode: a finger held still longer than mouseSlideTouchTime presses the left
     * button for a drag; moving past mouseSlideOffset before then cancels that and only moves the
     * cursor. At lift, a short-distance gesture releases a fired press or sends nothing, and a
     * long-distance one with the press still pending sends a quick click.
     */
    boolean mouseSlideTouchEvent(MotionEvent event) {
        int currentActivePointerId = event.getPointerId(event.getActionIndex());
        int actionMasked = event.getActionMasked();
        switch (actionMasked) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN:
                if (HmVirtualDeviceManager.get().isUsePointID(currentActivePointerId)) {
                    return false;
                } else if (mSpaceAreaPointID != -1) { // 已经有其他的空区点按下
                    return false;
                }
                downX = (int) event.getX(event.getActionIndex());
                downY = (int) event.getY(event.getActionIndex());
                lastX = downX;
                lastY = downY;
                mSpaceAreaPointID = currentActivePointerId; // 标记第一个按下的空区，其他的空区即使按下也不处理
                downTime = SystemClock.uptimeMillis(); // 记录超时时间

                // Drops any deferred press from an earlier gesture.
                if (mTimer != null) {
                    cancelLeftClickTimer();
                }
                if (!checkPositionOk(downX, downY)) {
                    errorPointID = currentActivePointerId;
                    return false;
                }
                LogUtils.d(TAG, "mouse slide mode: down [" + downX + "," + downY + "]");
                hasMouseDown = false;
                // Each press gets a new Timer because a cancelled one cannot schedule again.
                mTimer = new Timer();
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's own thread, not the UI thread, and sets mTimer to
                        // null so move and up handlers see that the press has fired.
                        sendLMouseClickEvent(true);
                        hasMouseDown = true;
                        mTimer = null;
                    }
                }, touchConfig.mouseSlideTouchTime); // 超过该时长未滑动则发送左键按下
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getPointerCount(); i++) {
                    int touchX = (int) event.getX(i);
                    int touchY = (int) event.getY(i);
                    if (HmVirtualDeviceManager.get().isUsePointID(event.getPointerId(i))) {
                        continue;
                    }
                    if (event.getPointerId(i) != mSpaceAreaPointID) {
                        continue;
                    }
                    if (errorPointID == event.getPointerId(i)) {
                        continue;
                    }
                    int offsetX = touchX - lastX;
                    int offsetY = touchY - lastY;
                    int slideX = Math.abs(touchX - downX);
                    int slideY = Math.abs(touchY - downY);
                    LogUtils.d(TAG, "mouse slide mode: moving [" + slideX + "," + slideY + "]");
                    if (mTimer != null) {
                        // Before the press fires, moves under the threshold are not sent while
                        // lastX/Y still advance, so that early motion is not applied later; the
                        // first crossing move sends only its own delta.
                        if (slideX >= touchConfig.mouseSlideOffset || slideY >= touchConfig.mouseSlideOffset) { // 证明有滑动
                            cancelLeftClickTimer();
                            sendAbsMouseEvent(mLastPosition.x, mLastPosition.y, offsetX, offsetY, false, false);
                        }
                    } else {
                        // After the press has fired or been cancelled every move drags the cursor.
                        sendAbsMouseEvent(mLastPosition.x, mLastPosition.y, offsetX, offsetY, false, false);
                    }
                    lastX = touchX;
                    lastY = touchY;
                    // Returns after the first tracked pointer.
                    return false;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                LogUtils.d(TAG, "mouse slide mode: down up cost " + (SystemClock.uptimeMillis() - downTime) + " ms");
                int touchX = (int) event.getX(event.getActionIndex());
                int touchY = (int) event.getY(event.getActionIndex());
                if (HmVirtualDeviceManager.get().isUsePointID(currentActivePointerId)) {
                    return false;
                }
                if (currentActivePointerId == mSpaceAreaPointID) {
                    mSpaceAreaPointID = -1;
                    if (currentActivePointerId == errorPointID) {
                        errorPointID = -1; // 抬起的如果是错误的空区点触发了提示就直接将错误提示置 -1 不处理
                        return false;
                    }
                    errorPointID = -1;

                    int slideX = Math.abs(touchX - downX);
                    int slideY = Math.abs(touchY - downY);
                    LogUtils.d(TAG, "mouse slide mode: up [" + slideX + "," + slideY + "]");

                    // Distance is measured from press to lift, not along the path, so a finger
                    // that wanders and comes back counts as short.
                    if (slideX < touchConfig.mouseSlideOffset && slideY < touchConfig.mouseSlideOffset) { // 证明是点击事件
                        LogUtils.d(TAG, "mouse slide mode: up point < offset");
                        if (mTimer != null) {
                            cancelLeftClickTimer();
                            LogUtils.d(TAG, "mouse slide mode: cancel timer and no up event to send");
                        } else if (hasMouseDown) {
                            LogUtils.d(TAG, "mouse slide mode: down send already, than send up event");
                            sendLMouseClickEvent(false);
                        }
                    } else { // 非点击事件,不管点击时长直接立马发鼠标左键抬起事件
                        LogUtils.d(TAG, "mouse slide: up point >= offset");
                        if (mTimer != null) {
                            cancelLeftClickTimer();
                            sendDelayLMouseDownUp();
                        } else if (hasMouseDown) {
                            sendLMouseClickEvent(false);
                        }
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Picks the active sensitivity; returned boxed and unboxed at each multiplication.
     */
    private Float getSensitivityInternal() {
        return mUseSpecificSensitivity ? mFunctionSensitivity : mOriginSensitivity;
    }

    public float getUsingSensitivity() {
        return getSensitivityInternal();
    }

    float getSensitivity() {
        return mOriginSensitivity;
    }

    /**
     * Negative becomes 0, which freezes movement; there is no upper limit.
     */
    public void setSensitivity(float progress) {
        LogUtils.d(TAG, "setSensitivity " + progress);
        mOriginSensitivity = progress < 0 ? 0 : progress;
    }

    public void setPhysicalMouseViewOnSensitivity(float progress) {
        LogUtils.d(TAG, "setPhysicalMouseViewOnSensitivity" + progress);
        mPhysicalMouseViewOnSensitivity = progress < 0 ? 0 : progress;
    }

    /**
     * Clamped to 0..2: 2.5 becomes 2.
     */
    public void setBtnSensitivity(float progress) {
        LogUtils.d(TAG, "setBtnSensitivity" + progress);
        if (progress < 0) progress = 0;
        if (progress > 2.0f) progress = 2.0f;
        mBtnSensitivity = progress;
    }

    /**
     * Relays physical mouse motion as relative deltas while the cursor is hidden and no left touch
     * press is held. When the pointer sits on the left or right view edge with no horizontal
     * change, a step of 1/40 of the view width is synthesized toward that edge so motion continues
     * there; a 1920 px view gives 48.
     */
    public void sendPhysicalMouseMove(int moveX, int moveY) {
        if (mCursorShowOrHide || isTvLMouseDown) {
            return;
        }
        int offsetX = 0;
        int offsetY = 0;
        // -1000 in lastX is treated as no previous position, leaving the delta at zero.
        if (lastX != -1000) {
            offsetX = moveX - lastX;
            offsetY = moveY - lastY;
        }
        if (moveX <= 0 && offsetX == 0) {
            offsetX = -(mBaseRtcVideoView.getWidth() / 40);
        } else if (moveX >= mBaseRtcVideoView.getWidth() - 1 && offsetX == 0) {
            offsetX = (mBaseRtcVideoView.getWidth() / 40);
        }

        LogUtils.d(TAG, "sendPhysicalMouseMove " + " " + offsetX + "; " + offsetY);
        sendRelMouseEvent(offsetX, offsetY, false);
        lastX = moveX;
        lastY = moveY;
    }

    /**
     * 唤醒鼠标
     */
    public void reactivateMouse() {
        // Nudges the remote cursor by (+1, +1) and back in relative mode; the accumulator is read
        // into locals and not updated, so the net effect is zero.
        int x = mLastRelativePosition.x;
        int y = mLastRelativePosition.y;

        mBaseRtcVideoView.sendMouse(++x, ++y,
                lastCursorPosition.x, lastCursorPosition.y,
                getCursorPercentageX(), getCursorPercentageY(),
                GSSDK.OneInputOPData.PositionMode.RELATIVE_MODE, InputOP.OP_MOUSE_MOV, GSSDK.OneInputOPData.InputState.OP_STATE_DEFAULT, true);
        mBaseRtcVideoView.sendMouse(--x, --y,
                lastCursorPosition.x, lastCursorPosition.y,
                getCursorPercentageX(), getCursorPercentageY(),
                GSSDK.OneInputOPData.PositionMode.RELATIVE_MODE, InputOP.OP_MOUSE_MOV, GSSDK.OneInputOPData.InputState.OP_STATE_DEFAULT, true);
    }

    /**
     * 获取初始的鼠标位置
     *
     * @return Point
     */
    public Point getLastPosition() {
        return mLastPosition;
    }

    /**
     * Null is ignored; switching modes redraws because cursor visibility depends on the mode.
     */
    public void setMouseMode(TouchMode mode) {
        LogUtils.d(TAG, "setTouchMode: " + mode);
        if (mode == null) {
            return;
        }
        mTouchMode = mode;
        updateMouse(); // 模式切换后 更新鼠标样式
    }

    /**
     * Sends a left press or release at the last recorded positions, tagged with lastPositionMode;
     * nothing moves here, so callers place the cursor first.
     */
    public void sendLMouseClickEvent(boolean isDown) {
        LogUtils.d(TAG, "sendLMouseClickEvent=" + isDown);
        if (isDown) {
            mBaseRtcVideoView.sendMouse(mLastRelativePosition.x, mLastRelativePosition.y,
                    lastCursorPosition.x, lastCursorPosition.y,
                    getCursorPercentageX(), getCursorPercentageY(),
                    lastPositionMode, InputOP.OP_MOUSE_BUTTON_LEFT, InputState.OP_STATE_DOWN, false);
        } else {
            mBaseRtcVideoView.sendMouse(mLastRelativePosition.x, mLastRelativePosition.y,
                    lastCursorPosition.x, lastCursorPosition.y,
                    getCursorPercentageX(), getCursorPercentageY(),
                    lastPositionMode, InputOP.OP_MOUSE_BUTTON_LEFT, InputState.OP_STATE_UP, false);
        }
    }

    /**
     * Down now, up 20 ms later on the view's queue.
     */
    private void sendDelayLMouseDownUp() {
        sendLMouseClickEvent(true);
        mBaseRtcVideoView.postDelayed(() -> sendLMouseClickEvent(false), 20);
    }

    public void sendRMouseClickEvent(boolean isDown) {
        LogUtils.d(TAG, "sendRMouseClickEvent=" + isDown);
        if (isDown) {
            mBaseRtcVideoView.sendMouse(mLastRelativePosition.x, mLastRelativePosition.y,
                    lastCursorPosition.x, lastCursorPosition.y,
                    getCursorPercentageX(), getCursorPercentageY(),
                    lastPositionMode, InputOP.OP_MOUSE_BUTTON_RIGHT, InputState.OP_STATE_DOWN, false);
        } else {
            mBaseRtcVideoView.sendMouse(mLastRelativePosition.x, mLastRelativePosition.y,
                    lastCursorPosition.x, lastCursorPosition.y,
                    getCursorPercentageX(), getCursorPercentageY(),
                    lastPositionMode, InputOP.OP_MOUSE_BUTTON_RIGHT, InputState.OP_STATE_UP, false);
        }
    }

    /**
     * If the relative accumulator is still at its origin the position is resent first; then down
     * now and up 20 ms later.
     */
    private void sendDelayRMouseDownUp() {
        if (mLastRelativePosition.x == 0 && mLastRelativePosition.y == 0) {
            //更新一下位置
            sendAbsMouseEvent(mLastPosition.x, mLastPosition.y, 0, 0, true, false);
        }

        sendRMouseClickEvent(true);
        mBaseRtcVideoView.postDelayed(() -> sendRMouseClickEvent(false), 20);
    }

    /**
     * Virtual mouse movement uses the button sensitivity; absolute when the cursor is shown,
     * relative otherwise.
     */
    public void sendMouseFromVirMouse(int offsetX, int offsetY) {
        if (mCursorShowOrHide) {
            sendAbsMouseEvent(mLastPosition.x + offsetX, mLastPosition.y + offsetY, offsetX, offsetY, false, true);
        } else {
            sendRelMouseEvent(offsetX, offsetY, true);
        }
    }

    /**
     * Routes a mouse move to the mapped stick when gamepad mapping is on and a mouse mapping
     * exists, otherwise to sendMouseMoveReal.
     */
    public void sendMouseMove(MotionEvent ev) {
        if (JoyStickMappingManager.isKeyboardMapperGamepadEnable) {
            if (mJoyStickMappingConfig != null && mJoyStickMappingConfig.isMouseConfigured()) {
                sendJoystickRockerMapping(ev, true);
            }
        } else {
            sendMouseMoveReal(ev);
        }
    }

    /**
     * Follows a hovering mouse: the drawn cursor goes exactly to the event point, while the remote
     * relative coordinate advances by the sensitivity-scaled delta from the previous event.
     * Example: previous x 100, current 110, sensitivity 2 adds 20. The raw coordinate is saved
     * last, so the first call after setInitPoint measures from that point.
     */
    public void sendMouseMoveReal(MotionEvent ev) {
        int curX = (int) ev.getX(0);
        int curY = (int) ev.getY(0);
        LogUtils.d(TAG, "sendMouseMoveReal curX:" + curX + ",curY:" + curY + ",mScale:" + mScale);
        FPoint point = calculatePoint(curX, curY);
        mLastPosition.x = curX;
        mLastPosition.y = curY;
        mLastCursorPosition.x = (int) (point.x * mScaleX);
        mLastCursorPosition.y = (int) (point.y * mScaleY);
        lastCursorPosition.x = mLastCursorPosition.x;
        lastCursorPosition.y = mLastCursorPosition.y;
        LogUtils.d(TAG, "sendMouseMoveReal point:" + point + ", mLastPosition :" + mLastPosition + ",mLastRelativePosition:" + mLastRelativePosition);
        int offsetX = curX - mMouseLastX;
        int offsetY = curY - mMouseLastY;
        LogUtils.d(TAG, "sendMouseMoveReal offsetX:" + offsetX + ",offsetY:" + offsetY
                + ",mLastX:" + mLastX + ",mLastY:" + mLastY + ",mSensitivity:" + getSensitivityInternal());

        int moveX = (int) (offsetX * getSensitivityInternal());
        int moveY = (int) (offsetY * getSensitivityInternal());

        mMouseLastPosition.x = mMouseLastPosition.x + moveX;
        mMouseLastPosition.y = mMouseLastPosition.y + moveY;
        // Keeps the relative accumulator equal to the device-move total.
        mLastRelativePosition.x = mMouseLastPosition.x;
        mLastRelativePosition.y = mMouseLastPosition.y;

        updateMouse();//更新鼠标位置
        lastPositionMode = GSSDK.OneInputOPData.PositionMode.ABSOLUTE_MODE;
        mBaseRtcVideoView.sendMouse(mMouseLastPosition.x, mMouseLastPosition.y,
                mLastCursorPosition.x, mLastCursorPosition.y,
                getCursorPercentageX(), getCursorPercentageY(),
                lastPositionMode, GSSDK.OneInputOPData.InputOP.OP_MOUSE_MOV, GSSDK.OneInputOPData.InputState.OP_STATE_DEFAULT, true);
        LogUtils.d(TAG, "sendMouseMoveReal : mMouseLastPosition=" + mMouseLastPosition.toString() + ";" + moveX + ";" + moveY);
        mMouseLastX = curX;
        mMouseLastY = curY;
    }

    /**
     * Turns successive gyroscope-derived coordinates into cursor moves: the delta from the
     * previous reading is scaled by sensitivity and truncated, multiplied by the per-axis
     * gyroscope factors, optionally negated per axis, and split into steps.
     */
    public void sendMouseMoveGyroscope(int curX, int curY, boolean isXNegation, boolean isYNegation) {
        LogUtils.d(TAG, "sendMouseMoveGyroscope curX:" + curX + ",curY:" + curY + ",mScale:" + mScale);

        int offsetX = curX - mMouseLastX;
        int offsetY = curY - mMouseLastY;
        LogUtils.d(TAG, "sendMouseMoveGyroscope offsetX:" + offsetX + ",offsetY:" + offsetY + ",mSensitivity:" + getSensitivityInternal());

        int moveX = (int) (offsetX * getSensitivityInternal());
        int moveY = (int) (offsetY * getSensitivityInternal());

        moveX = moveX * Constants.CONFIG_GYROSCOPE_SENSOR_X_SENSITIVITY;
        moveY = moveY * Constants.CONFIG_GYROSCOPE_SENSOR_Y_SENSITIVITY;

        // 拆分发送鼠标移动消息
        sendMouseMoveGyroscopeSplit(
                isXNegation ? -moveX : moveX,
                isYNegation ? -moveY : moveY
        );
        mMouseLastX = curX;
        mMouseLastY = curY;
    }

    /**
     * Sends moves of up to 100 px at once; larger ones are split into ceil(max/100) equal steps
     * with the remainder added to the last, posted 5 ms apart starting immediately. Example: (250,
     * -30) gives 3 steps of (83, -10), the last (84, -10), totalling 250 and -30.
     */
    private void sendMouseMoveGyroscopeSplit(int offsetX, int offsetY) {
        int maxOffset = Math.max(Math.abs(offsetX), Math.abs(offsetY));
        if (maxOffset <= 100) {
            sendAbsMouseEvent(mLastPosition.x, mLastPosition.y, offsetX, offsetY, false, false);
            return;
        }
        int count = (int) Math.ceil(maxOffset / 100.0);
        // 计算每步的平均偏移量
        final int offsetXPerStep = offsetX / count;
        final int offsetYPerStep = offsetY / count;
        // 处理余数
        int remainderX = offsetX - offsetXPerStep * count;
        int remainderY = offsetY - offsetYPerStep * count;
        final int remainingOffsetX = remainderX;
        final int remainingOffsetY = remainderY;
        LogUtils.d(TAG, "sendMouseMoveGyroscopeSplit: totalOffset[" + offsetX + "," + offsetY + "], " +
                "splitCount=" + count + ", offsetPerStep[" + offsetXPerStep + "," + offsetYPerStep + "], " +
                "remaining[" + remainingOffsetX + "," + remainingOffsetY + "]"
        );
        for (int i = 0; i < count; ++i) {
            int stepIndex = i;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int finalOffsetX = offsetXPerStep;
                    int finalOffsetY = offsetYPerStep;
                    // 在最后一次时添加余数，确保总和准确
                    if (stepIndex == count - 1) {
                        finalOffsetX += remainingOffsetX;
                        finalOffsetY += remainingOffsetY;
                    }
                    // Each step reads mLastPosition when it runs, so steps chain from wherever the
                    // previous step left the cursor.
                    sendAbsMouseEvent(
                            mLastPosition.x,
                            mLastPosition.y,
                            finalOffsetX,
                            finalOffsetY,
                            false,
                            false
                    );
                }
            }, 5L * i);
        }
    }

    /**
     * 发送模拟触屏事件
     *
     * @param inputOP     按下or抬起
     * @param x           x
     * @param y           y
     * @param actionIndex actionIndex
     * @param count       当前手指数
     * @param needSend    是否需要发送请求
     */
    private void sendTouchEvent(InputOP inputOP, int x, int y, int actionIndex, int count, boolean needSend) {
        FPoint finalPoint = calculatePoint(x, y);
        mLastPosition.x = x;
        mLastPosition.y = y;
        LogUtils.d(TAG, "sendTouchEvent;action=" + inputOP + ";x=" + x + ";y=" + y + ";pointID=" + actionIndex + ";count=" + count + ";finalPoint="
                + finalPoint.toString() + ";needSend=" + needSend + "; scale=" + mScale);
        GSSDK.OneInputOPData.PointerProperties.Builder seudoPointer = GSSDK.OneInputOPData.PointerProperties.newBuilder();
        seudoPointer.setId(actionIndex);
        seudoPointer.setType(GSSDK.OneInputOPData.PointerProperties.TouchDevice.TOOL_TYPE_FINGER);
        if (enableCursorPositionPercentage()) {
            seudoPointer.setXPercent(getCursorPercentageX());
            seudoPointer.setYPercent(getCursorPercentageY());
        } else {
            seudoPointer.setXPos((int) (finalPoint.x * mScaleX));
            seudoPointer.setYPos((int) (finalPoint.y * mScaleY));
        }
        pointerList.add(seudoPointer.build());
        if (needSend) {
            mBaseRtcVideoView.sendEvent(ProtoBufUtil.getTouchData(pointerList, inputOP, count));
            pointerList.clear();
        }
    }

    public void setMousePositionCallbackEnabled(boolean enable) {
        LogUtils.d(TAG, "setMousePositionCallbackEnabled enable:" + enable);
        mMousePositionCallbackEnabled = enable;
    }

    /**
     * Shown cursor: an inner absolute move to (x, y), with no sensitivity applied to the position.
     */
    public void setMouseAbsolutePosition(int x, int y) {
        LogUtils.d(TAG, "setMouseAbsolutePosition: x=" + x + ", y=" + y);
        if (!mCursorShowOrHide) { // 当鼠标不显示时不需要让鼠标一直移动
            LogUtils.d(TAG, "setMouseAbsolutePosition: cursor is not show, do nothing");
            return;
        }
        sendAbsMouseEvent(x, y, 0, 0, true, false);
    }

    /**
     * Hidden cursor: a relative move scaled by sensitivity. Shown: the cursor moves by exactly (x,
     * y) from its last position, unscaled, with no relative offset added.
     */
    public void setMouseRelativePosition(int x, int y) {
        LogUtils.d(TAG, "setMouseRelativePosition mLastPosition: " + mLastPosition.x + ", " + mLastPosition.y + ", x=" + x + ", y=" + y);
        if (!mCursorShowOrHide) {
            sendRelMouseEvent(x, y, false);
        } else {
            sendAbsMouseEvent(mLastPosition.x + x, mLastPosition.y + y, 0, 0, true, false);
        }
    }

    /**
     * Sends a relative move: the scaled offset, truncated toward zero, is added to the running
     * relative coordinate, while the drawn cursor and the cloud cursor position stay as they were.
     * Example: (7, -3) at sensitivity 0.5 adds (3, -1).
     */
    public void sendRelMouseEvent(int offsetX, int offsetY, boolean isBtnSensitivity) {
        int finalX;
        int finalY;
        if (isBtnSensitivity) {
            finalX = (int) (offsetX * mBtnSensitivity);
            finalY = (int) (offsetY * mBtnSensitivity);
        } else {
            finalX = (int) (offsetX * getSensitivityInternal());
            finalY = (int) (offsetY * getSensitivityInternal());
        }
        mLastRelativePosition.x += finalX;
        mLastRelativePosition.y += finalY;
        lastPositionMode = GSSDK.OneInputOPData.PositionMode.RELATIVE_MODE;
        mBaseRtcVideoView.sendMouse(mLastRelativePosition.x, mLastRelativePosition.y,
                lastCursorPosition.x, lastCursorPosition.y,
                getCursorPercentageX(), getCursorPercentageY(),
                lastPositionMode, InputOP.OP_MOUSE_MOV, GSSDK.OneInputOPData.InputState.OP_STATE_DEFAULT, true);
        LogUtils.d(TAG, "sendRelMouseEvent : mLastRelativePosition=" + mLastRelativePosition.toString());
    }

    /**
     * Screen-slide mode splits long moves into cloud-sized steps; other modes send one move.
     */
    public void sendAbsMouseEvent(int absX, int absY, int offsetX, int offsetY, boolean isInnerMoving, boolean isBtnSensitivity) {
        if (mTouchMode == TouchMode.TOUCH_MODE_SCREEN_SLIDE) { // 锁区模式下跟普通移动模式不一样
            pointsAdded(absX, absY, offsetX, offsetY, isInnerMoving, isBtnSensitivity);
        } else {
            sendAbsMouseEventOnce(absX, absY, offsetX, offsetY, isInnerMoving, isBtnSensitivity);
        }
    }

    /**
     * Empty names are ignored, keeping the previous key.
     */
    public void updateCurGamePackageName(String curGamePackageName) {
        LogUtils.d(TAG, "updateCurGamePackageName :" + curGamePackageName);
        if (!TextUtils.isEmpty(curGamePackageName)) {
            this.curGamePackageName = curGamePackageName;
        }
    }

    /**
     * Same delta scheme as sendMouseMoveReal, but the drawn cursor position and lastPositionMode
     * are left untouched; only the cloud cursor position follows the event point, and the message
     * always uses absolute mode.
     */
    public void sendMouseDeviceMove(MotionEvent ev) {
        int curX = (int) ev.getX(0);
        int curY = (int) ev.getY(0);
        LogUtils.d(TAG, "sendMouseMove curX:" + curX + ",curY:" + curY + ",mScale:" + mScale);
        FPoint point = calculatePoint(curX, curY);
        lastCursorPosition.x = (int) (point.x * mScaleX);
        lastCursorPosition.y = (int) (point.y * mScaleY);
        LogUtils.d(TAG, "sendMouseMove point:" + point + ", mLastPosition :" + mLastPosition + ",mLastRelativePosition:" + mLastRelativePosition);
        int offsetX = curX - mMouseLastX;
        int offsetY = curY - mMouseLastY;
        LogUtils.d(TAG, "sendMouseMove offsetX:" + offsetX + ",offsetY:" + offsetY
                + ",mLastX:" + mLastX + ",mLastY:" + mLastY + ",mSensitivity:" + getSensitivityInternal());

        int moveX = (int) (offsetX * getSensitivityInternal());
        int moveY = (int) (offsetY * getSensitivityInternal());
        mMouseLastPosition.x = mMouseLastPosition.x + moveX;
        mMouseLastPosition.y = mMouseLastPosition.y + moveY;
        mLastRelativePosition.x = mMouseLastPosition.x;
        mLastRelativePosition.y = mMouseLastPosition.y;

        updateMouse();
        mBaseRtcVideoView.sendMouse(mLastRelativePosition.x, mLastRelativePosition.y,
                lastCursorPosition.x, lastCursorPosition.y,
                getCursorPercentageX(), getCursorPercentageY(),
                GSSDK.OneInputOPData.PositionMode.ABSOLUTE_MODE, InputOP.OP_MOUSE_MOV, GSSDK.OneInputOPData.InputState.OP_STATE_DEFAULT, true);
        LogUtils.d(TAG, "sendMouseMove : mMouseLastPosition=" + mLastRelativePosition.toString()
                + ";" + moveX + ";" + moveY);
        mMouseLastX = curX;
        mMouseLastY = curY;
    }

    /**
     * With gamepad mapping on, the button's mapped name goes to the gamepad path; otherwise it is
     * sent as mouse buttons.
     */
    public boolean sendMouseButtonEvent(MotionEvent ev) {
        LogUtils.d(TAG, "sendMouseButtonEvent inputEvent action:" + ev.getAction());
        if (JoyStickMappingManager.isKeyboardMapperGamepadEnable) {
            String outputKey = JoyStickMappingManager.getMouseMappingButtonName(ev, mJoyStickMappingConfig);
            return sendMouseButtonEventMapping(ev, outputKey);
        } else {
            return sendMouseButtonEventReal(ev);
        }
    }

    /**
     * Returns false, leaving the event unconsumed, when the button has no mapped name; otherwise
     * forwards down for press-type actions and up for release-type ones.
     */
    private boolean sendMouseButtonEventMapping(MotionEvent inputEvent, String buttonName) {
        if (TextUtils.isEmpty(buttonName)) {
            return false;
        }
        LogUtils.d(TAG, "sendMouseButtonEventMapping inputEvent action:" + inputEvent.getAction());
        int action = inputEvent.getActionMasked();
        Boolean isButtonDown = null;
        int buttonState = inputEvent.getButtonState();
        Integer actionButton = null;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_BUTTON_PRESS:
                isButtonDown = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_BUTTON_RELEASE:
                isButtonDown = false;
                break;
            default:
                break;
        }
        LogUtils.d(TAG, "sendMouseButtonEventMapping action:" + action + ", actionButton:" + actionButton + ", buttonState:" + buttonState);
        int eventAction = isButtonDown ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP;
        return mBaseRtcVideoView.sendGamePadDataMappingKey(buttonName, inputEvent, eventAction);
    }

    /**
     * First moves the cursor to the event point. On a press, each button set in the state mask
     * sends a down; on a release, each button marked held earlier and now absent from the mask
     * sends an up. Example: left and right held, right released leaves only the primary bit, so
     * only a right up goes out. Returns true only for a recognised action that sent something.
     */
    private boolean sendMouseButtonEventReal(MotionEvent inputEvent) {
        LogUtils.i(TAG, "sendMouseButtonEventReal: ");
        downX = (int) inputEvent.getX(inputEvent.getActionIndex());
        downY = (int) inputEvent.getY(inputEvent.getActionIndex());
        lastX = downX;
        lastY = downY;
        sendAbsMouseEvent(downX, downY, 0, 0, true, false);

        int actionMasked = inputEvent.getActionMasked();
        int buttonState = inputEvent.getButtonState();
        boolean ret = false;
        boolean isAction = true;
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_BUTTON_PRESS:
                LogUtils.i(TAG, "sendMouseButtonEventReal, buttonState===: " + buttonState);
                if ((buttonState & MotionEvent.BUTTON_PRIMARY) != 0) {
                    LogUtils.d(TAG, "sendMouseButtonEvent:InputOP = left, down");
                    ret |= sendMouseButtonEvent(InputOP.OP_MOUSE_BUTTON_LEFT, InputState.OP_STATE_DOWN);
                    isTvLMouseDown = true;
                }
                if ((buttonState & MotionEvent.BUTTON_SECONDARY) != 0) {
                    LogUtils.d(TAG, "sendMouseButtonEvent:InputOP = right, down");
                    // Updates the dedup state so the captured-pointer and key paths stay in step;
                    // its result is not used here.
                    deduplicateRightClick(true);
                    ret |= sendMouseButtonEvent(InputOP.OP_MOUSE_BUTTON_RIGHT, InputState.OP_STATE_DOWN);
                    isTvRMouseDown = true;
                }
                if ((buttonState & MotionEvent.BUTTON_TERTIARY) != 0) {
                    LogUtils.d(TAG, "sendMouseButtonEvent:InputOP = middle, down");
                    ret |= sendMouseButtonEvent(InputOP.OP_MOUSE_BUTTON_MIDDLE, InputState.OP_STATE_DOWN);
                    isTvMMouseDown = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_BUTTON_RELEASE:
                LogUtils.i(TAG, "sendMouseButtonEventReal, buttonState===: " + buttonState);

                if ((buttonState & MotionEvent.BUTTON_PRIMARY) == 0 && isTvLMouseDown) {
                    LogUtils.d(TAG, "sendMouseButtonEvent:InputOP = left, up");
                    ret |= sendMouseButtonEvent(InputOP.OP_MOUSE_BUTTON_LEFT, InputState.OP_STATE_UP);
                    isTvLMouseDown = false;
                }
                if ((buttonState & MotionEvent.BUTTON_SECONDARY) == 0 && isTvRMouseDown) {
                    LogUtils.d(TAG, "sendMouseButtonEvent:InputOP = right, up");
                    deduplicateRightClick(false);
                    ret |= sendMouseButtonEvent(InputOP.OP_MOUSE_BUTTON_RIGHT, InputState.OP_STATE_UP);
                    isTvRMouseDown = false;
                }
                if ((buttonState & MotionEvent.BUTTON_TERTIARY) == 0 && isTvMMouseDown) {
                    LogUtils.d(TAG, "sendMouseButtonEvent:InputOP = middle, up");
                    ret |= sendMouseButtonEvent(InputOP.OP_MOUSE_BUTTON_MIDDLE, InputState.OP_STATE_UP);
                    isTvMMouseDown = false;
                }
                break;
            default:
                isAction = false;
                break;
        }
        return isAction && ret;
    }

    /**
     * Alternative button translation. A down sets exactly one held flag from an exact button
     * state, so chords count as none and return false; an up releases the flag that is set, left
     * before right before middle, and clears all. On API 23 and above an action button among the
     * three overrides the chosen op, which is how BUTTON_PRESS and BUTTON_RELEASE get their op.
     */
    public boolean sendMouseButtonEventForBackup(MotionEvent ev) {
        downX = (int) ev.getX(ev.getActionIndex());
        downY = (int) ev.getY(ev.getActionIndex());
        lastX = downX;
        lastY = downY;
        sendAbsMouseEvent(downX, downY, 0, 0, true, false);

        GSSDK.OneInputOPData.InputOP OP = null;
        Boolean isButtonDown = null;
        int actionMasked = ev.getActionMasked();
        int buttonState = ev.getButtonState();
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                isButtonDown = true;
                if (buttonState == MotionEvent.BUTTON_PRIMARY) {
                    isTvLMouseDown = true;
                    isTvMMouseDown = false;
                    isTvRMouseDown = false;
                } else if (buttonState == MotionEvent.BUTTON_SECONDARY) {
                    isTvRMouseDown = true;
                    isTvMMouseDown = false;
                    isTvLMouseDown = false;
                } else if (buttonState == MotionEvent.BUTTON_TERTIARY) {
                    isTvMMouseDown = true;
                    isTvRMouseDown = false;
                    isTvLMouseDown = false;
                } else {
                    LogUtils.i(TAG, "sendMouseButtonEvent, its not mouse button event action: " + actionMasked);
                    isTvMMouseDown = false;
                    isTvRMouseDown = false;
                    isTvLMouseDown = false;
                }
                if (isTvLMouseDown) {
                    OP = InputOP.OP_MOUSE_BUTTON_LEFT;
                } else if (isTvRMouseDown) {
                    OP = InputOP.OP_MOUSE_BUTTON_RIGHT;
                } else if (isTvMMouseDown) {
                    OP = InputOP.OP_MOUSE_BUTTON_MIDDLE;
                } else {
                    LogUtils.i(TAG, "sendMouseButtonEvent, ACTION_DOWN fail, buttonState is not handle, buttonState = " + buttonState);
                    return false;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL: {
                isButtonDown = false;
                if (isTvLMouseDown) {
                    OP = InputOP.OP_MOUSE_BUTTON_LEFT;
                } else if (isTvRMouseDown) {
                    OP = InputOP.OP_MOUSE_BUTTON_RIGHT;
                } else if (isTvMMouseDown) {
                    OP = InputOP.OP_MOUSE_BUTTON_MIDDLE;
                } else {
                    LogUtils.i(TAG, "sendMouseButtonEvent, ACTION_UP fail, buttonState is not handle, buttonState = " + buttonState);
                    return false;
                }
                isTvLMouseDown = false;
                isTvRMouseDown = false;
                isTvMMouseDown = false;
                break;
            }
            case MotionEvent.ACTION_BUTTON_PRESS:
                isButtonDown = true;
                break;
            case MotionEvent.ACTION_BUTTON_RELEASE:
                isButtonDown = false;
                break;
            default:
                break;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int actionButton = ev.getActionButton();
            switch (actionButton) {
                case MotionEvent.BUTTON_PRIMARY: {
                    OP = InputOP.OP_MOUSE_BUTTON_LEFT;
                    break;
                }
                case MotionEvent.BUTTON_SECONDARY: {
                    OP = InputOP.OP_MOUSE_BUTTON_RIGHT;
                    break;
                }
                case MotionEvent.BUTTON_TERTIARY: {
                    OP = InputOP.OP_MOUSE_BUTTON_MIDDLE;
                    break;
                }
                default:
                    break;
            }
            LogUtils.d(TAG, "sendMouseButtonEvent action:" + actionMasked + ", actionButton:" + actionButton + ", buttonState:" + buttonState);
        }

        if (isButtonDown == null || OP == null) {
            LogUtils.d(TAG, "sendMouseButtonEvent fail, " + (isButtonDown == null ? "isButtonDown is null" : "inputOP is null"));
            return false;
        }
        return sendMouseButtonEvent(OP, isButtonDown ? InputState.OP_STATE_DOWN : InputState.OP_STATE_UP);
    }

    /**
     * Sends a button event at the current cursor after a redraw; false only for a null op or
     * state. Gamepad-to-mouse sends the drawn view position as cursor position and PC mouse mode
     * sends mLastCursorPosition; when both apply the PC mouse value wins because it is assigned
     * last.
     */
    public boolean sendMouseButtonEvent(InputOP inputOP, InputState inputState) {
        if (inputOP == null) {
            LogUtils.d(TAG, "sendMouseButtonEvent fail: inputOp is null");
            return false;
        }
        if (inputState == null) {
            LogUtils.d(TAG, "sendMouseButtonEvent fail: inputState is null");
            return false;
        }
        LogUtils.d(TAG, "sendMouseButtonEvent: PositionMode = " + lastPositionMode + ", InputOP = " + inputOP + ", InputState = " + inputState);
        updateMouse();
        if (mBaseRtcVideoView != null && mBaseRtcVideoView.mIsGamepadToMouse) {
            // 手柄转鼠标时以当前绘制的鼠标位置作为光标位置
            lastCursorPosition.x = mLastPosition.x;
            lastCursorPosition.y = mLastPosition.y;
        }
        if (mBaseRtcVideoView != null && mBaseRtcVideoView.isPCMouseMode()) {
            lastCursorPosition.x = mLastCursorPosition.x;
            lastCursorPosition.y = mLastCursorPosition.y;
        }
        mBaseRtcVideoView.sendMouse(mLastRelativePosition.x, mLastRelativePosition.y,
                lastCursorPosition.x, lastCursorPosition.y,
                getCursorPercentageX(), getCursorPercentageY(),
                lastPositionMode, inputOP, inputState, false);

        return true;
    }

    /**
     * Touch mouse mode press. Without right-click mode, holding 500 ms presses the left button for
     * a drag. With it, rightDownDuration marks a right-click candidate and starts the progress
     * ring for leftDownDuration, and the sum presses the left button. Example with 500 and 1000:
     * lifting before 500 ms clicks left, between 500 and 1500 ms clicks right, after 1500 ms
     * releases the held left.
     */
    private void processTouchModeMouseDown(MotionEvent event) {
        if (!touchConfig.isMouseSlideModeRClickModeOn) {
            hasMouseDown = false;
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    sendLMouseClickEvent(true);
                    hasMouseDown = true;
                    mTimer = null;
                }
            }, DUEATION_LONG_PRESS_MS);
        } else {
            hasMouseDown = false;
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    sendLMouseClickEvent(true);
                    hasMouseDown = true;
                    mTimer = null;
                }
            }, touchConfig.leftDownDuration + touchConfig.rightDownDuration); // 如果没移动或移动到出了范围距离的话就在左键按下的时长后按下
            rightClickTimer = new Timer();
            hasRMouseDown = false;
            rightClickTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    hasRMouseDown = true;
                    startAnimator();
                }
            }, touchConfig.rightDownDuration); // 认定是右健的时长
        }
    }

    private void processTouchModeMouseMove(MotionEvent event, int touchX, int touchY) {
        // Right-click mode off: moving more than 5 px cancels the pending long press, so the
        // finger only moves the cursor.
        if (!touchConfig.isMouseSlideModeRClickModeOn) {
            if (mTouchMode == TouchMode.TOUCH_MODE_MOUSE) {
                if (mTimer != null) {
                    if (Math.abs(touchX - downX) > mDiscount || Math.abs(touchY - downY) > mDiscount) {
                        cancelLeftClickTimer();
                    }
                }
            }
        } else {
            // Right-click mode on: moving beyond downMaxDistance cancels both pending presses,
            // ending the right-click candidate and the long press.
            if (mTouchMode == TouchMode.TOUCH_MODE_MOUSE) {
                if (rightClickTimer != null) {
                    if (Math.abs(touchX - downX) > touchConfig.downMaxDistance || Math.abs(touchY - downY) > touchConfig.downMaxDistance) {
                        cancelRightClickTimer();
                        cancelLeftClickTimer();
                    }
                }
            }
        }
    }

    private void processTouchModeMouseUp(MotionEvent event) {
        // A pending left timer means a short touch, so it is cancelled and a quick click sent; a
        // fired timer means the held left is released.
        if (!touchConfig.isMouseSlideModeRClickModeOn) {
            if (mTimer != null) {
                cancelLeftClickTimer();
                sendDelayLMouseDownUp();
            } else if (hasMouseDown) {
                sendLMouseClickEvent(false);
            }
        } else {
            LogUtils.i(TAG, "==touchModeSlide===SystemClock.uptimeMillis() - downTime=" + (SystemClock.uptimeMillis() - downTime));
            // Lift before the right-click time: a quick left click if the long press is still
            // pending.
            if (SystemClock.uptimeMillis() - downTime < touchConfig.rightDownDuration) {
                if (mTimer != null) {
                    cancelLeftClickTimer();
                    sendDelayLMouseDownUp();
                }
                cancelRightClickTimer();
            } else if ((SystemClock.uptimeMillis() - downTime < touchConfig.leftDownDuration + touchConfig.rightDownDuration) && hasRMouseDown) { // 按住时长介于右键时长与左键时长之间则触发右击事件
                // Lift between the two durations with the right-click mark set: a quick right
                // click.
                LogUtils.i(TAG, "==touchModeSlide=== right Click is up");
                cancelLeftClickTimer();
                cancelRightClickTimer();
                sendDelayRMouseDownUp();
            } else if (hasMouseDown) {
                // Held past both durations: releases the left button pressed by the timer.
                sendLMouseClickEvent(false);
            }
        }
    }

    /**
     * Right button from a key or similar source: deduplicated, and a press first resends the
     * cursor position in PC mouse mode so the click carries the drawn position.
     */
    public void handleRightMouseKeyEvent(boolean isDown) {
        InputState state = isDown ? InputState.OP_STATE_DOWN : InputState.OP_STATE_UP;

        // 右键按下时去重，防止重复发送RMB_DOWN
        if (!deduplicateRightClick(isDown)) {
            LogUtils.d(TAG, "handleRightMouseKeyEvent - deduplicated, skip isDown=" + isDown);
            return;
        }

        LogUtils.d(TAG, "handleRightMouseKeyEvent - isDown = " + isDown);
        if (isDown) {
            moveToLastMousePoint();
        }

        sendMouseButtonEvent(
                GSSDK.OneInputOPData.InputOP.OP_MOUSE_BUTTON_RIGHT,
                state
        );
    }

    public void moveToLastMousePoint() {
        if (mBaseRtcVideoView != null && mBaseRtcVideoView.isPCMouseMode()) {
            sendAbsMouseEvent(mLastPosition.x, mLastPosition.y, 0, 0, true, false);
        }
    }

    private boolean checkPositionOk(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        return checkPositionOk(x, y);
    }

    /**
     * Inclusive bounds check of a view point against the render area, using the same rotated box
     * as checkCursorPosition; false when there is no render view. Example: render view from (0,
     * 100) to (1920, 1180) accepts (1920, 100) but not (10, 99).
     */
    private boolean checkPositionOk(int x, int y) {
        boolean result = false;
        if (mBaseRtcVideoView.mRenderView != null) {
            int renderX;
            int renderY;
            int maxRight;
            int maxBottom;
            if (mBaseRtcVideoView.mRenderView.getView().getRotation() == 90.0f) {
                renderX = (mBaseRtcVideoView.getWidth() - mBaseRtcVideoView.mRenderView.getView().getHeight()) / 2;
                renderY = (mBaseRtcVideoView.getHeight() - mBaseRtcVideoView.mRenderView.getView().getWidth()) / 2;
                maxRight = renderX + mBaseRtcVideoView.mRenderView.getView().getHeight();
                maxBottom = renderY + mBaseRtcVideoView.mRenderView.getView().getWidth();
            } else {
                renderX = (int) mBaseRtcVideoView.mRenderView.getView().getX();
                renderY = (int) mBaseRtcVideoView.mRenderView.getView().getY();
                maxRight = mBaseRtcVideoView.mRenderView.getView().getRight();
                maxBottom = mBaseRtcVideoView.mRenderView.getView().getBottom();
            }
            LogUtils.d(TAG, "offsetX:" + renderX + ",offsetY: " + renderY + ", x:" + x + ", y:" + y + ";====" + maxRight + ";" + maxBottom);
            return x >= renderX && y >= renderY && x <= maxRight && y <= maxBottom;
        }
        return result;
    }

    /**
     * Moves the cursor to the system pointer's location, or drives the mapped stick under gamepad
     * mapping.
     */
    public void followSysMouse(MotionEvent event) {
        if (JoyStickMappingManager.isKeyboardMapperGamepadEnable) {
            if (mJoyStickMappingConfig != null && mJoyStickMappingConfig.isMouseConfigured()) {
                sendJoystickRockerMapping(event, true);
            }
        } else {
            downX = (int) event.getX(event.getActionIndex());
            downY = (int) event.getY(event.getActionIndex());
            lastX = downX;
            lastY = downY;
            sendAbsMouseEvent(downX, downY, 0, 0, true, false);
        }
    }

    /**
     * Counts pointers not owned by virtual controls and records the indexes of the first two;
     * pointers 0 and 2 free among three gives a count of 2 with indexes 0 and 2.
     */
    public int getBlankTouchFinger(MotionEvent ev) {
        int index;
        int blankPointerCount = 0;
        for (index = 0; index < ev.getPointerCount(); index++) {
            int virtualTouchPointID = ev.getPointerId(index);
            if (!HmVirtualDeviceManager.get().isUsePointID(virtualTouchPointID)) {
                blankPointerCount++;
                if (blankPointerCount == 1) {
                    firstPointerIndex = index;
                } else if (blankPointerCount == 2) {
                    secondPointerIndex = index;
                }
            }
        }
        LogUtils.i(TAG, "doublePointerSlide===blankPointerCount" + blankPointerCount);
        return blankPointerCount;
    }

    /**
     * With exactly two pointers, indexes left at 2 or more from an earlier event are reset to 0
     * and 1 so getX stays in range.
     */
    private void checkPointerIndex(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            if (firstPointerIndex >= 2 || secondPointerIndex >= 2) {
                firstPointerIndex = 0;
                secondPointerIndex = 1;
            }
        }
    }

    /**
     * Two-finger scroll for touch mouse mode. Presses with exactly two pointers record start
     * positions; each move with two free fingers compares against the previous event, may send one
     * wheel step, and consumes the event. Both fingers moving mainly vertically in the same
     * direction scroll, and so does one finger moving vertically while the other stays within 10
     * px; finger motion downward uses direction -1.
     */
    private boolean processDoublePointerSlide(MotionEvent event) {
        boolean isHandle = false;
        if (mTouchMode != TouchMode.TOUCH_MODE_MOUSE) {
            return isHandle;
        }

        int currentActivePointerId = event.getPointerId(event.getActionIndex());
        int actionMasked = event.getActionMasked();
        switch (actionMasked) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN:
                if (HmVirtualDeviceManager.get().isUsePointID(currentActivePointerId)) {
                    return isHandle;
                }
                if (event.getPointerCount() == 2) {
                    firstPointerX = event.getX(0);
                    firstPointerY = event.getY(0);
                    secondPointerX = event.getX(1);
                    secondPointerY = event.getY(1);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (HmVirtualDeviceManager.get().isUsePointID(currentActivePointerId)) {
                    return isHandle;
                }
                // After one finger lifts, cursor moves stay suppressed for 400 ms more, so the
                // remaining finger's moves do not move the cursor during that time.
                mBaseRtcVideoView.postDelayed(() -> {
                    isDoubleSliding = false;
                }, 400L);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (HmVirtualDeviceManager.get().isUsePointID(currentActivePointerId)) {
                    return isHandle;
                }
                isDoubleSliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Two or more free fingers cancel pending click and right-click timers; only
                // exactly two scroll.
                if (getBlankTouchFinger(event) >= 2) {
                    cancelLeftClickTimer();
                    cancelRightClickTimer();
                }
                if (getBlankTouchFinger(event) != 2) {
                    break;
                }
                isDoubleSliding = true;
                LogUtils.i(TAG, "doublePointerSlide===move" + event.getPointerCount());
                checkPointerIndex(event); // 增加对Pointer等参数异常时的容错处理
                boolean firstYSliding = false;
                boolean secondYSliding = false;
                boolean firstUpShakingTips = false;
                boolean secondUpShakingTips = false;

                float firstPointerXDifference = event.getX(firstPointerIndex) - firstPointerX;
                float firstPointerYDifference = event.getY(firstPointerIndex) - firstPointerY;
                float secondPointerXDifference = event.getX(secondPointerIndex) - secondPointerX;
                float secondPointerYDifference = event.getY(secondPointerIndex) - secondPointerY;
                // A finger counts as sliding vertically when its vertical change exceeds its
                // horizontal one.
                if (Math.abs(firstPointerXDifference) < Math.abs(firstPointerYDifference)) {
                    firstYSliding = true;
                }
                if (Math.abs(secondPointerXDifference) < Math.abs(secondPointerYDifference)) {
                    secondYSliding = true;
                }
                if (firstYSliding && secondYSliding) {
                    if (firstPointerYDifference > 0 && secondPointerYDifference > 0) {
                        LogUtils.i(TAG, "doublePointerSlide===down slide");
                        if (mBaseRtcVideoView != null) {
                            sendMouseWheelEvent(-1);
                        }
                    } else if (firstPointerYDifference < 0 && secondPointerYDifference < 0) {
                        LogUtils.i(TAG, "doublePointerSlide===up slide");
                        if (mBaseRtcVideoView != null) {
                            sendMouseWheelEvent(1);
                        }
                    }
                } else {
                    // Nearly still means under 10 px in both axes since the previous event.
                    firstUpShakingTips = Math.abs(firstPointerXDifference) < 10 && Math.abs(firstPointerYDifference) < 10;
                    secondUpShakingTips = Math.abs(secondPointerXDifference) < 10 && Math.abs(secondPointerYDifference) < 10;
                    if (firstUpShakingTips && secondYSliding) {
                        if (secondPointerYDifference > 0) {
                            if (mBaseRtcVideoView != null) {
                                sendMouseWheelEvent(-1);
                            }
                        } else if (secondPointerYDifference < 0) {
                            if (mBaseRtcVideoView != null) {
                                sendMouseWheelEvent(1);
                            }
                        }
                    } else if (secondUpShakingTips && firstYSliding) {
                        if (firstPointerYDifference > 0) {
                            if (mBaseRtcVideoView != null) {
                                sendMouseWheelEvent(-1);
                            }
                        } else if (firstPointerYDifference < 0) {
                            if (mBaseRtcVideoView != null) {
                                sendMouseWheelEvent(1);
                            }
                        }
                    }
                }
                // Baselines update every event, so the comparison is per event, not from the
                // press.
                firstPointerX = event.getX(firstPointerIndex);
                firstPointerY = event.getY(firstPointerIndex);
                secondPointerX = event.getX(secondPointerIndex);
                secondPointerY = event.getY(secondPointerIndex);
                return true;
            default:
                break;
        }
        return isHandle;
    }

    /**
     * At most one wheel step per 100 ms of wall-clock time; steps inside the window are dropped,
     * not queued. The direction is negated on sending, so a downward two-finger slide (-1) sends
     * +1. Sending also cancels pending click timers.
     */
    private void sendMouseWheelEvent(int direction) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastEventTime >= 100) { // 大于等于100ms为发送一个滚轮事件
            if (mBaseRtcVideoView != null) {
                mBaseRtcVideoView.sendEvent(ProtoBufUtil.getMouseWheelData(-direction));
                cancelLeftClickTimer();
                cancelRightClickTimer();
            }
            lastEventTime = currentTime;
        }
    }

    /**
     * Shows the overlay's progress ring and runs it for leftDownDuration, the remaining time until
     * the left press; posted to the view's handler because the caller runs on the Timer's thread.
     */
    private void startAnimator(){
        if (mBaseRtcVideoView != null && mBaseRtcVideoView.mHmcpHandler != null) {
            mBaseRtcVideoView.mHmcpHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mBaseRtcVideoView.getCursorOverLay() == null) return;

                    mBaseRtcVideoView.getCursorOverLay().setShowProgress(true);
                    mBaseRtcVideoView.getCursorOverLay().startAnimation(touchConfig == null ? 2000L : touchConfig.leftDownDuration);
                }
            });
        }
    }

    /**
     * Hides the ring and resets its progress to 0, also through the view's handler.
     */
    private void stopAnimator(){
        if (mBaseRtcVideoView != null && mBaseRtcVideoView.mHmcpHandler != null) {
            mBaseRtcVideoView.mHmcpHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mBaseRtcVideoView.getCursorOverLay() == null){
                        return;
                    }
                    mBaseRtcVideoView.getCursorOverLay().cancelAnimation();
                    mBaseRtcVideoView.getCursorOverLay().setShowProgress(false);
                    mBaseRtcVideoView.getCursorOverLay().setProgress(0.0F);
                }
            });

        }
    }

    /**
     * True when any entry matched to this device at parse time accepts the event source; an entry
     * without a source filter accepts every source.
     */
    public boolean shouldUseReversePointerCapture(int source) {
        if (mMatchedDeviceInfo != null && !mMatchedDeviceInfo.isEmpty()) {
            for (DeviceInfo matchedDevice : mMatchedDeviceInfo) {
                if (matchedDevice != null && matchedDevice.matchesSource(source)) {
                    LogUtils.d(TAG, "shouldUseReversePointerCapture: matched source=" + Integer.toHexString(source));
                    return true;
                }
            }
            LogUtils.d(TAG, "shouldUseReversePointerCapture: no match for source=" + Integer.toHexString(source)
                    + ", Build.BRAND=" + Build.BRAND + ", Build.MODEL=" + Build.MODEL
                    + ", Build.DISPLAY=" + Build.DISPLAY);
        }
        return false;
    }

    /**
     * Replaces the rotated-axis device list from JSON shaped as an array of string arrays: [brand,
     * model, display, source filter], trailing elements optional. Empty input, a parse failure or
     * an empty array clears both lists. Entries with no elements or an empty brand are skipped,
     * and an entry that throws is skipped alone. Example: [["b","m"],["","x"]] keeps the first and
     * skips the second.
     */
    public void parseDeviceData(String jsonString) {
        LogUtils.i(TAG, "parseDeviceData() - data: " + jsonString);
        if (TextUtils.isEmpty(jsonString)) {
            LogUtils.w(TAG, "parseDeviceData: jsonString is null or empty");
            capturedPointerReverseDeviceInfo.clear();
            mMatchedDeviceInfo.clear();
            return;
        }
        try {
            ArrayList<ArrayList<String>> deviceData = JSON.parseObject(jsonString, new TypeReference<ArrayList<ArrayList<String>>>() {
            });
            if (deviceData == null || deviceData.isEmpty()) {
                LogUtils.w(TAG, "parseDeviceData: parsed deviceData is null or empty");
                capturedPointerReverseDeviceInfo.clear();
                mMatchedDeviceInfo.clear();
                return;
            }

            capturedPointerReverseDeviceInfo.clear();
            mMatchedDeviceInfo.clear();
            for (int i = 0; i < deviceData.size(); i++) {
                try {
                    ArrayList<String> deviceArray = deviceData.get(i);
                    if (deviceArray == null || deviceArray.isEmpty()) {
                        LogUtils.w(TAG, "parseDeviceData: invalid device info at index " + i + ", array is null or empty");
                        continue;
                    }

                    String brand = deviceArray.get(0);
                    String model = deviceArray.size() > 1 ? deviceArray.get(1) : "";
                    String osVersion = deviceArray.size() > 2 ? deviceArray.get(2) : "";
                    String sourceFilter = deviceArray.size() > 3 ? deviceArray.get(3) : "";
                    if (TextUtils.isEmpty(brand)) {
                        LogUtils.w(TAG, "parseDeviceData: brand is empty at index " + i + ", skipping");
                        continue;
                    }

                    DeviceInfo deviceInfo = new DeviceInfo(brand, model, osVersion, sourceFilter);
                    capturedPointerReverseDeviceInfo.add(deviceInfo);
                    if (deviceInfo.matchesCurrentDeviceBase()) {
                        mMatchedDeviceInfo.add(deviceInfo);
                        LogUtils.d(TAG, "parseDeviceData: device " + i + " matched current device, sourceFilter=" + sourceFilter);
                    }
                    LogUtils.d(TAG, "parseDeviceData: added device " + i + " - " + deviceInfo.toString()
                            + " (elements: " + deviceArray.size() + ")");
                } catch (Exception e) {
                    LogUtils.e(TAG, "parseDeviceData: error creating DeviceInfo at index " + i, e);
                    continue;
                }
            }
            LogUtils.i(TAG, "parseDeviceData: successfully parsed and set "
                    + capturedPointerReverseDeviceInfo.size() + " device entries, "
                    + mMatchedDeviceInfo.size() + " matched current device");
        } catch (Exception e) {
            LogUtils.e(TAG, "parseDeviceData: error parsing JSON string: " + jsonString, e);
            capturedPointerReverseDeviceInfo.clear();
            mMatchedDeviceInfo.clear();
        }
    }

    private float getCursorPercentageX() {
        return cursorPercentageX;
    }

    private float getCursorPercentageY() {
        return cursorPercentageY;
    }

    /**
     * A hotspot is valid from 0 up to width minus 1; a missing bitmap is always invalid.
     */
    private boolean isBadHotSpotX(Bitmap cursorBitmap, float hotSpotX) {
        return cursorBitmap == null || hotSpotX < 0 || hotSpotX >= cursorBitmap.getWidth();
    }

    private boolean isBadHotSpotY(Bitmap cursorBitmap, float hotSpotY) {
        return cursorBitmap == null || hotSpotY < 0 || hotSpotY >= cursorBitmap.getHeight();
    }

    /**
     * Corrects to the last pixel column, or 0 for a missing or empty bitmap: width 32 gives 31,
     * width 0 gives 0.
     */
    private float getFixHotSpotX(Bitmap cursorBitmap) {
        return cursorBitmap == null ? 0.0F : Math.max(cursorBitmap.getWidth() - 1, 0.0F);
    }

    private float getFixHotSpotY(Bitmap cursorBitmap) {
        return cursorBitmap == null ? 0.0F : Math.max(cursorBitmap.getHeight() - 1, 0.0F);
    }

    /**
     * Starts the working or busy frame animation for the system pointer; other styles stop it. A
     * model already on the same style is left alone, otherwise it is stopped and restarted. The
     * listener is attached once, when the model is created.
     */
    public void enablePointIconAnimate(GSSDK.GameCursor.CursorStyle cursorStyle) {
        LogUtils.d(TAG, "enablePointIconAnimate-->");
        MouseAnimateModel.MouseStyle mouseStyle;
        switch (cursorStyle) {
            case CURSOR_APPSTARTING:
                mouseStyle = MouseAnimateModel.MouseStyle.WORKING;
                break;
            case CURSOR_WAIT:
                mouseStyle = MouseAnimateModel.MouseStyle.BUSY;
                break;
            default:
                mouseStyle = null;
                break;
        }
        if (mouseStyle == null) {
            if (mouseAnimateModel != null) {
                mouseAnimateModel.stop();
            }
            LogUtils.d(TAG, "enablePointIconAnimate-->onMouseFrame: mouse style: " + mouseStyle);
            return;
        }
        LogUtils.d(TAG, "enablePointIconAnimate-->onMouseFrame: mouse style: " + mouseStyle);
        if (mouseAnimateModel != null && mouseAnimateModel.getMouseStyle() == mouseStyle) {
            LogUtils.d(TAG, "enablePointIconAnimate-->onMouseFrame: same mouse style");
            return;
        }
        if (mouseAnimateModel == null) {
            mouseAnimateModel = new MouseAnimateModel();
            mouseAnimateModel.setListener(new MouseAnimateModel.MouseAnimateListener() {
                @Override
                public void onMouseFrame(int drawableId) {
                    LogUtils.d(TAG, "onMouseFrame: " + drawableId);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Drawable drawable = getDrawable(drawableId);
                        if (drawable == null) {
                            return;
                        }
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                        Bitmap bitmap = bitmapDrawable.getBitmap();
                        bitmap = Bitmap.createScaledBitmap(bitmap, mBaseRtcVideoView.mCursorWidth, mBaseRtcVideoView.mCursorHeight, true);
                        View isPCMouseMode = mBaseRtcVideoView;
                        if (isBadHotSpotX(bitmap, hotSpotX)) { // 热区需在0到width-1之内
                            hotSpotX = getFixHotSpotX(bitmap);
                            reportErrorHotSpotX(bitmap, hotSpotX);
                        }
                        if (isBadHotSpotY(bitmap, hotSpotY)) { // 热区需在0到height-1之内
                            hotSpotY = getFixHotSpotY(bitmap);
                            reportErrorHotSpotY(bitmap, hotSpotY);
                        }
                        mPointerIcon = PointerIcon.create(bitmap, hotSpotX, hotSpotY);
                        isPCMouseMode.setPointerIcon(mPointerIcon);
                    }
                }

                // A missing resource is recorded and yields null, skipping that frame.
                private Drawable getDrawable(int id) {
                    Drawable drawable = null;
                    try {
                        drawable = ResourceManager.getInstance().getResources().getDrawable(id, null);
                    } catch (Resources.NotFoundException e) {
                        CountlyUtil.recordErrorEvent(Log.getStackTraceString(e));
                    }
                    return drawable;
                }
            });
        }
        mouseAnimateModel.stop();
        mouseAnimateModel.start(mouseStyle);
        LogUtils.d(TAG, "enablePointIconAnimate-->mouse anime start");
    }

    public void disablePointIconAnimate() {
        if (mouseAnimateModel == null) {
            return;
        }
        mouseAnimateModel.stop();
        LogUtils.d(TAG, "disablePointIconAnimate-->mouse anime stop");
    }

    public PointerIcon getCurPointerIcon() {
        return mPointerIcon;
    }

    public GSSDK.GameCursor.CursorStyle getCursorStyle() {
        return mCursorStyle;
    }

    /**
     * Routes a style to the in-app cursor image, the system pointer or both: gamepad-to-mouse
     * always updates the image and also the pointer in PC mouse mode; otherwise PC mouse mode
     * updates only the pointer and other modes only the image.
     */
    public void changeMouseStyle(GSSDK.GameCursor.CursorStyle cursorStyle) {
        LogUtils.d(TAG, "changeMouseStyle: " + cursorStyle);
        boolean isPCMouseMode = mBaseRtcVideoView.isPCMouseMode();
        boolean isGamePadToMouse = mBaseRtcVideoView.isGamePadToMouse(); // 手柄转换鼠标模式
        boolean useSystemMouse = mBaseRtcVideoView.hasOperatePermission() && mCursorShowOrHide; // 有操作权限并且显示鼠标
        if (isGamePadToMouse) {
            updateSdkMouseStyle(cursorStyle);
            if (isPCMouseMode) {
                setPCMouseStyle(useSystemMouse, cursorStyle);
            }
        } else {
            if (!isPCMouseMode) {
                updateSdkMouseStyle(cursorStyle);
            } else {
                setPCMouseStyle(useSystemMouse, cursorStyle);
            }
        }
    }

    /**
     * A null style or missing image view is logged and ignored. CURSOR_NONE shows the transparent
     * bitmap with the normal style; a normal style with a loaded bitmap shows that bitmap; busy
     * and working only set the style on the view.
     */
    private void updateSdkMouseStyle(GSSDK.GameCursor.CursorStyle cursorStyle) {
        if (cursorStyle == null) {
            LogUtils.d(TAG, "updateSdkMouseStyle: change mouse style fail: CursorStyle is null");
            return;
        }
        MouseView mouseView = mBaseRtcVideoView.getCursorImageView();
        if (mouseView == null) {
            LogUtils.d(TAG, "updateSdkMouseStyle: change mouse style fail: MouseView is null");
            return;
        }
        MouseStyle mouseStyle = getMouseStyle(cursorStyle);
        if (mouseStyle == null) {
            LogUtils.d(TAG, "updateSdkMouseStyle: change mouse style fail: MouseStyle is null and set normal style");
            mouseView.setMouseStyle(MouseStyle.NORMAL);
            mouseView.setImageDrawable(new BitmapDrawable(mouseView.getResources(), mTransparentCursorBitmap));
            return;
        }
        LogUtils.d(TAG, "updateSdkMouseStyle: change mouse style: " + mouseStyle);
        mouseView.setMouseStyle(mouseStyle);
        if (mouseStyle == MouseStyle.NORMAL && mCursorBitmap != null) {
            LogUtils.d(TAG, "updateSdkMouseStyle: set normal cursor bitmap");
            mouseView.setImageDrawable(new BitmapDrawable(mouseView.getResources(), mCursorBitmap));
        }
    }

    /**
     * Null maps to NORMAL and CURSOR_NONE to null, which updateSdkMouseStyle treats as a
     * transparent cursor.
     */
    private MouseStyle getMouseStyle(GSSDK.GameCursor.CursorStyle cursorStyle) {
        if (cursorStyle == null) {
            return MouseStyle.NORMAL;
        }
        switch (cursorStyle) {
            case CURSOR_NONE:
                return null;
            case CURSOR_WAIT:
                return MouseStyle.BUSY;
            case CURSOR_APPSTARTING:
                return MouseStyle.WORKING;
            default:
                return MouseStyle.NORMAL;
        }
    }

    private boolean isWorking(GSSDK.GameCursor.CursorStyle cursorStyle) {
        return cursorStyle == GSSDK.GameCursor.CursorStyle.CURSOR_APPSTARTING;
    }

    private boolean isBusy(GSSDK.GameCursor.CursorStyle cursorStyle) {
        return cursorStyle == GSSDK.GameCursor.CursorStyle.CURSOR_WAIT;
    }

    /**
     * Attaches the current cursor to button and wheel ops: the relative coordinate always, plus
     * either percentages or the pixel cursor position, never both. The input items themselves are
     * changed, since each wrapper refers to the same item. Null or empty input returns null rather
     * than an empty list, and null items are skipped.
     */
    public ArrayList<WrapHMInputOpData> wrapCustomInputOPData(ArrayList<HMInputOpData.HMOneInputOPData> inputOpDataList) {
        ArrayList<WrapHMInputOpData> wrapList = new ArrayList<>();
        if (inputOpDataList == null || inputOpDataList.size() == 0) {
            return null;
        }
        LogUtils.d(HmVirtualDeviceManager.TAG, "wrapCustomInputOPData :mLastRelativePosition.x=" + mLastRelativePosition.x
                + ";mLastRelativePosition.y=" + mLastRelativePosition.y + ";lastCursorPosition.x="
                + lastCursorPosition.x + ";lastCursorPosition.y=" + lastCursorPosition.y);
        for (HMInputOpData.HMOneInputOPData inputOpData : inputOpDataList) {
            if (inputOpData == null) {
                continue;
            }
            WrapHMInputOpData wrapData = new WrapHMInputOpData();
            wrapData.hmOneInputOPData = inputOpData;
            switch (inputOpData.inputOp) {
                case HMOneInputOPData_InputOP_OpMouseButtonLeft:
                case HMOneInputOPData_InputOP_OpMouseButtonRight:
                case HMOneInputOPData_InputOP_OpMouseButtonMiddle:
                case HMOneInputOPData_InputOP_OpMouseWheel:
                    // 鼠标按键与滚轮事件需要带上当前鼠标位置
                    wrapData.hmOneInputOPData.mousePosition = new Point();
                    wrapData.hmOneInputOPData.mousePosition.x = mLastRelativePosition.x;
                    wrapData.hmOneInputOPData.mousePosition.y = mLastRelativePosition.y;
                    if (enableCursorPositionPercentage()) {
                        wrapData.xPercent = getCursorPercentageX();
                        wrapData.yPercent = getCursorPercentageY();
                        wrapData.hmOneInputOPData.cursorPosition = null;
                    } else {
                        wrapData.hmOneInputOPData.cursorPosition = new Point();
                        wrapData.hmOneInputOPData.cursorPosition.x = lastCursorPosition.x;
                        wrapData.hmOneInputOPData.cursorPosition.y = lastCursorPosition.y;
                        wrapData.xPercent = null;
                        wrapData.yPercent = null;
                    }
                    break;
                default:
                    break;
            }
            wrapList.add(wrapData);
        }
        return wrapList;
    }
}

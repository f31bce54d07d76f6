/*
 * Turns an orientation message from the stream into a quarter-turn rotation of the displayed
 * stream, or undoes it. Every view, the stream model, the current screen orientation and the
 * rotation-support flag come from the listener; with no listener, rotation counts as supported and
 * the screen as landscape. mTvRotated records whether the rotated state is in effect and is
 * reported back through onTvRotatedChange. When the RTC player draws through an
 * RtcSurfaceViewRenderer, the video frame itself is rotated; otherwise the target FrameLayout is
 * animated, and rotateRenderView still runs for RTC surface renderers.
 */
package com.privilin.hmcp.model;

import static com.privilin.hmcp.enums.ScreenOrientation.LANDSCAPE;
import static com.privilin.hmcp.enums.ScreenOrientation.PORTRAIT;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.widget.FrameLayout;

import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.IRenderViewBase;
import com.privilin.hmcp.listeners.IStreamModel;
import com.privilin.hmcp.listeners.TvModelListener;
import com.privilin.hmcp.rtc.widgets.IRenderView;
import com.privilin.hmcp.rtc.widgets.RtcModel;
import com.privilin.hmcp.rtc.widgets.RtcSurfaceViewRenderer;
import com.privilin.hmcp.rtc.widgets.beans.BaseRtcPlayer;
import com.privilin.hmcp.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TvModel {

    /**
     * Orientation codes read from the "orientation" field; only 0 and 3 trigger any action in
     * switchOrientation.
     */
    public static final int ROM_ORIENTATION_LANDSCAPE = 0;         // 横屏
    public static final int ROM_ORIENTATION_PORTRAIT_NAGTIVE = 1;  // 竖屏反向
    public static final int ROM_ORIENTATION_HANDSTAND = 2;         // 反向横屏
    public static final int ROM_ORIENTATION_PORTRAIT = 3;          // 竖屏

    private static final String TAG = TvModel.class.getSimpleName();

    /**
     * Supplies every view and state this class works on, and receives the rotated-state and
     * mouse-rotation callbacks; it may be null.
     */
    private TvModelListener listener;

    /**
     * Set once a rotation has actually been applied and cleared on restore; repeated rotate
     * requests return early while it is true.
     */
    private boolean mTvRotated = false;

    public void setListener(TvModelListener listener) {
        this.listener = listener;
    }

    /**
     * Expects JSON such as {"orientation":3}; malformed JSON or a missing or non-integer
     * "orientation" key throws JSONException, which is printed and leaves the state unchanged.
     */
    public void switchOrientation(String orientationInfo) {
        try {
            JSONObject jsonObject = new JSONObject(orientationInfo);
            int orientation = jsonObject.getInt("orientation");
            switchOrientation(orientation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void switchOrientation(int orientation) {
        LogUtils.i(TAG, "====switchOrientation=====");

        // The support check runs first, so with rotation unsupported no request, including a
        // restore, has any effect.
        if (!isSupportRotate()) {
            LogUtils.i(TAG, "====switchOrientation=====, is not support rotate");
            return;
        }

        // The code meaning "rotate" depends on the device screen: in landscape, 3 rotates and 0
        // restores; in portrait, 0 rotates and 3 restores. Codes 1 and 2 fall through both
        // branches and do nothing. The mouse view is only turned in the landscape branch.
        if (getScreenOrientation() == LANDSCAPE) {
            if (orientation == ROM_ORIENTATION_PORTRAIT) {
                if (mTvRotated) {
                    return;
                }
                rotateMouseView(true);
                switchOrientationInternal();
            } else if (orientation == ROM_ORIENTATION_LANDSCAPE) {
                // Restores are not guarded by mTvRotated, so a restore request repeats the reset
                // animation and callbacks even when nothing is rotated.
                rotateMouseView(false);
                returnToInitialState();
            }
        } else {
            if (orientation == ROM_ORIENTATION_LANDSCAPE) {
                if (mTvRotated) {
                    return;
                }
                switchOrientationInternal();
            } else if (orientation == ROM_ORIENTATION_PORTRAIT) {
                returnToInitialState();
            }
        }
    }

    private boolean isSupportRotate() {
        if (listener != null) {
            return listener.isSupportRotate();
        } else {
            // Defaulting to true lets rotation proceed without a listener, though the later view
            // lookups then return null and stop it.
            LogUtils.i(TAG, "isSupportRotate: listener is null and return default true");
            return true;
        }
    }

    private IStreamModel getStreamModel() {
        return listener != null ? listener.getIStreamModel() : null;
    }

    private IRenderViewBase getRenderView() {
        if (listener != null) {
            return listener.onGetRenderView();
        } else {
            LogUtils.i(TAG, "rotateMouseView fail");
            return null;
        }
    }

    private FrameLayout getSwitchOrientationTargetView() {
        if (listener != null) {
            return listener.onGetSwitchOrientationTargetView();
        } else {
            LogUtils.i(TAG, "getSwitchOrientationTargetView fail");
            return null;
        }
    }

    private ScreenOrientation getScreenOrientation() {
        if (listener != null) {
            return listener.onScreenOrientation();
        } else {
            LogUtils.i(TAG, "getScreenOrientation fail");
            // Falls back to LANDSCAPE so the orientation branches still have a defined screen
            // orientation without a listener.
            return LANDSCAPE;
        }
    }

    private void switchOrientationInternal() {
        IRenderViewBase renderView = getRenderView();
        if (renderView == null) {
            LogUtils.i(TAG, "switchOrientationInternal fail, mRenderView is null");
            return;
        }

        // Uses measured sizes, so a view not yet laid out measures 0 and the rotation is skipped
        // by the check below.
        float width = renderView.getView().getMeasuredWidth();
        float height = renderView.getView().getMeasuredHeight();
        // Worked example: a 1920x1080 render view gives scale 1080/1920 = 0.5625, so after a 90
        // degree turn its 1920-pixel length shrinks to 1080 and fits the old height. The division
        // happens before the zero check but the result is only used after it.
        float scale = height / width;
        if (width != 0 && height != 0) {
            FrameLayout targetView = getSwitchOrientationTargetView();
            if (targetView == null) {
                LogUtils.i(TAG, "switchOrientationInternal fail, target view is null");
                return;
            }

            // The flag is set and reported before the animation starts, so listeners see the
            // rotated state immediately.
            mTvRotated = true;
            if (listener != null) {
                listener.onTvRotatedChange(mTvRotated);
            }
            if (!isSurfaceViewRendering()) {
                // 非RtcSurfaceView时，才处理targetView旋转
                ObjectAnimator rotation = ObjectAnimator.ofFloat(targetView, "rotation", getScreenOrientation() == LANDSCAPE ? 90 : -90);
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(targetView, "scaleX", scale);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(targetView, "scaleY", scale);
                AnimatorSet animSet = new AnimatorSet();
                animSet.play(rotation).with(scaleX).with(scaleY);
                animSet.setDuration(260);//设置动画时间
                animSet.start();//启动
            }

            // Passes the current screen orientation, so the video rotation becomes 90 on a
            // landscape screen and 0 on a portrait one.
            rotateRenderView(getScreenOrientation());
        } else {
            LogUtils.i(TAG, "View width or height is 0");
        }
    }

    /**
     * Only an RtcModel whose player renders through RtcSurfaceViewRenderer is changed; every other
     * stream model is only logged.
     */
    private void rotateRenderView(ScreenOrientation orientation) {
        IStreamModel iStreamModel = getStreamModel();
        if (iStreamModel == null) {
            LogUtils.i(TAG, "rotateRenderView fail, IStreamModel is null");
            return;
        }
        if (iStreamModel instanceof RtcModel) {
            BaseRtcPlayer mRtcPlayer = ((RtcModel) iStreamModel).getRtcPlayer();
            if (mRtcPlayer == null) {
                LogUtils.i(TAG, "rotateRenderView fail, cause RtcPlayer is null");
                return;
            }
            IRenderView iRenderView = mRtcPlayer.getRenderView();
            if (iRenderView instanceof RtcSurfaceViewRenderer) {
                // 视频需要旋转90度
                iRenderView.setVideoRotation(orientation == LANDSCAPE ? 90 : 0);
                iRenderView.requestLayout();
                LogUtils.i(TAG, "rotateRenderView success, " + orientation + " rotate is " + (orientation == LANDSCAPE ? 90 : 0));
            }
        } else {
            // 目前RTMP暂不支持
            LogUtils.i(TAG, "rotateRenderView fail, IStreamModel is rtmp, it's not supported");
        }
    }

    /**
     * Decides between the two rotation paths: true only for an RtcModel with a non-null player
     * whose render view is an RtcSurfaceViewRenderer.
     */
    private boolean isSurfaceViewRendering() {
        // 目前只有Rtc模式的才支持RtcSurfaceViewRenderer，且垂直旋转功能也只有Rtc模式支持
        IStreamModel iStreamModel = getStreamModel();
        if (iStreamModel instanceof RtcModel) {
            BaseRtcPlayer mRtcPlayer = ((RtcModel) iStreamModel).getRtcPlayer();
            return mRtcPlayer != null
                    && mRtcPlayer.getRenderView() instanceof RtcSurfaceViewRenderer;
        }
        return false;
    }

    /**
     * Undoes switchOrientationInternal without any size check: it clears the flag, animates the
     * container back to rotation 0 and scale 1 when needed, and sets the video rotation to 0 by
     * passing PORTRAIT.
     */
    private void returnToInitialState() {
        FrameLayout targetView = getSwitchOrientationTargetView();
        if (targetView == null) {
            LogUtils.i(TAG, "returnToInitialState fail, target view is null");
            return;
        }
        mTvRotated = false;
        if (listener != null) {
            listener.onTvRotatedChange(mTvRotated);
        }
        if (!isSurfaceViewRendering()) {
            // 非RtcSurfaceView时，才处理targetView旋转
            ObjectAnimator rotation = ObjectAnimator.ofFloat(targetView, "rotation", 0);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(targetView, "scaleX", 1);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(targetView, "scaleY", 1);
            AnimatorSet animSet = new AnimatorSet();
            animSet.play(rotation).with(scaleX).with(scaleY);
            animSet.setDuration(260);//设置动画时间
            animSet.start();//启动
        }
        rotateRenderView(PORTRAIT);
    }

    /**
     * Forwards the rotate flag to the listener so the mouse view can follow the stream rotation.
     */
    private void rotateMouseView(boolean isRotate) {
        if (listener != null) {
            listener.onMouseRotate(isRotate);
        } else {
            LogUtils.i(TAG, "rotateMouseView fail");
        }
    }
}

/*
 * Holds a set of on-screen virtual controls for either a gamepad layout or a keyboard-and-mouse
 * layout, draws them onto a TextureView from a background thread, routes touches to them, and
 * turns their callbacks into the abstract send hooks that subclasses implement. loadVirtualData
 * copies layout beans, builds a view for each one, and registers each view as a render requester
 * and a save observer. touchEvent feeds events to the views, and viewListener maps their button,
 * rocker and mouse callbacks to receiveKeyBoardData, receiveStickData, receiveStickRocker or
 * receiveMouseData. In edit mode an operator view reports add, modify, delete, save, reset and
 * exit through operateListener, which changes mViews and defaultVirBeanList under lock. The draw
 * thread holds that same lock while it paints. Drawing starts when the surface becomes available
 * and is then driven by requestRender, or by a fixed frame pace while the shake animation runs.
 */
package com.privilin.hmcp.virtual.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.privilin.hmcp.Constants;
import com.privilin.hmcp.business.PluginContext;
import com.privilin.hmcp.enums.EditStatus;
import com.privilin.hmcp.proto.GSSDK;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.ScaleUtil;
import com.privilin.hmcp.virtual.HmVirtualDeviceManager;
import com.privilin.hmcp.virtual.HmVirtualDeviceUtils;
import com.privilin.hmcp.virtual.bean.HmVirtualLayoutBean;
import com.privilin.hmcp.virtual.bean.HmVirtualViewBean;
import com.privilin.hmcp.virtual.listeners.HmVirtualViewListener;
import com.privilin.hmcp.virtual.listeners.OperateListener;
import com.privilin.hmcp.virtual.listeners.VirtualViewObserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Every constructor ends in init, so the surface listener is registered before any surface can
 * arrive. Subclasses must implement the six abstract hooks that receive translated input and
 * config notifications.
 */
public abstract class HmBaseVirtualTextureView extends TextureView {

    /**
     * The direction codes act as bit flags: UP=1, DOWN=2, LEFT=4 and RIGHT=8, and each diagonal is
     * a sum of two of them, for example LEFT_UP = 4 + 1 = 5 and RIGHT_DOWN = 8 + 2 = 10.
     */
    protected static final int DIRECTION_UP = 1;
    protected static final int DIRECTION_DOWN = 2;
    protected static final int DIRECTION_LEFT = 4;
    protected static final int DIRECTION_LEFT_UP = 5;
    protected static final int DIRECTION_LEFT_DOWN = 6;
    protected static final int DIRECTION_RIGHT = 8;
    protected static final int DIRECTION_RIGHT_UP = 9;
    protected static final int DIRECTION_RIGHT_DOWN = 10;

    /**
     * Resolves to the concrete subclass name, so log lines show which subclass wrote them.
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * Holds the live controls in draw order and touch-dispatch order. Edits and the draw pass
     * change or read it under lock, but touchEvent walks it without taking lock.
     */
    private List<HmBaseVirtualView> mViews;
    /**
     * Index order is up, down, left, right (W, S, A, D). getKeysIndexByDirection returns indices
     * into this list or into keyDirectionList.
     */
    private List<HmVirtualViewBean.KeysDTO> keyWasdList;
    private List<HmVirtualViewBean.KeysDTO> keyDirectionList;
    /**
     * Non-null only while the draw thread holds a locked canvas. The draw thread's finally block
     * resets it to null.
     */
    private Canvas canvas;
    /**
     * Guards mViews, defaultVirBeanList and the whole draw pass, so an edit cannot change the list
     * while a frame is being painted.
     */
    private final Object lock = new Object();
    /**
     * Created lazily by the first enterEditModel call and added to this view's parent ViewGroup.
     */
    protected HmVirtualOperatorViewBase operatorView;
    /**
     * Set true when the surface becomes available and false when it is destroyed. The draw loop
     * and the draw pass both stop once it is false.
     */
    private boolean isAbleDraw;
    /**
     * The draw loop keeps running only while it is still the thread stored here. Setting this
     * field to null therefore retires the old thread, even if a new one is created later.
     */
    private volatile Thread drawThread;
    /**
     * Keyed by each observer's toString(), so two observers with the same string would replace
     * each other.
     */
    private HashMap<String, VirtualViewObserver> observers;
    /**
     * Beans that saveLayout persists. They are kept alongside mViews through add, modify, delete
     * and load.
     */
    private List<HmVirtualViewBean> defaultVirBeanList;
    //当前的虚拟类型,0-XBOX 1-键鼠
    protected int virtualType;
    //动画
    private volatile long mLastRenderTime;
    /**
     * While true, the draw loop paints every 33 ms instead of waiting for a render request.
     */
    private volatile boolean mAnimationRunning = false;
    // 是否有待处理的重绘请求
    private volatile boolean mRenderPending = false;
    /**
     * Monitor for mRenderPending. requestRender notifies on it, and the idle draw loop waits on
     * it.
     */
    private final Object mRenderLock = new Object();

    //判断触摸事件，是否有虚拟区域进行处理
    private boolean mConsumedActionDown = false;
    /**
     * Together with the DOWN and UP flags, records per gesture whether any virtual control
     * consumed that action. The flags are reset on DOWN and again at the end of the gesture.
     */
    private boolean mConsumedActionMove = false;
    private boolean mConsumedActionUp = false;

    /**
     * Tells saveLayout and preCheckScale whether the app supplied the layout as JSON.
     */
    private boolean mHasLoadedFromJson = false;

    /**
     * Set true on save, and also settable by the app. When it is true, preCheckScale skips
     * auto-scaling of a JSON-loaded layout.
     */
    public boolean mIsUserConfig;

    public HmBaseVirtualTextureView(Context context) {
        super(context);
        init();
    }

    public HmBaseVirtualTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HmBaseVirtualTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds the empty lists, registers the surface listener and fills the two fixed key lists.
     * Drawing stays disabled until the surface exists.
     */
    protected void init() {
        mViews = new ArrayList<>();
        defaultVirBeanList = new ArrayList<>();
        observers = new HashMap<>();
        LogUtils.i(TAG, "HmBaseVirtualSurface init()");
        isAbleDraw = false;
        setSurfaceTextureListener(surfaceTextureListener);
        keyWasdList = new ArrayList<>();
        // W, S, A, D with their key codes, stored in up, down, left, right order. For example,
        // index 2 is A, which is sent for "left".
        keyWasdList.add(new HmVirtualViewBean.KeysDTO("W", 87));
        keyWasdList.add(new HmVirtualViewBean.KeysDTO("S", 83));
        keyWasdList.add(new HmVirtualViewBean.KeysDTO("A", 65));
        keyWasdList.add(new HmVirtualViewBean.KeysDTO("D", 68));
        keyDirectionList = new ArrayList<>();
        // The arrow keys in the same up, down, left, right order, so a direction index picks the
        // same direction in either list.
        keyDirectionList.add(new HmVirtualViewBean.KeysDTO("↑", 38));
        keyDirectionList.add(new HmVirtualViewBean.KeysDTO("↓", 40));
        keyDirectionList.add(new HmVirtualViewBean.KeysDTO("←", 37));
        keyDirectionList.add(new HmVirtualViewBean.KeysDTO("→", 39));
    }

    /**
     * 当前触点是否落在某个虚拟区域内
     *
     * @param event 当前触摸事件
     * @return
     */
    public boolean isConsumeThisEvent(MotionEvent event) {
        // Tests only the pointer at the action index, which is the pointer that went down or up on
        // POINTER_DOWN or POINTER_UP. Returns true at the first control whose rect contains that
        // point.
        if (mViews != null) {
            for (HmBaseVirtualView view : mViews) {
                boolean isInArea = HmVirtualDeviceUtils.isInRect(event.getX(event.getActionIndex()), event.getY(event.getActionIndex()), view.getRect());
                if (isInArea) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 触屏事件
     *
     * @param event
     * @return
     */
    public boolean touchEvent(MotionEvent event) {
        // down 重置下三个事件标记
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A new gesture starts with no consumption recorded, so flags left over from an
            // earlier gesture cannot affect the result.
            mConsumedActionDown = false;
            mConsumedActionMove = false;
            mConsumedActionUp = false;
        }
        // Computed before the visibility check. It is true when any active pointer id is not
        // claimed by a virtual control in HmVirtualDeviceManager.
        boolean hasNonVirualPoint = hasNonVirtualPointer(event);
        if (getVisibility() == View.GONE) {
            return false;
        }
        //编辑模式
        if (operatorView != null && HmVirtualDeviceManager.editMode && operatorView.consumeThisEvent(event)) {
            return true;
        }
        // Each control is given the event in list order, so several controls can each react to the
        // same MOVE.
        for (HmBaseVirtualView view : mViews) {
            //事件是否被该虚拟区域消费
            boolean allowPost = view.onTouchEvent(event);
            if (allowPost) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    mConsumedActionDown = true;
                }
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    mConsumedActionMove = true;
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    mConsumedActionUp = true;
                }
            }
            // Stops dispatch at the first consuming control in edit mode, so only one control gets
            // selected. On DOWN it also stops at the first control that consumes it, so later
            // controls never see that DOWN.
            if ((allowPost && HmVirtualDeviceManager.editMode) || (mConsumedActionDown && event.getActionMasked() == MotionEvent.ACTION_DOWN)) {
                break;
            }
        }
        //如果在编辑模式，Down事件分发了，就不重置了
        if (operatorView != null && HmVirtualDeviceManager.editMode && (event.getAction() == MotionEvent.ACTION_DOWN) && !mConsumedActionDown) {
            operatorView.selectVirtualView(null);
        }
        // Redraws after every event because controls may have changed their pressed or dragged
        // appearance.
        requestRender();
        // 触摸结束
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            //返回抬起事件是否被虚拟区域消费
            boolean consumed = mConsumedActionUp;
            //重置标记
            mConsumedActionDown = false;
            mConsumedActionMove = false;
            mConsumedActionUp = false;
            return consumed;
        } else {
            // Returns false whenever some pointer is not owned by a virtual control, so the event
            // can still reach the content underneath. For example, one finger on a button and
            // another on free space gives false even though the button consumed its DOWN.
            return hasNonVirualPoint ? false : (mConsumedActionDown || mConsumedActionMove);
        }
    }

    /**
     * Receives callbacks from every control. The click, move and edit callbacks only act in edit
     * mode, while the input callbacks always translate to the abstract send hooks.
     */
    public HmVirtualViewListener viewListener = new HmVirtualViewListener() {
        @Override
        public void onClickListener(HmBaseVirtualView view) {
            if (!HmVirtualDeviceManager.editMode) {
                LogUtils.e(TAG, "now is not editMode");
                return;
            }
            if (operatorView != null) {
                operatorView.selectVirtualView(view);
                operatorView.performGuide(2);
            }
        }

        @Override
        public void onBtnMoveEvent(HmBaseVirtualView view) {
            if (!HmVirtualDeviceManager.editMode) {
                LogUtils.e(TAG, "now is not editMode");
                return;
            }
            if (operatorView != null) {
                operatorView.performGuide(3);
            }
        }

        @Override
        public void onViewEdit() {
            if (!HmVirtualDeviceManager.editMode) {
                LogUtils.e(TAG, "now is not editMode");
                return;
            }
            if (operatorView != null) {
                operatorView.setResetEnabled(true);
            }
        }

        @Override
        public void onBtnTouchEvent(int state, List<HmVirtualViewBean.KeysDTO> keysDTOList, int operateType, int btnType) {
            LogUtils.d(TAG, "onBtnTouchEvent state =" + state + ";size=" + keysDTOList.size() + ";sourceType=" + operateType);
            // A btnType of -1 or -2 drops the whole callback, so no key data is sent for it.
            if (touchInterceptCondition(btnType)) {
                LogUtils.d(TAG, "onBtnTouchEvent is ignored");
                return;
            }
            for (HmVirtualViewBean.KeysDTO keysDTO : keysDTOList) {
                //虚拟键鼠事件
                if (operateType == 1) {
                    receiveKeyBoardData(state, keysDTO, btnType);
                } else {
                    //虚拟手柄事件
                    receiveStickData(state, keysDTO);
                }
            }
        }

        @Override
        public void onRockerTouchEvent(int state, List<HmVirtualViewBean.KeysDTO> keysDTOList, int sourceType, int rockType, int directionStart, int directionEnd, float horizontal, float vertical) {
            LogUtils.d(TAG, "onRockerTouchEvent :" + keysDTOList.size() + ";" + rockType + ";" + horizontal + ";" + vertical);
            // rockType 3 becomes a single stick direction, 4 and 5 forward the raw axis values,
            // and 6 and 7 become keyboard key presses and releases (7 uses the arrow keys, 6 uses
            // WASD). Any other rockType is ignored.
            switch (rockType) {
                case 3:
                    parseDirectionData(state, keysDTOList, directionStart);
                    break;
                case 4:
                case 5:
                    receiveStickRocker(state, rockType, horizontal, vertical);
                    break;
                case 6:
                case 7:
                    parseKeyBoardRocker(state, keysDTOList, directionStart, directionEnd, rockType);
                    break;
            }
        }

        @Override
        public void onMouseTouchEvent(int state, int mouseBtn, int mouseX, int mouseY, int mouseDelta) {
            GSSDK.OneInputOPData.InputOP inputOP = null;
            // Only mouseBtn values 8, 9 and 10 map to left, right and middle buttons. Any other
            // value is logged and nothing is sent.
            switch (mouseBtn) {
                case 8:
                    inputOP = GSSDK.OneInputOPData.InputOP.OP_MOUSE_BUTTON_LEFT;
                    break;
                case 9:
                    inputOP = GSSDK.OneInputOPData.InputOP.OP_MOUSE_BUTTON_RIGHT;
                    break;
                case 10:
                    inputOP = GSSDK.OneInputOPData.InputOP.OP_MOUSE_BUTTON_MIDDLE;
                    break;
            }
            if (inputOP == null) {
                LogUtils.e(TAG, "onMouseTouchEvent error = " + mouseBtn);
                return;
            }
            // A MOVE state replaces the button op with a mouse-move op, but only after the button
            // value has passed the check above.
            if (state == MotionEvent.ACTION_MOVE) {
                inputOP = GSSDK.OneInputOPData.InputOP.OP_MOUSE_MOV;
            }
            receiveMouseData(state, mouseX, mouseY, inputOP);
        }

        @Override
        public void onCheckBoxStateChanged(boolean isChecked, float scale) {
            LogUtils.d(TAG, "onCheckBoxStateChanged " + isChecked + " " + scale);
            useSpecificSensitivity(isChecked, scale);
        }
    };

    protected abstract void receiveMouseData(int state, int mouseX, int mouseY, GSSDK.OneInputOPData.InputOP inputOP);

    protected abstract void receiveKeyBoardData(int state, HmVirtualViewBean.KeysDTO keysDTO, int btnType);

    protected abstract void receiveStickData(int state, HmVirtualViewBean.KeysDTO keysDTO);

    protected abstract void receiveStickRocker(int state, int rockType, float horizontal, float vertical);

    protected abstract void editKeyboardConfigNotify(String configInfo, EditStatus editStatus);

    protected abstract void useSpecificSensitivity(boolean isChecked, float scale);

    /**
     * 进入编辑状态
     */
    public void enterEditModel(PluginContext pluginContext, boolean isShowReset, boolean isShowGuide) {
        if (operatorView != null) {
            operatorView.updateContext(pluginContext);
        }

        if (operatorView != null && HmVirtualDeviceManager.editMode) {
            LogUtils.e(TAG, "now it's editing model already");
            return;
        }
        resetStickyModeStates();
        HmVirtualDeviceManager.editMode = true;
        if (operatorView == null) {
            if (Constants.CONFIG_IS_CLOUD_COMPUTER_KEYBOARD_EDIT_MODE) {
                operatorView = new HmVirtualOperatorViewCloudComputer(pluginContext);
            } else {
                operatorView = new HmVirtualOperatorView(pluginContext);
            }
            operatorView.setOperateListener(operateListener);
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).addView(operatorView);
            }
        }
        operatorView.setResetEnabled(isShowReset);
        operatorView.setVirType(virtualType);
        operatorView.setShowGuide(isShowGuide);
        operatorView.setVisibility(View.VISIBLE);
        if (Constants.CONFIG_IS_KEYBOARD_EDIT_SHOW_ANIMATION) {
            startAnim();
        }
    }

    public void exit() {
        if (operatorView != null) {
            operatorView.exit();
        }
    }

    /**
     * 重置编辑模式
     */
    public void resetOperator() {
        if (operatorView == null) {
            return;
        }
        HmVirtualDeviceManager.editMode = false;
        resetStickyModeStates();
        operatorView.setVisibility(GONE);
        operatorView.reSet();
    }

    /**
     * 当前是否在编辑模式
     *
     * @return
     */
    public boolean isEditModeShow() {
        return operatorView != null && operatorView.getVisibility() == VISIBLE;
    }

    /**
     * 是否拦截键盘点击事件，并且不执行请求命令
     *
     * @param btnType
     * @return
     */
    private boolean touchInterceptCondition(int btnType) {
        return btnType == -2 || btnType == -1;
    }

    public void notifyBaseScale() {
        LogUtils.i(TAG, "notifyScale");
        if (mViews != null) {
            for (HmBaseVirtualView view : mViews) {
                if (view != null) {
                    view.notifyBaseScale();
                }
            }
        }
        requestRender();
    }

    public void setTransparency(float transparency) {
        HmVirtualDeviceManager.get().setTransparency(transparency);
        if (mViews != null) {
            for (HmBaseVirtualView view : mViews) {
                view.setTransparency(transparency);
            }
        }
        requestRender();
    }

    /**
     * Creates the thread without starting it. onSurfaceTextureAvailable starts it right after this
     * returns.
     */
    private void createDrawThread() {
        drawThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setName("HmDrawVirtualThread");
                LogUtils.i(TAG, "HmDrawVirtualThread start");
                while (isAbleDraw && Thread.currentThread() == drawThread) {
                    // When idle, the thread waits until a render is requested or drawing is
                    // disabled. The 1 s timeout makes it re-check isAbleDraw even if no notify
                    // arrives. The pending flag is cleared once the wait ends, so all requests
                    // made so far produce a single frame.
                    if (!mAnimationRunning) {
                        //没有动画时等待渲染请求
                        synchronized (mRenderLock) {
                            try {
                                while (!mRenderPending && isAbleDraw) {
                                    // 阻塞等待,启动,唤醒
                                    mRenderLock.wait(1000);
                                }
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                                LogUtils.e(TAG, "createDrawThread run() mAnimationRunning err:" + e.getMessage());
                            }
                            // 一次性消费渲染请求
                            mRenderPending = false;
                        }

                        // 醒来发现不能画画了（页面销毁），立刻收摊
                        if (!isAbleDraw || Thread.currentThread() != drawThread) {
                            continue;
                        }
                    } else {
                        // While the animation runs, each frame is paced by a fixed 33 ms sleep,
                        // about 30 frames per second.
                        try {
                            // 动画运行中固定按 30FPS 节奏画
                            Thread.sleep(33);
                        } catch (InterruptedException e) {
                            LogUtils.e(TAG, "createDrawThread run() err:" + e.getMessage());
                        }
                    }
                    // Throttles on-demand frames to about 30 per second. For example, if the last
                    // frame finished 10 ms ago, the thread sleeps 23 ms before drawing. This pause
                    // happens only when no animation is running.
                    long deltaTime = SystemClock.uptimeMillis() - mLastRenderTime;
                    if (!mAnimationRunning) {
                        if (deltaTime < 33) {
                            try {
                                // 动画没有运行时，需要等到 30FPS 才画下一帧
                                Thread.sleep(33 - deltaTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Painting under lock keeps edits from changing mViews mid-frame. Checking
                    // isAvailable and thread identity avoids locking a canvas on a surface that is
                    // gone or for a thread that has been replaced.
                    synchronized (lock) {
                        try {
                            if (isAbleDraw && isAvailable() && Thread.currentThread() == drawThread) {
                                canvas = lockCanvas();
                                // Clears to transparent first, because the texture still holds the
                                // previous frame's pixels.
                                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                                for (HmBaseVirtualView virView : mViews) {
                                    if (!isAbleDraw) {
                                        // Returning here, or in the else branch, ends run() and so
                                        // ends the thread. The finally blocks still post the
                                        // canvas.
                                        return;
                                    }
                                    // Each control receives the full list before it draws, so it
                                    // can take the other controls into account.
                                    virView.updateVirtualViewList(mViews);
                                    virView.draw(canvas);
                                }
                            } else {
                                return;
                            }
                        } catch (Throwable e) {
                            LogUtils.e(TAG, "HmDrawVirtualThread draw error :" + e.getMessage());
                        } finally {
                            try {
                                if (canvas != null && isAvailable()) {
                                    //恢复到初始状态
                                    if (canvas.getSaveCount() > 1) {
                                        canvas.restoreToCount(1);
                                    }
                                    unlockCanvasAndPost(canvas);
                                }
                            } catch (final Exception e) {
                                LogUtils.e(TAG, "HmDrawVirtualThread unlock canvas error" + e.getMessage());
                            } finally {
                                // Cleared in every case, so a failed unlock cannot leave a stale
                                // canvas for the next frame.
                                canvas = null;
                            }
                        }
                    }
                    // Marks the end of this frame as the reference time for the next throttle
                    // sleep.
                    mLastRenderTime = SystemClock.uptimeMillis();
                }
                LogUtils.i(TAG, "HmDrawVirtualThread end");
            }
        });
    }

    /**
     * 交给虚拟手柄摇杆 四维数组
     *
     * @param direction
     * @return 数组 依次表示 上下左右
     */
    private int[] getKeysIndexByDirection(int direction) {
        int keys[] = new int[0];
        switch (direction) {
            case 300:
                keys = new int[]{0};
                break;
            case 200:
                keys = new int[]{3, 0};
                break;
            case 800:
                keys = new int[]{3, 1};
                break;
            case 700:
                keys = new int[]{1};
                break;
            case 600:
                keys = new int[]{2, 1};
                break;
            case 400:
                keys = new int[]{2, 0};
                break;
            case 500:
                keys = new int[]{2};
                break;
            case 100:
                keys = new int[]{3};
                break;
        }
        return keys;
    }

    /**
     * Converts one direction code into one DIRECTION_ key sent through the stick hook. Unknown
     * codes fall back to UP. The key list is only checked for null; its contents are not used.
     */
    private void parseDirectionData(int state, List<HmVirtualViewBean.KeysDTO> keysDTOList, int rockDirection) {
        if (keysDTOList == null) {
            LogUtils.e(TAG, "send stick direction error  keys size < 4");
            return;
        }
        switch (rockDirection) {
            case 300:
                receiveStickData(state, new HmVirtualViewBean.KeysDTO("UP", DIRECTION_UP));
                break;
            case 200:
                receiveStickData(state, new HmVirtualViewBean.KeysDTO("RIGHT_TOP", DIRECTION_RIGHT_UP));
                break;
            case 800:
                receiveStickData(state, new HmVirtualViewBean.KeysDTO("RIGHT_BOTTOM", DIRECTION_RIGHT_DOWN));
                break;
            case 700:
                receiveStickData(state, new HmVirtualViewBean.KeysDTO("DOWN", DIRECTION_DOWN));
                break;
            case 600:
                receiveStickData(state, new HmVirtualViewBean.KeysDTO("LEFT_BOTTOM", DIRECTION_LEFT_DOWN));
                break;
            case 400:
                receiveStickData(state, new HmVirtualViewBean.KeysDTO("LEFT_TOP", DIRECTION_LEFT_UP));
                break;
            case 500:
                receiveStickData(state, new HmVirtualViewBean.KeysDTO("LEFT", DIRECTION_LEFT));
                break;
            case 100:
                receiveStickData(state, new HmVirtualViewBean.KeysDTO("RIGHT", DIRECTION_RIGHT));
                break;
            default:
                receiveStickData(state, new HmVirtualViewBean.KeysDTO("UP", DIRECTION_UP));
                break;
        }
    }

    /**
     * 解析键盘类型摇杆
     *
     * @param state
     * @param keysDTOList
     * @param directionStart
     * @param directionEnd
     */
    private void parseKeyBoardRocker(int state, List<HmVirtualViewBean.KeysDTO> keysDTOList, int directionStart, int directionEnd, int rockerType) {
        // rockerType 7 selects the arrow keys and any other value selects WASD. rockerType is also
        // passed on as btnType.
        List<HmVirtualViewBean.KeysDTO> virKeysDTOS;
        if (rockerType == 7) {
            virKeysDTOS = keyDirectionList;
        } else {
            virKeysDTOS = keyWasdList;
        }
        // In state 0 only the difference between two directions is sent. Keys for directionEnd
        // that are not in directionStart are released, and keys for directionStart that are not in
        // directionEnd are pressed. For example, directionEnd 300 ({0}) and directionStart 200
        // ({3,0}) release nothing and press only index 3, so W stays held.
        if (state == 0) {
            int[] directionStarts = getKeysIndexByDirection(directionEnd);
            int[] directionEnds = getKeysIndexByDirection(directionStart);
            for (int i : directionStarts) {
                boolean hasKey = false;
                for (int j : directionEnds) {
                    if (i == j) {
                        hasKey = true;
                        break;
                    }
                }
                if (!hasKey) {
                    receiveKeyBoardData(MotionEvent.ACTION_UP, virKeysDTOS.get(i), rockerType);
                }
            }
            for (int i : directionEnds) {
                boolean hasKey = false;
                for (int j : directionStarts) {
                    if (i == j) {
                        hasKey = true;
                        break;
                    }
                }
                if (!hasKey) {
                    receiveKeyBoardData(MotionEvent.ACTION_DOWN, virKeysDTOS.get(i), rockerType);
                }
            }
        } else {
            // In any other state, every key of directionStart is released.
            int[] directions = getKeysIndexByDirection(directionStart);
            for (int i : directions) {
                receiveKeyBoardData(MotionEvent.ACTION_UP, virKeysDTOS.get(i), rockerType);
            }
        }
    }

    /**
     * 事件监听
     */
    private final OperateListener operateListener = new OperateListener() {

        @Override
        public void onAdd(HmVirtualViewBean virBean) {
            // The single-argument form always fills in missing images for the new bean.
            this.onAdd(virBean, true);
        }

        @Override
        public void onAdd(HmVirtualViewBean virBean, boolean needSupplement) {
            synchronized (lock) {
                //补全新增加内容的数据
                if (needSupplement) {
                    // Fills in images with the keyboard set for type 1 and the gamepad set for
                    // type 0. Other types get no fill-in.
                    if (virtualType == 1) {
                        HmVirtualDeviceUtils.picsSupplement(virBean, HmVirtualDeviceUtils.PicsSupplementType.KEYBOARD);
                    } else if (virtualType == 0) {
                        HmVirtualDeviceUtils.picsSupplement(virBean, HmVirtualDeviceUtils.PicsSupplementType.XBOX);
                    }
                }
                // A null conversion adds nothing, but a render is still requested below.
                HmBaseVirtualView virtualView = HmVirtualDeviceManager.get().convertOneBean2View(virBean, getContext(), viewListener, virtualType);
                if (virtualView != null) {
                    bindRenderRequester(virtualView);
                    mViews.add(virtualView);
                    addObserver(virtualView);
                    // Stores the bean taken from the built view, so later edits to that view reach
                    // the saved list.
                    defaultVirBeanList.add(virtualView.getViewBean());
                    if (Constants.CONFIG_IS_KEYBOARD_EDIT_SHOW_ANIMATION) {
                        startAnim();
                    }
                }
            }
            requestRender();
        }

        @Override
        public void onModified(HmVirtualViewBean oldVirBean, HmVirtualViewBean virBean) {
            if (operatorView != null) {
                synchronized (lock) {
                    // The replaced view is the operator's current selection and is not looked up
                    // from oldVirBean. oldVirBean is removed from the bean list separately.
                    HmBaseVirtualView changedView = operatorView.getSelectVirtualView();
                    //移除原有的，加入修改后的
                    mViews.remove(changedView);
                    removeObserver(changedView);
                    defaultVirBeanList.remove(oldVirBean);
                    HmBaseVirtualView virtualView = HmVirtualDeviceManager.get().convertOneBean2View(virBean, getContext(), viewListener, virtualType);
                    if (virtualView != null) {
                        bindRenderRequester(virtualView);
                        mViews.add(virtualView);
                        addObserver(virtualView);
                        defaultVirBeanList.add(virBean);
                        if (Constants.CONFIG_IS_KEYBOARD_EDIT_SHOW_ANIMATION) {
                            startAnim();
                        }
                    }
                }
            }
            requestRender();
        }

        @Override
        public void onDelete(HmBaseVirtualView baseView) {
            if (baseView == null) {
                return;
            }
            // Releases any locked sticky state before removal, so the control does not leave a key
            // held.
            baseView.releaseStickyModeIfLocked();
            synchronized (lock) {
                mViews.remove(baseView);
                removeObserver(baseView);
                defaultVirBeanList.remove(baseView.getViewBean());
            }
            requestRender();
        }

        /**
         * 保存操作
         */
        @Override
        public void onSave(boolean isDefaultLayout) {
            // Observers run onSave first, so the beans are updated before saveLayout persists
            // defaultVirBeanList. Reloading afterwards rebuilds every view from the layout that
            // was just saved.
            synchronized (lock) {
                notifySave();
                HmVirtualLayoutBean layoutBean = HmVirtualDeviceManager.get().saveLayout(defaultVirBeanList, virtualType, getContext(), mHasLoadedFromJson);
                HmVirtualDeviceManager.editMode = false;
                mIsUserConfig = true;
                stopAnim();
                String configJsonForApp = HmVirtualDeviceManager.get().getCurConfigJson(layoutBean);
                editKeyboardConfigNotify(configJsonForApp, EditStatus.EDIT_STATE_MODIFIED_SAVE);
                if (virtualType == 1) {
                    loadVirtualData(HmVirtualDeviceManager.get().getKeyboardLayout(), 1);
                } else {
                    loadVirtualData(HmVirtualDeviceManager.get().getXboxLayout(), 0);
                }
            }
        }

        @Override
        public void onReset() {
            // Deletes the local layout for the current type before reloading, so the reload reads
            // whatever layout the manager returns once the local copy is gone.
            HmVirtualDeviceManager.editMode = false;
            stopAnim();
            String configJsonForApp = HmVirtualDeviceManager.get().getCurrentConfigJson();
            editKeyboardConfigNotify(configJsonForApp, EditStatus.EDIT_STATE_RESTORE);
            if (virtualType == 1) {
                HmVirtualDeviceManager.get().deleteLocalKeyboardLayout(getContext());
                loadVirtualData(HmVirtualDeviceManager.get().getKeyboardLayout(), 1);
            } else {
                HmVirtualDeviceManager.get().deleteLocalXboxLayout(getContext());
                loadVirtualData(HmVirtualDeviceManager.get().getXboxLayout(), 0);
            }
        }

        @Override
        public void onExit() {
            // Reloads the manager's current layout, which replaces the edited views with that
            // layout.
            HmVirtualDeviceManager.editMode = false;
            stopAnim();
            String configJsonForApp = HmVirtualDeviceManager.get().getCurrentConfigJson();
            editKeyboardConfigNotify(configJsonForApp, EditStatus.EDIT_STATE_EXIT);
            if (virtualType == 1) {
                loadVirtualData(HmVirtualDeviceManager.get().getKeyboardLayout(), 1);
            } else {
                loadVirtualData(HmVirtualDeviceManager.get().getXboxLayout(), 0);
            }
        }
    };

    public void updateContext(Context baseContext) {
        if (baseContext != null && operatorView != null) {
            operatorView.updateContext(baseContext);
        }
    }

    /**
     * 加载虚拟区域数据
     *
     * @param viewBeans 数据集合
     * @param type      类型
     */
    public void loadVirtualData(List<HmVirtualViewBean> viewBeans, int type) {
        // Copies each bean so later edits do not change the caller's list. Null copies are
        // skipped, and a null list leaves the layout empty.
        synchronized (lock) {
            //重置原有虚拟区域的粘滞状态
            resetStickyModeStates();
            //加载虚拟区域的数据
            defaultVirBeanList.clear();
            if (viewBeans != null) {
                for (HmVirtualViewBean bean : viewBeans) {
                    HmVirtualViewBean layoutBean = bean.copy();
                    if (layoutBean != null) {
                        defaultVirBeanList.add(layoutBean);
                    }
                }
            }
            setVirtualType(type);
            // The views are rebuilt in full. Observers are cleared and registered again, so no
            // observer from an old view survives.
            mViews.clear();
            List<HmBaseVirtualView> virViews = HmVirtualDeviceManager.get().convertVirBean2View(defaultVirBeanList, getContext(), viewListener, type);
            mViews.addAll(virViews);
            cleanObserver();
            for (HmBaseVirtualView view : virViews) {
                bindRenderRequester(view);
                addObserver(view);
            }
            // Auto-scaling runs only when the overlap switch is off and the app has not set the
            // scale itself.
            if (!Constants.CONFIG_VIRTUAL_KEYBOARD_OVERLAP_SWITCH && !HmVirtualDeviceManager.isScaleSetByApp) {
                preCheckScale(type);
            }
        }
        requestRender();
    }

    public void setUserConfig(boolean userConfig) {
        mIsUserConfig = userConfig;
    }

    /**
     * Also passes the type to the operator view if it exists.
     */
    public void setVirtualType(int type) {
        virtualType = type;
        if (operatorView != null) {
            operatorView.setVirType(type);
        }
    }

    private void addObserver(VirtualViewObserver observer) {
        if (observer == null) {
            return;
        }
        observers.put(observer.toString(), observer);
    }

    private void removeObserver(VirtualViewObserver observer) {
        if (observer == null) {
            return;
        }
        observers.remove(observer.toString());
    }

    private void cleanObserver() {
        observers.clear();
    }

    /**
     * Calls onSave on every registered observer. Map order is unspecified, so observers must not
     * depend on running in a given order.
     */
    protected void notifySave() {
        Collection<VirtualViewObserver> allObserver = observers.values();
        for (VirtualViewObserver observer : allObserver) {
            if (observer != null) {
                observer.onSave();
            }
        }
    }

    /**
     * Starts the draw thread when the surface appears and stops it when the surface is destroyed.
     */
    private TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            LogUtils.i(TAG, "drawSurface createDrawThread");
            isAbleDraw = true;
            // Creates a thread only if none is stored. Destruction sets the field to null, so the
            // next available surface gets a fresh thread.
            if (drawThread == null) {
                createDrawThread();
                drawThread.start();
            }
            requestRender();
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // Taking lock waits for any frame in progress to finish before drawing is disabled and
            // the thread is retired.
            synchronized (lock) {
                LogUtils.i(TAG, "drawSurface surfaceDestroyed");
                resetStickyModeStates();
                isAbleDraw = false;
                if (drawThread != null) {
                    drawThread = null;
                }
            }
            // 唤醒一次渲染线程释放wait()锁,然后线程自然退出
            synchronized (mRenderLock) {
                mRenderLock.notify();
            }
            // Returning true lets TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }
    };

    /**
     * 绑定重绘请求回调
     */
    private void bindRenderRequester(HmBaseVirtualView virtualView) {
        if (virtualView != null) {
            // Lets each control ask for a redraw by itself, for example while it animates.
            virtualView.setRenderRequester(this::requestRender);
        }
    }

    /**
     * Turning animation on also wakes the draw thread, so the fixed-pace path starts without
     * waiting for the next request.
     */
    public void setAnimationRunning(boolean isAnimationRunning) {
        mAnimationRunning = isAnimationRunning;
        if (isAnimationRunning) {
            requestRender();
        }
    }

    //动画重绘
    public void requestRender() {
        // Repeated calls before the draw thread wakes set the same flag, so they merge into a
        // single frame.
        synchronized (mRenderLock) {
            mRenderPending = true;
            // 唤醒渲染线程
            mRenderLock.notify();
        }
    }

    public void setLoadedFromJson(boolean isLoadedFromJson) {
        mHasLoadedFromJson = isLoadedFromJson;
    }

    /**
     * Null entries are skipped, and a null list is ignored.
     */
    static void resetStickyModeStates(List<HmBaseVirtualView> virtualViewList) {
        if (virtualViewList == null) {
            return;
        }

        for (HmBaseVirtualView virtualView : virtualViewList) {
            if (virtualView != null) {
                virtualView.resetStickyModeState();
            }
        }
    }

    public void resetStickyModeStates() {
        List<HmBaseVirtualView> virtualViewList = mViews;
        resetStickyModeStates(virtualViewList);
    }

    /**
     * 虚拟区域动画
     */
    @SuppressLint("NewApi")
    public void startAnim() {
        // The animation flag is set before the empty check, so the draw loop switches to fixed
        // pacing even when there are no controls.
        setAnimationRunning(true);
        Random random = new Random();
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        Map<HmBaseVirtualView, float[]> locationMaps = new HashMap<>();
        for (HmBaseVirtualView view : mViews) {
            if (view == null) {
                continue;
            }
            view.prepareShake();
            // Each control gets a random frequency and phase in [0, 1).
            float frequency = random.nextFloat();
            float phase = random.nextFloat();
            // Against each neighbour already placed, the phase is re-rolled until it differs from
            // that neighbour's phase by at least 0.4. Neighbours not placed yet count as phase 0.
            // For example, a neighbour at 0.5 forces a phase below 0.1 or above 0.9.
            for (HmBaseVirtualView otherView : mViews) {
                if (otherView == view || otherView == null) {
                    continue;
                }
                if (checkAdjacent(view, otherView)) {
                    float[] otherLocations = locationMaps.get(otherView);
                    if (otherLocations == null) {
                        otherLocations = new float[]{0f, 0f};
                    }
                    float otherPhase = otherLocations[1];
                    float offset = Math.abs(phase - otherPhase);
                    while (offset < 0.4f) {
                        phase = random.nextFloat();
                        offset = Math.abs(phase - otherPhase);
                    }
                }
            }
            locationMaps.put(view, new float[]{frequency, phase});
        }
        //产生震动效果
        for (HmBaseVirtualView view : mViews) {
            if (view == null) {
                continue;
            }
            float[] locations = locationMaps.get(view);
            view.startShake(locations[0], locations[1]);
        }
    }

    /**
     * 结束动画效果
     */
    public void stopAnim() {
        // Stops each control's shake first, then clears the flag so the draw loop goes back to
        // on-demand frames.
        if (mViews != null) {
            for (HmBaseVirtualView view : mViews) {
                if (view != null) {
                    view.stopShake();
                }
            }
        }
        setAnimationRunning(false);
    }

    /**
     * 检查两个坐标区域是否相邻
     *
     * @param currentView
     * @param otherView
     * @return
     */
    private boolean checkAdjacent(HmBaseVirtualView currentView, HmBaseVirtualView otherView) {
        // Returns true when the x positions are within 20 or the y positions are within 20. For
        // example, x values of 100 and 115 count as adjacent whatever their y values.
        float currentLeft = currentView.getX();
        float currentRight = currentView.getY();
        float otherLeft = otherView.getX();
        float otherRight = otherView.getY();
        return Math.abs(currentLeft - otherLeft) <= 20.0f ||
                Math.abs(currentRight - otherRight) <= 20.0f;
    }

    /**
     * 是否还有非虚拟区域按压
     *
     * @param event
     * @return
     */
    private boolean hasNonVirtualPointer(MotionEvent event) {
        // Returns true at the first pointer id that HmVirtualDeviceManager does not report as in
        // use. For example, two fingers where only one holds a control gives true.
        for (int i = 0; i < event.getPointerCount(); i++) {
            int pointerId = event.getPointerId(i);
            if (!HmVirtualDeviceManager.get().isUsePointID(pointerId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 预检测 & 缩放
     *
     * @param virtualType
     */
    private void preCheckScale(int virtualType) {
        // Auto-scaling runs in two cases: the layout came from JSON and the user has not
        // configured it, or the layout did not come from JSON and no local config exists for this
        // type.
        boolean execute = false;
        if (mHasLoadedFromJson && !mIsUserConfig) {
            LogUtils.i(TAG, "preCheckScale: app call loadKeyboardConfigFromJson & not user config");
            execute = true;
        }

        if (!mHasLoadedFromJson && !HmVirtualDeviceManager.get().hasLocalConfig(virtualType)) {
            LogUtils.i(TAG, "preCheckScale: app don't call loadKeyboardConfigFromJson & localConfig is null");
            execute = true;
        }

        if (!execute) {
            LogUtils.i(TAG, "preCheckScale don't execute.");
            // Without auto-scaling, the app's scale is applied and every control is told about it.
            HmVirtualDeviceManager.get().setBaseScale(HmVirtualDeviceManager.get().getScaleByApp());
            notifyBaseScale();
            return;
        }
        // The scale is reset to 1 and the controls are notified first, so the rects measured below
        // are unscaled.
        HmVirtualDeviceManager.get().setBaseScale(1f);
        notifyBaseScale();
        List<Rect> rectList = new ArrayList<>();
        for (HmBaseVirtualView view : mViews) {
            rectList.add(view.getRect());
        }
        float scale = ScaleUtil.calculateScaleFactor(rectList);
        LogUtils.i(TAG, "preCheckScale scaleFactor=" + scale);
        // The layout is only ever shrunk. For example, a factor of 0.8 becomes the base scale,
        // while 1.2 leaves the scale at 1.
        if (scale < 1.0f) {
            HmVirtualDeviceManager.get().setBaseScale(scale);
            notifyBaseScale();
        }
    }
}

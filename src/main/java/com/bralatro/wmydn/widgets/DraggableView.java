/*
 * A frame layout that the user can drag inside its parent and that slides to the nearer left or
 * right edge when released. Touches start in onInterceptTouchEvent, which lets taps reach children
 * until the finger moves past the touch slop and then claims the gesture for onTouchEvent.
 * onTouchEvent moves the view and clamps it inside the parent, and releasing starts the snap
 * animation. mCurrentLeft and mCurrentTop record the dragged position, which onLayout re-applies
 * after relayouts and SavedState carries across restarts.
 */
package com.bralatro.wmydn.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

public class DraggableView extends FrameLayout {

  private static final float DECELERATION_RATE = 0.5f;
  /**
   * Upper bound for the snap duration in milliseconds.
   */
  private static final int SNAP_ANIMATION_MAX_DURATION = 300;

  private float mLastX;
  private float mLastY;
  private boolean isDragging = false;
  private int mCurrentLeft;
  private int mCurrentTop;
  private ValueAnimator mSnapAnimator;

  public interface DragListener {
  }

  private DragListener mDragListener;

  public void setOnDragListener(DragListener listener) {

  }
  private int mTouchSlop;

  /**
   * Filled from the parent in onLayout and zero until the first layout, so clamping and snapping
   * rely on a completed layout.
   */
  private int mParentWidth;
  private int mParentHeight;

  private int mViewWidth;
  private int mViewHeight;

  private int mInitialLeft;
  private int mInitialTop;
  private boolean mHasInitialPosition;

  private float mStartX;
  private float mStartY;

  public DraggableView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initTouchSlop();
  }

  private void initTouchSlop() {
    ViewConfiguration configuration = ViewConfiguration.get(getContext());
    mTouchSlop = configuration.getScaledTouchSlop();
  }

  /**
   * The view's horizontal centre picks the edge. With parent width 1000, view width 200 and left
   * 350, the centre is 450, below 500, so the target is 0 and the duration is 350 * 0.5 = 175 ms.
   * Left 700 gives centre 800 and target 800. Distances of 600 px or more hit the 300 ms cap.
   */
  private void snapToEdge() {
    int currentCenter = getLeft() + (mViewWidth / 2);
    int limit = mParentWidth / 2;
    int targetLeft =
        currentCenter < limit ? 0 : (mParentWidth - mViewWidth);

    int distance = Math.abs(targetLeft - getLeft());
    int duration = (int) Math.min(distance * DECELERATION_RATE, SNAP_ANIMATION_MAX_DURATION);

    // Captured once so every frame interpolates from the same origin rather than from the moving
    // left.
    int startLeft = getLeft();

    mSnapAnimator = ValueAnimator.ofFloat(0, 1);
    mSnapAnimator.setDuration(duration);
    mSnapAnimator.setInterpolator(new DecelerateInterpolator());
    mSnapAnimator.addUpdateListener(animation -> applySnapFrame(startLeft, targetLeft, animation));
    mSnapAnimator.start();
  }

  /**
   * Each frame computes the absolute left for the fraction and offsets by the difference from the
   * current left, so truncation errors do not accumulate over frames.
   */
  private void applySnapFrame(int startLeft, int targetLeft, ValueAnimator animation) {
    float fraction = animation.getAnimatedFraction();

    int newLeft = (int) (startLeft + (targetLeft - startLeft) * fraction);
    int dx = newLeft - getLeft();

    offsetLeftAndRight(dx);

    mCurrentLeft = getLeft();
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    final int action = event.getAction();

    switch (action) {
      case MotionEvent.ACTION_DOWN:
        mLastX = event.getRawX();
        mLastY = event.getRawY();
        mStartX = event.getRawX();
        mStartY = event.getRawY();
        isDragging = false;
        // A new press stops an unfinished snap, so the animation no longer moves the view while
        // the user holds it.
        if (mSnapAnimator != null && mSnapAnimator.isRunning()) {
          mSnapAnimator.cancel();
        }
        return false;
      case MotionEvent.ACTION_MOVE:
        if (isDragging) {
          return true;
        }

        float currentX = event.getRawX();
        float currentY = event.getRawY();
        float distance = (float) Math.sqrt(
            Math.pow(currentX - mStartX, 2) + Math.pow(currentY - mStartY, 2));

        if (distance > mTouchSlop) {
          isDragging = true;
          return true;
        }
        break;

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        isDragging = false;
        break;
    }

    return super.onInterceptTouchEvent(event);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // Only the first layout takes this branch and just records the parent-assigned position.
    if (!mHasInitialPosition){
      mHasInitialPosition = true;
      mInitialLeft = left;
      mInitialTop = top;
      mCurrentLeft = left;
      mCurrentTop = top;
    } else if (changed) {
      offsetLeftAndRight(mCurrentLeft - left);
      offsetTopAndBottom(mCurrentTop - top);
    }
    if (getParent() instanceof View) {
      View parent = (View) getParent();
      mParentWidth = parent.getWidth();
      mParentHeight = parent.getHeight();
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Cached for the clamping in onTouchEvent and for snapToEdge.
    mViewWidth = getMeasuredWidth();
    mViewHeight = getMeasuredHeight();
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    if (state instanceof SavedState) {
      SavedState savedState = (SavedState) state;
      super.onRestoreInstanceState(savedState.getSuperState());

      // 还原位置信息
      mCurrentLeft = savedState.currentLeft;
      mCurrentTop = savedState.currentTop;
      mInitialLeft = savedState.initialLeft;
      mInitialTop = savedState.initialTop;
      // Marking the position as known keeps the next onLayout from overwriting the restored values
      // with the parent-assigned ones.
      mHasInitialPosition = true;

      // 应用位置变化
      int dx = mCurrentLeft - getLeft();
      int dy = mCurrentTop - getTop();
      offsetLeftAndRight(dx);
      offsetTopAndBottom(dy);
    } else {
      super.onRestoreInstanceState(state);
    }
  }

  @Override
  protected Parcelable onSaveInstanceState() {
    SavedState savedState = new SavedState(super.onSaveInstanceState());

    savedState.currentLeft = mCurrentLeft;
    savedState.currentTop = mCurrentTop;
    savedState.initialLeft = mInitialLeft;
    savedState.initialTop = mInitialTop;

    return savedState;
  }

  static class SavedState extends BaseSavedState {
    int currentLeft;
    int currentTop;
    int initialLeft;
    int initialTop;

    SavedState(Parcelable superState) {
      super(superState);
    }

    /**
     * Fields are read in the same order writeToParcel writes them, and the two must stay in step.
     */
    private SavedState(Parcel in) {
      super(in);
      currentLeft = in.readInt();
      currentTop = in.readInt();
      initialLeft = in.readInt();
      initialTop = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
      super.writeToParcel(out, flags);
      out.writeInt(currentLeft);
      out.writeInt(currentTop);
      out.writeInt(initialLeft);
      out.writeInt(initialTop);
    }

    public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
      @Override
      public SavedState createFromParcel(Parcel in) {
        return new SavedState(in);
      }

      @Override
      public SavedState[] newArray(int size) {
        return new SavedState[size];
      }
    };
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!isDragging && event.getAction() == MotionEvent.ACTION_DOWN) {
      // 不在拖动状态时，按下事件按默认方式处理
      return super.onTouchEvent(event);
    }

    final int action = event.getAction();
    float currentX = event.getRawX();
    float currentY = event.getRawY();

    switch (action) {
      case MotionEvent.ACTION_DOWN:
        mLastX = currentX;
        mLastY = currentY;
        mStartX = currentX;
        mStartY = currentY;

        if (mSnapAnimator != null && mSnapAnimator.isRunning()) {
          mSnapAnimator.cancel();
        }
        return true;
      case MotionEvent.ACTION_MOVE:
        if (isDragging) {
          float diffX = currentX - mLastX;
          float diffY = currentY - mLastY;

          int newLeft = getLeft() + (int) diffX;
          int newTop = getTop() + (int) diffY;

          // 边界检查
          if (newLeft < 0) {
            newLeft = 0;
          } else if (newLeft > mParentWidth - mViewWidth) {
            newLeft = mParentWidth - mViewWidth;
          }

          if (newTop < 0) {
            newTop = 0;
          } else if (newTop > mParentHeight - mViewHeight) {
            newTop = mParentHeight - mViewHeight;
          }

          int dx = newLeft - getLeft();
          int dy = newTop - getTop();

          offsetLeftAndRight(dx);
          offsetTopAndBottom(dy);

          mCurrentLeft = getLeft();
          mCurrentTop = getTop();

          mLastX = currentX;
          mLastY = currentY;

          return true;
        }
        break;

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // Returning true without calling super consumes the release, so a finished drag does not
        // also act as a click.
        if (isDragging) {
          snapToEdge();
          isDragging = false;

          return true;
        }
        break;
    }
    return super.onTouchEvent(event);
  }
}

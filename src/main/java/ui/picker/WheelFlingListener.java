/*
 * Turns a fling into a call to the wheel's scrollBy with the vertical velocity, ignores horizontal
 * motion, and always reports the fling as handled.
 */
package ui.picker;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.xuexiang.xui.widget.picker.wheelview.WheelView;

public final class WheelFlingListener extends GestureDetector.SimpleOnGestureListener {
	private final WheelView wheelView;

	public WheelFlingListener(WheelView wheelView) {
		this.wheelView = wheelView;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		this.wheelView.scrollBy(velocityY);
		return true;
	}
}

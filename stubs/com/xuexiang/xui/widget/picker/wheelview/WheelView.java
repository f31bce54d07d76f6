package com.xuexiang.xui.widget.picker.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A small stand-in for XUI's WheelView (com.github.xuexiangjys:XUI, not served): only the member
 * the first commit's ui.picker.WheelFlingListener calls. It holds no items, so a fling has nothing
 * to turn.
 */
public class WheelView extends View {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void scrollBy(float velocityY) {
    }
}

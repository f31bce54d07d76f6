package com.xuexiang.xui.widget.button.switchbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;

/**
 * A small stand-in for XUI's SwitchButton (com.github.xuexiangjys:XUI, not served): an on/off
 * switch. It is a CompoundButton, so a tap toggles it and setChecked / isChecked /
 * setOnCheckedChangeListener work as usual; it draws a rounded track (the tint colour when on, grey
 * when off) with a white thumb at the end matching its state. The tint is XUI's swb_tintColor when
 * the app declares and sets it, else the theme's colorAccent.
 */
public class SwitchButton extends CompoundButton {

    private static final int OFF_TRACK_COLOR = 0xFFD9D9D9;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private int tintColor;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setButtonDrawable(null);
        setBackground(null);
        setClickable(true);
        setFocusable(true);
        TypedValue value = new TypedValue();
        tintColor = context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT
                ? value.data : 0xFF299EE3;
        int id = context.getResources().getIdentifier("swb_tintColor", "attr", context.getPackageName());
        if (attrs != null && id != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
            tintColor = a.getColor(0, tintColor);
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (44 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (24 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        if (right <= left || height <= 0) {
            return;
        }
        float radius = height / 2f;
        track.set(left, top, right, bottom);
        paint.setColor(isChecked() ? tintColor : OFF_TRACK_COLOR);
        paint.setAlpha(isEnabled() ? 255 : 128);
        canvas.drawRoundRect(track, radius, radius, paint);
        float inset = height * 0.1f;
        float thumbRadius = radius - inset;
        float cx = isChecked() ? right - radius : left + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, thumbRadius, paint);
    }
}

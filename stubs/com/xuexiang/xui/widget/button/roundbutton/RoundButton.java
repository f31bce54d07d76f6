package com.xuexiang.xui.widget.button.roundbutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A small stand-in for XUI's RoundButton (com.github.xuexiangjys:XUI, not served): a button on a
 * rounded background. It reads XUI's attributes by name when the app's resources declare them
 * (rb_backgroundColor, rb_borderColor, rb_borderWidth, rb_radius, rb_isRadiusAdjustBounds); without
 * rb_backgroundColor the colour of a plain android:background colour is used, and a drawable
 * background is left as it is. With rb_isRadiusAdjustBounds (the default) the radius is half the
 * shorter side, so the ends are round.
 */
public class RoundButton extends AppCompatButton {

    private final GradientDrawable roundBackground = new GradientDrawable();
    private boolean radiusAdjustBounds = true;
    private boolean ownBackground;

    public RoundButton(Context context) {
        this(context, null);
    }

    public RoundButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public RoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ColorStateList backgroundColor = null;
        ColorStateList borderColor = null;
        int borderWidth = 0;
        float radius = 0;
        if (attrs != null) {
            TypedArray a = obtainByName(context, attrs, "rb_backgroundColor");
            if (a != null) {
                backgroundColor = a.getColorStateList(0);
                a.recycle();
            }
            a = obtainByName(context, attrs, "rb_borderColor");
            if (a != null) {
                borderColor = a.getColorStateList(0);
                a.recycle();
            }
            a = obtainByName(context, attrs, "rb_borderWidth");
            if (a != null) {
                borderWidth = a.getDimensionPixelSize(0, 0);
                a.recycle();
            }
            a = obtainByName(context, attrs, "rb_radius");
            if (a != null) {
                radius = a.getDimension(0, 0);
                // A fixed radius replaces the half-height default unless rb_isRadiusAdjustBounds says otherwise.
                radiusAdjustBounds = false;
                a.recycle();
            }
            a = obtainByName(context, attrs, "rb_isRadiusAdjustBounds");
            if (a != null) {
                radiusAdjustBounds = a.getBoolean(0, radiusAdjustBounds);
                a.recycle();
            }
        }
        Drawable current = getBackground();
        if (backgroundColor == null && current instanceof ColorDrawable) {
            backgroundColor = ColorStateList.valueOf(((ColorDrawable) current).getColor());
        }
        if (backgroundColor != null || current == null) {
            ownBackground = true;
            roundBackground.setColor(backgroundColor);
            if (borderWidth > 0 && borderColor != null) {
                roundBackground.setStroke(borderWidth, borderColor);
            }
            roundBackground.setCornerRadius(radius);
            setBackground(roundBackground);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (ownBackground && radiusAdjustBounds) {
            roundBackground.setCornerRadius(Math.min(w, h) / 2f);
        }
    }

    /** The attribute's values from the layout, or null when the app declares no such attribute. */
    private static TypedArray obtainByName(Context context, AttributeSet attrs, String name) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (id == 0) {
            return null;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
        if (!a.hasValue(0)) {
            a.recycle();
            return null;
        }
        return a;
    }
}

package com.xuexiang.xui.widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A small stand-in for XUI's RadiusImageView (com.github.xuexiangjys:XUI, not served): an image view
 * whose content is clipped to rounded corners, or to a circle with setCircle(true), with an
 * optional border. It reads XUI's attributes by name when the app's resources declare them
 * (riv_corner_radius, riv_is_circle, riv_border_width, riv_border_color).
 */
public class RadiusImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float cornerRadius;
    private boolean circle;
    private int borderWidth;

    public RadiusImageView(Context context) {
        this(context, null);
    }

    public RadiusImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadiusImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
        if (attrs != null) {
            TypedArray a = obtainByName(context, attrs, "riv_corner_radius");
            if (a != null) {
                cornerRadius = a.getDimension(0, 0);
                a.recycle();
            }
            a = obtainByName(context, attrs, "riv_is_circle");
            if (a != null) {
                circle = a.getBoolean(0, false);
                a.recycle();
            }
            a = obtainByName(context, attrs, "riv_border_width");
            if (a != null) {
                borderWidth = a.getDimensionPixelSize(0, 0);
                a.recycle();
            }
            a = obtainByName(context, attrs, "riv_border_color");
            if (a != null) {
                borderPaint.setColor(a.getColor(0, 0));
                a.recycle();
            }
        }
        borderPaint.setStrokeWidth(borderWidth);
    }

    /** Clips the image to a circle (true) or back to the corner radius (false). */
    public void setCircle(boolean isCircle) {
        if (circle != isCircle) {
            circle = isCircle;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0 || (!circle && cornerRadius <= 0 && borderWidth <= 0)) {
            super.onDraw(canvas);
            return;
        }
        float inset = borderWidth / 2f;
        bounds.set(inset, inset, width - inset, height - inset);
        float radius = circle ? Math.min(bounds.width(), bounds.height()) / 2f : cornerRadius;
        clipPath.reset();
        if (circle) {
            clipPath.addCircle(width / 2f, height / 2f, radius, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        }
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            canvas.drawPath(clipPath, borderPaint);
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

/*
 * A small stand-in for the closed cloud-game SDK (LightPlay, com.draletro), which is not served
 * and cannot run on a JVM. The stream view: it draws a plain placeholder (a solid colour and a
 * short label) instead of the game picture.
 */
package com.draletro.play.api;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LightPlayView extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String sessionLabel;

    public LightPlayView(Context context) {
        this(context, null);
    }

    public LightPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** Set by the player: the state of the stream shown, null when none is. */
    public void setSessionLabel(String label) {
        sessionLabel = label;
        // What it draws is also what it tells a screen reader.
        setContentDescription(label);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(20, 24, 40));
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Math.max(12f, getHeight() / 20f));
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        canvas.drawText("云游戏画面（替身）", x, y - paint.getTextSize(), paint);
        canvas.drawText(sessionLabel == null ? "未连接" : sessionLabel, x, y + paint.getTextSize(), paint);
    }
}

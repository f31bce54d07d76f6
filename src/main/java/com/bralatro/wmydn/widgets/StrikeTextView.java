/*
 * A text view that draws a 3-pixel horizontal line across its full width at half its height, on
 * top of the text, in the current text colour.
 */
package com.bralatro.wmydn.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class StrikeTextView extends AppCompatTextView {
  private Paint mPaint;

  public StrikeTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mPaint = new Paint();
    initPaint();
  }

  private void initPaint() {
    mPaint.setColor(getCurrentTextColor());
    mPaint.setStyle(Paint.Style.STROKE);
    mPaint.setStrokeWidth(3f);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // 设置画笔颜色为当前文字颜色
    mPaint.setColor(getCurrentTextColor());

    getPaint().getTextSize();
    float y = getHeight() / 2.0f;

    canvas.drawLine(0, y, getWidth(), y, mPaint);
  }

  // 监听文字颜色变化
  @Override
  public void setTextColor(int color) {
    super.setTextColor(color);
    // The guard covers setTextColor calls that happen before the constructor assigns mPaint.
    if (mPaint != null) {
      mPaint.setColor(color);
    }
  }

  @Override
  public void setTextColor(ColorStateList colors) {
    super.setTextColor(colors);
    if (mPaint != null) {
      mPaint.setColor(getCurrentTextColor());
    }
  }
}

/*
 * Holds the layout, bitmaps, text paints and shake-animation state for one on-screen virtual
 * control built from an HmVirtualViewBean. calcName derives the label and a "+"-joined raw key
 * string from the source. updateTextSize then sizes the paints from height and shrinks them to fit
 * 90% of width, so it needs calcName and the size fields set first. drawBitmap and drawText draw
 * the resting state. In the animated path, startShake updates currentAngle, currentX and currentY,
 * which drawBitmapAnim turns into the matrix that drawTextAnim also applies, and stopShake returns
 * them to the item centre.
 */
package com.privilin.hmcp.virtual.bean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.view.animation.LinearInterpolator;

import androidx.annotation.RequiresApi;

import com.privilin.hmcp.Constants;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.virtual.BitmapRef;
import com.privilin.hmcp.virtual.HmVirtualDeviceManager;

import java.util.Locale;
import java.util.Random;

public class DrawerItemBean
{

    private static final String TAG = "DrawerItemBean";

    /**
     * 绘制位置相关信息
     */

    public int x, y;
    public int centerX, centerY;
    public int width, height;

    protected final int ROCKER_CENTER_BITMAP_SCALE = 5;

    /**
     * 虚拟按钮的名称
     */
    public String name;

    /**
     * 虚拟按键 raw name 拼接
     */
    public String rawName;

    /**
     * getName, getHideText, getPosition and calcName dereference this without a null check, so it
     * must be set before they run.
     */
    public HmVirtualViewBean source;
    //遥感位图PngBitmap
    public Bitmap itemCurrentBitmap;
    //圆心处的图片
    public BitmapRef itemCenterBitmapRef;

    /**
     * The up and down state images are stored as BitmapRef defaults through their setters, so a
     * network image on the same ref overrides them.
     */
    public BitmapRef itemDownBitmapRef = new BitmapRef();
    public BitmapRef itemUpBitmapRef = new BitmapRef();

    public DrawerItemBean()
    {
        this.itemCenterBitmapRef = new BitmapRef();
        this.mTextPaint = new Paint();
        this.mTextPaint.setColor(Color.WHITE);
        this.mTextPaint.setAntiAlias(true);
        this.mTextPaint.setTextAlign(Paint.Align.CENTER);

        this.mRawTextPaint = new Paint();
        this.mRawTextPaint.setColor(Color.WHITE);
        this.mRawTextPaint.setAntiAlias(true);
        this.mRawTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public float itemOffset;
    public float startOffset = 0;
    public float endOffset = 0;
    public float relativeOffset = 0;

    protected Canvas mCanvas;
    protected Random random;
    protected ValueAnimator rotateAnim;
    protected ValueAnimator moveAnim;
    /**
     * Rebuilt on every drawBitmapAnim call and reused by drawTextAnim, so the text follows the
     * same rotation and offset as the button image.
     */
    protected Matrix matrix = new Matrix();
    protected Matrix centerIconMatrix = new Matrix();

    /**
     * The shake swings this many degrees each way, running -4.5 to 4.5 and back to -4.5 in each
     * 400 ms cycle.
     */
    protected final static float MAX_ANGLE = 4.5f;
    protected final static long ANIM_DURATION_ROTATE = 400;
    protected final static long ANIM_DURATION_MOVE = 400;

    protected float currentAngle = 0.0f;
    protected float currentX = 0.0f;
    protected float currentY = 0.0f;
    /**
     * moveAnim moves the drawn centre around a circle of this radius, in pixels, about the item
     * centre.
     */
    protected final float radius = 3f;

    public Paint mTextPaint;
    public Paint mRawTextPaint;

    /**
     * For example, keys ["Ctrl","A"] with name "Copy" give rawName "Ctrl+A" and needShowRawKey
     * true. Keys ["W"] with name "W" leave needShowRawKey unchanged. An empty name is replaced by
     * rawName and the raw line is hidden.
     */
    public void calcName()
    {
        name = source.getName();
        StringBuilder sb = new StringBuilder();
        if (source.getKeys() != null)
        {
            for (HmVirtualViewBean.KeysDTO keysDTO : source.getKeys())
            {
                sb.append(keysDTO.getKey());
                sb.append("+");
            }
        }
        // Removes the "+" appended after the last key. The guard leaves rawName as "" when there
        // are no keys.
        if (sb.length()>0)
            sb.delete(sb.length() - 1, sb.length());
        rawName = sb.toString();

        if (TextUtils.isEmpty(name))
        {
            needShowRawKey = false;
            name = rawName;
        }
        else
        {
            // More than one key always shows the raw line. A single key shows it only when its
            // text differs from the name. In this branch the flag is only ever assigned true.
            if (source.getKeys() != null && source.getKeys().size()>1)
            {
                needShowRawKey = true;
            }else if (source.getKeys() != null && source.getKeys().size() ==1 ){
                if (!name.equals(source.getKeys().get(0).getKey()))
                    needShowRawKey = true;
            }

        }

        LogUtils.i(TAG,"needShowDraw="+needShowRawKey+";"+source.getName());

    }

    public int textShowRawOffsetY;
    public boolean needShowRawKey;

    /**
     * Null or empty text never triggers scaling, so measureText is not called on it.
     */
    private boolean needTextScale(String text, float availableWidth, Paint paint)
    {
        return text != null && !text.isEmpty() && paint.measureText(text) > availableWidth;
    }

    private void checkTextSize(String text, float availableWidth, Paint paint)
    {
        if (needTextScale(text, availableWidth, paint))
        {
            float newSize = calculateTextSize(text, availableWidth, paint);
            paint.setTextSize(newSize);
        }
    }

    /**
     * Scales the size by availableWidth/textWidth, then re-measures and scales once more because
     * width is not exactly proportional to size. For example, size 40 and width 200 against 150
     * available give 30, and a re-measured 155 gives about 29.03. The paint is changed as well as
     * the value returned.
     */
    protected float calculateTextSize(String text, float availableWidth, Paint paint)
    {
        float textSize = paint.getTextSize();
        float textWidth = paint.measureText(text);

        if (textWidth > availableWidth)
        {
            textSize *= (availableWidth / textWidth);
            paint.setTextSize(textSize);

            textWidth = paint.measureText(text);

            if (textWidth > availableWidth)
            {
                textSize *= (availableWidth / textWidth);
                paint.setTextSize(textSize);
            }
        }
        return textSize;
    }

    /**
     * 90% of the item width, so a width of 200 leaves 180 for text.
     */
    protected float getAvailableWidth()
    {
        return width * 0.9F;
    }

    public void updateTextSize()
    {
        if (mTextPaint == null || mRawTextPaint == null)
        {
            return;
        }
        if (name == null)
        {
            return;
        }

        // Names under 4 characters get height/4 and longer ones height/4.8. For example, height 96
        // gives 24 or 20, and the size then shrinks only if the text is wider than
        // getAvailableWidth.
        if (name.length() < 4)
        {
            mTextPaint.setTextSize(height * 1.0F / 4.0F);
        }
        else
        {
            mTextPaint.setTextSize(height * 1.0F / 4.8F);
        }

        checkTextSize(name, getAvailableWidth(), mTextPaint);

        // With height 96 the main label is lifted by 9 (9.6 truncated) when the raw line is shown,
        // and the raw text starts at size 16 before fitting.
        textShowRawOffsetY = (int) (height * 1.0F / 10.0F);

        mRawTextPaint.setTextSize(height * 1.0F / 6.0F);
        checkTextSize(rawName, getAvailableWidth(), mRawTextPaint);

        if (rockerCenterTextPaint != null)
        {
            // Rocker centre text uses a tenth of the height.
            rockerCenterTextPaint.setTextSize(height * 1.0F / 5.0F / 2.0F);
        }


    }

    /**
     * 画按钮背景图
     */

    public void drawBitmap(Canvas canvas, Bitmap bitmap, int x, int y, Paint paint)
    {
        // The background is drawn at the given x and y rather than the fields. The centre icon is
        // then centred inside width by height: a width of 100 and an icon of 40 put the icon 30 in
        // from x. The local centerX and centerY are the icon's top-left corner and shadow the
        // fields.
        if (canvas == null || bitmap == null || paint == null)
        {
            return;
        }
        canvas.drawBitmap(bitmap, x, y, paint);
        Bitmap iconBitmap = itemCenterBitmapRef.get();
        if (iconBitmap != null)
        {
            int bitmapWidth = iconBitmap.getWidth();
            int bitmapHeight = iconBitmap.getHeight();
            int centerX = x + (this.width - bitmapWidth) / 2;
            int centerY = y + (this.height - bitmapHeight) / 2;

            canvas.drawBitmap(iconBitmap, centerX, centerY, paint);
            LogUtils.d(TAG, String.format(Locale.ENGLISH, "draw center pic " +
                            "bitmapWidth = %d, " +
                            "bitmapHeight = %d, " +
                            "centerX = %d, " +
                            "centerY = %d, " +
                            "width = %d, " +
                            "height = %d",
                    bitmapWidth,
                    bitmapHeight,
                    centerX,
                    centerY,
                    width,
                    height
            ));
        }
    }

    /**
     * Rotates the up bitmap about its own centre, then translates so that centre lands on
     * (currentX, currentY). For example, a 100x100 bitmap with current (250, 300) is placed with
     * its unrotated top-left at (200, 250). The centre icon gets the same angle about its own
     * centre.
     */
    public void drawBitmapAnim(Canvas canvas, Paint paint)
    {
        Bitmap bitmap = itemUpBitmapRef.get();
        if (bitmap == null || matrix == null || canvas == null || paint == null)
        {
            return;
        }
        canvas.save();
        matrix.reset();
        float centerX = bitmap.getWidth() / 2.0f;
        float centerY = bitmap.getHeight() / 2.0f;
        matrix.postRotate(currentAngle, centerX, centerY);
        matrix.postTranslate(currentX - centerX, currentY - centerY);
        canvas.drawBitmap(bitmap, matrix, paint);

        Bitmap iconBitmap = itemCenterBitmapRef.get();
        if (iconBitmap != null)
        {
            centerIconMatrix.reset();
            centerX = iconBitmap.getWidth() / 2.0f;
            centerY = iconBitmap.getHeight() / 2.0f;
            centerIconMatrix.postRotate(currentAngle, centerX, centerY);
            centerIconMatrix.postTranslate(currentX - centerX, currentY - centerY);
            canvas.drawBitmap(iconBitmap, centerIconMatrix, paint);
        }
        canvas.restore();

    }


    /**
     * Nothing is drawn when the source name is null or empty, because getName returns "" even if
     * calcName filled the name field from rawName. When the raw line is shown, the main label
     * moves up by textShowRawOffsetY and the raw text is drawn below it at an extra textSize/2 +
     * height/8.
     */
    public void drawText(Canvas canvas, int x, int y, float alpha, boolean needFinishAnim)
    {
        if (!this.getHideText())
        {
            String name = this.getName();
            if (name != null && !name.isEmpty())
            {

                // ascent is negative and descent positive, so half their absolute sum centres the
                // text on height/2. For example, ascent -30 and descent 8 give offset 11, so
                // height 96 at y 0 gives a baseline of 59.
                float textY = this.mTextPaint.ascent() + this.mTextPaint.descent();
                int offset = (int) (Math.abs(textY) / 2.0);
                int drawY0 = y + this.height / 2 + offset;

                if (needShowRawKey && HmVirtualDeviceManager.showRawKey){
                    drawY0 = drawY0 - textShowRawOffsetY;

                    if (HmVirtualDeviceManager.editMode && Constants.CONFIG_IS_KEYBOARD_EDIT_SHOW_ANIMATION && !needFinishAnim)
                    {
                        drawTextAnim(canvas,rawName,x + this.width / 2f,drawY0 + this.mTextPaint.getTextSize() / 2.0f + this.height / 8.0f,mTextPaint,mRawTextPaint,true);
                    }else {
                        this.drawTextWithAlpha(canvas, rawName, x + this.width / 2f, drawY0 + this.mTextPaint.getTextSize() / 2.0f + this.height / 8.0f, this.mRawTextPaint, alpha);
                    }

                }

                // The animated path is chosen only in edit mode with the animation config on and
                // needFinishAnim false; otherwise text is drawn statically with alpha.
                if (HmVirtualDeviceManager.editMode && Constants.CONFIG_IS_KEYBOARD_EDIT_SHOW_ANIMATION && !needFinishAnim)
                {
                    drawTextAnim(canvas,name,x + y / 2f,drawY0,mTextPaint,mTextPaint,false);
                }else {
                    this.drawTextWithAlpha(canvas, name, x + this.width / 2, drawY0, this.mTextPaint, alpha);
                }
            }
        }
    }

    /**
     * setMatrix replaces the canvas matrix with the shake matrix, so the text positions here are
     * in the bitmap's local frame. self_x is half of itemCurrentBitmap's width, so that bitmap
     * must be non-null. The raw line uses rawPaint and sits below the label, as in drawText.
     */
    public void drawTextAnim(Canvas canvas, String text, float x, float y, Paint paint,Paint rawPaint,boolean isRaw)
    {
        if (TextUtils.isEmpty(text) || paint == null || canvas == null)
        {
            return;
        }
        canvas.save();
        canvas.translate(x,y);
        canvas.setMatrix(matrix);
        float self_x = itemCurrentBitmap.getWidth() / 2f;
        float textY = this.mTextPaint.ascent() + this.mTextPaint.descent();
        int offset = (int) (Math.abs(textY) / 2.0);
        int self_y = this.height / 2 + offset;

        if (isRaw && needShowRawKey && HmVirtualDeviceManager.showRawKey){
            canvas.drawText(text , self_x,self_y - textShowRawOffsetY + this.mTextPaint.getTextSize() / 2.0f + this.height / 8.0F,rawPaint);

        }else {
            if (needShowRawKey && HmVirtualDeviceManager.showRawKey){
                self_y = self_y - textShowRawOffsetY;
            }
            canvas.drawText(text,self_x,self_y,paint);
        }

        canvas.restore();

    }

    /**
     * The given alpha multiplies the paint's current alpha and is restored afterwards, so the
     * shared paint is not left faded. For example, paint alpha 200 with alpha 0.5 draws at 100.
     */
    private void drawTextWithAlpha(Canvas canvas, String text, float x, float y, Paint paint, float alpha)
    {
        if (canvas == null || text == null || paint == null)
        {
            return;
        }

        int originalAlpha = paint.getAlpha();
        paint.setAlpha((int) (originalAlpha * alpha));

        canvas.drawText(text, x, y, paint);

        paint.setAlpha(originalAlpha);

        LogUtils.d(TAG, String.format(Locale.ENGLISH, "Drawing text with alpha: %.2f, text: %s", alpha, text));
    }

    /**
     * rotateProgress and moveProgress are fractions of a cycle that set where each animation
     * starts, so items can shake out of phase. setFrameDelay applies to every ValueAnimator in the
     * process. The repeat listeners wrap the play time modulo the cycle length.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    public void startShake(float rotateProgress, float moveProgress)
    {

        rotateAnim = ValueAnimator.ofFloat(-MAX_ANGLE, MAX_ANGLE, -MAX_ANGLE);
        rotateAnim.setDuration(ANIM_DURATION_ROTATE);
        rotateAnim.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnim.setInterpolator(new LinearInterpolator());

        ValueAnimator.setFrameDelay(16);

        // The listener only stores the angle; it does not trigger a redraw.
        rotateAnim.addUpdateListener(valueAnimator -> currentAngle = (float) valueAnimator.getAnimatedValue());
        rotateAnim.start();

        rotateAnim.setCurrentPlayTime((long) (rotateProgress * ANIM_DURATION_ROTATE));
        rotateAnim.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationRepeat(Animator animation)
            {
                long currentPlayTime = rotateAnim.getCurrentPlayTime();
                long newPlayTime = currentPlayTime % ANIM_DURATION_ROTATE;
                rotateAnim.setCurrentPlayTime(newPlayTime);
            }
        });
        rotateAnim.start();

        moveAnim = ValueAnimator.ofFloat(0f, 1f);
        moveAnim.setDuration(ANIM_DURATION_MOVE);
        moveAnim.setRepeatCount(ValueAnimator.INFINITE);
        moveAnim.setInterpolator(new LinearInterpolator());

        moveAnim.addUpdateListener(valueAnimator ->
        {

            // The animated value 0..1 maps to one full turn. For example, 0.25 gives angle π/2 and
            // puts the centre 3 px below the item centre.
            float angle = (float) ((float) valueAnimator.getAnimatedValue() * Math.PI * 2);
            currentX = x + width / 2.0f + (float) Math.cos(angle) * radius;
            currentY = y + height / 2.0f + (float) Math.sin(angle) * radius;
        });
        moveAnim.setCurrentPlayTime((long) (moveProgress * ANIM_DURATION_MOVE));
        moveAnim.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationRepeat(Animator animation)
            {
                long currentPlayTime = moveAnim.getCurrentPlayTime();
                long newPlayTime = currentPlayTime % ANIM_DURATION_MOVE;
                moveAnim.setCurrentPlayTime(newPlayTime);
            }
        });
        moveAnim.start();
    }

    /**
     * Sets the rest pose first, with angle 0 at the centre of the moveAnim circle, so the next
     * drawBitmapAnim draws the image unrotated and in place.
     */
    public void stopShake()
    {

        currentAngle = 0.0f;
        currentX = x + width / 2.0f;
        currentY = y + height / 2.0f;
        if (rotateAnim != null)
        {
            rotateAnim.cancel();
        }
        if (moveAnim != null)
        {
            moveAnim.cancel();
        }
    }

    /**
     * Reads the source directly and returns "" for a null name; it never returns the name field
     * that calcName computes.
     */
    public String getName()
    {
        if (source.getName() == null)
        {
            return "";
        }
        return source.getName();
    }

    public boolean getHideText()
    {
        return source.getHideText();
    }

    public int getX()
    {
        return x;
    }

    public void setX(int x)
    {
        this.x = x;
    }

    public int getY()
    {
        return y;
    }

    public void setY(int y)
    {
        this.y = y;
    }

    public int getCenterX()
    {
        return centerX;
    }

    public void setCenterX(int centerX)
    {
        this.centerX = centerX;
    }

    public int getCenterY()
    {
        return centerY;
    }

    public void setCenterY(int centerY)
    {
        this.centerY = centerY;
    }

    //item的原始偏移量
    public float getItemOffset()
    {
        return itemOffset;
    }

    public void setItemOffset(float offset)
    {
        this.itemOffset = offset;
    }

    //item的可滑动偏移量起点
    public float getStartOffset()
    {
        return startOffset;
    }

    public void setStartOffset(float offset)
    {
        this.startOffset = offset;
    }

    //item的可用偏移量终点
    public float getEndOffset()
    {
        return endOffset;
    }

    public void setEndOffset(float offset)
    {
        this.endOffset = offset;
    }

    public Bitmap getItemUpBitmap()
    {
        return itemUpBitmapRef.get();
    }

    public Bitmap getItemCurrentBitmap()
    {
        return itemCurrentBitmap;
    }

    public Bitmap getItemDownBitmap()
    {
        return itemDownBitmapRef.get();
    }

    /**
     * Stored as the ref's default, so an existing network bitmap on itemUpBitmapRef still takes
     * precedence in getItemUpBitmap.
     */
    public void setItemUpBitmap(Bitmap itemUpBitmap)
    {
        itemUpBitmapRef.setDefault(itemUpBitmap);
    }

    public void setItemCurrentBitmap(Bitmap itemCurrentBitmap)
    {
        this.itemCurrentBitmap = itemCurrentBitmap;
    }

    public void setItemDownBitmap(Bitmap itemDownBitmap)
    {
        itemDownBitmapRef.setDefault(itemDownBitmap);
    }

    public HmVirtualViewBean.PositionDTO getPosition()
    {
        return source.getPosition();
    }

    public Paint rockerCenterTextPaint;
    public HmVirtualViewBean getSource()
    {
        return source;
    }

    public void setSource(HmVirtualViewBean source)
    {
        this.source = source;
    }

    /**
     * Text alpha is 255*transparency and the raw line gets 80% of that. For example, 0.5 gives 127
     * and 102, and drawTextWithAlpha can scale both further when drawing.
     */
    public void setTransparency(float transparency)
    {
        if (this.mTextPaint != null)
        {
            this.mTextPaint.setAlpha((int) (255 * transparency));
        }
        if (this.mRawTextPaint != null)
        {
            this.mRawTextPaint.setAlpha((int) (255 * transparency * .8f));
        }

    }
}

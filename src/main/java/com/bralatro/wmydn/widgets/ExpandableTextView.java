/*
 * Folds text that wraps past maxLinesOnShrink lines into a cut-down copy ending in the ellipsis
 * and a tappable expand hint, and shows the full text with a tappable shrink hint when expanded.
 * setText stores the caller's text in originText, and applyState rebuilds what is displayed from
 * it, the view width and currentState. Displayed text always goes through super.setText, so it is
 * never stored back as originText. The width is only known after layout, so onSizeChanged reposts
 * applyState, and the hint's ClickableSpan flips currentState and calls applyState again.
 */
package com.bralatro.wmydn.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.app.resources.StyleableResources;

/**
 * A TextView that folds long text to etv_MaxLinesOnShrink lines ending in
 * "etv_EllipsisHint + etv_GapToExpandHint + etv_ToExpandHint"; tapping the hint unfolds it, and
 * the unfolded text ends in "etv_GapToShrinkHint + etv_ToShrinkHint". Attributes read from
 * StyleableResources.ExpandableTextView: EllipsisHint, EnableToggle, GapToExpandHint,
 * GapToShrinkHint, InitState (0 shrink, 1 expand), MaxLinesOnShrink, ToExpandHint,
 * ToExpandHintColor, ToExpandHintShow, ToShrinkHint, ToShrinkHintColor, ToShrinkHintShow.
 */
public class ExpandableTextView extends AppCompatTextView {

    public static final int STATE_SHRINK = 0;
    public static final int STATE_EXPAND = 1;

    /**
     * Set last in the constructor; until then setText passes text straight to TextView without
     * folding.
     */
    private boolean initialized;
    /**
     * The full text the caller set, never the folded copy; every applyState starts from it.
     */
    private CharSequence originText = "";
    private BufferType bufferType = BufferType.NORMAL;
    /**
     * Toggled by the hint span; an etv_InitState value other than 1 behaves as shrink, because
     * applyState checks only for STATE_EXPAND.
     */
    private int currentState = STATE_SHRINK;
    private int maxLinesOnShrink = 3;
    private String ellipsisHint = "...";
    private String gapToExpandHint = " ";
    private String gapToShrinkHint = " ";
    private String toExpandHint = "展开";
    private String toShrinkHint = "收起";
    private int toExpandHintColor = 0xFF3F89FF;
    private int toShrinkHintColor = 0xFF3F89FF;
    private boolean toExpandHintShow = true;
    private boolean toShrinkHintShow = true;
    private boolean toggleEnabled = true;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableResources.ExpandableTextView);
            maxLinesOnShrink = a.getInt(StyleableResources.ExpandableTextView_etv_MaxLinesOnShrink, maxLinesOnShrink);
            ellipsisHint = stringOr(a, StyleableResources.ExpandableTextView_etv_EllipsisHint, ellipsisHint);
            gapToExpandHint = stringOr(a, StyleableResources.ExpandableTextView_etv_GapToExpandHint, gapToExpandHint);
            gapToShrinkHint = stringOr(a, StyleableResources.ExpandableTextView_etv_GapToShrinkHint, gapToShrinkHint);
            toExpandHint = stringOr(a, StyleableResources.ExpandableTextView_etv_ToExpandHint, toExpandHint);
            toShrinkHint = stringOr(a, StyleableResources.ExpandableTextView_etv_ToShrinkHint, toShrinkHint);
            toExpandHintColor = a.getColor(StyleableResources.ExpandableTextView_etv_ToExpandHintColor, toExpandHintColor);
            toShrinkHintColor = a.getColor(StyleableResources.ExpandableTextView_etv_ToShrinkHintColor, toShrinkHintColor);
            toExpandHintShow = a.getBoolean(StyleableResources.ExpandableTextView_etv_ToExpandHintShow, toExpandHintShow);
            toShrinkHintShow = a.getBoolean(StyleableResources.ExpandableTextView_etv_ToShrinkHintShow, toShrinkHintShow);
            toggleEnabled = a.getBoolean(StyleableResources.ExpandableTextView_etv_EnableToggle, toggleEnabled);
            currentState = a.getInt(StyleableResources.ExpandableTextView_etv_InitState, currentState);
            a.recycle();
        }
        // Without LinkMovementMethod the ClickableSpan hints would not receive taps; the
        // transparent highlight hides the colour shown while a span is pressed.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
        initialized = true;
        // Sends the text TextView took from the attributes back through setText now that the
        // fields are ready, so it becomes originText; width is still 0 here, so it is shown whole.
        setText(getText());
    }

    /**
     * Returns fallback when the attribute is absent, since getString then gives null.
     */
    private static String stringOr(TypedArray a, int index, String fallback) {
        String value = a.getString(index);
        return value != null ? value : fallback;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // TextView's constructor calls this before the fields above are set.
        if (!initialized) {
            super.setText(text, type);
            return;
        }
        // A null text is stored as empty so applyState can lay it out and measure it.
        originText = text == null ? "" : text;
        bufferType = type;
        applyState();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only width changes matter because the line breaks depend on width; posting defers
        // applyState to a later main-thread turn instead of changing the text during layout.
        if (w != oldw) {
            post(this::applyState);
        }
    }

    /**
     * Sets the shown text for the current state and width. Before the first layout the whole
     * text is shown; onSizeChanged folds it.
     */
    private void applyState() {
        // Usable text width; 0 or less before the first layout, when nothing can be measured.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // A non-positive line limit turns folding off.
        if (width <= 0 || maxLinesOnShrink <= 0) {
            super.setText(originText, bufferType);
            return;
        }
        TextPaint paint = getPaint();
        // Lays the whole text out at this width with the view's own spacing, only to find where
        // the lines break; nothing displayed changes.
        Layout layout = new StaticLayout(originText, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        // Text that fits shows no hint in either state.
        if (layout.getLineCount() <= maxLinesOnShrink) {
            super.setText(originText, bufferType);
            return;
        }
        SpannableStringBuilder shown;
        if (currentState == STATE_EXPAND) {
            shown = new SpannableStringBuilder(originText);
            if (toShrinkHintShow) {
                shown.append(gapToShrinkHint);
                appendHint(shown, toShrinkHint, toShrinkHintColor);
            }
        } else {
            // Offsets of the last line kept when folded; with maxLinesOnShrink 3 that is line
            // index 2.
            int lineStart = layout.getLineStart(maxLinesOnShrink - 1);
            int end = layout.getLineEnd(maxLinesOnShrink - 1);
            // The tail that has to fit on that last kept line after the cut.
            String tail = ellipsisHint + (toExpandHintShow ? gapToExpandHint + toExpandHint : "");
            float tailWidth = paint.measureText(tail);
            // Drops characters from the end of the line until its kept part plus the tail fits,
            // and also drops trailing whitespace so the ellipsis follows a visible character. E.g.
            // width 300 px and tail 60 px: the line is cut back until its measured part is at most
            // 240 px. If nothing fits, end reaches lineStart and the ellipsis starts the line.
            while (end > lineStart && (Character.isWhitespace(originText.charAt(end - 1))
                    || paint.measureText(originText, lineStart, end) + tailWidth > width)) {
                end--;
            }
            shown = new SpannableStringBuilder(originText.subSequence(0, end)).append(ellipsisHint);
            if (toExpandHintShow) {
                shown.append(gapToExpandHint);
                appendHint(shown, toExpandHint, toExpandHintColor);
            }
        }
        // SPANNABLE keeps the hint span attached; the caller's buffer type is used only for
        // unfolded text.
        super.setText(shown, BufferType.SPANNABLE);
    }

    /**
     * The hint gets a click span that toggles the state and draws in the given colour without
     * underline; EXCLUSIVE_EXCLUSIVE keeps text appended later out of the span.
     */
    private void appendHint(SpannableStringBuilder builder, String hint, final int color) {
        int start = builder.length();
        builder.append(hint);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // With toggling disabled the hint still shows, but taps do nothing.
                if (toggleEnabled) {
                    currentState = currentState == STATE_EXPAND ? STATE_SHRINK : STATE_EXPAND;
                    applyState();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}

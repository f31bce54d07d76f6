package popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Shows a content view in a PopupWindow placed relative to an anchor view. The popup closes on a
 * touch outside it.
 * <p>
 * Vertical positions: {@link #CENTER}, {@link #ABOVE}, {@link #BELOW}, {@link #ALIGN_TOP},
 * {@link #ALIGN_BOTTOM}. Horizontal positions: {@link #CENTER}, {@link #LEFT}, {@link #RIGHT},
 * {@link #ALIGN_LEFT}, {@link #ALIGN_RIGHT}. E.g. vertical ALIGN_TOP with horizontal LEFT puts the
 * popup left of the anchor, top edges aligned.
 */
public class PopupBuilder {

    public static final int CENTER = 0;
    /** Vertical: above the anchor. */
    public static final int ABOVE = 1;
    /** Vertical: below the anchor. */
    public static final int BELOW = 2;
    /** Vertical: top edges aligned. */
    public static final int ALIGN_TOP = 3;
    /** Vertical: bottom edges aligned. */
    public static final int ALIGN_BOTTOM = 4;
    /** Horizontal: left of the anchor. */
    public static final int LEFT = 1;
    /** Horizontal: right of the anchor. */
    public static final int RIGHT = 2;
    /** Horizontal: left edges aligned. */
    public static final int ALIGN_LEFT = 3;
    /** Horizontal: right edges aligned. */
    public static final int ALIGN_RIGHT = 4;

    private final Context context;
    private View contentView;
    private int verticalPosition = BELOW;
    private int horizontalPosition = ALIGN_LEFT;

    public PopupBuilder(Context context) {
        this.context = context;
    }

    /**
     * Layout params for the content view; its width and height become the popup's size.
     */
    public ViewGroup.LayoutParams createLayoutParams(int width, int height) {
        return new ViewGroup.LayoutParams(width, height);
    }

    public PopupBuilder setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public PopupBuilder setVerticalPosition(int verticalPosition) {
        this.verticalPosition = verticalPosition;
        return this;
    }

    public PopupBuilder setHorizontalPosition(int horizontalPosition) {
        this.horizontalPosition = horizontalPosition;
        return this;
    }

    public PopupWindow showAtAnchor(View anchor) {
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        int width = lp != null ? lp.width : ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        contentView.measure(measureSpec(width), measureSpec(height));
        int popupWidth = contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();

        PopupWindow popup = new PopupWindow(context);
        popup.setContentView(contentView);
        popup.setWidth(width);
        popup.setHeight(height);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);

        // showAsDropDown's origin is the anchor's bottom-left corner.
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();
        int x;
        switch (horizontalPosition) {
            case LEFT:
                x = -popupWidth;
                break;
            case RIGHT:
                x = anchorWidth;
                break;
            case ALIGN_RIGHT:
                x = anchorWidth - popupWidth;
                break;
            case CENTER:
                x = (anchorWidth - popupWidth) / 2;
                break;
            default:
                x = 0;
        }
        int y;
        switch (verticalPosition) {
            case ABOVE:
                y = -(anchorHeight + popupHeight);
                break;
            case ALIGN_TOP:
                y = -anchorHeight;
                break;
            case ALIGN_BOTTOM:
                y = -popupHeight;
                break;
            case CENTER:
                y = -(anchorHeight + popupHeight) / 2;
                break;
            default:
                y = 0;
        }
        popup.showAsDropDown(anchor, x, y);
        return popup;
    }

    private static int measureSpec(int size) {
        return size >= 0
                ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }
}

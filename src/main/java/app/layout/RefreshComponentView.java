/*
 * Wraps any View as a RefreshComponent and passes each callback on to the wrapped component, but
 * only when that component exists and is not this view itself. With no such component, it reads
 * the background and the spinner style from the wrapped view's layout params, and it caches the
 * style after the first lookup. A footer wrapper around a LogStringBuilder, or a LogStringBuilder
 * wrapper around a footer, translates refresh states between header and footer form. It also flips
 * the inner view vertically when that component's spinner style is MATCH_LAYOUT.
 */
package app.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import refresh.LogStringBuilder;
import refresh.RefreshComponent;
import refresh.RefreshFooter;
import refresh.RefreshKernel;
import refresh.RefreshLayout;

import constants.RefreshState;
import constants.SpinnerStyle;

import listener.StateChangedListener;

public abstract class RefreshComponentView extends RelativeLayout implements RefreshComponent {
    /**
     * The wrapped view. It is null only when built through the Context constructor, and in that
     * case getView returns this.
     */
    protected View contentView;
    /**
     * Filled lazily by getSpinnerStyle, then returned unchanged on every later call.
     */
    protected SpinnerStyle spinnerStyle;
    /**
     * Null when the wrapped view is not a RefreshComponent. The forwarding methods also skip it
     * when it is this view, which stops a self-wrap from recursing without end.
     */
    protected RefreshComponent wrappedComponent;


    protected RefreshComponentView(@NonNull View wrapped) {
        // Uses the view itself as the component when it implements RefreshComponent; a plain View
        // gets null and falls back to the layout-param lookups.
        this(wrapped, wrapped instanceof RefreshComponent ? (RefreshComponent) wrapped : null);
    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int fullDuration, int offset) {
        RefreshComponent component = wrappedComponent;
        if (component != null && component != this) {
            component.onReleased(layout, fullDuration, offset);
        }
    }

    @SuppressLint("RestrictedApi")
    public boolean setEnableOverScrollInternal(boolean overScroll) {
        RefreshComponent component = wrappedComponent;
        // Returns false without forwarding unless the wrapped component is a RefreshFooter.
        return component instanceof RefreshFooter && ((RefreshFooter) component).setEnableOverScrollInternal(overScroll);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        RefreshComponent component = wrappedComponent;
        if (component != null && component != this) {
            return component.onFinish(layout, success);
        }
        return 0;
    }

    @Override
    public void onDragged(float percent, int offset, int height) {
        RefreshComponent component = wrappedComponent;
        if (component != null && component != this) {
            component.onDragged(percent, offset, height);
        }
    }

    @Override
    public boolean isDragSupported() {
        RefreshComponent component = wrappedComponent;
        return component != null && component != this && component.isDragSupported();
    }

    @Override
    public boolean equals(Object values) {
        // Equal either when the base comparison matches or when the other object is a
        // RefreshComponent whose getView returns the same View as this one's getView.
        if (!super.equals(values)) {
            if (values instanceof RefreshComponent) {
                return getView() == ((RefreshComponent) values).getView();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        RefreshComponent component = wrappedComponent;
        if (component != null && component != this) {
            // A footer around a LogStringBuilder turns footer states into header states before
            // forwarding, and the branch below turns header states into footer states. States
            // already of the target kind pass through unchanged.
            if ((this instanceof RefreshFooter) && (component instanceof LogStringBuilder)) {
                if (oldState.isFooter) {
                    oldState = oldState.toHeader();
                }
                if (newState.isFooter) {
                    newState = newState.toHeader();
                }
            } else if ((this instanceof LogStringBuilder) && (wrappedComponent instanceof RefreshFooter)) {
                if (oldState.isHeader) {
                    oldState = oldState.toFooter();
                }
                if (newState.isHeader) {
                    newState = newState.toFooter();
                }
            }
            StateChangedListener innerComponent = wrappedComponent;
            if (innerComponent != null) {
                innerComponent.onStateChanged(layout, oldState, newState);
            }
        }
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel refreshKernel, int height, int maxDragHeight) {
        RefreshComponent component = wrappedComponent;
        if (component != null && component != this) {
            component.onInitialized(refreshKernel, height, maxDragHeight);
            return;
        }
        // Reached only when there is no forwarding target. When the wrapped view's params are
        // SmartRefreshLayout.k_2, their field a is handed to setBackgroundFor.
        View thisView = this.contentView;
        if (thisView != null) {
            ViewGroup.LayoutParams thisLp = thisView.getLayoutParams();
            if (thisLp instanceof SmartRefreshLayout.k_2) {
                refreshKernel.setBackgroundFor(this, ((SmartRefreshLayout.k_2) thisLp).a);
            }
        }
    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        int i;
        // A style already stored, whether by a subclass or by an earlier fallback lookup, is
        // returned first. The wrapped component's style is never cached, so that component is
        // asked again on every call.
        if (this.spinnerStyle != null) {
            return this.spinnerStyle;
        }
        RefreshComponent component = wrappedComponent;
        if (component != null && component != this) {
            return component.getSpinnerStyle();
        }
        View thisView = this.contentView;
        if (thisView != null) {
            ViewGroup.LayoutParams lp = thisView.getLayoutParams();
            if (lp instanceof SmartRefreshLayout.k_2) {
                // A non-null field b is cached and returned. A null one falls through to the
                // height check with spinnerStyle still null.
                this.spinnerStyle = ((SmartRefreshLayout.k_2) lp).b;
                if (this.spinnerStyle != null) {
                    return this.spinnerStyle;
                }
            }
            // A zero or MATCH_PARENT height picks the first style flagged for it.
            if (lp != null && ((i = lp.height) == 0 || i == -1)) {
                for (SpinnerStyle style : SpinnerStyle.values) {
                    if (style.scale) {
                        this.spinnerStyle = style;
                        return this.spinnerStyle;
                    }
                }
            }
        }
        // Reached when there is no content view or params, when the height is neither 0 nor -1, or
        // when no style has scale set. For example, a fixed height of 200 px ends here. DEFAULT is
        // cached just like the other results.
        SpinnerStyle style2 = SpinnerStyle.DEFAULT;
        this.spinnerStyle = style2;
        return style2;
    }

    @Override
    @NonNull
    public View getView() {
        View thisView = this.contentView;
        // Returns this only when no view was wrapped.
        return thisView == null ? this : thisView;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        RefreshComponent component = wrappedComponent;
        if (component != null && component != this) {
            component.onStartAnimator(layout, height, maxDragHeight);
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        RefreshComponent component = wrappedComponent;
        if (component != null && component != this) {
            component.onMoving(isDragging, percent, offset, height, maxDragHeight);
        }
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
        RefreshComponent component = wrappedComponent;
        if (component != null && component != this) {
            component.setPrimaryColors(colors);
        }
    }

    protected RefreshComponentView(@NonNull View wrapped, @Nullable RefreshComponent component) {
        // Builds on the wrapped view's Context with no attributes and no default style.
        super(wrapped.getContext(), null, 0);
        this.contentView = wrapped;
        this.wrappedComponent = component;
        // A footer wrapping the other kind of component (or the reverse) is mirrored vertically.
        if ((this instanceof RefreshFooter) && (component instanceof LogStringBuilder)
                && component.getSpinnerStyle() == SpinnerStyle.MATCH_LAYOUT) {
            component.getView().setScaleY(-1.0F);
        } else if (this instanceof LogStringBuilder) {
            // Reads the field rather than the parameter, but both were assigned the same component
            // just above.
            if ((wrappedComponent instanceof RefreshFooter)
                    && wrappedComponent.getSpinnerStyle() == SpinnerStyle.MATCH_LAYOUT) {
                component.getView().setScaleY(-1.0F);
            }
        }

    }

    protected RefreshComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Leaves contentView and wrappedComponent null. Every forwarding callback then does
        // nothing, getSpinnerStyle settles on DEFAULT, and getView returns this.
        super(context, attrs, defStyleAttr);
    }
}

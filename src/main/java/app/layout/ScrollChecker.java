package app.layout;

import android.graphics.PointF;
import android.view.View;

import listener.ScrollBoundaryChecker;
import util.ScrollUtil;

/**
 * When delegate is set, it decides both checks alone, and point and enabled are ignored.
 */
public class ScrollChecker implements ScrollBoundaryChecker {
    public ScrollBoundaryChecker delegate;
    public PointF point;

    public boolean enabled;

    public ScrollChecker() {
        // Enabled by default. Only canLoadMore passes this flag on.
        this.enabled = true;
    }

    @Override // listener.ScrollBoundaryChecker
    public boolean canRefresh(View view) {
        ScrollBoundaryChecker checker = this.delegate;
        if (checker != null) {
            return checker.canRefresh(view);
        } else {
            return ScrollUtil.canRefresh(view, this.point);
        }
    }

    @Override // listener.ScrollBoundaryChecker
    public boolean canLoadMore(View view) {
        ScrollBoundaryChecker checker = this.delegate;
        if (checker != null) {
            return checker.canLoadMore(view);
        } else {
            return ScrollUtil.canLoadMore(view, this.point, this.enabled);
        }
    }
}

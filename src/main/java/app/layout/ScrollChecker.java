/*
 * Decides whether a scrolled view may start a refresh or a load-more. It defers to an installed
 * delegate when there is one, and otherwise asks SmartUtil using the stored touch point.
 */
package app.layout;

import android.graphics.PointF;
import android.view.View;

import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;
import com.scwang.smart.refresh.layout.util.SmartUtil;

public class ScrollChecker implements ScrollBoundaryDecider {
    public ScrollBoundaryDecider delegate;
    public PointF point;

    /**
     * Starts true and is passed to SmartUtil only for the load-more check.
     */
    public boolean enabled;

    public ScrollChecker() {
        this.enabled = true;
    }

    @Override // ScrollBoundaryDecider
    public boolean canRefresh(View view) {
        ScrollBoundaryDecider checker = this.delegate;
        if (checker != null) {
            return checker.canRefresh(view);
        } else {
            return SmartUtil.canRefresh(view, this.point);
        }
    }

    @Override // ScrollBoundaryDecider
    public boolean canLoadMore(View view) {
        ScrollBoundaryDecider checker = this.delegate;
        if (checker != null) {
            return checker.canLoadMore(view);
        } else {
            return SmartUtil.canLoadMore(view, this.point, this.enabled);
        }
    }
}

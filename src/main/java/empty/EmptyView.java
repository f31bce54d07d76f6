package empty;

import com.bralatro.wmydn.base.LoadingView;

/**
 * View side of the empty screen template; only the loading callbacks so far.
 */
public interface EmptyView extends LoadingView {
}

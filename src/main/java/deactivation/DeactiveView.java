package deactivation;

import com.bralatro.wmydn.base.LoadingView;

/**
 * Callbacks to the account deactivation screen (DeactiveActivity).
 */
public interface DeactiveView extends LoadingView {
    void showAlreadyDeactivated();
}

package empty;

import com.bralatro.wmydn.base.SubscriptionHolder;

/**
 * Presenter of the empty screen template; requests added here go through addSubscription.
 */
public class EmptyPresenter extends SubscriptionHolder {

    private EmptyView mView;

    public EmptyPresenter(EmptyView view) {
        mView = view;
    }
}

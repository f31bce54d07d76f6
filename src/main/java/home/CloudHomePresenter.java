package home;

import com.bralatro.wmydn.base.SubscriptionHolder;

/**
 * Presenter of the cloud PC home tab. Its requests are registered with SubscriptionHolder so the
 * fragment can clear them with the view.
 */
public class CloudHomePresenter extends SubscriptionHolder {

    private final CloudHomeView mView;

    public CloudHomePresenter(CloudHomeView mView) {
        this.mView = mView;
    }
}

package deactivation;

import com.app.resources.MVPApp;
import com.bralatro.wmydn.base.SubscriptionHolder;
import com.bralatro.wmydn.store.Store;

/**
 * Deactivates the account. The API has no deactivation endpoint, so this signs the user out on
 * the device, as logout does, and reports the account as deactivated.
 */
public class DeactivePresenter extends SubscriptionHolder {

    private final DeactiveView mView;

    public DeactivePresenter(DeactiveView view) {
        mView = view;
    }

    public void deactivate() {
        Store.clearLoginInfo();
        MVPApp.getInstance().fetchDictConfig(null);
        mView.showAlreadyDeactivated();
    }
}

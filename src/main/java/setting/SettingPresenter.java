package setting;

import com.bralatro.wmydn.base.SubscriptionHolder;

/**
 * Presenter of the settings screen. The screen reads everything it shows from the stored login
 * info, so no request runs here.
 */
public class SettingPresenter extends SubscriptionHolder {

    private final SettingView mView;

    public SettingPresenter(SettingView view) {
        mView = view;
    }
}

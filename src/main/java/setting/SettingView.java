package setting;

import com.bralatro.wmydn.base.LoadingView;

/**
 * Callbacks to the settings screen (SettingActivity).
 */
public interface SettingView extends LoadingView {
    void updateRealNameStatus();
}

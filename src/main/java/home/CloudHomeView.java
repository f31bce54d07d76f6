package home;

import com.bralatro.wmydn.base.LoadingView;

/**
 * View of the cloud PC home tab. It adds nothing to the loading view yet.
 */
public interface CloudHomeView extends LoadingView {
}

/*
 * View contract for the main screen, adding nothing to LoadingView.
 */
package com.bralatro.wmydn.activity.main;

import com.bralatro.wmydn.base.LoadingView;

public interface MainView extends LoadingView {
}

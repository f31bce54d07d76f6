/*
 * Presenter for the main screen; it only keeps the view it was given.
 */
package com.bralatro.wmydn.activity.main;

import com.bralatro.wmydn.base.SubscriptionHolder;

public class MainPresenter extends SubscriptionHolder {
    private MainView mView;

    public MainPresenter(MainView mView) {
        this.mView = mView;
    }

}

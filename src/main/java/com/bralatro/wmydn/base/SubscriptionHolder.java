package com.bralatro.wmydn.base;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the presenters: keeps every request subscription so the owning screen can cancel the
 * ones still running with clearSubscriptions. The holder stays usable after clearing.
 */
public class SubscriptionHolder {

    private final CompositeSubscription compositeSubscription = new CompositeSubscription();

    protected void addSubscription(Subscription subscription) {
        compositeSubscription.add(subscription);
    }

    public void clearSubscriptions() {
        compositeSubscription.clear();
    }
}

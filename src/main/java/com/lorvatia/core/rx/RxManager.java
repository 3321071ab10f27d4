package com.lorvatia.core.rx;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Keeps the subscriptions of one screen or presenter so they can be dropped together.
 */
public class RxManager {

    public CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public void add(Subscription subscription) {
        mCompositeSubscription.add(subscription);
    }

    /**
     * Unsubscribes everything added so far; later adds still work.
     */
    public void clear() {
        mCompositeSubscription.clear();
    }
}

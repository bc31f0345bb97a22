/*
 * On subscription, stores the subscriber in the shared LazySource, registers its listener with the
 * loader under id 0, then starts loading.
 */
package com.meldelia.levelup.h;

import rx.Observable;
import rx.Subscriber;

final class SubscribeAction implements Observable.OnSubscribe {
    private final LazySource lazySource;

    SubscribeAction(LazySource lazySource) {
        this.lazySource = lazySource;
    }

    @Override // rx.Observable.OnSubscribe
    public final void call(Object obj) {
        SubscribeAction subscribeAction = SubscribeAction.this;
        subscribeAction.lazySource.subscriber = (Subscriber) obj;
        // Setting the subscriber and registering before startLoading means a result delivered
        // during startLoading still reaches the subscriber.
        SubscribeAction.this.lazySource.source.registerListener(0, subscribeAction.lazySource.observer);
        SubscribeAction.this.lazySource.source.startLoading();
    }
}

package com.meldelia.levelup.h;

import g.l;

final class SubscribeAction implements g.f_2.a_2 {
    private final LazySource lazySource;

    SubscribeAction(LazySource lazySource) {
        this.lazySource = lazySource;
    }

    @Override // g.f_2.a_2
    public final void a(Object obj) {
        SubscribeAction subscribeAction = SubscribeAction.this;
        // The subscriber is stored before the listener is registered, so the first delivery never
        // sees a null subscriber.
        subscribeAction.lazySource.subscriber = (l) obj;
        // Registers the listener under id 0, then starts loading.
        SubscribeAction.this.lazySource.source.a(0, subscribeAction.lazySource.observer);
        SubscribeAction.this.lazySource.source.k();
    }
}

package com.meldelia.levelup.orderahead.interactor;

import java.util.concurrent.TimeUnit;

/**
 * Decides, per failed attempt, whether to wait and retry or to give up.
 */
final class RetryDelayFunction implements g.c.f_2 {
    private final OrderDetailFetcher owner;

    @Override public final Object a(Object obj) {
        OrderDetailFetcher orderDetailFetcher = owner;
        OrderDetailFetcher.RetryState retryState = (OrderDetailFetcher.RetryState) obj;
        // On attempt 1 the error is passed on; otherwise the retry waits one second.
        if (retryState.attempt == 1) {
            return g.f_2.b(retryState.error);
        }
        return g.f_2.a(1L, TimeUnit.SECONDS, orderDetailFetcher.retryScheduler.getBackgroundScheduler());
    }

    RetryDelayFunction(OrderDetailFetcher owner) {
        this.owner = owner;
    }
}

/*
 * Decides each retry of the order detail load from its retry state, with attempts numbered from
 * zero. The first error waits one second on the background scheduler before resubscribing, and the
 * second error ends the stream with that error.
 */
package com.meldelia.levelup.orderahead.interactor;

import java.util.concurrent.TimeUnit;

final class RetryDelayFunction implements rx.functions.Func1 {
    private final OrderDetailFetcher owner;

    @Override public final Object call(Object obj) {
        OrderDetailFetcher orderDetailFetcher = owner;
        OrderDetailFetcher.RetryState retryState = (OrderDetailFetcher.RetryState) obj;
        // On attempt 1 the error is passed on; otherwise the retry waits one second.
        if (retryState.attempt == 1) {
            return rx.Observable.error(retryState.error);
        }
        return rx.Observable.timer(1L, TimeUnit.SECONDS, orderDetailFetcher.retryScheduler.getBackgroundScheduler());
    }

    RetryDelayFunction(OrderDetailFetcher owner) {
        this.owner = owner;
    }
}

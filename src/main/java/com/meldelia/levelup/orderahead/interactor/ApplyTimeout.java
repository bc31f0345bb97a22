package com.meldelia.levelup.orderahead.interactor;

import java.util.concurrent.TimeUnit;

/**
 * Delays each repeat of the completed order load by a second on the fetcher's IO scheduler.
 */
final class ApplyTimeout implements rx.functions.Func1 {
    private final CompletedOrderRetryFetcher repository;

    @Override
    public final Object call(Object obj) {
        return ((rx.Observable) obj).delay(1000, TimeUnit.MILLISECONDS, this.repository.ioScheduler);
    }

    ApplyTimeout(CompletedOrderRetryFetcher completedOrderRetryFetcher) {
        this.repository = completedOrderRetryFetcher;
    }
}

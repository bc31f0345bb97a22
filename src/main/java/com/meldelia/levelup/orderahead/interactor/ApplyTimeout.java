package com.meldelia.levelup.orderahead.interactor;

import java.util.concurrent.TimeUnit;

/**
 * Maps each incoming stream by applying a millisecond-based operation on the fetcher's IO
 * scheduler.
 */
final class ApplyTimeout implements g.c.f_2 {
    private final CompletedOrderRetryFetcher repository;

    @Override
    public final Object a(Object obj) {
        return ((g.f_2) obj).a(TimeUnit.MILLISECONDS, this.repository.ioScheduler);
    }

    ApplyTimeout(CompletedOrderRetryFetcher completedOrderRetryFetcher) {
        this.repository = completedOrderRetryFetcher;
    }
}

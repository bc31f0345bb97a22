package com.meldelia.levelup.orderahead.interactor;

import java.util.concurrent.TimeUnit;

/**
 * Delays each repeat of the status load by a second.
 */
final class MillisecondsTimeoutMapper implements rx.functions.Func1 {
    private final OrderPollingFetcher owner;

    @Override public final Object call(Object obj) {
        return ((rx.Observable) obj).delay(1000, TimeUnit.MILLISECONDS);
    }

    MillisecondsTimeoutMapper(OrderPollingFetcher owner) {
        this.owner = owner;
    }
}

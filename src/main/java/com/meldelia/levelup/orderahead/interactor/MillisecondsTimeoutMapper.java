package com.meldelia.levelup.orderahead.interactor;

import java.util.concurrent.TimeUnit;

/**
 * Turns each incoming stream into a timed form measured in milliseconds.
 */
final class MillisecondsTimeoutMapper implements g.c.f_2 {
    private final OrderPollingFetcher owner;

    @Override public final Object a(Object obj) {
        return ((g.f_2) obj).a(TimeUnit.MILLISECONDS);
    }

    MillisecondsTimeoutMapper(OrderPollingFetcher owner) {
        this.owner = owner;
    }
}

/*
 * Pairs each error from the order detail load with a count that runs from 0 to 1, so at most two
 * errors are paired. Each pair is then either delayed or failed.
 */
package com.meldelia.levelup.orderahead.interactor;

final class RetryWrapFunction implements rx.functions.Func1 {
    private final OrderDetailFetcher owner;

    @Override public final Object call(Object obj) {
        OrderDetailFetcher orderDetailFetcher = owner;
        return ((rx.Observable) obj).zipWith(rx.Observable.range(0, 2), (rx.functions.Func2<Throwable, Integer, OrderDetailFetcher.RetryState>) OrderDetailFetcher.RetryState::new).flatMap(new RetryDelayFunction(orderDetailFetcher));
    }

    RetryWrapFunction(OrderDetailFetcher owner) {
        this.owner = owner;
    }
}

package com.meldelia.levelup.orderahead.interactor;

/**
 * Numbers each error by zipping it with a counter stream, then hands the pair to the delay step.
 */
final class RetryWrapFunction implements g.c.f_2 {
    private final OrderDetailFetcher owner;

    @Override public final Object a(Object obj) {
        OrderDetailFetcher orderDetailFetcher = owner;
        return ((g.f_2) obj).a(g.f_2.f(), (g.c.g_2<Throwable, Integer, OrderDetailFetcher.RetryState>) OrderDetailFetcher.RetryState::new).c(new RetryDelayFunction(orderDetailFetcher));
    }

    RetryWrapFunction(OrderDetailFetcher owner) {
        this.owner = owner;
    }
}

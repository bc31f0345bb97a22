package com.meldelia.levelup.orderahead.interactor;

/**
 * Lets the request through only when the order id is non-empty; an empty id yields nothing.
 */
final class NonBlankCodeCheck implements g.c.f_2 {
    private final OrderDetailFetcher owner;

    @Override public final Object a(Object obj) {
        return !owner.orderId.isEmpty();
    }

    NonBlankCodeCheck(OrderDetailFetcher owner) {
        this.owner = owner;
    }
}

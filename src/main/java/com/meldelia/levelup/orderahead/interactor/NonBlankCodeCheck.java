/*
 * Ignores its input and passes only when the owner's order id is non-empty; a null id throws.
 */
package com.meldelia.levelup.orderahead.interactor;

final class NonBlankCodeCheck implements rx.functions.Func1 {
    private final OrderDetailFetcher owner;

    @Override public final Object call(Object obj) {
        return !owner.orderId.isEmpty();
    }

    NonBlankCodeCheck(OrderDetailFetcher owner) {
        this.owner = owner;
    }
}

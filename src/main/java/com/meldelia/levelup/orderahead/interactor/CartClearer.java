/*
 * Empties the owning fetcher's stored cart each time it is called, ignoring the emitted value it
 * receives.
 */
package com.meldelia.levelup.orderahead.interactor;

final class CartClearer implements rx.functions.Action1 {
    private final OrderDetailFetcher owner;

    @Override
    public final void call(Object obj) {
        owner.orderAheadRepository.clearCart();
    }

    CartClearer(OrderDetailFetcher orderDetailFetcher) {
        this.owner = orderDetailFetcher;
    }
}

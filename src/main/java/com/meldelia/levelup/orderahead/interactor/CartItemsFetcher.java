/*
 * Use case whose stream is the cart item list loaded from the order-ahead repository.
 * buildObservable hands back that repository stream unchanged, so its timing, threading and
 * emissions are whatever the repository gives.
 */
package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.data.repository.OrderAheadRepository;
import com.meldelia.levelup.loaders.SubscribableUseCase;

import java.util.List;

public final class CartItemsFetcher extends SubscribableUseCase<List<OrderAheadCartItem>> {
    final OrderAheadRepository orderAheadRepository;

    public CartItemsFetcher(OrderAheadRepository orderAheadRepository) {
        this.orderAheadRepository = orderAheadRepository;
    }

    @Override public final rx.Observable<List<OrderAheadCartItem>> buildObservable() {
        return this.orderAheadRepository.loadCart();
    }
}

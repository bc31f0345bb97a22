/*
 * Use case that loads one completed order, chosen by the id given at construction, from the
 * order-ahead repository. buildObservable returns the repository stream unchanged, so each API
 * result, successful or not, reaches the subscriber as is.
 */
package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.data.repository.OrderAheadRepository;
import com.meldelia.levelup.data.request.ApiResult;
import com.meldelia.levelup.loaders.SubscribableUseCase;

public final class CompletedOrderFetcher extends SubscribableUseCase<ApiResult<CompletedOrder>> {
    private final OrderAheadRepository orderAheadRepository;
    private final String orderId;

    public CompletedOrderFetcher(OrderAheadRepository orderAheadRepository, String orderId) {
        this.orderAheadRepository = orderAheadRepository;
        this.orderId = orderId;
    }

    @Override
    public final rx.Observable<ApiResult<CompletedOrder>> buildObservable() {
        return this.orderAheadRepository.loadCompletedOrder(this.orderId);
    }
}

/*
 * Use case that submits an order fixed at construction and then follows its status. A successful
 * submission starts polling the order's status until it leaves processing. A failed submission is
 * reported as a result that carries only the failure response.
 */
package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.core.model.orderahead.Order;
import com.meldelia.levelup.core.model.orderahead.ViewableOrder;
import com.meldelia.levelup.data.repository.OrderAheadRepository;
import com.meldelia.levelup.data.request.ApiResult;
import com.meldelia.levelup.loaders.SubscribableUseCase;

public final class OrderPollingFetcher extends SubscribableUseCase<ApiResult<ViewableOrder>> {
    final OrderAheadRepository orderAheadRepository;
    private final Order order;

    public OrderPollingFetcher(OrderAheadRepository orderAheadRepository, Order order) {
        this.orderAheadRepository = orderAheadRepository;
        this.order = order;
    }

    @Override
    public final rx.Observable<ApiResult<ViewableOrder>> buildObservable() {
        return this.orderAheadRepository.submitOrder(this.order).flatMap(new OrderStatusPollMapper(this));
    }
}

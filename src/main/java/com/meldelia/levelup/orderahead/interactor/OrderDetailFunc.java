package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.core.model.orderahead.Order;

/**
 * Fetches the order's details on the request's scheduler.
 */
final class OrderDetailFunc implements g.c.f_2 {
    private final OrderStatusRequest orderStatus;

    @Override
    public final Object a(Object obj) {
        OrderStatusRequest orderStatusRequest = this.orderStatus;
        return new OrderPollingFetcher(orderStatusRequest.store, (Order) obj).buildObservable().b(orderStatusRequest.scheduler);
    }

    OrderDetailFunc(OrderStatusRequest orderStatusRequest) {
        this.orderStatus = orderStatusRequest;
    }
}

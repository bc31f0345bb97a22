/*
 * For each Order, starts an OrderPollingFetcher over the request's repository, subscribed on the
 * request's scheduler, and flattens its emissions into the status chain.
 */
package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.core.model.orderahead.Order;

final class OrderDetailFunc implements rx.functions.Func1 {
    private final OrderStatusRequest orderStatus;

    @Override
    public final Object call(Object obj) {
        OrderStatusRequest orderStatusRequest = this.orderStatus;
        return new OrderPollingFetcher(orderStatusRequest.store, (Order) obj).buildObservable().subscribeOn(orderStatusRequest.scheduler);
    }

    OrderDetailFunc(OrderStatusRequest orderStatusRequest) {
        this.orderStatus = orderStatusRequest;
    }
}

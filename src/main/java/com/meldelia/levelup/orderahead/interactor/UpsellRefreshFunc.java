/*
 * Ignores its input and pairs the order-ahead configuration with the cart, loading both on the
 * request's scheduler.
 */
package com.meldelia.levelup.orderahead.interactor;

final class UpsellRefreshFunc implements rx.functions.Func1 {
    private final OrderStatusRequest orderStatus;

    @Override
    public final Object call(Object obj) {
        OrderStatusRequest orderStatusRequest = this.orderStatus;
        // zipWith waits for one item from each load and hands the pair to OrderFromConfigFunction,
        // and an error from either load errors the result.
        return new DeprecatedConfigFetcher(orderStatusRequest.store).orderAheadRepository.loadConfiguration().subscribeOn(orderStatusRequest.scheduler).zipWith(new CartItemsFetcher(orderStatusRequest.store).orderAheadRepository.loadCart().subscribeOn(orderStatusRequest.scheduler), new OrderFromConfigFunction(orderStatusRequest));
    }

    UpsellRefreshFunc(OrderStatusRequest orderStatusRequest) {
        this.orderStatus = orderStatusRequest;
    }
}

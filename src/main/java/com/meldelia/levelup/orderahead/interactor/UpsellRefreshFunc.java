package com.meldelia.levelup.orderahead.interactor;

/**
 * Loads configuration and cart together on the scheduler and combines them into an order.
 */
final class UpsellRefreshFunc implements g.c.f_2 {
    private final OrderStatusRequest orderStatus;

    @Override
    public final Object a(Object obj) {
        OrderStatusRequest orderStatusRequest = this.orderStatus;
        return new DeprecatedConfigFetcher(orderStatusRequest.store).orderAheadRepository.loadConfiguration().b(orderStatusRequest.scheduler).a(new CartItemsFetcher(orderStatusRequest.store).orderAheadRepository.loadCart().b(orderStatusRequest.scheduler), new OrderFromConfigFunction(orderStatusRequest));
    }

    UpsellRefreshFunc(OrderStatusRequest orderStatusRequest) {
        this.orderStatus = orderStatusRequest;
    }
}

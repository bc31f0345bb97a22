package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.data.request.ApiResult;

/**
 * Clears the cart, saves the order's items and location, then checks the order.
 */
final class OrderItemsSync implements g.c.f_2 {
    private final OrderDetailFetcher owner;

    @Override public final Object a(Object obj) {
        OrderDetailFetcher orderDetailFetcher = owner;
        // These side effects run in order before validation; only the first order is taken.
        return g.f_2.b(((ApiResult) obj).data).b(new CartClearer(orderDetailFetcher)).b(new CartItemsSaver(orderDetailFetcher)).b(new LocationSaver(orderDetailFetcher)).a(1).c(new OrderValidator(orderDetailFetcher));
    }

    OrderItemsSync(OrderDetailFetcher owner) {
        this.owner = owner;
    }
}

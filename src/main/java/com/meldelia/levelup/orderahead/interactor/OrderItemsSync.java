/*
 * Takes a result's order data and, in this order, clears the cart, refills it with the order's
 * items, and points the configuration at its location. It then validates the order into a holder.
 */
package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.data.request.ApiResult;

final class OrderItemsSync implements rx.functions.Func1 {
    private final OrderDetailFetcher owner;

    @Override public final Object call(Object obj) {
        OrderDetailFetcher orderDetailFetcher = owner;
        return rx.Observable.just(((ApiResult) obj).data).doOnNext(new CartClearer(orderDetailFetcher)).doOnNext(new CartItemsSaver(orderDetailFetcher)).doOnNext(new LocationSaver(orderDetailFetcher)).take(1).flatMap(new OrderValidator(orderDetailFetcher));
    }

    OrderItemsSync(OrderDetailFetcher owner) {
        this.owner = owner;
    }
}

/*
 * Two-argument combiner in which the first value must be an order-ahead configuration; it builds
 * the order from the list passed as the second value.
 */
package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;

import java.util.List;

final class OrderFromConfigFunction implements rx.functions.Func2 {
    private final OrderStatusRequest owner;

    @Override public final Object call(Object obj, Object obj2) {
        return ((OrderAheadConfiguration) obj).getOrder((List) obj2);
    }

    OrderFromConfigFunction(OrderStatusRequest owner) {
        this.owner = owner;
    }
}

package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.data.request.ApiResult;
import com.meldelia.levelup.orderahead.status.view.ViewableOrderHolder;

/**
 * Keeps successful results only, syncs them, and ends with a holder with a null order and false.
 */
final class OrderResultMapper implements g.c.f_2 {
    private final OrderDetailFetcher owner;

    @Override public final Object a(Object obj) {
        OrderDetailFetcher orderDetailFetcher = owner;
        return g.f_2.b((ApiResult) obj).b(OrderResultSuccessCheck.INSTANCE).c(new OrderItemsSync(orderDetailFetcher)).c(new ViewableOrderHolder(null, false));
    }

    OrderResultMapper(OrderDetailFetcher owner) {
        this.owner = owner;
    }
}

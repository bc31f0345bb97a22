package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.data.request.ApiResult;
import com.meldelia.levelup.orderahead.status.view.ViewableOrderHolder;

/**
 * Keeps successful results only, syncs them; a failed result gives a holder with a null order and false.
 */
final class OrderResultMapper implements rx.functions.Func1 {
    private final OrderDetailFetcher owner;

    @Override public final Object call(Object obj) {
        OrderDetailFetcher orderDetailFetcher = owner;
        return rx.Observable.just((ApiResult) obj).filter(OrderResultSuccessCheck.INSTANCE).flatMap(new OrderItemsSync(orderDetailFetcher)).defaultIfEmpty(new ViewableOrderHolder(null, false));
    }

    OrderResultMapper(OrderDetailFetcher owner) {
        this.owner = owner;
    }
}

/*
 * Combines a completion URL string with the stored CompletedOrder into a RecentlyCompletedOrder.
 * The record holds the order number, that URL, the ready time in milliseconds and the merchant
 * name.
 */
package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.model.orderahead.RecentlyCompletedOrder;

final class RecentOrderBuilder implements rx.functions.Func1 {
    private final CompletedOrder completedOrder;
    private final CompletedOrderRetryFetcher repository;

    @Override
    public final Object call(Object obj) {
        CompletedOrder completedOrder = this.completedOrder;
        // The ready time comes from CompletedOrderRetryFetcher.getReadyAtMillis, and the incoming
        // object must be a String or the cast fails.
        return new RecentlyCompletedOrder(completedOrder.getOrderNumber(), (String) obj, CompletedOrderRetryFetcher.getReadyAtMillis(completedOrder), completedOrder.getMerchantName());
    }

    RecentOrderBuilder(CompletedOrderRetryFetcher completedOrderRetryFetcher, CompletedOrder completedOrder) {
        this.repository = completedOrderRetryFetcher;
        this.completedOrder = completedOrder;
    }
}

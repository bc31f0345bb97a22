package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.data.request.ApiResult;

/**
 * On success, stores the completed order as a recent order before re-emitting the original result.
 */
final class OrderCompletionFunc implements g.c.f_2 {
    private final CompletedOrderRetryFetcher repository;

    @Override
    public final Object a(Object obj) {
        CompletedOrderRetryFetcher completedOrderRetryFetcher = this.repository;
        ApiResult apiResult = (ApiResult) obj;
        // Non-successful or null results pass through unchanged as a single-item stream.
        g.f_2 result = g.f_2.b(apiResult);
        if (apiResult != null && apiResult.response.isSuccessful()) {
            CompletedOrder completedOrder = (CompletedOrder) apiResult.data;
            // The completion URL from the configuration feeds the recent-order record; the zip
            // emits the original result after saving.
            result = completedOrderRetryFetcher.orderAheadRepository.loadConfiguration().e(OrderAheadConfiguration::getOrderCompletionUrl).e(new RecentOrderBuilder(completedOrderRetryFetcher, completedOrder)).a(new ObservableOf(completedOrderRetryFetcher.orderAheadRepository), new ConstantFunction(apiResult));
        }
        return result;
    }

    OrderCompletionFunc(CompletedOrderRetryFetcher completedOrderRetryFetcher) {
        this.repository = completedOrderRetryFetcher;
    }
}

/*
 * Maps a completed-order API result to an Observable that emits that same result, first recording
 * the order as recently completed when the response succeeded. On success it loads the order-ahead
 * configuration, takes its completion URL, builds a RecentlyCompletedOrder, saves it, and emits
 * the original result in place of the save's output.
 */
package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.data.request.ApiResult;

final class OrderCompletionFunc implements rx.functions.Func1 {
    private final CompletedOrderRetryFetcher repository;

    @Override
    public final Object call(Object obj) {
        CompletedOrderRetryFetcher completedOrderRetryFetcher = this.repository;
        ApiResult apiResult = (ApiResult) obj;
        rx.Observable result = rx.Observable.just(apiResult);
        // A null result or an unsuccessful response skips the save, and the result is emitted
        // unchanged.
        if (apiResult != null && apiResult.response.isSuccessful()) {
            CompletedOrder completedOrder = (CompletedOrder) apiResult.data;
            // The completion URL from the configuration feeds the recent-order record; the result
            // selector emits the original result after saving.
            result = completedOrderRetryFetcher.orderAheadRepository.loadConfiguration().map(OrderAheadConfiguration::getOrderCompletionUrl).map(new RecentOrderBuilder(completedOrderRetryFetcher, completedOrder)).flatMap(new ObservableOf(completedOrderRetryFetcher.orderAheadRepository), new ConstantFunction(apiResult));
        }
        return result;
    }

    OrderCompletionFunc(CompletedOrderRetryFetcher completedOrderRetryFetcher) {
        this.repository = completedOrderRetryFetcher;
    }
}

/*
 * Turns a submission result into a status stream. On success, the order status is reloaded, each
 * repeat waiting one second, until a response is not PROCESSING. A failure becomes a single result
 * that holds the response but no data.
 */
package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.core.model.orderahead.OrderStatus;
import com.meldelia.levelup.data.request.ApiResult;

final class OrderStatusPollMapper implements rx.functions.Func1 {
    private final OrderPollingFetcher owner;

    @Override public final Object call(Object obj) {
        OrderPollingFetcher orderPollingFetcher = owner;
        ApiResult apiResult = (ApiResult) obj;
        if (apiResult.response.isSuccessful()) {
            // Processing responses are filtered out, so only the final, non-processing result
            // reaches the subscriber.
            return orderPollingFetcher.orderAheadRepository.loadOrder((OrderStatus) apiResult.data).repeatWhen(new MillisecondsTimeoutMapper(orderPollingFetcher)).takeUntil(new ProcessingStatusFilter(orderPollingFetcher)).filter(new ProcessingStatusFilterAlt(orderPollingFetcher));
        }
        return rx.Observable.just(new ApiResult(apiResult.response));
    }

    OrderStatusPollMapper(OrderPollingFetcher owner) {
        this.owner = owner;
    }
}

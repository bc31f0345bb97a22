package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.core.model.orderahead.OrderStatus;
import com.meldelia.levelup.data.request.ApiResult;

/**
 * After a successful submit, loads the order status repeatedly; a failed submit becomes a result
 * with its response only.
 */
final class OrderStatusPollMapper implements g.c.f_2 {
    private final OrderPollingFetcher owner;

    @Override public final Object a(Object obj) {
        OrderPollingFetcher orderPollingFetcher = owner;
        ApiResult apiResult = (ApiResult) obj;
        if (apiResult.response.isSuccessful()) {
            return orderPollingFetcher.orderAheadRepository.loadOrder((OrderStatus) apiResult.data).h(new MillisecondsTimeoutMapper(orderPollingFetcher)).j(new ProcessingStatusFilter(orderPollingFetcher)).b(new ProcessingStatusFilterAlt(orderPollingFetcher));
        }
        return g.f_2.b(new ApiResult(apiResult.response));
    }

    OrderStatusPollMapper(OrderPollingFetcher owner) {
        this.owner = owner;
    }
}

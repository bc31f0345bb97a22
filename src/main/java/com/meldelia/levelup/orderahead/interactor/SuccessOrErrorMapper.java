/*
 * Unwraps an API result. A successful response emits just its data, while any other response
 * becomes the error stream built by OrderStatusRequest.toError from that response.
 */
package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.data.request.ApiResult;

final class SuccessOrErrorMapper implements rx.functions.Func1 {
    private final OrderStatusRequest owner;

    @Override public final Object call(Object obj) {
        ApiResult apiResult = (ApiResult) obj;
        if (apiResult.response.isSuccessful()) {
            return rx.Observable.just(apiResult.data);
        }
        return OrderStatusRequest.toError(apiResult.response);
    }

    SuccessOrErrorMapper(OrderStatusRequest owner) {
        this.owner = owner;
    }
}

/*
 * Applies the same unwrapping as its twin. Data is emitted only for a successful response;
 * otherwise OrderStatusRequest.toError turns the response into an error stream.
 */
package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.data.request.ApiResult;

final class SuccessOrErrorMapperAlt implements rx.functions.Func1 {
    private final OrderStatusRequest owner;

    @Override public final Object call(Object obj) {
        ApiResult apiResult = (ApiResult) obj;
        if (apiResult.response.isSuccessful()) {
            return rx.Observable.just(apiResult.data);
        }
        return OrderStatusRequest.toError(apiResult.response);
    }

    SuccessOrErrorMapperAlt(OrderStatusRequest owner) {
        this.owner = owner;
    }
}

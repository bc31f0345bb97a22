package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.data.request.ApiResult;

/**
 * Same mapping as the other mapper: success gives the data, failure gives an error built from the
 * response.
 */
final class SuccessOrErrorMapperAlt implements g.c.f_2 {
    private final OrderStatusRequest owner;

    @Override public final Object a(Object obj) {
        ApiResult apiResult = (ApiResult) obj;
        if (apiResult.response.isSuccessful()) {
            return g.f_2.b(apiResult.data);
        }
        return OrderStatusRequest.toError(apiResult.response);
    }

    SuccessOrErrorMapperAlt(OrderStatusRequest owner) {
        this.owner = owner;
    }
}

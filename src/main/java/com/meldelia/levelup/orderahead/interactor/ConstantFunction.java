package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.data.request.ApiResult;

final class ConstantFunction implements g.c.g_2 {
    private final ApiResult result;

    ConstantFunction(ApiResult apiResult) {
        this.result = apiResult;
    }

    // Ignores both inputs and passes on the original result.
    @Override
    public final Object a(Object obj, Object obj2) {
        return CompletedOrderRetryFetcher.identity(this.result);
    }
}

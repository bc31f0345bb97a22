package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.data.request.ApiResult;

final class ConstantFunction implements rx.functions.Func2 {
    private final ApiResult result;

    ConstantFunction(ApiResult apiResult) {
        this.result = apiResult;
    }

    // Ignores both inputs and passes on the original result.
    @Override
    public final Object call(Object obj, Object obj2) {
        return CompletedOrderRetryFetcher.passThrough(this.result);
    }
}

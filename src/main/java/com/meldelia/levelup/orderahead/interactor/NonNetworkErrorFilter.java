/*
 * Tests whether an API result has stopped processing and did not fail with a network error,
 * returning the answer as a boxed Boolean.
 */
package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.core.net.ResponseCode;
import com.meldelia.levelup.data.request.ApiResult;

final class NonNetworkErrorFilter implements rx.functions.Func1 {
    private final CompletedOrderRetryFetcher repository;

    @Override
    public final Object call(Object obj) {
        boolean matches = false;
        ApiResult apiResult = (ApiResult) obj;
        // Both conditions must hold, so a result whose status is ERROR_NETWORK yields false even
        // when isNotProcessing is true.
        if (CompletedOrderRetryFetcher.isNotProcessing(apiResult) && apiResult.response.status != ResponseCode.ERROR_NETWORK) {
            matches = true;
        }
        return Boolean.valueOf(matches);
    }

    NonNetworkErrorFilter(CompletedOrderRetryFetcher completedOrderRetryFetcher) {
        this.repository = completedOrderRetryFetcher;
    }
}

/*
 * Maps an API result to a Boolean taken from CompletedOrderRetryFetcher.isNotProcessing. Unlike
 * NonNetworkErrorFilter, it does not reject network errors.
 */
package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.data.request.ApiResult;

final class ResultMapper implements rx.functions.Func1 {
    private final CompletedOrderRetryFetcher repository;

    @Override
    public final Object call(Object obj) {
        return Boolean.valueOf(CompletedOrderRetryFetcher.isNotProcessing((ApiResult) obj));
    }

    ResultMapper(CompletedOrderRetryFetcher completedOrderRetryFetcher) {
        this.repository = completedOrderRetryFetcher;
    }
}

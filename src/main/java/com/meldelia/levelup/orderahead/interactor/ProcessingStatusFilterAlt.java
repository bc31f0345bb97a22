/*
 * Applies the same test as the stop condition, used as a filter after it so that PROCESSING
 * results are dropped and only the final status is emitted.
 */
package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.core.net.ResponseCode;
import com.meldelia.levelup.data.request.ApiResult;

final class ProcessingStatusFilterAlt implements rx.functions.Func1 {
    private final OrderPollingFetcher owner;

    @Override public final Object call(Object obj) {
        return ((ApiResult) obj).response.status != ResponseCode.PROCESSING;
    }

    ProcessingStatusFilterAlt(OrderPollingFetcher owner) {
        this.owner = owner;
    }
}

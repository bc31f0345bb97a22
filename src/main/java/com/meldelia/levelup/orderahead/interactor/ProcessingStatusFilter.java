/*
 * Stop condition for status polling: it is true once the response status is anything but
 * PROCESSING, so the poll ends after the first such result.
 */
package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.core.net.ResponseCode;
import com.meldelia.levelup.data.request.ApiResult;

final class ProcessingStatusFilter implements rx.functions.Func1 {
    private final OrderPollingFetcher owner;

    @Override public final Object call(Object obj) {
        return ((ApiResult) obj).response.status != ResponseCode.PROCESSING;
    }

    ProcessingStatusFilter(OrderPollingFetcher owner) {
        this.owner = owner;
    }
}

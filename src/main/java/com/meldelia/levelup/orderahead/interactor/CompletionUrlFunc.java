/*
 * Turns an order-detail API result into the order's completion URL when the response succeeded,
 * and otherwise into an IOException error built from the response.
 */
package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.core.model.orderahead.ViewableOrder;
import com.meldelia.levelup.data.request.ApiResult;

final class CompletionUrlFunc implements rx.functions.Func1 {
    private final OrderStatusRequest orderStatus;

    @Override
    public final Object call(Object obj) {
        ApiResult apiResult = (ApiResult) obj;
        // A failed response becomes an error Observable, so the later flatMap steps of the status
        // chain do not run.
        return apiResult.response.isSuccessful() ? rx.Observable.just(((ViewableOrder) apiResult.data).getOrderCompletionUrl()) : OrderStatusRequest.toError(apiResult.response);
    }

    CompletionUrlFunc(OrderStatusRequest orderStatusRequest) {
        this.orderStatus = orderStatusRequest;
    }
}

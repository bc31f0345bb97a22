/*
 * Shared predicate that keeps only API results whose response reports success; a null result or
 * response would throw.
 */
package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.data.request.ApiResult;

final class OrderResultSuccessCheck implements rx.functions.Func1 {
    static final rx.functions.Func1 INSTANCE = new OrderResultSuccessCheck();

    @Override public final Object call(Object obj) {
        return ((ApiResult) obj).response.isSuccessful();
    }

    private OrderResultSuccessCheck() {
    }
}

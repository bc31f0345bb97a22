/*
 * Shared stateless predicate that lets through any non-null API result, whether or not its request
 * succeeded.
 */
package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.data.request.ApiResult;

final class NonNullResultPredicate implements rx.functions.Func1 {
    static final rx.functions.Func1 INSTANCE = new NonNullResultPredicate();

    @Override public final Object call(Object obj) {
        return ((ApiResult) obj) != null;
    }

    private NonNullResultPredicate() {
    }
}

/*
 * Shared stateless predicate that keeps API results whose response reports success. It runs after
 * the non-null check, since a null result would throw.
 */
package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.data.request.ApiResult;

final class UserResultSuccessCheck implements rx.functions.Func1 {
    static final rx.functions.Func1 INSTANCE = new UserResultSuccessCheck();

    @Override public final Object call(Object obj) {
        return ((ApiResult) obj).response.isSuccessful();
    }

    private UserResultSuccessCheck() {
    }
}

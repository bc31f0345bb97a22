/*
 * Stateless filter that drops null ApiResult<User> items. Its shared instance runs before
 * ResultUnwrapper in loadCurrentUser, and ResultUnwrapper reads each result's response.
 */
package com.meldelia.levelup.data.repository;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.data.request.ApiResult;

/**
 * Filters out null results.
 */
final class NonNullPredicate implements rx.functions.Func1<ApiResult<User>, Boolean> {

    static final rx.functions.Func1<ApiResult<User>, Boolean> instance = new NonNullPredicate();

    private NonNullPredicate() {
    }

    @Override
    public final Boolean call(final ApiResult<User> response) {

        return response != null;
    }
}

package com.meldelia.levelup.data.repository;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.data.request.ApiResult;

/**
 * Filters out null results.
 */
final class NonNullPredicate implements g.c.f_2<ApiResult<User>, Boolean> {

    static final g.c.f_2<ApiResult<User>, Boolean> instance = new NonNullPredicate();

    private NonNullPredicate() {
    }

    /**
     * Drops null results before ResultUnwrapper reads their response, which would throw on null.
     */
    @Override
    public final Boolean a(final ApiResult<User> response) {

        return response != null;
    }
}

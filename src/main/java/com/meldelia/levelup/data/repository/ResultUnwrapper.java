/*
 * Stateless filter that keeps ApiResult<User> items whose response reports success.
 */
package com.meldelia.levelup.data.repository;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.data.request.ApiResult;

/**
 * Keeps only results whose response is successful.
 */
final class ResultUnwrapper implements rx.functions.Func1<ApiResult<User>, Boolean> {

    static final rx.functions.Func1<ApiResult<User>, Boolean> instance = new ResultUnwrapper();

    private ResultUnwrapper() {
    }

    @Override
    public final Boolean call(ApiResult<User> userApiResult) {
        // Dereferences response, so null results must be filtered out before this runs, as
        // loadCurrentUser does.
        return userApiResult.response.isSuccessful();
    }
}

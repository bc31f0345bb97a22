/*
 * Shared stateless mapper from an API result to its data, with no check of the response status.
 */
package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.data.request.ApiResult;

final class ResultPayloadExtractor implements rx.functions.Func1 {
    static final rx.functions.Func1 INSTANCE = new ResultPayloadExtractor();

    @Override public final Object call(Object obj) {
        return ((ApiResult) obj).data;
    }

    private ResultPayloadExtractor() {
    }
}

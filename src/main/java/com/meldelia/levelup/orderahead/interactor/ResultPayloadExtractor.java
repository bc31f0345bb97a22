package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.data.request.ApiResult;

/**
 * Takes the payload out of a result.
 */
final class ResultPayloadExtractor implements g.c.f_2 {
    static final g.c.f_2 INSTANCE = new ResultPayloadExtractor();

    @Override public final Object a(Object obj) {
        return ((ApiResult) obj).data;
    }

    private ResultPayloadExtractor() {
    }
}

package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.data.request.ApiResult;

/**
 * Drops null results before their response is read.
 */
final class NonNullResultPredicate implements g.c.f_2 {
    static final g.c.f_2 INSTANCE = new NonNullResultPredicate();

    @Override public final Object a(Object obj) {
        return ((ApiResult) obj) != null;
    }

    private NonNullResultPredicate() {
    }
}

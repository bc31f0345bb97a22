package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.data.request.ApiResult;

/**
 * Passes through only results whose response reports success.
 */
final class OrderResultSuccessCheck implements g.c.f_2 {
    static final g.c.f_2 INSTANCE = new OrderResultSuccessCheck();

    @Override public final Object a(Object obj) {
        return ((ApiResult) obj).response.isSuccessful();
    }

    private OrderResultSuccessCheck() {
    }
}

package com.meldelia.levelup.loaders;

import com.meldelia.levelup.resources.StringRes;

/**
 * Maps any promote failure to one fixed error string, discarding the throwable.
 */
final class PromoteCardErrorFunc<T, R> implements g.c.f_2 {
    public static final PromoteCardErrorFunc INSTANCE = new PromoteCardErrorFunc();

    @Override
    public final Object a(Object p1) {
        return new CreditCardActionHandler.CardState.ErrorState(StringRes.Strings.levelup_order_ahead_review_order_promote_card_error);
    }
}

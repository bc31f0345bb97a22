package com.meldelia.levelup.loaders;

import com.meldelia.levelup.resources.StringRes;

/**
 * Maps any delete failure to the fixed delete-card error message, whatever the throwable is.
 */
final class DeleteCardErrorFunc<T, R> implements g.c.f_2 {
    public static final DeleteCardErrorFunc INSTANCE = new DeleteCardErrorFunc();

    @Override
    public final Object a(Object p1) {
        return new CreditCardActionHandler.CardState.ErrorState(StringRes.Strings.levelup_delete_card_error);
    }
}

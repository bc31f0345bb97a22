/*
 * Error fallback for deleteCard. It ignores the throwable and always returns an ErrorState holding
 * the delete-card error string resource.
 */
package com.meldelia.levelup.loaders;

import com.meldelia.levelup.push.Resources2;

final class DeleteCardErrorFunc<T, R> implements rx.functions.Func1 {
    public static final DeleteCardErrorFunc INSTANCE = new DeleteCardErrorFunc();

    @Override
    public final Object call(Object p1) {
        return new CreditCardActionHandler.CardState.ErrorState(Resources2.Strings.levelup_delete_card_error);
    }
}

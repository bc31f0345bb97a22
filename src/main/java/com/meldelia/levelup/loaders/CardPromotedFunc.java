/*
 * Shared, stateless mapper that wraps each emitted CreditCard in a CardPromoted state. It casts
 * its input, so any other element type throws ClassCastException.
 */
package com.meldelia.levelup.loaders;

import com.meldelia.levelup.core.model.CreditCard;

final class CardPromotedFunc<T, R> implements rx.functions.Func1<T, R> {
    public static final CardPromotedFunc INSTANCE = new CardPromotedFunc();

    @Override
    public final Object call(Object p1) {
        CreditCard creditCard = (CreditCard) p1;
        CreditCardActionHandler.CardState.CardStateCompanion companion = CreditCardActionHandler.CardState.Companion;
        return (CreditCardActionHandler.CardState) new CreditCardActionHandler.CardState.CardPromoted(creditCard);
    }
}

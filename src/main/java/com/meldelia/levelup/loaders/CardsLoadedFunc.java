/*
 * Shared, stateless mapper that wraps an emitted card list, as it is, in a CardsLoaded state.
 */
package com.meldelia.levelup.loaders;

import java.util.List;

final class CardsLoadedFunc<T, R> implements rx.functions.Func1<T, R> {
    public static final CardsLoadedFunc INSTANCE = new CardsLoadedFunc();

    @Override
    public final Object call(Object p1) {
        List list = (List) p1;
        return new CreditCardActionHandler.CardState.CardsLoaded(list);
    }
}

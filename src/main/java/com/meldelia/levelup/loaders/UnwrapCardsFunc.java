/*
 * Takes the card list out of a Retrofit response body. A null body, for example from an
 * unsuccessful response, becomes an empty list.
 */
package com.meldelia.levelup.loaders;

import java.util.List;

import kotlin.collections.EmptyList;

final class UnwrapCardsFunc<T, R> implements rx.functions.Func1<T, R> {
    public static final UnwrapCardsFunc INSTANCE = new UnwrapCardsFunc();

    @Override
    public final Object call(Object p1) {
        List cards = (List) ((retrofit2.Response) p1).body();
        return cards == null ? (List) EmptyList.INSTANCE : cards;
    }
}

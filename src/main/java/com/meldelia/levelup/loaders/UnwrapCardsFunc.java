package com.meldelia.levelup.loaders;

import java.util.List;

import kotlin.collections.EmptyList;

/**
 * Takes the list out of the response, treating a null body as an empty list so later steps never
 * see null.
 */
final class UnwrapCardsFunc<T, R> implements g.c.f_2<T, R> {
    public static final UnwrapCardsFunc INSTANCE = new UnwrapCardsFunc();

    @Override
    public final Object a(Object p1) {
        List cards = (List) ((f.m) p1).c();
        return cards == null ? (List) EmptyList.INSTANCE : cards;
    }
}

package com.meldelia.levelup.ui.screen.orderaheadmenu.cart;

import kotlin.jvm.internal.Intrinsics;

import io.b.c.h;

import java.util.Collection;
import java.util.List;

/**
 * Rejects empty address lists, which makes taking the first element downstream safe.
 */
final class NonEmptyListPredicate<T> implements h {
    public static final NonEmptyListPredicate INSTANCE = new NonEmptyListPredicate();

    NonEmptyListPredicate() {
    }

    @Override
    public final boolean a(Object obj) {
        List list = (List) obj;
        Intrinsics.checkParameterIsNotNull(list, "it");
        return !((Collection) list).isEmpty();
    }
}

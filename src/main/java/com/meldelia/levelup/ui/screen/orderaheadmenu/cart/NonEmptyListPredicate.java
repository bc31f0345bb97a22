/*
 * Passes only lists that hold at least one element, for use as an RxJava 2 filter on address
 * lists.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.cart;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Predicate;

import java.util.Collection;
import java.util.List;

final class NonEmptyListPredicate<T> implements Predicate {
    public static final NonEmptyListPredicate INSTANCE = new NonEmptyListPredicate();

    NonEmptyListPredicate() {
    }

    @Override
    public final boolean test(Object obj) {
        List list = (List) obj;
        // A null item throws here rather than returning false.
        Intrinsics.checkParameterIsNotNull(list, "it");
        return !((Collection) list).isEmpty();
    }
}

/*
 * Passes only LocationList values that contain at least one location, so empty nearby-location
 * results are dropped before the nearest one is picked.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.cart;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.LocationList;

import io.reactivex.functions.Predicate;

import java.util.Collection;

final class NonEmptyLocationListPredicate<T> implements Predicate {
    public static final NonEmptyLocationListPredicate INSTANCE = new NonEmptyLocationListPredicate();

    NonEmptyLocationListPredicate() {
    }

    @Override
    public final boolean test(Object obj) {
        LocationList list = (LocationList) obj;
        Intrinsics.checkParameterIsNotNull(list, "it");
        // The cast relies on LocationList being a Collection; a null item has already thrown at
        // the check above.
        return !((Collection) list).isEmpty();
    }
}

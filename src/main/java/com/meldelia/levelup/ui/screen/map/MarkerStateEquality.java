/*
 * Null-safe equality of two MarkerState values, so distinctUntilChanged skips a marker set equal
 * to the one before it.
 */
package com.meldelia.levelup.ui.screen.map;

import kotlin.jvm.internal.Intrinsics;

final class MarkerStateEquality<T1, T2, R> implements rx.functions.Func2 {
    public static final MarkerStateEquality INSTANCE = new MarkerStateEquality<>();

    @Override
    public final Object call(Object p1, Object p2) {
        return Intrinsics.areEqual((MarkerState) p1, (MarkerState) p2);
    }

}

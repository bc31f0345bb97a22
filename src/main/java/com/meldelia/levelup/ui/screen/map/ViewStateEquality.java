/*
 * Null-safe equality for the distinctUntilChanged step of viewStates, so a reducer that returns an
 * equal state, or the same one, emits nothing new.
 */
package com.meldelia.levelup.ui.screen.map;

import kotlin.jvm.internal.Intrinsics;

final class ViewStateEquality<T1, T2, R> implements rx.functions.Func2 {
    public static final ViewStateEquality INSTANCE = new ViewStateEquality<>();

    @Override
    public final Object call(Object old, Object current) {
        return Intrinsics.areEqual((MapViewState) old, (MapViewState) current);
    }

}

/*
 * scan accumulator for viewStates that applies each incoming ViewStateTransformer to the state
 * built so far; the state it returns becomes the input for the next transformer and the next
 * emission.
 */
package com.meldelia.levelup.ui.screen.map;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.ui.screen.map.reducers.ViewStateTransformer;

final class ReducerApplier<T1, T2, R> implements rx.functions.Func2 {
    public static final ReducerApplier INSTANCE = new ReducerApplier<>();

    @Override
    public final Object call(Object p1, Object p2) {
        MapViewState state = (MapViewState) p1;
        ViewStateTransformer transformer = (ViewStateTransformer) p2;
        Intrinsics.checkExpressionValueIsNotNull(state, "viewState");
        return transformer.transform(state);
    }
}

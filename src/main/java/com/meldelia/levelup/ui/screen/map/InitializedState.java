/*
 * Reducer for Initialized that copies the state with only its third field set to true.
 */
package com.meldelia.levelup.ui.screen.map;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.ui.screen.map.reducers.ViewStateTransformer;

public final class InitializedState extends ViewStateTransformer {

    InitializedState() {
    }

    @Override
    public final MapViewState transform(MapViewState viewState) {
        Intrinsics.checkParameterIsNotNull(viewState, "viewState");
        // Mask 59 is binary 111011, and its only clear bit among the low six is the third.
        return MapViewState.copy(viewState, null, null, true, null, null, false, 59);
    }

}

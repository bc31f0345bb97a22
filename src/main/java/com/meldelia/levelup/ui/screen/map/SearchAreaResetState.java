/*
 * Reducer for the end of a my-location click that copies the state with the search-area flag set
 * to true.
 */
package com.meldelia.levelup.ui.screen.map;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.ui.screen.map.reducers.ViewStateTransformer;

public final class SearchAreaResetState extends ViewStateTransformer {

    SearchAreaResetState() {
    }

    @Override
    public final MapViewState transform(MapViewState viewState) {
        Intrinsics.checkParameterIsNotNull(viewState, "viewState");
        // Uses the same mask as ClearSearchAreaState, but with true instead of false.
        return MapViewState.copy(viewState, null, null, false, null, null, true, 31);
    }

}

package com.meldelia.levelup.ui.screen.map;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.ui.screen.map.reducers.ViewStateTransformer;

public final class ClearSearchAreaState extends ViewStateTransformer {

    ClearSearchAreaState() {
    }

    @Override
    public final MapViewState transform(MapViewState viewState) {
        Intrinsics.checkParameterIsNotNull(viewState, "viewState");
        // Mask 31 keeps every field but the sixth, and sets the search-area flag false.
        return MapViewState.copy(viewState, null, null, false, null, null, false, 31);
    }

}

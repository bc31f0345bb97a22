/*
 * Reducer for a marker click that copies the state with the given location selected and the
 * search-area flag false.
 */
package com.meldelia.levelup.ui.screen.map;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.ui.screen.map.reducers.ViewStateTransformer;

public final class LocationSelectedState extends ViewStateTransformer {

    @Override
    public final MapViewState transform(MapViewState viewState) {
        Intrinsics.checkParameterIsNotNull(viewState, "viewState");
        // Mask 29 is binary 011101, so only the second and sixth arguments apply.
        return MapViewState.copy(viewState, null, this.location, false, null, null, false, 29);
    }

    LocationSelectedState(Location location) {
        this.location = location;
    }

    final Location location;
}

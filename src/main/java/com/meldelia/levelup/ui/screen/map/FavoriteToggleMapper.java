/*
 * Turns each LocationsState from fetching one location's favorite state into a view-state
 * transformer by calling mapEventToState with the captured locationId; Idle gives the limit toast
 * and a plain transformer, while Retrieved and Updated give a SelectedLocationTransformer.
 */
package com.meldelia.levelup.ui.screen.map;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.ui.screen.map.nearby.LocationsState;

final class FavoriteToggleMapper<T, R> implements rx.functions.Func1<T, R> {
    final MapViewModel viewModel;
    final long locationId;

    @Override
    public final Object call(Object it) {
        LocationsState state = (LocationsState) it;
        MapViewModel model = this.viewModel;
        Intrinsics.checkExpressionValueIsNotNull(state, "it");
        return MapViewModel.mapEventToState(model, state, this.locationId);
    }

    FavoriteToggleMapper(MapViewModel model, long locationId) {
        viewModel = model;
        this.locationId = locationId;
    }
}

package com.meldelia.levelup.ui.screen.map;

import android.location.Location;

import kotlin.Pair;

import com.meldelia.levelup.ui.screen.locationsearch.LocationSearchController;
import com.meldelia.levelup.ui.screen.map.nearby.LocationsState;

import java.util.Collection;
import java.util.List;

/**
 * Frames the camera around search and favorite locations combined and deduplicated. It focuses on
 * the device fix when there is one, otherwise on the first location; with neither, the camera is
 * left as it is.
 */
final class NearbyLocationsLoader<T> implements rx.functions.Action1 {
    final MapViewModel viewModel;
    final Location location;

    @Override
    public final void call(Object it) {
        Pair pair = (Pair) it;
        List locations = kotlin.collections.CollectionsKt.distinct((Iterable) kotlin.collections.CollectionsKt.plus((Collection) ((LocationSearchController.Result.SuccessResult) pair.getFirst()).locations,
                (Iterable) ((LocationsState.Retrieved) pair.getSecond()).locations));
        com.meldelia.levelup.core.model.Location focusLocation;
        if (location != null) {
            focusLocation = MapViewModel.createLocation(location.getLatitude(), location.getLongitude());
        } else {
            focusLocation = (com.meldelia.levelup.core.model.Location) kotlin.collections.CollectionsKt.firstOrNull(locations);
        }

        if (focusLocation != null) {
            MapViewModel.updateCameraBounds(this.viewModel, focusLocation, locations);
        }
    }

    NearbyLocationsLoader(MapViewModel model, Location location) {
        this.viewModel = model;
        this.location = location;
    }
}

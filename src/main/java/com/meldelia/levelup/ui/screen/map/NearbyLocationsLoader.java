package com.meldelia.levelup.ui.screen.map;

import android.location.Location;

import c.h_2;

import com.meldelia.levelup.ui.screen.locationsearch.LocationSearchController;
import com.meldelia.levelup.ui.screen.map.nearby.LocationsState;

import java.util.Collection;
import java.util.List;

/**
 * Frames the camera around search and favorite locations combined and deduplicated. It focuses on
 * the device fix when there is one, otherwise on the first location, which fails if the list is
 * empty.
 */
final class NearbyLocationsLoader<T> implements g.c.b_2 {
    final MapViewModel viewModel;
    final Location location;

    @Override
    public final void a(Object it) {
        h_2 pair = (h_2) it;
        List locations = c.a.g_2.f((Iterable) c.a.g_2.b((Collection) ((LocationSearchController.Result.SuccessResult) pair.a).locations,
                (Iterable) ((LocationsState.Retrieved) pair.b).locations));
        com.meldelia.levelup.core.model.Location focusLocation;
        if (location != null) {
            focusLocation = MapViewModel.createLocation(location.getLatitude(), location.getLongitude());
        } else {
            focusLocation = (com.meldelia.levelup.core.model.Location) c.a.g_2.c(locations);
        }

        MapViewModel.updateCameraBounds(this.viewModel, focusLocation, locations);
    }

    NearbyLocationsLoader(MapViewModel model, Location location) {
        this.viewModel = model;
        this.location = location;
    }
}

package com.meldelia.levelup.ui.screen.map;

import kotlin.jvm.internal.Intrinsics;

import c.h_2;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.loaders.LocationState;
import com.meldelia.levelup.ui.screen.locationsearch.LocationSearchController;
import com.meldelia.levelup.ui.screen.map.nearby.LocationsState;
import com.meldelia.levelup.ui.screen.map.reducers.SortLocationsReducer;

import java.util.List;

/**
 * Builds the sort reducer from the geolocation result and the zipped search and favorites pair.
 * Favorites can be added only while the limit is not reached. userLatLng is null without a fix.
 */
final class LocationCombiner implements g.c.g_2 {
    final MapViewModel viewModel;

    @Override
    public final Object a(Object p1, Object p2) {
        LocationState geoLocationResult = (LocationState) p1;
        h_2 pair = (h_2) p2;
        List<Location> searchLocations = ((LocationSearchController.Result.SuccessResult) pair.a).locations;
        boolean canAddFavorites = !((LocationsState.Retrieved) pair.b).limitReached;
        List<Location> favoriteLocations = ((LocationsState.Retrieved) pair.b).locations;
        MapResources mapResources = MapViewModel.getMapResources(this.viewModel);
        Intrinsics.checkExpressionValueIsNotNull(geoLocationResult, "geoLocationResult");
        h_2 userLatLng = MapViewModel.toLatLngPair(geoLocationResult);

        return new SortLocationsReducer(searchLocations, favoriteLocations, canAddFavorites, mapResources, userLatLng);
    }

    LocationCombiner(MapViewModel model) {
        viewModel = model;
    }
}

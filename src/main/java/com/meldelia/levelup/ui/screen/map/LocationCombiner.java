/*
 * Result selector for the Load branch's flatMap. It joins the first device-location state with
 * each pair of search results and retrieved favorites into a LocationListTransformer. Favorites
 * can still be added exactly when maxFavoritesReached is false. The user position is a latitude
 * and longitude pair, or null when there was no successful fix.
 */
package com.meldelia.levelup.ui.screen.map;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Pair;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.loaders.LocationState;
import com.meldelia.levelup.ui.screen.locationsearch.LocationSearchController;
import com.meldelia.levelup.ui.screen.map.nearby.LocationsState;
import com.meldelia.levelup.ui.screen.map.reducers.LocationListTransformer;

import java.util.List;

final class LocationCombiner implements rx.functions.Func2 {
    final MapViewModel viewModel;

    @Override
    public final Object call(Object p1, Object p2) {
        LocationState geoLocationResult = (LocationState) p1;
        Pair pair = (Pair) p2;
        List<Location> searchLocations = ((LocationSearchController.Result.SuccessResult) pair.getFirst()).locations;
        boolean canAddFavorites = !((LocationsState.Retrieved) pair.getSecond()).maxFavoritesReached;
        List<Location> favoriteLocations = ((LocationsState.Retrieved) pair.getSecond()).locations;
        MapResources mapResources = MapViewModel.getMapResources(this.viewModel);
        Intrinsics.checkExpressionValueIsNotNull(geoLocationResult, "geoLocationResult");
        // A LoadingState fallback from a timeout or error gives null here.
        Pair userLatLng = MapViewModel.toLatLngPair(geoLocationResult);

        return new LocationListTransformer(searchLocations, favoriteLocations, canAddFavorites, mapResources, userLatLng);
    }

    LocationCombiner(MapViewModel model) {
        viewModel = model;
    }
}

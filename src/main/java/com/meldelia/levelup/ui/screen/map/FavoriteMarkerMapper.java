package com.meldelia.levelup.ui.screen.map;

import com.meldelia.levelup.ui.screen.locationsearch.LocationSearchController;
import com.meldelia.levelup.ui.screen.map.reducers.LocationListTransformer;

/**
 * Builds a list reducer from the search result's locations using the map resources.
 */
final class FavoriteMarkerMapper<T, R> implements g.c.f_2<T, R> {
    final MapViewModel viewModel;

    @Override
    public final Object a(Object it) {
        LocationSearchController.Result.SuccessResult result = (LocationSearchController.Result.SuccessResult) it;
        return new LocationListTransformer(result.locations, MapViewModel.getMapResources(this.viewModel));
    }

    FavoriteMarkerMapper(MapViewModel model) {
        viewModel = model;
    }
}

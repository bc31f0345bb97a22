/*
 * Maps a search SuccessResult to a SortLocationsReducer built from its locations and the view
 * model's map resources; this is the last step of the Search chain, after the camera and details
 * side effects.
 */
package com.meldelia.levelup.ui.screen.map;

import com.meldelia.levelup.ui.screen.locationsearch.LocationSearchController;
import com.meldelia.levelup.ui.screen.map.reducers.SortLocationsReducer;

final class FavoriteMarkerMapper<T, R> implements rx.functions.Func1<T, R> {
    final MapViewModel viewModel;

    @Override
    public final Object call(Object it) {
        LocationSearchController.Result.SuccessResult result = (LocationSearchController.Result.SuccessResult) it;
        return new SortLocationsReducer(result.locations, MapViewModel.getMapResources(this.viewModel));
    }

    FavoriteMarkerMapper(MapViewModel model) {
        viewModel = model;
    }
}

/*
 * Area-search step: maps a pair of search results and favorites to a SortLocationsReducer built
 * only from the search locations and the map resources; the favorites half of the pair is not read
 * here.
 */
package com.meldelia.levelup.ui.screen.map;

import kotlin.Pair;

import com.meldelia.levelup.ui.screen.locationsearch.LocationSearchController;
import com.meldelia.levelup.ui.screen.map.reducers.SortLocationsReducer;

final class MarkerStateMapper<T, R> implements rx.functions.Func1<T, R> {
    final MapViewModel viewModel;

    @Override
    public final Object call(Object it) {
        Pair pair = (Pair) it;
        return new SortLocationsReducer(
                ((LocationSearchController.Result.SuccessResult) pair.getFirst()).locations,
                MapViewModel.getMapResources(this.viewModel));
    }

    MarkerStateMapper(MapViewModel model) {
        viewModel = model;
    }
}

package com.meldelia.levelup.ui.screen.map;

import c.h_2;

import com.meldelia.levelup.ui.screen.locationsearch.LocationSearchController;
import com.meldelia.levelup.ui.screen.map.reducers.LocationListTransformer;

/**
 * Builds a list reducer from the nearby search locations only. Favorites in the pair are ignored
 * here.
 */
final class MarkerStateMapper<T, R> implements g.c.f_2<T, R> {
    final MapViewModel viewModel;

    @Override
    public final Object a(Object it) {
        h_2 pair = (h_2) it;
        return new LocationListTransformer(
                ((LocationSearchController.Result.SuccessResult) pair.a).locations,
                MapViewModel.getMapResources(this.viewModel));
    }

    MarkerStateMapper(MapViewModel model) {
        viewModel = model;
    }
}

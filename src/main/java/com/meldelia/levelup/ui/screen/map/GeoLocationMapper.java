/*
 * flatMap function of the Load branch: takes the first device-location state and returns
 * handleGeoLocation's stream of search and favorite pairs, which LocationCombiner then joins with
 * that same state.
 */
package com.meldelia.levelup.ui.screen.map;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.loaders.LocationState;

final class GeoLocationMapper implements rx.functions.Func1 {
    final MapViewModel viewModel;

    @Override
    public final Object call(Object it) {
        LocationState state = (LocationState) it;
        MapViewModel model = viewModel;
        Intrinsics.checkExpressionValueIsNotNull(state, "it");
        rx.Observable f_ =
                MapViewModel.handleGeoLocation(model, state);
        return f_;
    }

    GeoLocationMapper(MapViewModel model) {
        viewModel = model;
    }
}

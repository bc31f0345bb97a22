package com.meldelia.levelup.ui.screen.map;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.loaders.LocationState;

/**
 * Turns each location state into the zipped nearby and favorites request, which also frames the
 * camera.
 */
final class GeoLocationMapper implements g.c.f_2 {
    final MapViewModel viewModel;

    @Override
    public final Object a(Object it) {
        LocationState state = (LocationState) it;
        MapViewModel model = viewModel;
        Intrinsics.checkExpressionValueIsNotNull(state, "it");
        g.f_2 f_ =
                MapViewModel.handleGeoLocation(model, state);
        return f_;
    }

    GeoLocationMapper(MapViewModel model) {
        viewModel = model;
    }
}

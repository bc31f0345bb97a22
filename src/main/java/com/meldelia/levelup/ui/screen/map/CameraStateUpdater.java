/*
 * Reacts to a successful device-location fix by pushing a CameraUpdate at the fix's latitude and
 * longitude, with no bounds, onto the view model's camera subject; the my-location branch uses it.
 */
package com.meldelia.levelup.ui.screen.map;

import com.meldelia.levelup.loaders.LocationState;

final class CameraStateUpdater<T> implements rx.functions.Action1 {
    final MapViewModel viewModel;

    @Override
    public final void call(Object o) {
        // Only success states arrive here, because the caller filters with ofType first.
        LocationState.LocationSuccessState success = (LocationState.LocationSuccessState) o;
        CameraUpdate camera = new CameraUpdate(
                success.location.getLatitude(),
                success.location.getLongitude(),
                null,
                0.0F,
                12);
        MapViewModel.getCameraStatePublisher(viewModel).onNext(camera);
    }

    CameraStateUpdater(MapViewModel model) {
        viewModel = model;
    }
}

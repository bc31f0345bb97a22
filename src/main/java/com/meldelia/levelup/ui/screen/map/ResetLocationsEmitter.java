/*
 * Search side effect that hides the details panel for each successful result, after the camera
 * framing and before the reducer mapping.
 */
package com.meldelia.levelup.ui.screen.map;

final class ResetLocationsEmitter<T> implements rx.functions.Action1 {
    final MapViewModel viewModel;

    @Override
    public final void call(Object it) {
        MapViewModel.getViewSwitcherPublisher(this.viewModel).onNext(MapDetailsState.Hidden.INSTANCE);
    }

    ResetLocationsEmitter(MapViewModel model) {
        viewModel = model;
    }
}

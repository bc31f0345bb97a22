/*
 * Hides the location details panel each time a nearby-search pair arrives for a searched area; the
 * value itself is ignored.
 */
package com.meldelia.levelup.ui.screen.map;

final class ClearLocationsEmitter<T> implements rx.functions.Action1 {
    final MapViewModel viewModel;

    @Override
    public final void call(Object it) {
        MapViewModel.getViewSwitcherPublisher(this.viewModel).onNext(MapDetailsState.Hidden.INSTANCE);
    }

    ClearLocationsEmitter(MapViewModel model) {
        this.viewModel = model;
    }
}

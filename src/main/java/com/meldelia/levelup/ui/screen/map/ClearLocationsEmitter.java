package com.meldelia.levelup.ui.screen.map;

/**
 * Hides the details panel before a new area's locations arrive.
 */
final class ClearLocationsEmitter<T> implements g.c.b_2 {
    final MapViewModel viewModel;

    @Override
    public final void a(Object it) {
        MapViewModel.getViewSwitcherPublisher(this.viewModel).c_(MapDetailsState.Hidden.INSTANCE);
    }

    ClearLocationsEmitter(MapViewModel model) {
        this.viewModel = model;
    }
}

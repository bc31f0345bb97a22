package com.meldelia.levelup.ui.screen.map;

/**
 * Hides the details panel when search results arrive.
 */
final class ResetLocationsEmitter<T> implements g.c.b_2 {
    final MapViewModel viewModel;

    @Override
    public final void a(Object it) {
        MapViewModel.getViewSwitcherPublisher(this.viewModel).c_(MapDetailsState.Hidden.INSTANCE);
    }

    ResetLocationsEmitter(MapViewModel model) {
        viewModel = model;
    }
}

/*
 * Sees every search result before success filtering, and for an ErrorResult publishes its
 * errorMessageResId as a toast.
 */
package com.meldelia.levelup.ui.screen.map;

import com.meldelia.levelup.ui.screen.locationsearch.LocationSearchController;

final class ErrorTextHandler<T> implements rx.functions.Action1 {
    final MapViewModel viewModel;

    @Override
    public final void call(Object it) {
        LocationSearchController.Result result = (LocationSearchController.Result) it;
        // Runs before ofType in the Search chain, so error results are reported even though they
        // go no further.
        if (result instanceof LocationSearchController.Result.ErrorResult) {
            MapViewModel.getToastTextPublisher(this.viewModel).onNext(((LocationSearchController.Result.ErrorResult) result).errorMessageResId);
        }
    }

    ErrorTextHandler(MapViewModel model) {
        viewModel = model;
    }
}

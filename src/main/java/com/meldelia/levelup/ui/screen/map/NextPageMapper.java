/*
 * Turns the first result of a next-page request into a transformer stream: a success adds its
 * locations as a new page, while the last-page and error results remove the loading footer that
 * AddFooterTransformer added.
 */
package com.meldelia.levelup.ui.screen.map;

import com.meldelia.levelup.ui.screen.locationsearch.LocationSearchController;
import com.meldelia.levelup.ui.screen.map.reducers.RemoveFooterTransformer;

final class NextPageMapper<T, R> implements rx.functions.Func1 {

    @Override
    public final Object call(Object it) {
        LocationSearchController.Result result = (LocationSearchController.Result) it;
        rx.Observable f_;
        if (result instanceof LocationSearchController.Result.SuccessResult) {
            LocationSearchController.Result.SuccessResult success = (LocationSearchController.Result.SuccessResult) result;
            // The page number is the scroll position plus one, so position 14 gives page 15.
            f_ = MapViewModel.nearbyLocationsState(this.viewModel, success, this.position + 1);
        } else if (!(result instanceof LocationSearchController.Result.LastPageReachedResult)
                   && !(result instanceof LocationSearchController.Result.ErrorResult)) {
            // Any other Result subtype throws NoWhenBranchMatchedException into the view-state
            // stream.
            throw new kotlin.NoWhenBranchMatchedException();
        } else {
            f_ = rx.Observable.just(new RemoveFooterTransformer());
        }

        return f_;
    }

    NextPageMapper(MapViewModel model, int position) {
        this.viewModel = model;
        this.position = position;
    }

    final MapViewModel viewModel;
    final int position;
}

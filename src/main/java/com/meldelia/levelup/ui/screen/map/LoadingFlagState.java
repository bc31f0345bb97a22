/*
 * Reducer for a finished camera move. It turns the search-area flag on when the user moved the map
 * or the flag is already on; otherwise it republishes the current flag to the search-area subject
 * and leaves the state unchanged.
 */
package com.meldelia.levelup.ui.screen.map;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.ui.screen.map.reducers.ViewStateTransformer;

public final class LoadingFlagState extends ViewStateTransformer {
    @Override
    public final MapViewState transform(MapViewState viewState) {
        Intrinsics.checkParameterIsNotNull(viewState, "viewState");
        MapViewState clearedState;
        if (this.userInitiated || viewState.showSearchArea) {
            clearedState = MapViewState.copy(
                viewState,
                null,
                null,
                false,
                null,
                null,
                true,
                31
            );
        } else {
            // This branch is reached only when showSearchArea is false, so it always publishes
            // false, for example after a programmatic move while the control is hidden.
            MapViewModel.getSearchAreaStatePublisher(this.viewModel).onNext(viewState.showSearchArea);
            clearedState = viewState;
        }
        return clearedState;
    }

    LoadingFlagState(MapViewModel model, boolean userInitiated) {
        this.viewModel = model;
        this.userInitiated = userInitiated;
    }

    final MapViewModel viewModel;
    final boolean userInitiated;
}

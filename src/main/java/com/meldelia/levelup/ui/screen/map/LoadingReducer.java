/*
 * Reducer for a camera move that has started: returns the state unchanged and, while the
 * search-area flag is on, publishes true to the search-area subject as a side effect; nothing is
 * published while the flag is off.
 */
package com.meldelia.levelup.ui.screen.map;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.ui.screen.map.reducers.ViewStateTransformer;

public final class LoadingReducer extends ViewStateTransformer {

    @Override
    public final MapViewState transform(MapViewState viewState) {
        Intrinsics.checkParameterIsNotNull(viewState, "viewState");
        if (viewState.showSearchArea) {
            MapViewModel.getSearchAreaStatePublisher(this.viewModel).onNext(viewState.showSearchArea);
        }

        return viewState;
    }

    LoadingReducer(MapViewModel viewModel) {
        super();
        this.viewModel = viewModel;
    }

    final MapViewModel viewModel;
}

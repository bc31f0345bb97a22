/*
 * Reducer for back presses: with a location selected it hides the details panel, otherwise it
 * emits an OrderAhead navigation built with no arguments, and either way it returns a copy with no
 * selected location.
 */
package com.meldelia.levelup.ui.screen.map;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.ui.screen.map.reducers.ViewStateTransformer;

public final class LocationClearState extends ViewStateTransformer {

    @Override
    public final MapViewState transform(MapViewState viewState) {
        Intrinsics.checkParameterIsNotNull(viewState, "viewState");
        if (viewState.selectedLocation != null) {
            MapViewModel.getViewSwitcherPublisher(this.viewModel).onNext(MapDetailsState.Hidden.INSTANCE);
        } else {
            MapViewModel.getNavigationStatePublisher(this.viewModel).onNext(new NavigationAction.OrderAhead());
        }

        Location selected = viewState.selectedLocation;
        // Both arms give null: a non-null selection maps to null and a null one passes itself on,
        // and mask 61 applies only the second argument.
        return MapViewState.copy(viewState, null, (selected == null ? 1 : 0) == 0 ? null : selected, false, null, null, false, 61);
    }

    LocationClearState(MapViewModel model) {
        this.viewModel = model;
    }

    final MapViewModel viewModel;
}

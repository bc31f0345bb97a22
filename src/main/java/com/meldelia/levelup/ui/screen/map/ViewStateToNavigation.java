/*
 * Navigation for a selected location: picks Home or OrderAhead, carrying the location, according
 * to the view model's launch source, and emitNavigation evaluates it when its reducer runs.
 */
package com.meldelia.levelup.ui.screen.map;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.Location;

final class ViewStateToNavigation extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    final MapViewModel viewModel;
    final Location location;

    @Override
    public final Object invoke(Object it) {
        Intrinsics.checkParameterIsNotNull((MapViewState) it, "it");
        Location target = location;

        NavigationAction action;
        // The view state is only null-checked and the result depends on the launch source alone;
        // any value other than HOME or ORDER_AHEAD throws NoWhenBranchMatchedException inside the
        // view-state scan.
        switch (MapViewModel.getLaunchSource(viewModel)) {
            case HOME:
                action = (NavigationAction) (new NavigationAction.Home(target));
                break;
            case ORDER_AHEAD:
                action = (NavigationAction) (new NavigationAction.OrderAhead(target));
                break;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }

        return action;
    }

    ViewStateToNavigation(MapViewModel model, Location location) {
        super(1);
        this.viewModel = model;
        this.location = location;
    }
}

/*
 * Builds a Coordinates navigation action from the captured location's latitude and longitude, for
 * emitNavigation in the directions-click branch; the view state is only null-checked.
 */
package com.meldelia.levelup.ui.screen.map;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.Location;

final class CoordinatesAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    @Override
    public final Object invoke(Object it) {
        Intrinsics.checkParameterIsNotNull((MapViewState) it, "it");
        Location loc = this.location;
        return new NavigationAction.Coordinates(loc.getLatitude(), loc.getLongitude());
    }

    CoordinatesAction(Location location) {
        super(1);
        this.location = location;
    }

    final Location location;
}

package com.meldelia.levelup.ui.screen.map;

import com.meldelia.levelup.core.model.Location;

/**
 * Navigates to the location's coordinates.
 */
final class CoordinatesAction extends c.e.b.i implements c.e.a.b_2 {
    @Override
    public final Object a(Object it) {
        c.e.b.h.b((MapViewState) it, "it");
        Location loc = this.location;
        return new NavigationAction.Coordinates(loc.getLatitude(), loc.getLongitude());
    }

    CoordinatesAction(Location location) {
        super(1);
        this.location = location;
    }

    final Location location;
}

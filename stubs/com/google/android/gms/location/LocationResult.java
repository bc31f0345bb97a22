package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

/**
 * Stand-in for Play services' LocationResult (Play services need their app on a device): the
 * locations of one update, oldest first.
 */
public final class LocationResult {

    private final List<Location> locations;

    private LocationResult(final List<Location> locations) {
        this.locations = locations;
    }

    public static LocationResult create(final List<Location> locations) {
        return new LocationResult(locations);
    }

    /** The newest location of the update, or null if it holds none. */
    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }
}

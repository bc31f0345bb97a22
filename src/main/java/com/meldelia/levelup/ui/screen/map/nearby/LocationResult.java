/*
 * Pairs a stored favorite id with the Location fetched for it, or with null when the fetch failed,
 * so the interactor can tell which ids to prune. Equality and hashing cover both fields.
 */
package com.meldelia.levelup.ui.screen.map.nearby;

import com.meldelia.levelup.core.model.Location;

import kotlin.jvm.internal.Intrinsics;

/**
 * Wrapper class that keeps a location ID and location together.
 */
public final class LocationResult {

    /**
     * The location (if it exists).
     */
    final Location location;

    /**
     * The location ID.
     */
    final long locationId;

    public LocationResult(long locationId, Location location) {
        this.locationId = locationId;
        this.location = location;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof LocationResult) {
                LocationResult locationResult = (LocationResult) other;
                if (locationId == locationResult.locationId) {
                    if (Intrinsics.areEqual(location, locationResult.location)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the 64-bit id into an int by XOR-ing its high and low halves, then mixes in the
        // location hash (0 for null), consistent with equals.
        long j = locationId;
        int i = (int) (j ^ (j >>> 32));
        Location location = this.location;
        return (i * 31) + (location != null ? location.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "LocationResult(locationId=" + locationId + ", location=" + location + ")";
    }
}

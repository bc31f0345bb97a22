/*
 * Compares two Android locations by their distance from the owning NearbyZoomLevel's origin, and
 * reads that origin on every call.
 */
package com.meldelia.levelup.loaders;

import android.location.Location;

/**
 * Orders Locations by descending distance from a given origin.
 */
/* package */ final class DistanceComparator implements rx.functions.Func2<Location, Location, Integer> {

    @Override
    public final Integer call(final Location pLeft, final Location pRight) {
        // Right minus left: when the left location is farther away the result is negative, so
        // farther locations sort first. The int cast truncates toward zero, so distances less than
        // a metre apart compare as equal (0.7 m becomes 0).
        float distanceDiffMeters    =   mOwner.mOrigin.distanceTo(pRight) -
                                        mOwner.mOrigin.distanceTo(pLeft);

        return (int) distanceDiffMeters;
    }

    DistanceComparator(final NearbyZoomLevel pOwner) {
        mOwner = pOwner;
    }

    private final NearbyZoomLevel mOwner;
}

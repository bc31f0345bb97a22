/*
 * Keeps a location only when its distance from the owning NearbyZoomLevel's origin, converted by
 * DistanceUtils to the MILE unit, is strictly below the owner's radius.
 */
package com.meldelia.levelup.loaders;

import android.location.Location;

import com.meldelia.levelup.core.util.DistanceUtils;

/** Predicate that evaluates if a given location is nearby. */
/* package */ final class NearbyLocationPredicate implements rx.functions.Func1<Location, Boolean> {

    private final NearbyZoomLevel mOwner;

    NearbyLocationPredicate(final NearbyZoomLevel pOwner) {
        mOwner = pOwner;
    }

    @Override
    public final Boolean call(final Location pLocation) {
        float distanceMeters    = mOwner.mOrigin.distanceTo(pLocation);

        // The comparison is strict, so a location exactly at the radius is excluded, and a radius
        // of 0 lets nothing pass.
        return DistanceUtils.convert(distanceMeters,
                                        DistanceUtils.DistanceUnit.MILE) < mOwner.mRadius;
    }
}

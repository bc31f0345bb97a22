package com.meldelia.levelup.loaders;

import android.location.Location;

/** Converts the distance of a location from the origin into a zoom level. */
/* package */ final class DistanceToZoom implements rx.functions.Func1<Location, Float> {

    /** Factor applied to the distance in meters before it is scaled. */
    private static final float METERS_PER_PIXEL = 2;

    private final NearbyZoomLevel mOwner;

    DistanceToZoom(final NearbyZoomLevel pOwner) {
        mOwner  = pOwner;
    }

    @Override
    public final Float call(final Location pLocation) {
        float meters = pLocation.distanceTo(mOwner.mOrigin);
        // Example: 1000 m gives pixels = 2 * 1000 / 500 = 4.
        double pixels = METERS_PER_PIXEL * meters / 500.0;

        // Continuing the example, 16 - log2(4) = 14. Zoom drops by one each time the distance
        // doubles. A distance of zero makes log(0) infinite, and the int cast then clamps to
        // Integer.MAX_VALUE.
        return (float) ((int) (16f - (Math.log(pixels) / Math.log(2))));
    }
}

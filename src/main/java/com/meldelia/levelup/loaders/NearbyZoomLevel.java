package com.meldelia.levelup.loaders;

import android.location.Location;

import java.util.List;

/** Zoom level that focuses to an area that has locations nearby. */
public final class NearbyZoomLevel extends SubscribableUseCase<Float> {
    /** Origin that distances are measured from. */
    /* package */ final Location mOrigin = new Location("");

    /** Locations to query to determine nearby locations. */
    private final List<com.meldelia.levelup.core.model.Location> mLocations;

    /** Maximum distance in miles from the origin to consider a location nearby. */
    /* package */ final int    mRadius;

    /** Maximum count of nearby locations while considering zoom. */
    private final int mLimit;

    /**
     * Constructs a NearbyZoomLevel with the provided config. {@code locations} will be queried
     * to find the best zoom level.
     */
    public NearbyZoomLevel(double latitude, double longitude,
            List<com.meldelia.levelup.core.model.Location> locations, int radius, int limit) {

        // The origin is set once here and is later read by the helper classes in the same package.
        mOrigin.setLatitude(latitude);
        mOrigin.setLongitude(longitude);
        mLocations = locations;
        mRadius = radius;
        mLimit = limit;
    }

    @Override
    protected final g.f_2<Float> buildObservable() {
        // Filters to locations inside mRadius, orders them by DistanceComparator and passes mLimit
        // to the chain.
        g.f_2 nearbyLocations =
                g.f_2.a(mLocations)
                .e(CoreLocationToAndroid.instance)
                .b(new NearbyLocationPredicate(this))
                .b(new DistanceComparator(this))
                .c((g.c.f_2<Iterable, g.f_2>) g.f_2::a)
                .a(mLimit);
        // Maps a location distance to a zoom, and otherwise yields 13, the same value DefaultZoom
        // returns.
        return g.f_2.b(new g.d.a.y(nearbyLocations))
                .k()
                .e(new DistanceToZoom(this))
                .g(DefaultZoom.instance)
                .c(13f);
    }
}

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
    protected final rx.Observable<Float> buildObservable() {
        // Filters to locations inside mRadius, orders them by DistanceComparator and passes mLimit
        // to the chain.
        rx.Observable nearbyLocations =
                rx.Observable.from(mLocations)
                .map(CoreLocationToAndroid.instance)
                .filter(new NearbyLocationPredicate(this))
                .toSortedList(new DistanceComparator(this))
                .flatMap((rx.functions.Func1<Iterable<Location>, rx.Observable<Location>>) rx.Observable::from)
                .take(mLimit);
        // Maps a location distance to a zoom, and otherwise yields 13, the same value DefaultZoom
        // returns.
        return nearbyLocations.last()
                .map(new DistanceToZoom(this))
                .onErrorReturn(DefaultZoom.instance)
                .defaultIfEmpty(13f);
    }
}

/*
 * flatMap step for LocationSearchLoader: for each geocoded Android location it returns the
 * repository's nearby-locations stream, reading the repository and location id from the loader
 * that created it.
 */
package com.meldelia.levelup.loaders;

import android.location.Location;

import com.meldelia.levelup.core.model.LocationList;

import rx.Observable;

final class LocationSearchMapper implements rx.functions.Func1<Location, Observable<LocationList>> {
    private final LocationSearchLoader loader;

    LocationSearchMapper(final LocationSearchLoader loader) {
        this.loader = loader;
    }

    @Override
    public final Observable<LocationList> call(Location location) {
        return loader.repository.loadNearbyLocations(loader.locationId, location);
    }
}

/*
 * Holds a location repository and a cache window, and hands out use cases for location data.
 * fetchLocations builds a FavoriteLocationsUseCase for the given user over the shared repository.
 * distanceToLocations is static and passes its device coordinates, locations, yard distance and
 * minimum location count straight to NearbyZoomLevel.
 */
package com.meldelia.levelup.loyalty.locations;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.data.repository.LocationRepository2;
import com.meldelia.levelup.loaders.FavoriteLocationsUseCase;
import com.meldelia.levelup.loaders.NearbyZoomLevel;
import com.meldelia.levelup.loaders.UseCase;

import java.util.List;

public final class LocationOperations {

    public final long cacheWindow;
    public final LocationRepository2 repository;

    public LocationOperations(final LocationRepository2 repository, final long cacheWindow) {
        this.repository = repository;
        this.cacheWindow = cacheWindow;
    }

    public final UseCase<LocationList> fetchLocations(final User user) {
        return new FavoriteLocationsUseCase(repository, user);
    }

    /**
     * Reads no instance state, so it can be called without a LocationOperations; it returns a new
     * NearbyZoomLevel on each call.
     */
    public static UseCase<Float> distanceToLocations(double deviceLatitude,
                                          double deviceLongitude,
                                          List<Location> locations,
                                          int yards,
                                          int minLocations) {
        return new NearbyZoomLevel(deviceLatitude,deviceLongitude, locations, yards, minLocations);
    }

}

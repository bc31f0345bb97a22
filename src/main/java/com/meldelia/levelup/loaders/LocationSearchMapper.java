package com.meldelia.levelup.loaders;

import android.location.Location;

import com.meldelia.levelup.core.model.LocationList;

import g.f_2;

/**
 * Loads locations near a geocoded Location, reading the repository and locationId from the loader
 * that created it.
 */
final class LocationSearchMapper implements g.c.f_2<Location, f_2<LocationList>> {
    private final LocationSearchLoader loader;

    LocationSearchMapper(final LocationSearchLoader loader) {
        this.loader = loader;
    }

    @Override
    public final f_2<LocationList> a(Location location) {
        // Returns the repository's stream; its emissions become the loader's output.
        return loader.repository.loadNearbyLocations(loader.locationId, location);
    }
}

/*
 * Builds a fresh Location from a geocoded Address, copying only latitude and longitude; every
 * other Location field keeps its default.
 */
package com.meldelia.levelup.loaders;

import android.location.Address;
import android.location.Location;

/**
 * Turns a geocoded address into a location at its coordinates.
 */
final class GeocodeResultMapper implements rx.functions.Func1<Address, Location> {
    private final LocationSearchLoader loader;

    GeocodeResultMapper(final LocationSearchLoader loader) {
        this.loader = loader;
    }

    @Override
    public final Location call(final Address address) {
        final Location location = new Location("");
        // Address.getLatitude and getLongitude throw IllegalStateException when the address has no
        // coordinates set.
        location.setLatitude(address.getLatitude());
        location.setLongitude(address.getLongitude());
        return location;
    }
}

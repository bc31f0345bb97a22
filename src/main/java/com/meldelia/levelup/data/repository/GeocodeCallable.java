/*
 * Wraps one Geocoder lookup in a Callable so an Rx chain can run it when subscribed. Its call
 * hands the stored name and a result cap to LocationRepository2.geocode, which blocks until the
 * platform geocoder answers.
 */
package com.meldelia.levelup.data.repository;

import android.location.Address;
import android.location.Geocoder;
import android.support.annotation.NonNull;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Callable for geocoding an address.
 */
final class GeocodeCallable implements Callable<List<Address>> {


    @NonNull
    private final Geocoder geocoder;

    private final int maxResults;

    @NonNull
    private final String locationName;

    GeocodeCallable(@NonNull final Geocoder geocoder,
                    @NonNull final String   locationName) {
        this.geocoder = geocoder;
        this.locationName = locationName;
        // Every lookup is capped at one match.
        maxResults = 1;
    }

    @Override
    public final List<Address> call() throws Exception {
        return LocationRepository2.geocode(geocoder, locationName, maxResults);
    }
}

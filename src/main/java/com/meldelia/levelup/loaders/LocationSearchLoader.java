/*
 * Chains three steps. The query is geocoded, GeocodeResultMapper turns that result into an Android
 * location, and LocationSearchMapper loads the locations near it for this loader's location id.
 * The package-visible repository and locationId fields are read directly by LocationSearchMapper.
 */
package com.meldelia.levelup.loaders;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.util.ProviderDatabase;
import com.meldelia.levelup.data.repository.LocationRepository2;

import java.io.IOException;

import rx.Observable;

/**
 * Geocodes the query with {@link LocationRepository2#geocodeAddress(String)} and loads the
 * locations near the result, emitting an {@link IOException} when the search yields no results.
 */
public class LocationSearchLoader extends SubscribableUseCase<LocationList> {
    final long locationId;
    @NonNull
    final LocationRepository2 repository;
    @NonNull
    private final String query;

    public LocationSearchLoader(final LocationRepository2 repository, final long locationId, final String query) {
        this.repository = repository;
        this.locationId = locationId;
        this.query = query;
    }

    @Override
    protected final Observable<LocationList> buildObservable() {
        return repository.geocodeAddress(query)
                .map(new GeocodeResultMapper(this))
                .flatMap(new LocationSearchMapper(this))
                .switchIfEmpty(Observable.<LocationList>error(new IOException(ProviderDatabase.format("No search results found for query: %s", new Object[] {query}))));
    }
}

/*
 * Use case whose stream is exactly the repository's loadLocation stream for the location id given
 * at construction. It adds no mapping, filtering or error handling, so every emission and error
 * reaches subscribers unchanged.
 */
package com.meldelia.levelup.loaders;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.data.repository.LocationRepository2;

import rx.Observable;

/**
 * See {@link LocationRepository2#loadLocation(long)}.
 */
public class LocationLoader extends SubscribableUseCase<Location> {
    private final long locationId;
    private final LocationRepository2 repository;

    public LocationLoader(final LocationRepository2 repository, final long locationId) {
        this.repository = repository;
        this.locationId = locationId;
    }

    @Override
    protected final Observable<Location> buildObservable() {
        return repository.loadLocation(locationId);
    }
}

package com.meldelia.levelup.loaders;

import android.location.Location;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.orders.LocationRepository;
import com.meldelia.levelup.data.repository.LocationRepository2;

import rx.Observable;

/**
 * Loads locations near a point for one fulfillment type; the result is built once and cached by
 * the base class.
 */
public class NearbyLocationsUseCase extends SubscribableUseCase<LocationList>
{

    /**
     * The repository that provides the logic for loading locations.
     *
     */
    @NonNull
    private final LocationRepository2 repository;

    /**
     * The fulfillment type passed to the repository.
     *
     */
    @NonNull
    private final LocationRepository.FulfillmentType criteria;

    /**
     * The location to load nearby locations for.
     *
     */
    @NonNull
    private final Location location;

    /**
     * Passed through to the repository unchanged, as the first argument of the nearby locations
     * query.
     */
    private final long timestamp;


    /**
     * @param repository {@link #repository}
     * @param criteria {@link #criteria}
     * @param location {@link #location}
     */
    public NearbyLocationsUseCase(@NonNull final LocationRepository2 repository,
                                  @NonNull final LocationRepository.FulfillmentType criteria,
                                  @NonNull final Location location,
                                  final long timestamp) {

        this.repository = repository;
        this.criteria = criteria;
        this.location = location;

        this.timestamp = timestamp;
    }

    @NonNull
    @Override
    protected final Observable<LocationList> buildObservable() {

        // Called only once per instance, because the base class caches the observable.
        return repository.loadNearbyLocationsByType(timestamp, location, criteria);
    }
}

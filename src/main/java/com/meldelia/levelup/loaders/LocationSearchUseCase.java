/*
 * buildObservable hands back the repository's observable of linked locations for the query string
 * fixed at construction. Neither constructor argument is checked for null, so a null query reaches
 * the repository unchanged.
 */
package com.meldelia.levelup.loaders;

import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.data.repository.LocationRepository2;

/** Observable query to load the locations for a query string. */
public final class LocationSearchUseCase extends SubscribableUseCase<LocationList> {

    private final LocationRepository2                          mRepository;
    private final String mQuery;

    public LocationSearchUseCase(final LocationRepository2 pRepository,
            final String pQuery) {

        mRepository = pRepository;
        mQuery = pQuery;
    }

    @Override
    protected final rx.Observable<LocationList> buildObservable() {
        return mRepository.loadLinkedLocations(mQuery);
    }

}

/*
 * Streams one stored location, looked up by its id, together with its distance from the device.
 * Each time either the stored location or the device location emits, it pairs the stored location
 * with the newest device location and computes the distance between them. The result is wrapped in
 * a LocationWithDistance.
 */
package com.meldelia.levelup.loaders;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.data.repository.LocationRepository;
import com.meldelia.levelup.data.repository.LocationRepository2;
import com.meldelia.levelup.ui.location.LocationWithDistance;

public class NearbyLocationSource extends SubscribableUseCase<LocationWithDistance> {
    private final LocationRepository locationSource;
    private final LocationRepository2 nearbyRepository;
    private final long locationId;

    public NearbyLocationSource(LocationRepository locationSource, LocationRepository2 nearbyRepository, long locationId) {
        super();
        this.locationSource = locationSource;
        this.nearbyRepository = nearbyRepository;
        this.locationId = locationId;
    }

    @Override
    protected final rx.Observable<LocationWithDistance> buildObservable() {
        // combineLatest emits nothing until both sources have emitted at least once. After that, a
        // new value from either source reuses the latest value from the other.
        return rx.Observable.combineLatest(this.nearbyRepository.loadLocation(this.locationId),
                this.locationSource.observeLocation(), (Location location, android.location.Location deviceLocation) -> {
                    // Distance to the device; 0 while the device location is unknown.
                    float[] distance = new float[1];
                    if (deviceLocation != null) {
                        // distanceBetween writes the distance between the two points, in meters,
                        // into distance[0].
                        android.location.Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                                deviceLocation.getLatitude(), deviceLocation.getLongitude(), distance);
                    } else {
                        distance[0] = 0;
                    }
                    return new LocationWithDistance(location, distance[0]);
                });
    }
}

/*
 * Cancellation paired with LocationUpdateAction. It unregisters the exact callback instance that
 * action registered and detaches that callback from its emitter.
 */
package com.meldelia.levelup.data.repository;

import android.support.annotation.NonNull;

import rx.functions.Cancellable;

/**
 * Cancellation that removes the location updates of a subscription when it goes away.
 */
final class LocationUpdateRemover implements Cancellable {

    @NonNull
    private final LocationRepository client;

    @NonNull
    private final LocationRepository.EmitterLocationCallback listener;

    LocationUpdateRemover(@NonNull final LocationRepository            client,
                          @NonNull final LocationRepository.EmitterLocationCallback listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public final void cancel() {
        LocationRepository repository = client;
        LocationRepository.EmitterLocationCallback callback = listener;
        // Removal matches on this callback instance, so it must be the same object that was passed
        // to requestLocationUpdates.
        repository.locationClient.removeLocationUpdates(callback);
        // Clearing the field drops the callback's reference to the cancelled subscription's
        // emitter.
        callback.emitter = null;
    }

}

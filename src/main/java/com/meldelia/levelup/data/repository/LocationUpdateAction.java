/*
 * Drives a location subscription once the permission check passes. It first reports the last known
 * location through the emitter and registers a LocationUpdateRemover as the emitter's
 * cancellation. It then asks the location client for repeating updates, delivered to a callback
 * that holds the same emitter.
 */
package com.meldelia.levelup.data.repository;

import android.os.Looper;
import android.support.annotation.NonNull;

import com.google.android.gms.location.LocationRequest;

import rx.Emitter;
import rx.functions.Action1;

/**
 * Action that emits the last known location and then subscribes the emitter to location updates.
 */
final class LocationUpdateAction implements Action1 {

    @NonNull
    private final LocationRepository client;

    LocationUpdateAction(@NonNull final LocationRepository client) {
        this.client = client;
    }

    @Override
    public final void call(final Object given) {
        LocationRepository repository = client;
        // The raw Action1 receives the emitter as Object, so it is cast here.
        Emitter emitter = (Emitter) given;
        PermissionRequirements.checkPermissions(repository.permissionChecker, LocationRepository.locationPermissions);
        LocationRepository.EmitterLocationCallback callback = new LocationRepository.EmitterLocationCallback();
        callback.emitter = emitter;
        repository.locationClient.getLastLocation()
                .addOnCompleteListener(task -> {
                    LocationRepository.completeLocation(emitter, task);
                });
        emitter.setCancellation(new LocationUpdateRemover(repository, callback));

        // Asks for updates every 10 s, no faster than every 5 s, at high accuracy. Callbacks run
        // on the main looper.
        LocationRequest request = LocationRequest.create().setInterval(10000L).setFastestInterval(5000L).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        repository.locationClient.requestLocationUpdates(request, callback, Looper.getMainLooper());
    }

}

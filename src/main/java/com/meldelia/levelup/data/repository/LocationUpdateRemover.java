package com.meldelia.levelup.data.repository;

import android.support.annotation.NonNull;

import com.google.android.gms.location.h;

/**
 * Cancellation that removes the location updates of a subscription when it goes away.
 */
final class LocationUpdateRemover implements g.c.d_2 {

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
    public final void a() {
        LocationRepository repository = client;
        LocationRepository.EmitterLocationCallback callback = listener;
        com.google.android.gms.location.b_2 locationClient = repository.fusedLocationClient;
        String simpleName = h.class.getSimpleName();
        com.google.android.gms.common.internal.ac.a(callback, "Listener must not be null");
        com.google.android.gms.common.internal.ac.a((Object) simpleName, "Listener type must not be null");
        com.google.android.gms.common.internal.ac.a(simpleName, "Listener type must not be empty");
        locationClient.a(new com.google.android.gms.common.api.internal.h.a_2(callback, simpleName))
                .a(new com.google.android.gms.common.api.internal.aj());
        // Cleared after removal so a location already in flight is not delivered to a finished
        // subscriber.
        callback.emitter = null;
    }

}

package com.meldelia.levelup.data.repository;

import android.os.Looper;
import android.support.annotation.NonNull;

import com.google.android.gms.c.c.ab;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.h;
import com.google.android.gms.location.w;

/**
 * Action that emits the last known location and then subscribes the emitter to location updates.
 */
final class LocationUpdateAction implements g.c.b_2 {

    @NonNull
    private final LocationRepository client;

    LocationUpdateAction(@NonNull final LocationRepository client) {
        this.client = client;
    }

    /**
     * Runs once per subscriber: checks permissions, emits the last known location, registers
     * removal on cancel, then requests periodic updates delivered on the main looper.
     */
    @Override
    public final void a(final Object given) {
        LocationRepository repository = client;
        g.d_2 emitter = (g.d_2) given;
        // Checked before any location call, so a missing permission fails here rather than inside
        // the location client.
        Permissions.check(repository.context, LocationRepository.REQUIRED_PERMISSIONS);
        LocationRepository.EmitterLocationCallback callback = new LocationRepository.EmitterLocationCallback();
        callback.emitter = emitter;
        repository.fusedLocationClient.a(new com.google.android.gms.location.u())
                .a((com.google.android.gms.f.c_2<Object>) location -> {
                    LocationRepository.emitLastLocation(emitter, location);
                });
        // The removal is attached before updates are requested, so a cancel at any later point
        // also unregisters the callback.
        emitter.a(new LocationUpdateRemover(repository, callback));

        com.google.android.gms.location.b_2 locationClient = repository.fusedLocationClient;
        LocationRequest request = LocationRequest.a();
        LocationRequest.a(10000L);
        request.b = 10000L;
        // Default fastest interval is one sixth of the interval unless one was set explicitly;
        // with 10000 ms that gives 1666 ms, which the next lines replace with 5000 ms.
        if (!request.d) {
            request.c = (long) (request.b / 6.0);
        }
        LocationRequest.a(5000L);
        // Marking the fastest interval as explicit keeps later interval changes from recomputing
        // it.
        request.d = true;
        request.c = 5000L;
        request.a = 100;
        Looper mainLooper = Looper.getMainLooper();
        ab internalRequest = ab.a(request);
        // Falls back to the calling thread's looper, which must have been prepared or the check
        // throws.
        if (mainLooper == null) {
            com.google.android.gms.common.internal.ac.a(Looper.myLooper() != null,
                    "Can't create handler inside thread that has not called Looper.prepare()");
            mainLooper = Looper.myLooper();
        }
        String simpleName = h.class.getSimpleName();
        com.google.android.gms.common.internal.ac.a(callback, "Listener must not be null");
        com.google.android.gms.common.internal.ac.a(mainLooper, "Looper must not be null");
        com.google.android.gms.common.internal.ac.a((Object) simpleName, "Listener type must not be null");
        com.google.android.gms.common.api.internal.h listenerHolder =
                new com.google.android.gms.common.api.internal.h<>(mainLooper, callback, simpleName);
        // The holder's key is what the remover rebuilds from the same callback and type name to
        // unregister.
        locationClient.a(new com.google.android.gms.location.v(listenerHolder, internalRequest, listenerHolder),
                new w(locationClient, listenerHolder.b));
    }

}

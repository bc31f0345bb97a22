/*
 * Supplies device locations as an RxJava Observable, keeping the location permission names and a
 * permission checker alongside the fused location client. observeLocation builds the stream from
 * LocationUpdateAction. The two static helpers feed an emitter: completeLocation from a one-shot
 * location Task, and EmitterLocationCallback from repeated location updates.
 */
package com.meldelia.levelup.data.repository;

import android.annotation.SuppressLint;
import android.location.Location;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;

import rx.Emitter;
import rx.Observable;

import java.util.Arrays;
import java.util.List;

public class LocationRepository {

    /**
     * Built with Arrays.asList, so the list has a fixed size: adding or removing entries throws.
     */
    public static final List<String> locationPermissions;

    final PermissionChecker permissionChecker;
    final FusedLocationProviderClient locationClient;

    static {
        locationPermissions = Arrays.asList(
                "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION"
        );
    }

    public LocationRepository(final PermissionChecker permissionChecker, final FusedLocationProviderClient locationClient) {
        this.permissionChecker = permissionChecker;
        this.locationClient = locationClient;
    }

    @SuppressLint("MissingPermission")
    public final Observable<Location> observeLocation() {
        // LATEST keeps only the newest location when the subscriber falls behind, dropping the
        // older ones.
        return Observable.create(new LocationUpdateAction(this), Emitter.BackpressureMode.LATEST);
    }

    /**
     * A failed task becomes onError, with a generic exception when the task carries none. A
     * successful task with a null result emits nothing. Neither path completes the stream.
     */
    static final void completeLocation(Emitter emitter, Task task) {
        if (!task.isSuccessful()) {
            Exception error = task.getException();
            emitter.onError(error != null ? error : new Exception("Location task did not succeed"));
            return;
        }
        Object location = task.getResult();
        if (location != null) {
            emitter.onNext(location);
        }
    }

    static final class EmitterLocationCallback extends LocationCallback {
        /**
         * Volatile so that a value set or cleared on one thread is seen by the callback thread.
         * While it is null, incoming results are dropped.
         */
        volatile Emitter<Location> emitter;

        @Override
        public final void onLocationResult(LocationResult result) {
            Emitter<Location> emitter1 = this.emitter;
            if (emitter1 != null) {
                emitter1.onNext(result.getLastLocation());
            }
        }
    }
}

/*
 * Rx function that wraps the first non-null Android Location from CurrentLocationUseCase in a
 * LocationSuccessState.
 */
package com.meldelia.levelup.loaders;

import android.location.Location;

import rx.functions.Func1;

final class LocationToState implements Func1 {
    public static final LocationToState INSTANCE = new LocationToState();

    @Override
    public final Object call(Object obj) {
        return new LocationState.LocationSuccessState((Location) obj);
    }

    LocationToState() {
    }
}

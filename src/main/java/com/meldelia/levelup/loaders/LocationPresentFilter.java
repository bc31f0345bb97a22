/*
 * Predicate for takeFirst in CurrentLocationUseCase that returns true only for a non-null Android
 * Location, so empty readings are skipped.
 */
package com.meldelia.levelup.loaders;

import android.location.Location;

import rx.functions.Func1;

final class LocationPresentFilter implements Func1 {
    public static final LocationPresentFilter INSTANCE = new LocationPresentFilter();

    @Override
    public final Object call(Object obj) {
        return (Location) obj != null;
    }

    LocationPresentFilter() {
    }
}

/*
 * onErrorReturn fallback for the Load branch: any error, a timeout included, becomes the
 * LoadingState singleton, so the nearby search runs without a location.
 */
package com.meldelia.levelup.ui.screen.map;

import com.meldelia.levelup.loaders.LocationState;

final class GeoLocationDefault<T, R> implements rx.functions.Func1 {
    public static final GeoLocationDefault INSTANCE = new GeoLocationDefault<>();

    @Override
    public final Object call(Object it) {
        return (LocationState) LocationState.LoadingState.INSTANCE;
    }

}

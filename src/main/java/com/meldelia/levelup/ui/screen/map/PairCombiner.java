/*
 * zip function in getNearbyLocations that pairs the nth successful search result with the nth
 * retrieved favorites state, search result first, in the Pair that handleGeoLocation,
 * LocationCombiner and the area search read back by position.
 */
package com.meldelia.levelup.ui.screen.map;

import kotlin.Pair;

import com.meldelia.levelup.ui.screen.locationsearch.LocationSearchController;
import com.meldelia.levelup.ui.screen.map.nearby.LocationsState;

final class PairCombiner<T1, T2, R> implements rx.functions.Func2<T1, T2, R> {
    public static final PairCombiner INSTANCE = new PairCombiner<>();

    @Override
    public final Object call(Object p1, Object p2) {
        LocationSearchController.Result.SuccessResult nearby = (LocationSearchController.Result.SuccessResult) p1;
        LocationsState.Retrieved favorite = (LocationsState.Retrieved) p2;
        return new Pair<>(nearby, favorite);
    }
}

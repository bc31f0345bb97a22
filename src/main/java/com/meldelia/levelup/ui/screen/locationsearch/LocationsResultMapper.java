/*
 * Wraps one LocationList page, which is itself a List of Location, in a SuccessResult without
 * copying it. getResult2 in LocationSearchController applies this to every page it transforms.
 */
package com.meldelia.levelup.ui.screen.locationsearch;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.LocationList;

import kotlin.jvm.internal.Intrinsics;

import rx.functions.Func1;

import java.util.List;

final class LocationsResultMapper<T, R> implements Func1 {
    public static final LocationsResultMapper INSTANCE = new LocationsResultMapper();

    public final Object call(Object it) {
        LocationList it1 = (LocationList) it;
        Intrinsics.checkExpressionValueIsNotNull(it1, "it");
        List<Location> locations = (List) it1;
        return new LocationSearchController.Result.SuccessResult(locations);
    }

    LocationsResultMapper() {
    }
}

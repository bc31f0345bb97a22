/*
 * Wraps each Location emitted by a single-location load in a one-item SuccessResult.
 * LocationSearchController.loadLocation maps GetAction results through it, while cacheLocation
 * builds the same result inline.
 */
package com.meldelia.levelup.ui.screen.locationsearch;

import com.meldelia.levelup.core.model.Location;

import kotlin.collections.CollectionsKt;

import rx.functions.Func1;

final class SuccessResultMapper<T, R> implements Func1 {
    public static final SuccessResultMapper INSTANCE = new SuccessResultMapper();

    public final Object call(Object it) {
        Location location = (Location) it;
        return new LocationSearchController.Result.SuccessResult(CollectionsKt.listOf(location));
    }

    SuccessResultMapper() {
    }
}

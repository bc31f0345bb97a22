/*
 * Resolves the cart's location. Each order-ahead configuration is mapped to its cart location id,
 * and that id is looked up in the local location store. A null id, or a store that returns no
 * stream, becomes an error stream instead of a location.
 */
package com.meldelia.levelup.orderahead.interactor;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.data.repository.LocationStore;
import com.meldelia.levelup.data.repository.OrderAheadRepository;
import com.meldelia.levelup.loaders.SubscribableUseCase;

public final class LocationFetcher extends SubscribableUseCase<Location> {
    private final OrderAheadRepository orderAheadRepository;
    private final LocationStore locationLocalRepository;

    public LocationFetcher(OrderAheadRepository orderAheadRepository, LocationStore locationLocalRepository) {
        Intrinsics.checkParameterIsNotNull(orderAheadRepository, "orderAheadRepository");
        Intrinsics.checkParameterIsNotNull(locationLocalRepository, "locationLocalRepository");
        this.orderAheadRepository = orderAheadRepository;
        this.locationLocalRepository = locationLocalRepository;
    }

    @Override
    public final rx.Observable<Location> buildObservable() {
        // Each configuration emitted starts a fresh lookup whose results are merged, so a changed
        // cart location id adds a second location stream rather than replacing the first.
        rx.Observable c = this.orderAheadRepository.loadConfiguration().map((rx.functions.Func1) CartLocationIdExtractor.INSTANCE).flatMap((rx.functions.Func1) new rx.functions.Func1() {
            @Override
            public final Object call(Object o) {
                Long l = (Long) o;
                return LocationFetcher.getLocation(LocationFetcher.this, l);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(c, "orderAheadRepository.con\u2026atMap { getLocation(it) }");
        return c;
    }

    public static final rx.Observable getLocation(LocationFetcher locationFetcher, Long l) {
        rx.Observable<Location> b;
        if (l != null) {
            b = locationFetcher.locationLocalRepository.loadLocation(l.longValue());
            // A null stream from the store is treated like a null id and gets the same error,
            // including its message about the configuration id.
            if (b != null) {
                return b;
            }
        }
        // The error is a java.lang.Error rather than an Exception, and it is delivered through
        // onError instead of being thrown.
        b = rx.Observable.error((Throwable) new Error("Could not retrieve cart location from database because order ahead configuration cartLocationId was null"));
        Intrinsics.checkExpressionValueIsNotNull(b, "Observable.error(\n      \u2026\"\n            )\n        )");
        return b;
    }
}

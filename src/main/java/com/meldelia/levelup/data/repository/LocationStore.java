/*
 * Reads and writes locations in the on-device content provider. Loading binds a LocationLoader
 * through LifecycleObservable. Saving upserts one location's row, keyed on the id column, when the
 * returned Completable is subscribed.
 */
package com.meldelia.levelup.data.repository;

import android.content.ContentValues;
import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.storage.provider.ContentValuesUtils;
import com.meldelia.levelup.core.storage.provider.LocationColumns;
import com.meldelia.levelup.h.LifecycleObservable;
import com.meldelia.levelup.ui.loader.LocationLoader;

/**
 * Store for managing in-device {@link Location} objects.
 */
public class LocationStore {

    @NonNull
    final Context context;

    public LocationStore(@NonNull final Context context) {
        this.context = context;
    }

    @NonNull
    public final rx.Observable<Location> loadLocation(long id) {
        rx.Observable<Location> observable = LifecycleObservable.bind(new LocationLoader(context, id));
        return observable;
    }

    @NonNull
    public final io.reactivex.Completable saveLocation(@NonNull final Location location) {
        // The values are built when saveLocation is called, not when the Completable is
        // subscribed.
        final ContentValues values = LocationColumns.toContentValues(location);
        // Each subscription repeats the upsert on the subscribing thread. Nothing is written if
        // the Completable is never subscribed.
        io.reactivex.Completable completable = io.reactivex.Completable.fromAction(new io.reactivex.functions.Action() {
            @Override
            public final void run() {
                ContentValuesUtils.upsert(context, LocationColumns.getContentUri(context), values, "id");
            }
        });
        return completable;
    }

}

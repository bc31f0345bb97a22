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
    public final g.f_2<Location> loadLocation(long id) {
        g.f_2<Location> observable = LifecycleObservable.fromLoader(new LocationLoader(context, id));
        return observable;
    }

    @NonNull
    public final io.b.b_2 saveLocation(@NonNull final Location location) {
        final ContentValues values = LocationColumns.toContentValues(location);
        io.b.b_2 completable = io.b.b_2.a(new io.b.c.a_2() {
            @Override
            public final void a() {
                // Upsert keyed on "id", so saving the same location twice updates one row.
                ContentValuesUtils.upsert(context, LocationColumns.getContentUri(context), values, "id");
            }
        });
        return completable;
    }

}

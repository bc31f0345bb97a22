/*
 * Reads every stored location row in ascending _id order and builds each location with the same
 * row mapping that LocationLoader uses for a single location.
 */
package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.storage.provider.LocationColumns;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads every stored location.
 */
public final class LocationListLoader extends ProviderLoader<List<Location>> {

    public LocationListLoader(@NonNull final Context context) {
        super(context, LocationColumns.getContentUri(context));
    }

    @Override
    public List<Location> loadInBackground() {
        final List<Location> locations = new ArrayList<>();
        // A null cursor gives an empty list, so callers never receive null; the cursor is closed
        // when the block ends.
        try (Cursor cursor = getContext().getContentResolver().query(uri, null, null, null, "_id")) {
            while (null != cursor && cursor.moveToNext()) {
                locations.add(LocationLoader.read(cursor));
            }
        }
        return locations;
    }
}

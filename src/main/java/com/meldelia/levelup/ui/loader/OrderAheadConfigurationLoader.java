/*
 * Queries all order-ahead configuration rows and passes the cursor to
 * OrderAheadConfigurationCursorFactory, which builds the configuration. The base loader reloads
 * when those rows change.
 */
package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.factory.cursor.OrderAheadConfigurationCursorFactory;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationColumns;

/**
 * Loads the stored order-ahead configuration, or null when none is stored.
 */
public final class OrderAheadConfigurationLoader extends ProviderLoader<OrderAheadConfiguration> {

    public OrderAheadConfigurationLoader(@NonNull final Context context) {
        super(context, OrderAheadConfigurationColumns.getContentUri(context));
    }

    @Override
    public OrderAheadConfiguration loadInBackground() {
        try (Cursor cursor = getContext().getContentResolver().query(uri, null, null, null, null)) {
            // The factory reads the cursor inside the try block because the cursor is closed as
            // soon as the block ends.
            return new OrderAheadConfigurationCursorFactory(getContext()).from(cursor);
        }
    }
}

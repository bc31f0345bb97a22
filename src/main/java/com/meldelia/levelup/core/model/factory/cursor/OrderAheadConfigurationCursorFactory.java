/*
 * Turns the first row of a cursor into an order-ahead configuration. Column reading is left to
 * OrderAheadConfigurationColumns, and a missing cursor or empty result gives null.
 */
package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationColumns;

/**
 * Reads the stored order-ahead configuration from a cursor over its table.
 */
public final class OrderAheadConfigurationCursorFactory {

    public OrderAheadConfigurationCursorFactory(@NonNull final Context context) {
    }

    /**
     * @return the configuration in the cursor's first row, or null when it has none.
     */
    @Nullable
    public OrderAheadConfiguration from(@Nullable final Cursor cursor) {
        // moveToFirst returns false on an empty cursor, and otherwise places the cursor on the row
        // that fromCursor reads. Without this step fromCursor would read from whatever position
        // the cursor was left at.
        if (null == cursor || !cursor.moveToFirst()) {
            return null;
        }
        return OrderAheadConfigurationColumns.fromCursor(cursor);
    }
}

/*
 * Writes a selected ready time into configuration content values as epoch milliseconds.
 */
package com.meldelia.levelup.orderahead.status.values;

import android.content.ContentValues;

import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationColumns.ConfigurationValuesBuilder;

import java.util.Date;

public final class DateValues implements ValuesProvider {
    private final Long date;

    public DateValues(Date date) {
        // A null date is stored as a null value instead of throwing.
        this.date = date != null ? Long.valueOf(date.getTime()) : null;
    }

    @Override
    public final ContentValues toContentValues() {
        return new ConfigurationValuesBuilder().setSelectedReadyTime(this.date).values;
    }
}

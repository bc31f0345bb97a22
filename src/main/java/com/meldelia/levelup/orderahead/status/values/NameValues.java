/*
 * Writes the given string into the special instructions column of configuration content values,
 * and a null string is passed to the builder as is.
 */
package com.meldelia.levelup.orderahead.status.values;

import android.content.ContentValues;

import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationColumns.ConfigurationValuesBuilder;

public final class NameValues implements ValuesProvider {
    private final String value;

    public NameValues(String str) {
        this.value = str;
    }

    @Override
    public final ContentValues toContentValues() {
        return new ConfigurationValuesBuilder().setSpecialInstructions(this.value).values;
    }
}

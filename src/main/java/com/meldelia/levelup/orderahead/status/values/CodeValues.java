/*
 * Holds one completion URL string and writes it as the order completion URL column of
 * configuration content values.
 */
package com.meldelia.levelup.orderahead.status.values;

import android.content.ContentValues;

import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationColumns.ConfigurationValuesBuilder;

public final class CodeValues implements ValuesProvider {
    private final String value;

    public CodeValues(String str) {
        this.value = str;
    }

    @Override
    public final ContentValues toContentValues() {
        return new ConfigurationValuesBuilder().setOrderCompletionUrl(this.value).values;
    }
}

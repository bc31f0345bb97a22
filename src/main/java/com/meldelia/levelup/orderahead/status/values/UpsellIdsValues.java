/*
 * Writes a list of displayed upsell ids into configuration content values.
 */
package com.meldelia.levelup.orderahead.status.values;

import android.content.ContentValues;

import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationColumns.ConfigurationValuesBuilder;

import java.util.List;

public final class UpsellIdsValues implements ValuesProvider {
    private final List<Long> upsellIds;

    public UpsellIdsValues(List<Long> list) {
        this.upsellIds = list;
    }

    @Override
    public final ContentValues toContentValues() {
        // Unlike the other providers here, it takes its result from build() instead of reading the
        // builder's values field.
        ContentValues values = new ConfigurationValuesBuilder().setDisplayedUpsellIds(this.upsellIds).build();
        return values;
    }
}

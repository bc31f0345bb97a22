/*
 * Builds configuration content values for a tip, given either as a percent or as a money amount.
 */
package com.meldelia.levelup.orderahead.status.values;

import android.content.ContentValues;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationColumns.ConfigurationValuesBuilder;

public final class AmountValues implements ValuesProvider {
    private final MonetaryValue amount;
    private final Integer points;

    /**
     * num must be non-null, since toContentValues unboxes it, and this form leaves the amount
     * null.
     */
    public AmountValues(Integer num) {
        this.points = num;
        this.amount = null;
    }

    /**
     * The amount form sets the percent to zero, so both columns are always written.
     */
    public AmountValues(MonetaryValue monetaryValue) {
        this.points = Integer.valueOf(0);
        this.amount = monetaryValue;
    }

    @Override
    public final ContentValues toContentValues() {
        return new ConfigurationValuesBuilder().setTipPercent(this.points.intValue()).setTipDollars(this.amount).values;
    }
}

/*
 * Holds the column names of the loyalties table; only the row id is defined, taken from the
 * platform's _id column name.
 */
package com.meldelia.levelup.core.storage.provider;

import android.provider.BaseColumns;

/**
 * Columns of the {@code loyalties} table.
 */
public final class LoyaltiesColumns {

    /**
     * The row id. Type: {@code INTEGER}
     */
    public static final String ID = BaseColumns._ID;

    private LoyaltiesColumns() {
    }
}

/*
 * Names only the row id column, reusing BaseColumns._ID, the "_id" name that Android cursor
 * adapters expect.
 */
package com.meldelia.levelup.core.storage.provider;

import android.provider.BaseColumns;

/**
 * Columns of the {@code campaign_details} table.
 */
public final class CampaignDetailsColumns {

    /**
     * The row id. Type: {@code INTEGER}
     */
    public static final String ID = BaseColumns._ID;

    private CampaignDetailsColumns() {
    }
}

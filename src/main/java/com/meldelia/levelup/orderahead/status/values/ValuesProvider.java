/*
 * Sets the contract for objects that supply ContentValues for the order-ahead configuration.
 */
package com.meldelia.levelup.orderahead.status.values;

import android.content.ContentValues;

public interface ValuesProvider {
    ContentValues toContentValues();
}

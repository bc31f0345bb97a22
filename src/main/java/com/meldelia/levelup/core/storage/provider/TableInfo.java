/*
 * Holds the immutable result of DatabaseHelper.getTableInfo as public final fields: the table
 * name, MIME type, single-row flag and whole-table URI.
 */
package com.meldelia.levelup.core.storage.provider;

import android.net.Uri;
import android.support.annotation.NonNull;

/**
 * What a provider URI refers to: a table, or one row of it.
 */
public final class TableInfo {

    /**
     * The SQLite table.
     */
    @NonNull
    public final String tableName;

    /**
     * The MIME type of the URI: a directory of rows or a single row.
     */
    @NonNull
    public final String mimeType;

    /**
     * Whether the URI names one row, by the {@code _id} in its last path segment.
     */
    public final boolean isSingleItem;

    /**
     * The URI of the whole table; row URIs are this plus the row id.
     */
    @NonNull
    public final Uri contentUri;

    /**
     * Stores the values as given with no checks. DatabaseHelper is where they are derived and
     * validated.
     */
    public TableInfo(@NonNull final String tableName, @NonNull final String mimeType,
            final boolean isSingleItem, @NonNull final Uri contentUri) {
        this.tableName = tableName;
        this.mimeType = mimeType;
        this.isSingleItem = isSingleItem;
        this.contentUri = contentUri;
    }
}

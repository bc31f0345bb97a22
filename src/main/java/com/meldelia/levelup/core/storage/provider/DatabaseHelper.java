/*
 * Checks content URIs against the provider's authority and a fixed set of table names. It turns
 * each accepted URI into a TableInfo that carries the table, its MIME type, whether one row is
 * named, and the whole-table URI. The base URI is resolved once from the context and reused on
 * every call.
 */
package com.meldelia.levelup.core.storage.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Maps the URIs of {@link StorageContentProvider} to the tables of {@link LevelUpDatabaseHelper}:
 * {@code content://AUTHORITY/TABLE} is the whole table and {@code content://AUTHORITY/TABLE/ID} is
 * one row of it.
 */
public final class DatabaseHelper {

    /**
     * The tables the provider serves.
     */
    private static final Set<String> TABLES = new HashSet<>(Arrays.asList("app_constants", "apps",
            "campaign_details", "campaigns", "campaigns_v15", "categories", "cause_affiliations",
            "claims", "credit_cards", "last_updates", "locations", "loyalties", "oauths",
            "order_ahead_cart_items", "order_ahead_configurations", "orders", "payment_methods",
            "payment_tokens", "preferences", "recently_completed_orders", "rewards", "scans",
            "user_addresses", "user_states", "users", "web_link"));

    /**
     * The provider's root URI, resolved once. Only its authority is compared, and it is the base
     * of every TableInfo content URI.
     */
    @NonNull
    private final Uri baseUri;

    public DatabaseHelper(@NonNull final Context context) {
        baseUri = StorageContentProvider.getContentUri(context);
    }

    /**
     * @return the table (or row) that {@code uri} names.
     * @throws IllegalArgumentException if the URI names no table of this provider.
     */
    @NonNull
    public TableInfo getTableInfo(@NonNull final Uri uri) {
        final List<String> segments = uri.getPathSegments();
        // A row URI needs exactly two segments, the second all digits. The path "users/42" gives
        // true; "users/abc" gives false and is then rejected below.
        final boolean isSingleItem = 2 == segments.size() && isRowId(segments.get(1));
        // Rejects a different authority, a path of zero or more than two segments (or two with a
        // non-numeric second), and a table not in TABLES. Because of short-circuiting, an empty
        // path fails before segments.get(0) could be reached.
        if (!baseUri.getAuthority().equals(uri.getAuthority())
                || !(1 == segments.size() || isSingleItem) || !TABLES.contains(segments.get(0))) {
            throw new IllegalArgumentException("Unknown URI " + uri); //$NON-NLS-1$
        }

        final String table = segments.get(0);
        // A row URI gets the cursor item base type and a table URI the dir base type, each
        // followed by the same table-specific suffix.
        final String type = (isSingleItem ? ContentResolver.CURSOR_ITEM_BASE_TYPE
                : ContentResolver.CURSOR_DIR_BASE_TYPE) + "/vnd.com.meldelia.levelup." + table;
        // contentUri is always the whole-table URI, so for "users/42" the row id 42 is not carried
        // in it.
        return new TableInfo(table, type, isSingleItem,
                baseUri.buildUpon().appendPath(table).build());
    }

    private static boolean isRowId(@NonNull final String segment) {
        // matches() requires the whole segment to be digits, so "-1" and the empty string fail,
        // while a digit run of any length passes.
        return segment.matches("\\d+"); //$NON-NLS-1$
    }
}

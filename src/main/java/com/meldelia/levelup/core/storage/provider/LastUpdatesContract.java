package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.meldelia.levelup.core.util.HashUtils;

import java.util.Date;

/**
 * Last updates table.
 * <p>
 * This table stores when a call was last made.
 * <p>
 * The {@link #buildContentValues(Uri, String, String[], Date)} method must be used to generate the ContentValues.
 */
public final class LastUpdatesContract implements BaseColumns {
    
    /**
     * The path component used in the content URI.
     */
    public static final String CONTENT_PATH_SEGMENT = "last_updates";
    
    /**
     * Last updated.
     * <p>
     * Type: {@link java.util.Date}
     */
    public static final String LAST_UPDATED_AT_COLUMN = "updated_at";
    
    /**
     * Hash column.
     * <p>
     * Type: {@code TEXT}
     */
    public static final String CONTENT_ID_COLUMN = "content_id";
    
    /**
     * Content provider uri for this table.
     * 
     * @see #getContentUri(Context)
     */
    private static volatile Uri sUri;
    
    /**
     * Lock for singleton instance.
     */
    private static final Object[] sUriLock = {};
    
    /**
     * Computes the SHA-1 key of the URI, the selection and the selection arguments.
     * 
     * @param uri the URI to get the key from.
     * @param selection {@code WHERE} clause of the query or {@code null}.
     * @param selectionArgs parameters for the {@code selection}.
     * @return the key.
     */
    public static String computeKey(final Uri uri, final String selection,
            final String[] selectionArgs) {
        
        // The key is the SHA-1 hash of the URI text, followed by the selection and each argument
        // appended with no separators.
        final String hashKey;
        {
            StringBuilder keyBuilder = new StringBuilder();
            keyBuilder.append(uri);
            
            // A null selection adds nothing to the key text.
            if (null != selection) {
                keyBuilder.append(selection);
            }
            
            // A null argument array adds nothing to the key text. A null element inside the array
            // is appended as the text "null".
            if (null != selectionArgs) {
                for (final String selectionArg : selectionArgs) {
                    keyBuilder.append(selectionArg);
                }
            }
            
            // The same URI, selection and arguments always give the same key, so a later call
            // finds the same row.
            hashKey = HashUtils.hash(keyBuilder.toString(), HashUtils.Algorithm.SHA1);
        }
        return hashKey;
    }
    
    /**
     * Provides the URI used for making last update requests to the content provider.
     * 
     * @param context the context to use.
     * @return the URI used to access the table.
     */
    public static Uri getContentUri(final Context context) {
        // Double-checked locking on the volatile field means the URI is built only once per
        // process.
        Uri uri = sUri;
        if (uri == null) {
            synchronized (sUriLock) {
                uri = sUri;
                if (uri == null) {
                    // The context is used only on the first call. Later calls return the cached
                    // URI.
                    uri =
                            StorageContentProvider.getContentUri(context).buildUpon()
                                    .appendPath(CONTENT_PATH_SEGMENT).build();
                    sUri = uri;
                }
            }
        }
        return uri;
    }
    
    /**
     * Builds the ContentValues for the database request.
     * 
     * @param uri the uri being requested.
     * @param selection the where clause.
     * @param selectionArgs the selection criteria.
     * @param date the last updated date.
     * @return a new ContentValues.
     */
    public static ContentValues buildContentValues(final Uri uri,
            final String selection, final String[] selectionArgs, final Date date) {
        
        // The capacity is 2 because exactly two columns are stored.
        final ContentValues values = new ContentValues(2);
        // The key is derived from the request itself, so a repeated request matches the same
        // stored row.
        values.put(CONTENT_ID_COLUMN, computeKey(uri, selection, selectionArgs));
        ContentValuesUtils.putDate(values, LAST_UPDATED_AT_COLUMN, date);
        return values;
    }
}

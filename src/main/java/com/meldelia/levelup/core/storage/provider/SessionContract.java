/*
 * Reads and replaces the logged-in session kept in the oauths table. getSession queries the token
 * and user id and builds an AccessToken from the first row. getAccessToken narrows that result to
 * the token. save deletes every row and then inserts the new session in one batch, so only the new
 * session remains afterwards.
 */
package com.meldelia.levelup.core.storage.provider;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.AccessToken;

import java.util.ArrayList;

/**
 * The logged-in session: one row of the {@code oauths} table holding the user's access token. No
 * row means no one is logged in; query the URI with the projection {@code "_count"} for the count.
 */
public final class SessionContract implements BaseColumns {

    /**
     * The access token. Type: {@code TEXT}
     */
    public static final String ACCESS_TOKEN = "oauth_token";

    /**
     * The logged-in user's id. Type: {@code INTEGER}
     */
    public static final String USER_ID = "user_id";

    /**
     * DatabaseHelper accepts this URI because "oauths" is in its TABLES set.
     */
    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        return StorageContentProvider.getContentUri(context).buildUpon().appendPath("oauths")
                .build();
    }

    /**
     * @return the current session's token and user, or null when no one is logged in.
     */
    @Nullable
    public static AccessToken getSession(@NonNull final Context context) {
        // The projection order fixes the indexes read below: 0 is the token and 1 is the user id.
        // try-with-resources closes the cursor on every return path.
        try (Cursor cursor = context.getContentResolver().query(getContentUri(context),
                new String[] { ACCESS_TOKEN, USER_ID }, null, null, null)) {
            // A null cursor, which ContentResolver.query may return, and an empty table both mean
            // no one is logged in.
            if (null == cursor || !cursor.moveToFirst()) {
                return null;
            }
            // Only the first row is read, so any further rows would be ignored.
            return new AccessToken(cursor.getString(0), cursor.getLong(1));
        }
    }

    /**
     * @return the current access token, or null when no one is logged in.
     */
    @Nullable
    public static String getAccessToken(@NonNull final Context context) {
        // Runs a full query through getSession each time; nothing is cached between calls.
        final AccessToken session = getSession(context);
        return null == session ? null : session.getToken();
    }

    /**
     * Replaces the stored session with {@code session}, in one transaction.
     */
    public static void save(@NonNull final Context context, @NonNull final AccessToken session) {
        final Uri uri = getContentUri(context);
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>(2);
        // The delete has no selection, so it clears every row. It is added before the insert so
        // the new session is the one that survives.
        operations.add(ContentProviderOperation.newDelete(uri).build());
        operations.add(ContentProviderOperation.newInsert(uri).withValue(ACCESS_TOKEN,
                session.getToken()).withValue(USER_ID, session.getUserId()).build());
        // The authority comes from the same URI, so the batch is sent to the provider that serves
        // the oauths table.
        ContentProviderUtils.applyBatch(context, uri.getAuthority(), operations);
    }

    private SessionContract() {
    }
}

package com.meldelia.levelup.core.net;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.R;

/**
 * Reads the access token of the session the app stored: the oauth_token of the oauths table,
 * through the app's content provider.
 */
public class DefaultJsonConverter implements JsonConverter {

    @Nullable
    @Override
    public String getAccessToken(@NonNull final Context context) {
        final Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority(context.getString(R.string.levelup_content_provider_authority))
                .appendPath("oauths").build();
        final Cursor cursor = context.getContentResolver()
                .query(uri, new String[] { "oauth_token" }, null, null, null);
        if (null == cursor) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}

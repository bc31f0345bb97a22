/*
 * Gives the URI of the "campaigns" table by appending that segment to StorageContentProvider's
 * content URI for the context.
 */
package com.meldelia.levelup.core.storage.provider;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

/**
 * The cached campaigns ({@code campaigns} table).
 */
public final class CampaignColumns {

    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        return StorageContentProvider.getContentUri(context).buildUpon().appendPath("campaigns").build();
    }

    private CampaignColumns() {
    }
}

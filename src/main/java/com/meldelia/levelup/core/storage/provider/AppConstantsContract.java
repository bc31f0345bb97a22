/*
 * Gives the URI of the "app_constants" table by appending that path segment to
 * StorageContentProvider's content URI for the context.
 */
package com.meldelia.levelup.core.storage.provider;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

/**
 * The cached app constants ({@code app_constants} table).
 */
public final class AppConstantsContract {

    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        return StorageContentProvider.getContentUri(context).buildUpon().appendPath("app_constants").build();
    }

    private AppConstantsContract() {
    }
}

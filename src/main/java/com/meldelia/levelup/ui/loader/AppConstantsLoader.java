/*
 * Reads the constants row whose id matches this app's id from the content provider. It builds
 * AppConstants from that row's custom attributes, menu URL and name, and the base loader reloads
 * when rows under its URI change.
 */
package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.core.model.factory.cursor.CursorUtils;
import com.meldelia.levelup.core.storage.provider.AppConstantsContract;
import com.meldelia.levelup.ui.campaign.AppIdProvider;

import java.util.Map;

/**
 * Loads the stored constants of this app, or null when none are stored.
 */
public final class AppConstantsLoader extends ProviderLoader<AppConstants> {

    public AppConstantsLoader(@NonNull final Context context) {
        super(context, AppConstantsContract.getContentUri(context));
    }

    @Override
    public AppConstants loadInBackground() {
        try (Cursor cursor = getContext().getContentResolver().query(uri, null, "id = ?",
                new String[] { String.valueOf(AppIdProvider.getAppId(getContext())) }, null)) {
            // A null cursor, or one with no rows, gives null; try-with-resources skips closing a
            // null cursor. Only the first matching row is read.
            if (null == cursor || !cursor.moveToFirst()) {
                return null;
            }
            return new AppConstants(
                    (Map<String, String>) CursorUtils.getSerializable(cursor, "custom_attributes"),
                    CursorUtils.optString(cursor, "menu_url"),
                    CursorUtils.optString(cursor, "name"));
        }
    }
}

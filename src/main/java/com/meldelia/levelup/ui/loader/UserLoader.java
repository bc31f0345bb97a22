/*
 * Reads the stored user from the provider into a User, or returns null when there is none. Only
 * the first row of the query is read; any further rows are ignored.
 */
package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.model.factory.cursor.CursorUtils;
import com.meldelia.levelup.core.storage.provider.UserContract;

import java.util.Map;

/**
 * Loads the stored user, or null when none is stored.
 */
public final class UserLoader extends ProviderLoader<User> {

    public UserLoader(@NonNull final Context context) {
        super(context, UserContract.getContentUri(context));
    }

    @Override
    public User loadInBackground() {
        try (Cursor cursor = getContext().getContentResolver().query(uri, null, null, null, null)) {
            // A null cursor and an empty result both mean there is no user, so null is returned
            // rather than an exception.
            if (null == cursor || !cursor.moveToFirst()) {
                return null;
            }
            // Gender is read first because it may be null, and valueOf would throw on null. A
            // non-null value that names no Gender constant still throws IllegalArgumentException.
            final String gender = CursorUtils.optString(cursor, "gender");
            // Flag columns are stored as integers and count as true for any nonzero value, so
            // connected_to_facebook 1 gives true and 0 gives false. The arguments must keep the
            // order of the User constructor.
            return new User(CursorUtils.optString(cursor, "born_at"),
                    0 != CursorUtils.getInt(cursor, "connected_to_facebook"),
                    (Map<String, String>) CursorUtils.getSerializable(cursor, "custom_attributes"),
                    CursorUtils.optString(cursor, "custom_gender"),
                    0 != CursorUtils.getInt(cursor, "debit_card_only"),
                    CursorUtils.optString(cursor, "email"),
                    CursorUtils.optString(cursor, "first_name"),
                    null == gender ? null : User.Gender.valueOf(gender),
                    CursorUtils.optMonetaryValue(cursor, "global_credit_amount"),
                    CursorUtils.getLong(cursor, "id"),
                    CursorUtils.optString(cursor, "last_name"),
                    CursorUtils.getInt(cursor, "merchants_visited_count"),
                    CursorUtils.getInt(cursor, "order_count"),
                    CursorUtils.optString(cursor, "phone"),
                    CursorUtils.optString(cursor, "terms_accepted_at"),
                    CursorUtils.optMonetaryValue(cursor, "total_savings_amount"));
        }
    }
}

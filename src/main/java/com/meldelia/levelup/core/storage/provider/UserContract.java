/*
 * Gives the users table URI and turns a User into ContentValues with one entry per column, sixteen
 * in all, matching the initial capacity. DatabaseHelper accepts the URI because "users" is in its
 * TABLES set.
 */
package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.User;

/**
 * The cached logged-in user ({@code users} table), keyed by {@code id}.
 */
public final class UserContract {

    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        return StorageContentProvider.getContentUri(context).buildUpon().appendPath("users").build();
    }

    @NonNull
    public static ContentValues toContentValues(@NonNull final User user) {
        final ContentValues values = new ContentValues(16);
        values.put("id", user.getId());
        values.put("born_at", user.getBornAt());
        values.put("connected_to_facebook", user.isConnectedToFacebook());
        // custom_attributes and the two amount columns below go through ContentValuesUtils.put;
        // the other columns are stored with ContentValues.put directly.
        ContentValuesUtils.put(values, "custom_attributes", user.getCustomAttributes());
        values.put("custom_gender", user.getCustomGender());
        values.put("debit_card_only", user.isDebitCardOnly());
        values.put("email", user.getEmail());
        values.put("first_name", user.getFirstName());
        // Gender is stored as its enum constant name, so renaming a constant changes the stored
        // text. The null check avoids calling name() on a missing gender and stores null instead.
        values.put("gender", null == user.getGender() ? null : user.getGender().name());
        values.put("last_name", user.getLastName());
        values.put("merchants_visited_count", user.getMerchantsVisitedCount());
        values.put("order_count", user.getOrdersCount());
        values.put("phone", user.getPhone());
        values.put("terms_accepted_at", user.getTermsAcceptedAt());
        ContentValuesUtils.put(values, "global_credit_amount", user.getGlobalCredit());
        ContentValuesUtils.put(values, "total_savings_amount", user.getTotalSavings());
        return values;
    }

    private UserContract() {
    }
}

/*
 * Reads every row under the credit_cards path of the storage provider in ascending _id order and
 * builds a card from each row's columns. When no rows are stored, the result is an empty list.
 */
package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.core.model.factory.cursor.CursorUtils;
import com.meldelia.levelup.core.storage.provider.StorageContentProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the user's stored payment cards.
 */
public final class CreditCardListLoader extends ProviderLoader<List<CreditCard>> {

    public CreditCardListLoader(@NonNull final Context context) {
        // The URI is the provider's base URI with credit_cards appended. The base loader also
        // observes this URI for changes.
        super(context, StorageContentProvider.getContentUri(context).buildUpon()
                .appendPath("credit_cards").build());
    }

    @Override
    public List<CreditCard> loadInBackground() {
        final List<CreditCard> cards = new ArrayList<>();
        try (Cursor cursor = getContext().getContentResolver().query(uri, null, null, null, "_id")) {
            while (null != cursor && cursor.moveToNext()) {
                // The debit and promoted flags are stored as integers. Any non-zero value reads as
                // true, so 1 gives true and 0 gives false.
                cards.add(new CreditCard(CursorUtils.optString(cursor, "bin"),
                        0 != CursorUtils.getInt(cursor, "debit"),
                        CursorUtils.optString(cursor, "description"),
                        CursorUtils.optString(cursor, "expiration_month"),
                        CursorUtils.optString(cursor, "expiration_year"),
                        CursorUtils.getLong(cursor, "id"),
                        CursorUtils.optString(cursor, "last_4"),
                        CursorUtils.optString(cursor, "nickname"),
                        0 != CursorUtils.getInt(cursor, "promoted"),
                        CursorUtils.optString(cursor, "type")));
            }
        }
        return cards;
    }
}

/*
 * Reads every row of the provider's user address table into a list of UserAddress, one object per
 * row. The constructor fixes the table's URI, which loadInBackground reads back through the
 * inherited uri field. loadInBackground then queries that URI and maps each row column by column.
 */
package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.core.model.factory.cursor.CursorUtils;
import com.meldelia.levelup.core.storage.provider.StorageContentProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the user's stored addresses.
 */
public final class UserAddressListLoader extends ProviderLoader<List<UserAddress>> {

    public UserAddressListLoader(@NonNull final Context context) {
        // The table's URI is the provider's content URI with the path segment user_addresses
        // appended.
        super(context, StorageContentProvider.getContentUri(context).buildUpon()
                .appendPath("user_addresses").build());
    }

    @Override
    public List<UserAddress> loadInBackground() {
        final List<UserAddress> addresses = new ArrayList<>();
        // Rows come sorted by _id. Try-with-resources accepts a null cursor and closes only a
        // non-null one, so the cursor is released even when a row fails to map.
        try (Cursor cursor = getContext().getContentResolver().query(uri, null, null, null, "_id")) {
            while (null != cursor && cursor.moveToNext()) {
                // Arguments must keep the order of the UserAddress constructor. valueOf throws
                // IllegalArgumentException for an address_type that names no AddressType constant,
                // and getColumnIndexOrThrow throws when latitude or longitude is missing.
                addresses.add(new UserAddress(
                        UserAddress.AddressType.valueOf(CursorUtils.getString(cursor, "address_type")),
                        CursorUtils.optString(cursor, "extended_address"),
                        CursorUtils.getLong(cursor, "id"),
                        cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")),
                        CursorUtils.getString(cursor, "locality"),
                        cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")),
                        CursorUtils.optString(cursor, "nickname"),
                        CursorUtils.optString(cursor, "business_information"),
                        CursorUtils.getString(cursor, "postal_code"),
                        CursorUtils.getString(cursor, "region"),
                        CursorUtils.getString(cursor, "street_address")));
            }
        }
        // A null cursor or an empty table gives an empty list, never null.
        return addresses;
    }
}

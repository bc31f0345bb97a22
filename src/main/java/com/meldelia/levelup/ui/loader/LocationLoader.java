/*
 * Loads one location by its id column and maps a cursor row to a Location through its builder. The
 * read method is shared with LocationListLoader, so both build locations the same way. Nullable
 * columns keep their nulls, NULL coordinates become NaN, and the open state is stored as an
 * ordinal.
 */
package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.factory.cursor.CursorUtils;
import com.meldelia.levelup.core.storage.provider.LocationColumns;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the stored location with the given id, or null when it isn't stored.
 */
public final class LocationLoader extends ProviderLoader<Location> {

    /**
     * Matched against the id column, not the provider's _id.
     */
    private final long id;

    public LocationLoader(@NonNull final Context context, final long id) {
        super(context, LocationColumns.getContentUri(context));
        this.id = id;
    }

    @Override
    public Location loadInBackground() {
        try (Cursor cursor = getContext().getContentResolver().query(uri, null, "id = ?",
                new String[] { Long.toString(id) }, null)) {
            // No cursor, or no matching row, gives null; only the first match is read.
            if (null == cursor || !cursor.moveToFirst()) {
                return null;
            }
            return read(cursor);
        }
    }

    /**
     * @return the location in the cursor's current row.
     */
    static Location read(@NonNull final Cursor cursor) {
        // Categories are stored joined with commas; NULL coordinates stand for NaN.
        final String categories = CursorUtils.optString(cursor, "categories");
        // Stays null when the column is NULL. An empty string gives an empty list, because
        // TextUtils.split returns no parts for it.
        List<Long> categoryIds = null;
        if (null != categories) {
            categoryIds = new ArrayList<>();
            for (final String category : TextUtils.split(categories, ",")) {
                // Example: "3,17" becomes [3, 17]. A part that is not a number throws
                // NumberFormatException.
                categoryIds.add(Long.valueOf(category));
            }
        }
        // The indexes are fetched directly so isNull can be checked before getDouble, which turns
        // a NULL into NaN. A missing column throws IllegalArgumentException.
        final int latitude = cursor.getColumnIndexOrThrow("latitude");
        final int longitude = cursor.getColumnIndexOrThrow("longitude");
        // Read as a nullable Long so a missing estimate stays null; a present one is narrowed to
        // int with intValue.
        final Long readyTime = CursorUtils.optLongNullable(cursor, "ready_time_minutes_average");
        // open_state holds the enum's ordinal, so 0 maps to the first OpenState constant, and a
        // value outside the constants throws ArrayIndexOutOfBoundsException. Integer flags read
        // true when non-zero.
        return Location.builder()
                .acceptsTipsOnPickup(0 != CursorUtils.getInt(cursor, "accepts_tips_on_pickup"))
                .categories(categoryIds)
                .deliveryMenuUrl(CursorUtils.optString(cursor, "delivery_menu_url"))
                .extendedAddress(CursorUtils.optString(cursor, "extended_address"))
                .hours(CursorUtils.optString(cursor, "hours"))
                .id(CursorUtils.getLong(cursor, "id"))
                .inStoreMenuUrl(CursorUtils.optString(cursor, "in_store_menu_url"))
                .latitude(cursor.isNull(latitude) ? Double.NaN : cursor.getDouble(latitude))
                .locality(CursorUtils.optString(cursor, "locality"))
                .longitude(cursor.isNull(longitude) ? Double.NaN : cursor.getDouble(longitude))
                .merchantDescription(CursorUtils.optString(cursor, "merchant_description"))
                .merchantId(CursorUtils.getLong(cursor, "merchant_id"))
                .merchantName(CursorUtils.optString(cursor, "merchant_name"))
                .name(CursorUtils.optString(cursor, "name"))
                .nearbyLocationCount(CursorUtils.getInt(cursor, "nearby_location_count"))
                .openState(Location.OpenState.values()[CursorUtils.getInt(cursor, "open_state")])
                .phone(CursorUtils.optString(cursor, "phone"))
                .pickupMenuUrl(CursorUtils.optString(cursor, "pickup_menu_url"))
                .postalCode(CursorUtils.optString(cursor, "postal_code"))
                .rawOpenHours((List<List<String>>) CursorUtils.getSerializable(cursor, "raw_open_hours"))
                .readyTimeEstimateInMinutes(null == readyTime ? null : readyTime.intValue())
                .region(CursorUtils.optString(cursor, "region"))
                .shown(0 != CursorUtils.getInt(cursor, "shown"))
                .streetAddress(CursorUtils.optString(cursor, "street_address"))
                .build();
    }
}

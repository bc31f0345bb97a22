/*
 * Builds the orders table URI under the provider's root and turns an Order into ContentValues for
 * that table, one entry per column. DatabaseHelper accepts the URI because "orders" is in its
 * TABLES set.
 */
package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.Order;

/**
 * The cached orders ({@code orders} table), keyed by {@code uuid}.
 */
public final class OrderColumns {

    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        return StorageContentProvider.getContentUri(context).buildUpon().appendPath("orders").build();
    }

    @NonNull
    public static ContentValues toContentValues(@NonNull final Order order) {
        // The capacity 7 matches the seven columns put below.
        final ContentValues values = new ContentValues(7);
        values.put("uuid", order.getUuid());
        values.put("created_at", order.getCreatedAt());
        values.put("merchant_name", order.getMerchantName());
        values.put("location_name", order.getLocationName());
        // The three amount columns go through ContentValuesUtils.put, while the four plain columns
        // above use ContentValues.put directly.
        ContentValuesUtils.put(values, "spend_amount", order.getSpendAmount());
        ContentValuesUtils.put(values, "tip_amount", order.getTipAmount());
        ContentValuesUtils.put(values, "total_amount", order.getTotalAmount());
        return values;
    }

    private OrderColumns() {
    }
}

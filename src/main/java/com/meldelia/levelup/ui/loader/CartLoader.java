/*
 * Reads every row of the order-ahead cart table in ascending _id order and turns each row into a
 * cart item through the table's own cursor mapping.
 */
package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.storage.provider.OrderAheadCartItemColumns;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the items in the order-ahead cart, in the order they were added.
 */
public final class CartLoader extends ProviderLoader<List<OrderAheadCartItem>> {

    public CartLoader(@NonNull final Context context) {
        super(context, OrderAheadCartItemColumns.getContentUri(context));
    }

    @Override
    public List<OrderAheadCartItem> loadInBackground() {
        final List<OrderAheadCartItem> items = new ArrayList<>();
        try (Cursor cursor = getContext().getContentResolver().query(uri, null, null, null, "_id")) {
            // A null cursor ends the loop at once, so a failed query gives an empty list and never
            // null.
            while (null != cursor && cursor.moveToNext()) {
                items.add(OrderAheadCartItemColumns.fromCursor(cursor));
            }
        }
        return items;
    }
}

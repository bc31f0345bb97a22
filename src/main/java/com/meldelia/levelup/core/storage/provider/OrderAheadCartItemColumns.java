/*
 * Defines the SQLite table that holds order-ahead cart items, one row per item, and maps between
 * those rows and OrderAheadCartItem objects. getSchema lists the columns. getContentUri builds the
 * table's URI once, under the provider's base URI, and caches it. toContentValues turns an item
 * into a row, and fromCursor rebuilds an item from the cursor's current row using the same column
 * names.
 */
package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.factory.cursor.CursorUtils;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.storage.provider.TableDefinition.ColumnType;

import java.util.Map;

public final class OrderAheadCartItemColumns implements BaseColumns {

    @NonNull
    private static final Object[] lock;

    /**
     * Null until the first getContentUri call. It is volatile so that a Uri stored inside the lock
     * is seen by threads that read it without the lock.
     */
    private static volatile Uri cartItemsUri;

    static {
        lock = new Object[] { };
    }

    @NonNull
    public static TableDefinition getSchema() {
        final TableDefinition retval = new TableDefinition("order_ahead_cart_items");

        retval.addIdColumn(_ID);
        retval.addColumn("amount", ColumnType.INTEGER, 2);
        retval.addColumn("description", ColumnType.TEXT, 2);
        retval.addColumn("menu_item_id", ColumnType.INTEGER, 2);
        retval.addColumn("name", ColumnType.TEXT, 2);
        retval.addColumn("option_ids_to_quantities", ColumnType.BLOB, 2);
        retval.addColumn("quantity", ColumnType.INTEGER, 2);
        retval.addColumn("special_instructions", ColumnType.TEXT, 0);
        retval.addColumn("upsell_id", ColumnType.INTEGER, 0);

        return retval;
    }

    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        @Nullable Uri retval = cartItemsUri;
        // Double-checked init. The unlocked read keeps later calls cheap. The re-read under the
        // lock stops two threads that both saw null from each building a Uri. The result is the
        // base URI plus the segment order_ahead_cart_items.
        if (null == retval) {
            synchronized (lock) {
                retval = cartItemsUri;
                if (null == retval) {
                    final Uri baseUri = StorageContentProvider.getContentUri(context);
                    retval = baseUri.buildUpon().appendPath("order_ahead_cart_items").build();
                    cartItemsUri = retval;
                }
            }
        }

        return retval;
    }

    @NonNull
    public static ContentValues toContentValues(
            @NonNull final OrderAheadCartItem item) {
        final ContentValues cvs = new ContentValues(7);

        // amount and the option map go through ContentValuesUtils.put because ContentValues has no
        // put for these types. The map lands in the BLOB column and comes back through
        // getSerializable in fromCursor.
        ContentValuesUtils.put(cvs, "amount", item.getAmount());
        cvs.put("description", item.getDescription());
        cvs.put("menu_item_id", item.getMenuItemId());
        cvs.put("name", item.getName());
        ContentValuesUtils.put(cvs, "option_ids_to_quantities",
                item.getOptionIdsToQuantities());
        cvs.put("quantity", item.getQuantity());
        cvs.put("special_instructions", item.getSpecialInstructions());
        cvs.put("upsell_id", item.getUpsellId());

        return cvs;
    }

    @NonNull
    public static OrderAheadCartItem fromCursor(@NonNull final Cursor cursor) {
        // toContentValues never writes _ID, but _ID is read here as the item's ID.
        // special_instructions and upsell_id use the opt readers, and the option map is cast to a
        // raw Map.
        return new OrderAheadCartItem(CursorUtils.getMonetaryValue(cursor, "amount"),
                CursorUtils.getString(cursor, "description"), CursorUtils.getLong(cursor, _ID),
                CursorUtils.getLong(cursor, "menu_item_id"), CursorUtils.getString(cursor, "name"),
                (Map) CursorUtils.getSerializable(cursor, "option_ids_to_quantities"),
                CursorUtils.getInt(cursor, "quantity"),
                CursorUtils.optString(cursor, "special_instructions"),
                CursorUtils.optLongNullable(cursor, "upsell_id"));
    }
}

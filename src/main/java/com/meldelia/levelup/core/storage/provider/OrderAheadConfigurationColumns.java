/*
 * Stores the order-ahead configuration as a row of its own SQLite table and converts between that
 * row and OrderAheadConfiguration. getSchema lists the columns, and getContentUri builds and
 * caches the table URI under the provider's base URI. toContentValues passes each getter of the
 * configuration through ConfigurationValuesBuilder, whose constructor fixes _ID at 1, so every set
 * of values it produces names that same row. fromCursor reads the columns back by name and
 * rebuilds the configuration.
 */
package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.factory.cursor.CursorUtils;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.model.orderahead.OrderConveyance;
import com.meldelia.levelup.core.storage.provider.TableDefinition.ColumnType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class OrderAheadConfigurationColumns implements BaseColumns {

    /**
     * Zero-length array used only as the monitor for the one-time build of configurationsUri.
     */
    @NonNull
    private static final Object[] lock;

    /**
     * Null until the first getContentUri call. It is volatile so that a Uri stored under the lock
     * is visible to readers that skip the lock.
     */
    private static volatile Uri configurationsUri;

    static {
        lock = new Object[] { };
    }

    @NonNull
    public static TableDefinition getSchema() {
        final TableDefinition retval = new TableDefinition("order_ahead_configurations");

        retval.addIdColumn(_ID);
        retval.addColumn("cart_location_id", ColumnType.INTEGER, 0);
        retval.addColumn("delivery_address_id", ColumnType.INTEGER, 0);
        retval.addColumn("displayed_upsell_ids", ColumnType.BLOB, 0);
        retval.addColumn("fulfillment_type", ColumnType.TEXT, 2);
        retval.addColumn("last_cart_add_at", ColumnType.INTEGER, 0);
        retval.addColumn("last_delivery_address_id", ColumnType.INTEGER, 0);
        retval.addColumn("last_pickup_location_id", ColumnType.INTEGER, 0);
        retval.addColumn("menu_url", ColumnType.TEXT, 0);
        retval.addColumn("order_completion_url", ColumnType.TEXT, 0);
        retval.addColumn("selected_ready_time", ColumnType.INTEGER, 0);
        retval.addColumn("tip_dollars", ColumnType.INTEGER, 0);
        retval.addColumn("tip_percent", ColumnType.INTEGER, 2);
        retval.addColumn("special_instructions", ColumnType.TEXT, 0);

        return retval;
    }

    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        @Nullable Uri retval = configurationsUri;
        // Double-checked lazy init. Re-reading inside the lock keeps two threads that both saw
        // null from building separate Uris. The result is the base URI plus the segment
        // order_ahead_configurations.
        if (null == retval) {
            synchronized (lock) {
                retval = configurationsUri;
                if (null == retval) {
                    final Uri baseUri = StorageContentProvider.getContentUri(context);
                    retval = baseUri.buildUpon().appendPath("order_ahead_configurations").build();
                    configurationsUri = retval;
                }
            }
        }

        return retval;
    }

    @NonNull
    public static ContentValues toContentValues(@NonNull final OrderAheadConfiguration config) {
        // The builder already holds _ID = 1, so the returned values always address that row. The
        // setters are called one by one rather than chained, and their order has no effect because
        // each writes its own key.
        final ConfigurationValuesBuilder values = new ConfigurationValuesBuilder();

        values.setCartLocationId(config.getCartLocationId());
        values.setDeliveryAddressId(config.getDeliveryAddressId());
        values.setDisplayedUpsellIds(config.getDisplayedUpsellIds());
        values.setFulfillmentType(config.getFulfillmentType());
        values.setLastCartAddAt(config.getLastCartAddAt());
        values.setLastDeliveryAddressId(config.getLastDeliveryAddressId());
        values.setLastPickupLocationId(config.getLastPickupLocationId());
        values.setMenuUrl(config.getMenuUrl());
        values.setOrderCompletionUrl(config.getOrderCompletionUrl());
        values.setSelectedReadyTime(config.getSelectedReadyTime());
        values.setSpecialInstructions(config.getSpecialInstructions());
        values.setTipDollars(config.getTipDollars());
        values.setTipPercent(config.getTipPercent());

        return values.build();
    }

    @NonNull
    public static OrderAheadConfiguration fromCursor(@NonNull final Cursor cursor) {
        // Columns are looked up by name, so the schema's column order need not match this argument
        // list. fulfillment_type is read with getString and turned back into the enum by valueOf,
        // which throws IllegalArgumentException for text that matches no constant. Renaming a
        // constant therefore makes existing rows fail to load.
        final OrderAheadConfiguration retval = new OrderAheadConfiguration(//
                CursorUtils.optLongNullable(cursor, "cart_location_id"),
                CursorUtils.optLongNullable(cursor, "delivery_address_id"),
                (List) CursorUtils.optSerializable(cursor, "displayed_upsell_ids"),
                OrderConveyance.FulfillmentType.valueOf(CursorUtils.getString(cursor, "fulfillment_type")),
                CursorUtils.optLongNullable(cursor, "last_cart_add_at"),
                CursorUtils.optLongNullable(cursor, "last_delivery_address_id"),
                CursorUtils.optLongNullable(cursor, "last_pickup_location_id"),
                CursorUtils.optString(cursor, "menu_url"),
                CursorUtils.optString(cursor, "order_completion_url"),
                CursorUtils.optLongNullable(cursor, "selected_ready_time"),
                CursorUtils.optString(cursor, "special_instructions"),
                CursorUtils.optMonetaryValue(cursor, "tip_dollars"),
                CursorUtils.getInt(cursor, "tip_percent"));

        return retval;
    }

    /**
     * Lets callers name the key column; for the stored configuration its value is 1, as set by the
     * builder.
     */
    @NonNull
    public static String getIdColumnName() {
        return _ID;
    }

    /**
     * Collects column values for the configuration row. Each setter writes one key and returns
     * this, so calls can be chained.
     */
    public static final class ConfigurationValuesBuilder {

        @NonNull
        public final ContentValues values;

        public ConfigurationValuesBuilder() {
            values = new ContentValues();
            // Every ContentValues from this builder carries _ID 1, so all writes through it name
            // the same row.
            values.put(_ID, 1);
        }

        @NonNull
        public final ConfigurationValuesBuilder setCartLocationId(@Nullable final Long id) {
            // A null id puts an explicit null under the key rather than leaving the key out, so
            // the column is written as SQL NULL.
            values.put("cart_location_id", id);
            return this;
        }

        @NonNull
        public final ConfigurationValuesBuilder setDeliveryAddressId(
                @Nullable final Long id) {
            values.put("delivery_address_id", id);
            return this;
        }

        /**
         * Puts a copy of the provided upsell IDs into the configuration; null is stored as an
         * empty list.
         *
         * @param upsellIds Upsell IDs to put in
         * @return this builder
         */
        @NonNull
        public final ConfigurationValuesBuilder setDisplayedUpsellIds(
                @Nullable final List<Long> upsellIds) {
            // The copy is an ArrayList whatever List type the caller passed. fromCursor reads this
            // column back through optSerializable and casts it to List.
            final ArrayList<Long> upsells = new ArrayList<Long>(upsellIds == null
                    ? Collections.<Long>emptyList()
                    : upsellIds);

            ContentValuesUtils.put(values, "displayed_upsell_ids", upsells);
            return this;
        }

        @NonNull
        public final ConfigurationValuesBuilder setFulfillmentType(
                @NonNull final OrderConveyance.FulfillmentType fulfillmentType) {
            // Stored by name() and read back with valueOf, so the column text must stay exactly
            // equal to a constant's name. A null fulfillmentType throws NullPointerException here.
            values.put("fulfillment_type", fulfillmentType.name());
            return this;
        }

        @NonNull
        public final ConfigurationValuesBuilder setLastCartAddAt(@Nullable final Long last) {
            values.put("last_cart_add_at", last);
            return this;
        }

        @NonNull
        public final ConfigurationValuesBuilder setLastDeliveryAddressId(
                @Nullable final Long lastDeliveryAddressId) {
            values.put("last_delivery_address_id", lastDeliveryAddressId);
            return this;
        }

        @NonNull
        public final ConfigurationValuesBuilder setLastPickupLocationId(
                @Nullable final Long id) {
            values.put("last_pickup_location_id", id);
            return this;
        }

        @NonNull
        public final ConfigurationValuesBuilder setMenuUrl(@Nullable final String menuUrl) {
            values.put("menu_url", menuUrl);
            return this;
        }

        @NonNull
        public final ConfigurationValuesBuilder setOrderCompletionUrl(
                @Nullable final String orderCompletionUrl) {
            values.put("order_completion_url", orderCompletionUrl);
            return this;
        }

        @NonNull
        public final ConfigurationValuesBuilder setSelectedReadyTime(
                @Nullable final Long selectedReadyTime) {
            values.put("selected_ready_time", selectedReadyTime);
            return this;
        }

        @NonNull
        public final ConfigurationValuesBuilder setSpecialInstructions(@Nullable final String i) {
            values.put("special_instructions", i);
            return this;
        }

        @NonNull
        public final ConfigurationValuesBuilder setTipDollars(@Nullable final MonetaryValue dollars) {
            // MonetaryValue goes through ContentValuesUtils.put because ContentValues has no put
            // for it. fromCursor reads it back with optMonetaryValue.
            ContentValuesUtils.put(values, "tip_dollars", dollars);
            return this;
        }

        @NonNull
        public final ConfigurationValuesBuilder setTipPercent(final int percent) {
            // The parameter is a primitive int, so tip_percent is always written and never null,
            // and fromCursor reads it with getInt.
            values.put("tip_percent", percent);
            return this;
        }

        @NonNull
        public final ContentValues build() {
            // Returns the builder's own public ContentValues, not a copy, so setters called after
            // build still change the values already handed out.
            return values;
        }
    }
}

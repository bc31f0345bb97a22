/*
 * Describes the recently_completed_orders table in three forms: its CREATE TABLE schema, its URI
 * under the provider's root, and an order converted to ContentValues. Rows are matched on
 * order_url, which the schema makes NOT NULL and UNIQUE. toContentValues never sets _ID, so SQLite
 * assigns it on insert. Column names are spelled out separately in getSchema and toContentValues,
 * so a rename must be made in both.
 */
package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.orderahead.RecentlyCompletedOrder;
import com.meldelia.levelup.core.storage.provider.TableDefinition.ColumnType;

/**
 * The recently completed order-ahead orders ({@code recently_completed_orders} table), keyed by
 * their order URL.
 */
public final class RecentlyCompletedOrderColumns implements BaseColumns {

    @NonNull
    public static TableDefinition getSchema() {
        // The flags are raw numbers: 2 is FLAG_NOT_NULL, 6 is FLAG_NOT_NULL | FLAG_UNIQUE, and 0
        // is a plain nullable column.
        final TableDefinition retval = new TableDefinition("recently_completed_orders");
        retval.addIdColumn(_ID);
        retval.addColumn("order_number", ColumnType.TEXT, 2);
        // Flags 6 yield "\"order_url\" TEXT NOT NULL UNIQUE", which lets order_url serve as the
        // key that getIdColumnName names.
        retval.addColumn("order_url", ColumnType.TEXT, 6);
        retval.addColumn("ready_time", ColumnType.INTEGER, 2);
        retval.addColumn("merchant_name", ColumnType.TEXT, 2);
        // The three feedback value columns are nullable, so an order with no feedback yet can be
        // stored. feedback_submitted itself is NOT NULL.
        retval.addColumn("comments_feedback", ColumnType.TEXT, 0);
        retval.addColumn("on_time_feedback", ColumnType.BOOLEAN, 0);
        retval.addColumn("ratings_feedback", ColumnType.INTEGER, 0);
        retval.addColumn("feedback_submitted", ColumnType.BOOLEAN, 2);
        return retval;
    }

    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        return StorageContentProvider.getContentUri(context).buildUpon()
                .appendPath("recently_completed_orders").build();
    }

    @NonNull
    public static ContentValues toContentValues(@NonNull final RecentlyCompletedOrder order) {
        // The capacity 8 counts every schema column except _ID, which is left to the AUTOINCREMENT
        // key.
        final ContentValues values = new ContentValues(8);
        values.put("order_number", order.getOrderNumber());
        values.put("order_url", order.getOrderUrl());
        values.put("ready_time", order.getReadyTime());
        values.put("merchant_name", order.getMerchantName());
        values.put("comments_feedback", order.getCommentsFeedback());
        values.put("on_time_feedback", order.getOnTimeFeedback());
        values.put("ratings_feedback", order.getRatingsFeedback());
        values.put("feedback_submitted", order.getFeedbackSubmitted());
        return values;
    }

    /**
     * @return the key column that {@link #toContentValues(RecentlyCompletedOrder)} rows are
     *         matched on.
     */
    @NonNull
    public static String getIdColumnName() {
        // Names the column that getSchema declares UNIQUE, so a value of it matches at most one
        // row.
        return "order_url";
    }

    private RecentlyCompletedOrderColumns() {
    }
}

/*
 * Exercises the storage content provider through the ContentResolver, the same way the app reaches
 * it. Cart rows are inserted, read back through OrderAheadCartItemColumns, updated and deleted.
 * The single order-ahead configuration row is checked for its defaults and then rewritten with
 * ContentValuesUtils, and sessions are saved through SessionContract. An unknown URI and a failing
 * batch are checked to change nothing. The helpers count(), read() and readConfiguration() each
 * turn one query cursor into a number or a model and close that cursor.
 */
package com.meldelia.levelup.core.storage.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.factory.cursor.OrderAheadConfigurationCursorFactory;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.model.orderahead.OrderConveyance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StorageContentProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    /**
     * Builds the same cart item on every call except for the row id and quantity, so equals on two
     * results compares just those. A null id is used for inserts, and the id comes back in the row
     * URI.
     */
    private static OrderAheadCartItem item(Long id, int quantity) {
        Map<Long, Integer> options = Collections.singletonMap(7L, 2);
        return new OrderAheadCartItem(new MonetaryValue(450), "Toasted", id, 12L, "Bagel",
                options, quantity, null, 3L);
    }

    /**
     * Relies on the provider returning one row with a _count column for this projection.
     * moveToFirst is not checked, so a cursor with no row would fail at getInt.
     */
    private int count(Uri uri) {
        try (Cursor cursor = resolver.query(uri, new String[] { "_count" }, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getInt(cursor.getColumnIndexOrThrow("_count"));
        }
    }

    /**
     * Fails the test when the row URI matches nothing, rather than returning null.
     */
    private OrderAheadCartItem read(Uri row) {
        try (Cursor cursor = resolver.query(row, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            return OrderAheadCartItemColumns.fromCursor(cursor);
        }
    }

    /**
     * The factory is expected to give null when the table has no row, as the end of the
     * configuration test checks.
     */
    private OrderAheadConfiguration readConfiguration() {
        try (Cursor cursor = resolver.query(OrderAheadConfigurationColumns.getContentUri(context),
                null, null, null, null)) {
            return new OrderAheadConfigurationCursorFactory(context).from(cursor);
        }
    }

    @Test
    public void cartItemIsInsertedQueriedUpdatedAndDeleted() {
        Uri cart = CartUris.cartUri(context);
        Uri row = resolver.insert(cart, OrderAheadCartItemColumns.toContentValues(item(null, 1)));
        // The last path segment of the returned URI is the assigned id, which the expected items
        // below reuse.
        long id = ContentUris.parseId(row);
        assertEquals(item(id, 1), read(row));

        // Updating through the row URI must report exactly one changed row, with quantity going
        // from 1 to 3.
        assertEquals(1, resolver.update(row,
                OrderAheadCartItemColumns.toContentValues(item(id, 3)), null, null));
        assertEquals(item(id, 3), read(row));

        // A selection on _id through the cart URI removes just that row, which leaves the cart
        // empty.
        assertEquals(1, resolver.delete(cart, "_id = ?", new String[] { Long.toString(id) }));
        assertEquals(0, count(cart));
    }

    @Test
    public void configurationStartsAsDefaultRowAndIsUpsertedUpdatedAndDeleted() {
        Uri uri = OrderAheadConfigurationColumns.getContentUri(context);
        String key = OrderAheadConfigurationColumns.getIdColumnName();
        // Before any write, the table already holds a default row with pickup fulfilment and a 15
        // percent tip.
        OrderAheadConfiguration initial = readConfiguration();
        assertEquals(OrderConveyance.FulfillmentType.PICKUP, initial.getFulfillmentType());
        assertEquals(15, initial.getTipPercent());

        // Deleting the default row means the next update finds nothing to change, which makes the
        // difference between update and upsert visible.
        assertEquals(1, resolver.delete(uri, null, null));
        OrderAheadConfigurationColumns.ConfigurationValuesBuilder values =
                new OrderAheadConfigurationColumns.ConfigurationValuesBuilder()
                        .setFulfillmentType(OrderConveyance.FulfillmentType.DELIVERY)
                        .setTipPercent(20);
        // update alone writes no missing row; upsert inserts it.
        assertEquals(0, ContentValuesUtils.update(context, uri, values.build(), key));
        ContentValuesUtils.upsert(context, uri, values.build(), key);
        // Reuses the same builder with two more fields. This second upsert must rewrite the
        // existing row rather than add one, which count(uri) checks below.
        values.setTipDollars(new MonetaryValue(125)).setDisplayedUpsellIds(Arrays.asList(4L, 5L));
        ContentValuesUtils.upsert(context, uri, values.build(), key);

        OrderAheadConfiguration saved = readConfiguration();
        assertEquals(1, count(uri));
        assertEquals(OrderConveyance.FulfillmentType.DELIVERY, saved.getFulfillmentType());
        assertEquals(new MonetaryValue(125), saved.getTipDollars());
        assertEquals(Arrays.asList(4L, 5L), saved.getDisplayedUpsellIds());
        // A column that the builder never set stays null.
        assertNull(saved.getCartLocationId());

        assertEquals(1, resolver.delete(uri, null, null));
        // With the row gone, the read gives null rather than a default object.
        assertNull(readConfiguration());
    }

    @Test
    public void sessionIsWrittenAndReadBack() {
        // A fresh database holds no session, so the token is null and the table is empty.
        assertNull(SessionContract.getAccessToken(context));
        Uri sessions = SessionContract.getContentUri(context);
        assertEquals(0, count(sessions));

        SessionContract.save(context, new AccessToken("first-token", 1L));
        // Two saves still leave one row, and the values from the second save win.
        SessionContract.save(context, new AccessToken("second-token", 42L));

        assertEquals(1, count(sessions));
        assertEquals("second-token", SessionContract.getAccessToken(context));
        assertEquals(42L, SessionContract.getSession(context).getUserId());
    }

    @Test
    public void unknownUriAndFailedBatchChangeNothing() {
        try {
            // A path the provider doesn't match is rejected on query with
            // IllegalArgumentException.
            resolver.query(Uri.parse("content://com.meldelia.levelup.provider/nothing"), null,
                    null, null, null);
            fail();
        } catch (IllegalArgumentException expected) {
            // No such table.
        }

        Uri cart = CartUris.cartUri(context);
        ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        batch.add(ContentProviderOperation.newInsert(cart)
                .withValues(OrderAheadCartItemColumns.toContentValues(item(null, 1))).build());
        // The name column is NOT NULL, so this insert fails and the batch rolls back.
        batch.add(ContentProviderOperation.newInsert(cart).withValue("quantity", 1).build());
        try {
            // Any RuntimeException from the helper passes, since the test does not need one
            // particular exception type.
            ContentProviderUtils.applyBatch(context, cart.getAuthority(), batch);
            fail();
        } catch (RuntimeException expected) {
            // The constraint failure.
        }
        // Counting rows shows that the valid first insert left nothing behind.
        assertEquals(0, count(cart));
    }
}

/*
 * Extends ContentValues with puts for MonetaryValue, Date and Serializable objects, each storing
 * SQL NULL for a null value, and offers helpers that join WHERE clauses and their arguments. Every
 * row write goes through the private update, which builds an equality WHERE from the key columns
 * and takes the key values from the same ContentValues being written. insertOrUpdate inserts only
 * when that update touched no row. The several alias methods all end in insertOrUpdate, and
 * updateOrInsertAsync queues that call on AsyncTask's shared serial executor behind other queued
 * work.
 */
package com.meldelia.levelup.core.storage.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.util.ValueFormatter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Puts values the {@link ContentValues} has no overload for, and writes rows matched by key
 * columns.
 */
public final class ContentValuesUtils {

    /**
     * Puts a monetary value as its amount in cents, or NULL.
     */
    public static void put(@NonNull final ContentValues values, @NonNull final String key,
            @Nullable final MonetaryValue value) {
        // Storing SQL NULL instead of leaving the key out means that an update clears the column.
        if (null == value) {
            values.putNull(key);
        } else {
            // getAmount() is stored unchanged as a number, so it can be read back with new
            // MonetaryValue(amount).
            values.put(key, value.getAmount());
        }
    }

    /**
     * Puts a date as ISO 8601 text ({@link ValueFormatter#getDateFormat()}), or NULL.
     */
    public static void put(@NonNull final ContentValues values, @NonNull final String key,
            @Nullable final Date value) {
        if (null == value) {
            values.putNull(key);
        } else {
            // Reading the column back must parse with the same ValueFormatter.getDateFormat
            // pattern.
            values.put(key, ValueFormatter.formatDate(value, ValueFormatter.getDateFormat()));
        }
    }

    /**
     * Same as {@link #put(ContentValues, String, Date)}.
     */
    public static void putDate(@NonNull final ContentValues values, @NonNull final String key,
            @Nullable final Date value) {
        // Calls the Date overload by name, which avoids the Object overload when a caller's static
        // type might otherwise pick it.
        put(values, key, value);
    }

    /**
     * Puts a {@link java.io.Serializable} object (a list or a map) as its serialized bytes, or
     * NULL.
     *
     * @throws IllegalArgumentException if the object can't be serialized.
     */
    public static void put(@NonNull final ContentValues values, @NonNull final String key,
            @Nullable final Object value) {
        // Java picks this overload whenever the static type is not MonetaryValue or Date. A Date
        // held in an Object variable, or a plain String, is therefore serialized to bytes rather
        // than formatted.
        if (null == value) {
            values.putNull(key);
            return;
        }
        // The object and everything it refers to must implement Serializable; otherwise
        // writeObject throws NotSerializableException, which is an IOException.
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (final IOException e) {
            throw new IllegalArgumentException(e);
        }
        // The column gets a BLOB of Java serialization bytes, which only ObjectInputStream with
        // the same classes can read back.
        values.put(key, bytes.toByteArray());
    }

    /**
     * @return {@code where} and {@code selection} joined with AND; either may be empty.
     */
    @NonNull
    public static String appendSelection(@Nullable final String where,
            @NonNull final String selection) {
        // Only where is tested for emptiness, and TextUtils.isEmpty treats null and "" alike. For
        // example, (null, "a = ?") gives "a = ?", and ("b = 1", "a = ?") gives "(b = 1) AND (a =
        // ?)".
        if (TextUtils.isEmpty(where)) {
            return selection;
        }
        // The parentheses stop an OR inside either part from binding across the AND.
        return "(" + where + ") AND (" + selection + ")";
    }

    /**
     * @return {@code args} followed by {@code moreArgs}.
     */
    @NonNull
    public static String[] appendArgs(@Nullable final String[] args,
            @NonNull final String... moreArgs) {
        // Order matters because the arguments fill the ? placeholders from left to right, so args
        // must belong to the where part that appendSelection puts first.
        final List<String> all = new ArrayList<>();
        if (null != args) {
            all.addAll(Arrays.asList(args));
        }
        all.addAll(Arrays.asList(moreArgs));
        // Passing a zero-length array lets toArray allocate one of the exact size. Null args with
        // no moreArgs give an empty array.
        return all.toArray(new String[0]);
    }

    /**
     * Updates the rows whose {@code keyColumn} holds the value {@code values} has for it; no row is
     * inserted.
     *
     * @return the number of rows updated.
     */
    public static int update(@NonNull final Context context, @NonNull final Uri uri,
            @NonNull final ContentValues values, @NonNull final String keyColumn) {
        // Only rows matching the key are touched. The key column is also in values, so it is
        // written back with the same value.
        return update(context.getContentResolver(), uri, values,
                Collections.singletonList(keyColumn));
    }

    /**
     * Updates the rows whose key columns hold the values {@code values} has for them, or inserts
     * {@code values} as a new row when there is none.
     */
    public static void insertOrUpdate(@NonNull final Context context, @NonNull final Uri uri,
            @NonNull final ContentValues values, @NonNull final List<String> keyColumns) {
        final ContentResolver resolver = context.getContentResolver();
        // An update count of 0 is the only thing that triggers the insert. Otherwise every
        // matching row has been updated, and several rows can match if the key columns are not
        // unique.
        if (0 == update(resolver, uri, values, keyColumns)) {
            resolver.insert(uri, values);
        }
    }

    /**
     * {@link #insertOrUpdate(Context, Uri, ContentValues, List)} on one key column.
     */
    public static void insertOrUpdate(@NonNull final Context context, @NonNull final Uri uri,
            @NonNull final ContentValues values, @NonNull final String keyColumn) {
        insertOrUpdate(context, uri, values, Collections.singletonList(keyColumn));
    }

    /**
     * Same as {@link #insertOrUpdate(Context, Uri, ContentValues, String)}.
     */
    public static void upsert(@NonNull final Context context, @NonNull final Uri uri,
            @NonNull final ContentValues values, @NonNull final String keyColumn) {
        // upsert, upsertRow and updateOrInsert are further names for this same single-key call and
        // behave identically.
        insertOrUpdate(context, uri, values, keyColumn);
    }

    /**
     * Same as {@link #insertOrUpdate(Context, Uri, ContentValues, String)}.
     */
    public static void upsertRow(@NonNull final Context context, @NonNull final Uri uri,
            @NonNull final ContentValues values, @NonNull final String keyColumn) {
        insertOrUpdate(context, uri, values, keyColumn);
    }

    /**
     * Same as {@link #insertOrUpdate(Context, Uri, ContentValues, String)}.
     */
    public static void updateOrInsert(@NonNull final Context context, @NonNull final Uri uri,
            @NonNull final ContentValues values, @NonNull final String keyColumn) {
        insertOrUpdate(context, uri, values, keyColumn);
    }

    /**
     * {@link #insertOrUpdate(Context, Uri, ContentValues, String)} off the calling thread, after
     * the writes queued before it.
     */
    public static void updateOrInsertAsync(@NonNull final Context context, @NonNull final Uri uri,
            @NonNull final ContentValues values, @NonNull final String keyColumn) {
        // The application context is captured instead of the caller's, so the queued task does not
        // keep the caller's context alive.
        final Context appContext = context.getApplicationContext();
        // The task shares AsyncTask.SERIAL_EXECUTOR with ContentProviderService and
        // SilentNetworkRequestService, so it runs after anything they queued earlier. values is
        // read when the task runs, not copied here.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                insertOrUpdate(appContext, uri, values, keyColumn);
            }
        });
    }

    private static int update(@NonNull final ContentResolver resolver, @NonNull final Uri uri,
            @NonNull final ContentValues values, @NonNull final List<String> keyColumns) {
        // where and whereArgs line up index by index. For example, the keys [campaign_id,
        // representation_type] give "\"campaign_id\" = ? AND \"representation_type\" = ?", with
        // both values taken from values.
        final String[] where = new String[keyColumns.size()];
        final String[] whereArgs = new String[keyColumns.size()];
        // The double quotes make each key an SQL identifier, so a column name that is also a
        // keyword still works. The name itself is not escaped.
        for (int i = 0; i < where.length; i++) {
            where[i] = "\"" + keyColumns.get(i) + "\" = ?"; //$NON-NLS-1$
            // getAsString converts a numeric key such as campaign_id 42 to "42" for binding. A key
            // column missing from values gives null.
            whereArgs[i] = values.getAsString(keyColumns.get(i));
        }
        // An empty keyColumns list produces an empty selection and no arguments.
        return resolver.update(uri, values, TextUtils.join(" AND ", where), whereArgs);
    }

    private ContentValuesUtils() {
    }
}

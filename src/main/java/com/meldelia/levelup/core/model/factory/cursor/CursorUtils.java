/*
 * Reads typed values from the current row of a database cursor by column name. The get methods
 * look the column up with getColumnIndexOrThrow, so a missing column throws
 * IllegalArgumentException. The opt methods check getColumnIndex for -1 and return null instead.
 * Money columns hold cents and are wrapped in MonetaryValue, and serialized columns are read back
 * through Java object deserialisation.
 */
package com.meldelia.levelup.core.model.factory.cursor;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.MonetaryValue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * Reads columns of the current cursor row by name. The {@code get} methods need the column; the
 * {@code opt} methods give null when the column is missing or holds NULL.
 */
public final class CursorUtils {

    public static String getString(@NonNull final Cursor cursor, @NonNull final String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    @Nullable
    public static String optString(@NonNull final Cursor cursor, @NonNull final String column) {
        final int index = cursor.getColumnIndex(column);
        // -1 means the column is not in the result set; a column that is present is always read.
        return -1 == index ? null : cursor.getString(index);
    }

    public static int getInt(@NonNull final Cursor cursor, @NonNull final String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    public static long getLong(@NonNull final Cursor cursor, @NonNull final String column) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(column));
    }

    @Nullable
    public static Long optLongNullable(@NonNull final Cursor cursor,
            @NonNull final String column) {
        final int index = cursor.getColumnIndex(column);
        // isNull is checked first because a primitive getLong cannot report NULL, so both a
        // missing column and NULL give null.
        return -1 == index || cursor.isNull(index) ? null : cursor.getLong(index);
    }

    /**
     * @return the amount in cents stored in the column.
     */
    @NonNull
    public static MonetaryValue getMonetaryValue(@NonNull final Cursor cursor,
            @NonNull final String column) {
        // Goes through getLong, so a missing column throws; the stored number is in cents, such as
        // 1250 for $12.50.
        return new MonetaryValue(getLong(cursor, column));
    }

    @Nullable
    public static MonetaryValue optMonetaryValue(@NonNull final Cursor cursor,
            @NonNull final String column) {
        final Long amount = optLongNullable(cursor, column);
        return null == amount ? null : new MonetaryValue(amount);
    }

    /**
     * @return the object serialized into the column's bytes, or null for NULL.
     * @throws IllegalStateException if the bytes don't hold a serialized object.
     */
    @Nullable
    public static Serializable getSerializable(@NonNull final Cursor cursor,
            @NonNull final String column) {
        final byte[] bytes = cursor.getBlob(cursor.getColumnIndexOrThrow(column));
        // A NULL blob gives null before any deserialisation is tried.
        if (null == bytes) {
            return null;
        }
        // try-with-resources closes the stream. Bytes that are not a serialized object, or a class
        // that is not on the classpath, become an IllegalStateException.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return (Serializable) in.readObject();
        } catch (final IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Nullable
    public static Serializable optSerializable(@NonNull final Cursor cursor,
            @NonNull final String column) {
        // A missing column gives null. A present column goes through getSerializable, so NULL also
        // gives null and bad bytes still throw.
        return -1 == cursor.getColumnIndex(column) ? null : getSerializable(cursor, column);
    }

    private CursorUtils() {
    }
}

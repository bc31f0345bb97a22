/*
 * Formats SQL text with String.format under a fixed US locale.
 */
package com.meldelia.levelup.core.util;

import android.support.annotation.NonNull;

import java.util.Locale;

/**
 * Helpers for building SQLite statements.
 */
public final class LevelUpSqliteUtils {

    /**
     * @return the SQL text made from {@code format} and {@code args}, formatted in the US locale so
     *         numbers never carry local separators.
     */
    @NonNull
    public static String format(@NonNull final String format, @NonNull final Object... args) {
        // "%.1f" with 1.5 always gives "1.5". A locale with a comma decimal separator would
        // otherwise give "1,5", which SQL would read as two values.
        return String.format(Locale.US, format, args);
    }

    private LevelUpSqliteUtils() {
    }
}

/*
 * Wraps String.format with a fixed US locale.
 */
package com.meldelia.levelup.core.util;

import android.support.annotation.NonNull;

import java.util.Locale;

/**
 * String helpers.
 */
public final class StringUtils {

    /**
     * Formats in {@link Locale#US}, so text such as numbers in messages and keys does not change
     * with the device's locale.
     */
    @NonNull
    public static String format(@NonNull final String format, final Object... args) {
        // format("%.2f", 1.5) gives "1.50" whatever the device's locale.
        return String.format(Locale.US, format, args);
    }

    private StringUtils() {
    }
}

/*
 * Holds a US-locale format helper like StringUtils.format, and a null check that returns its
 * argument so a call can wrap an expression in place.
 */
package com.meldelia.levelup.core.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Locale;

/**
 * Locale-independent formatting and preconditions shared by the provider and its callers.
 */
public final class ProviderDatabase {

    /**
     * @return {@code format} filled with {@code args} in the US locale.
     */
    @NonNull
    public static String format(@NonNull final String format, @NonNull final Object... args) {
        // Gives the same result as StringUtils.format for the same arguments.
        return String.format(Locale.US, format, args);
    }

    /**
     * @return {@code object}, which must not be null.
     * @throws NullPointerException if it is null.
     */
    @NonNull
    public static <T> T nonNullContract(@Nullable final T object) {
        // Throws with no message, so only the stack trace identifies the failing call.
        if (null == object) {
            throw new NullPointerException();
        }
        return object;
    }

    private ProviderDatabase() {
    }
}

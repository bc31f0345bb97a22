/*
 * Wraps ValueFormatter.parseIsoDatetime and turns its checked ParseException into an unchecked
 * IllegalArgumentException. The new exception's message is the rejected text and its cause is the
 * original exception.
 */
package com.meldelia.levelup.core.util;

import android.support.annotation.NonNull;

import java.text.ParseException;
import java.util.Date;

/**
 * Reads the ISO 8601 dates the API sends.
 */
public final class IsoDateUtils {

    /**
     * @return the date that {@code text} names
     * @throws IllegalArgumentException if {@code text} is not an ISO 8601 date-time
     */
    @NonNull
    public static Date parseIsoDate(@NonNull final String text) {
        try {
            return ValueFormatter.parseIsoDatetime(text);
        } catch (final ParseException e) {
            throw new IllegalArgumentException(text, e);
        }
    }

    private IsoDateUtils() {
    }
}

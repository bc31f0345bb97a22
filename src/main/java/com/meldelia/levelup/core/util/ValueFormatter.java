/*
 * Creates SimpleDateFormat instances for ISO date-times and for yyyy-MM-dd dates, parses text with
 * them, and formats dates with a format the caller supplies. Every parse builds a fresh format, so
 * no format object is shared between threads.
 */
package com.meldelia.levelup.core.util;

import android.support.annotation.NonNull;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats and parses the dates the API exchanges: ISO 8601 date-times with a time zone offset, and
 * plain dates.
 */
public final class ValueFormatter {

    /**
     * The XXX pattern reads and writes offsets such as "-05:00", and "Z" for a zero offset.
     */
    private static final String ISO_DATETIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ssXXX"; //$NON-NLS-1$

    /**
     * @return a new format for ISO 8601 date-times, such as "2019-03-01T12:30:00-05:00"
     */
    @NonNull
    public static DateFormat getDateFormat() {
        // A new instance is made on each call because SimpleDateFormat keeps mutable state and is
        // not thread-safe.
        return new SimpleDateFormat(ISO_DATETIME_FORMAT, Locale.US);
    }

    @NonNull
    public static String formatDate(@NonNull final Date date, @NonNull final DateFormat format) {
        return format.format(date);
    }

    /**
     * @throws ParseException if the text is not an ISO 8601 date-time
     */
    @NonNull
    public static Date parseIsoDatetime(@NonNull final String text) throws ParseException {
        // DateFormat.parse(String) reads from the start of the text and ignores any trailing
        // characters. The format is lenient by default, so "2019-02-30T00:00:00Z" rolls over to 2
        // March.
        return getDateFormat().parse(text);
    }

    /**
     * @param text a date such as "1990-04-21", as the user's birthday is sent
     * @throws ParseException if the text is not a yyyy-MM-dd date
     */
    @NonNull
    public static Date parseDate(@NonNull final String text) throws ParseException {
        // The text carries no zone, so the result is midnight in the device's default time zone.
        // Leniency also applies here, so "1990-13-01" becomes January 1991.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text); //$NON-NLS-1$
    }

    private ValueFormatter() {
    }
}

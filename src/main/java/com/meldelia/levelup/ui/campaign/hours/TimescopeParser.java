/*
 * Converts a Timescope, whose date, day and time fields are optional strings, into an
 * AvailableRange. Each missing or unrecognized part is replaced by an open-ended default, so a
 * Timescope with no fields means always available. Parse failures surface as the formatter's own
 * exception, rethrown unchecked.
 */
package com.meldelia.levelup.ui.campaign.hours;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.hours.Day;
import com.meldelia.levelup.core.model.hours.HourRange;
import com.meldelia.levelup.core.model.hours.TimeOfDay;
import com.meldelia.levelup.core.model.orderahead.Timescope;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimescopeParser {

    public static final Companion companion = new Companion((byte) 0);
    private static final TimeOfDay endOfDay = new TimeOfDay(23, 59);
    /**
     * Year-month-day strings parse to local midnight of that date, in the default time zone.
     */
    private final DateFormat dateFormatter =
            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Time strings use the 24-hour clock, e.g. "14:30".
     */
    private final DateFormat timeFormatter =
            new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * Example: a Timescope with only a start time of "09:30" gives epoch zero to Long.MAX_VALUE,
     * Sunday through Saturday, and 9:30 through 23:59.
     */
    public final AvailableRange toAvailableRange(Timescope timescope) {
        Intrinsics.checkParameterIsNotNull(timescope, "timescope");
        // The literal is Long.MAX_VALUE, so a missing end date never ends.
        TimescopeRange dateRange = new TimescopeRange(new Date(timescope.getStartDate() != null ? parseDate(timescope.getStartDate()) : 0), new Date(
                ((timescope.getEndDate() != null) ? parseDate(timescope.getEndDate()) : 9223372036854775807L)));
        String startDay = timescope.getStartDay();
        Day firstDay =
                startDay != null ? Day.Companion.fromKey(startDay) : null;
        // A start-day key that Day.fromKey does not recognize also falls back to Sunday.
        if (firstDay == null) {
            firstDay = Day.SUNDAY;
        }
        String endDay = timescope.getEndDay();
        Day lastDay = endDay != null ? Day.Companion.fromKey(endDay)
                : null;
        if (lastDay == null) {
            lastDay = Day.SATURDAY;
        }
        TimescopeRange dayRange = new TimescopeRange(firstDay, lastDay);
        String startTime = timescope.getStartTime();
        TimeOfDay opensAt = startTime != null ? parseTime(startTime) : null;
        if (opensAt == null) {
            opensAt = TimeOfDay.Companion.midnight();
        }
        String endTime = timescope.getEndTime();
        TimeOfDay closesAt = endTime != null ? parseTime(endTime) : null;
        if (closesAt == null) {
            closesAt = endOfDay;
        }
        return new AvailableRange(dateRange, dayRange, new HourRange(opensAt, closesAt));
    }

    /**
     * Goes through a Date so that TimeOfDay.fromDate extracts the hour and minute; a malformed
     * string propagates as ParseException.
     */
    private final TimeOfDay parseTime(String str) {
        try {
            Date parse = this.timeFormatter.parse(str);
            TimeOfDay.Companion timeOfDay = TimeOfDay.Companion;
            Intrinsics.checkExpressionValueIsNotNull(parse, "it");
            return timeOfDay.fromDate(parse);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns epoch milliseconds for local midnight of the parsed date.
     */
    private final long parseDate(String str) {
        try {
            Date parse = this.dateFormatter.parse(str);
            Intrinsics.checkExpressionValueIsNotNull(parse, "dateFormatter.parse(dateString)");
            return parse.getTime();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}

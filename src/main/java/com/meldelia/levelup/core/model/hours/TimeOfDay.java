/*
 * Holds an hour and a minute, and orders times by their minutes since midnight. Equality and the
 * hash use that same count, so times that compare equal always hash alike. Companion holds the
 * factories for midnight, noon and the time of a Date.
 */
package com.meldelia.levelup.core.model.hours;

import java.util.Calendar;
import java.util.Date;

/**
 * A time of day to the minute, ordered from midnight to 23:59.
 */
public final class TimeOfDay implements Comparable<TimeOfDay> {

    /**
     * Holder of the static factories.
     */
    public static final Companion Companion = new Companion();

    private final int hours;
    private final int minutes;

    /**
     * @param hours hour of the day, 0 to 23
     * @param minutes minute of the hour, 0 to 59
     */
    public TimeOfDay(final int hours, final int minutes) {
        this.hours = hours;
        this.minutes = minutes;
    }

    public final int getHours() {
        return hours;
    }

    public final int getMinutes() {
        return minutes;
    }

    /**
     * @return true for 00:00
     */
    public final boolean isMidnight() {
        return hours == 0 && minutes == 0;
    }

    @Override
    public final int compareTo(final TimeOfDay other) {
        // Compares minutes since midnight: 09:30 is 570 and 14:05 is 845, so 09:30 sorts first.
        return Integer.compare(hours * 60 + minutes, other.hours * 60 + other.minutes);
    }

    @Override
    public final boolean equals(final Object obj) {
        // Equal exactly when compareTo gives 0, which keeps equals consistent with the ordering.
        return obj instanceof TimeOfDay && compareTo((TimeOfDay) obj) == 0;
    }

    @Override
    public final int hashCode() {
        // Uses the same minute count as compareTo: 09:30 hashes to 570.
        return hours * 60 + minutes;
    }

    /**
     * Static factories for {@link TimeOfDay}.
     */
    public static final class Companion {

        private Companion() {
        }

        public final TimeOfDay midnight() {
            return new TimeOfDay(0, 0);
        }

        public final TimeOfDay noon() {
            return new TimeOfDay(12, 0);
        }

        /**
         * @param date the date to take the hour and minute from, in the default time zone
         * @return the time of day of the date; seconds are dropped
         */
        public final TimeOfDay fromDate(final Date date) {
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // HOUR_OF_DAY runs from 0 to 23. Seconds are dropped, so 14:05:59 becomes 14:05.
            return new TimeOfDay(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        }
    }
}

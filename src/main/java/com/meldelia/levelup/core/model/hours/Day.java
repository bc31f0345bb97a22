package com.meldelia.levelup.core.model.hours;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Represents a day.  Works for creation from IDs, dates, and locales.
 */
public enum Day {

    SUNDAY("Sunday", Calendar.SUNDAY),
    MONDAY("Monday", Calendar.MONDAY),
    TUESDAY("Tuesday", Calendar.TUESDAY),
    WEDNESDAY("Wednesday", Calendar.WEDNESDAY),
    THURSDAY("Thursday", Calendar.THURSDAY),
    FRIDAY("Friday", Calendar.FRIDAY),
    SATURDAY("Saturday", Calendar.SATURDAY);

    /**
     * Holder of the static lookups.
     */
    public static final Companion Companion = new Companion();

    /**
     * Map vending Day objects based on an Integer day-of-week value.
     * <p>
     * The key for this Map will be the <code>Calendar</code> day-of-week integer.  The value will be
     * the
     * corresponding Day object in this enumeration or <code>null</code> if no such mapping exists.
     */
    private static final Map<Integer, Day> dayByDayOfWeek;
    /**
     * A map of days by key.
     */
    private static final Map<String, Day> dayByKey;

    /**
     * Initialize the lookup maps.
     */
    static {
        final Map<Integer, Day> dayOfWeekMap = new HashMap<>();

        final Map<String, Day> dayKeyMap = new HashMap<>();

        // Each Calendar day-of-week value and each key occurs once among the constants, so no put
        // replaces an earlier entry.
        for (final Day day : Day.values()) {
            dayOfWeekMap.put(day.getDayOfWeek(), day);
            dayKeyMap.put(day.getKey(), day);
        }

        // The maps are wrapped as unmodifiable so the static lookups cannot change after class
        // loading.
        dayByDayOfWeek = Collections.unmodifiableMap(dayOfWeekMap);
        dayByKey = Collections.unmodifiableMap(dayKeyMap);
    }

    /**
     * From a date, return the day of the week.
     *
     * @param date the date from which to parse the day of the week
     * @return a Day
     */
    public static Day fromDate(final Date date) {
        // The static methods forward to Companion so both call styles give the same result.
        return Companion.fromDate(date);
    }

    /**
     * @return a list of the days starting with Sunday
     */
    public static List<Day> week() {
        return Companion.week();
    }

    /**
     * Unique key identifying this day.
     */
    private final String key;
    /**
     * Day of the week.
     */
    private final int dayOfWeek;

    /**
     * Create a Day object.
     *
     * @param key the unique key identifying this day
     * @param day the day-of-week for which this Day is being parsed, as an integer. See {@link
     * Calendar#DAY_OF_WEEK}
     */
    Day(String key, final int day) {
        this.key = key;
        this.dayOfWeek = day;
    }

    /**
     * Get the integer representation of this day's week number.  The numbering is relative to
     * {@link Calendar#DAY_OF_WEEK}.
     *
     * @return a number representing the day of the week
     */
    public final int getDayOfWeek() {
        return dayOfWeek;
    }

    /**
     * Get the stable key identifying this day.
     *
     * @return a non-localized key
     */
    public final String getKey() {
        return key;
    }

    /**
     * Get the next day.
     *
     * @return the enum for the next day
     */
    public final Day getNext() {
        // Loop around at the end of the week.
        return values()[(ordinal() + 1) % values().length];
    }

    /**
     * Get the previous day.
     *
     * @return the enum for the previous day
     */
    public final Day getPrevious() {
        // Loop around at the beginning of the week.
        return values()[ordinal() > 0 ? ordinal() - 1 : values().length - 1];
    }

    /**
     * A {@code String} representation of this day in this locale.
     *
     * @param locale the locale to use for formatting
     * @return the name of this day in this locale
     */
    public final String displayNameForLocale(final Locale locale) {
        final Calendar calendar = Calendar.getInstance();
        // Clearing the calendar drops the current time, so only the day-of-week field set below
        // decides the name.
        calendar.clear();
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        String localizedName =
                calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, locale);
        return localizedName;
    }

    /**
     * A {@code String} representation of this day in the default locale.
     *
     * @return the localized string
     */
    @Override
    public final String toString() {
        // toString depends on the default locale, so its output is not suitable as a key or for
        // parsing.
        final Locale locale = Locale.getDefault();

        return displayNameForLocale(locale);
    }

    /**
     * Static lookups for {@link Day}.
     */
    public static final class Companion {

        private Companion() {
        }

        /**
         * From a date, return the day of the week.
         *
         * @param date the date from which to parse the day of the week
         * @return a Day
         */
        public final Day fromDate(final Date date) {
            // The day is computed in the default time zone, so the same Date can map to different
            // days on devices in different zones.
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            final int calDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

            return fromDayOfWeek(calDayOfWeek);
        }

        /**
         * @return a list of the days starting with Sunday
         */
        public final List<Day> week() {
            // The list is backed by a fresh array from values(), so callers can set elements but
            // not add or remove them, and changes do not reach the enum.
            return Arrays.asList(Day.values());
        }

        /**
         * From a Calendar-system day of week, return the enumeration of that day.
         * <p>
         * This is equivalent to a {@link java.util.Calendar} day-of-week integer.
         *
         * @param day an integer representation of the day of the week
         * @return the corresponding Day object
         */
        private Day fromDayOfWeek(final int day) {
            // Values outside Calendar.SUNDAY to Calendar.SATURDAY have no entry and lead to the
            // exception below.
            final Day retDay = Day.dayByDayOfWeek.get(day);

            if (retDay == null) {
                throw new IllegalArgumentException("Invalid day of week: " + day);
            } else {
                return retDay;
            }
        }

        /**
         * @param key to get {@link Day} for
         * @return day for a key or {@code null} if none found
         */
        public final Day fromKey(final String key) {
            // Unlike fromDayOfWeek, an unknown key, including null, gives null instead of
            // throwing.
            return Day.dayByKey.get(key);
        }
    }
}

/*
 * Turns an AvailableRange into the pieces that opening-hours text is built from. The constructor
 * copies the range's date, weekday and hour spans and records whether a real start date exists.
 * The static helpers render days, dates and times in the default locale as strings or FlexText.
 * TimescopeSchedule.describeHours reads the fields and helpers directly to compose each message.
 */
package com.meldelia.levelup.ui.campaign.hours;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.hours.Day;
import com.meldelia.levelup.core.model.hours.HourRange;
import com.meldelia.levelup.core.model.hours.TimeOfDay;
import com.meldelia.levelup.resources.R;
import com.meldelia.levelup.ui.flextext.FlexText;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class RangeDisplay {

    public static final Companion companion = new Companion((byte) 0);
    /**
     * 23:59 stands for the end of the day in isAllDay and formatTime.
     */
    private static final TimeOfDay endOfDay = new TimeOfDay(23, 59);
    final String timeZoneDisplay;
    final TimescopeRange<Day> dayRange;
    final HourRange hours;
    final TimescopeRange<Date> dateRange;
    final boolean hasStartDate;

    public RangeDisplay(AvailableRange availableRange, String timeZoneDisplay) {
        Intrinsics.checkParameterIsNotNull(availableRange, "availableRange");
        Intrinsics.checkParameterIsNotNull(timeZoneDisplay, "timeZoneDisplay");
        this.timeZoneDisplay = timeZoneDisplay;
        this.dayRange = availableRange.dayRange;
        this.hours = availableRange.timeRange;
        this.dateRange = availableRange.dateRange;
        // The parser stores a missing start date as epoch zero, so this is false for a missing
        // start date and also for any date at or before the epoch.
        this.hasStartDate = this.dateRange.start.getTime() > 0;
    }

    /**
     * True only for the span midnight to 23:59, the same defaults the parser fills in for missing
     * times.
     */
    final boolean isAllDay() {
        return this.hours.getOpensAt().isMidnight() && Intrinsics.areEqual(this.hours.getClosesAt(), endOfDay);
    }

    /**
     * The week is covered when the end is the day just before the start, e.g. Sunday through
     * Saturday, because Saturday precedes Sunday. Days are compared by reference.
     */
    final boolean coversWholeWeek() {
        return ((Day) this.dayRange.start.getPrevious()) == this.dayRange.end;
    }

    static String dayName(Day day) {
        Locale locale = Locale.getDefault();
        Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.getDefault()");
        return day.displayNameForLocale(locale);
    }

    /**
     * A new formatter is made on each call; the output is a two-digit month, two-digit day and
     * four-digit year, separated by slashes, in the default time zone.
     */
    static String formatDate(Date date) {
        String format = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).format(date);
        Intrinsics.checkExpressionValueIsNotNull(format, "SimpleDateFormat(DATE_FO\u2026etDefault()).format(date)");
        return format;
    }

    /**
     * The checks run in a fixed order: noon, midnight and 23:59 get fixed resource strings before
     * any clock format is tried, so midnight never shows as a formatted hour.
     */
    static FlexText formatTime(TimeOfDay timeOfDay) {
        if (Intrinsics.areEqual(timeOfDay, TimeOfDay.Companion.noon())) {
            return FlexText.Companion.ofResource(R.string.levelup_timescope_message_noon,
                    new Object[0]);
        } else if (timeOfDay.isMidnight()) {
            return FlexText.Companion.ofResource(R.string.levelup_timescope_message_open,
                    new Object[0]);
        } else if (Intrinsics.areEqual(timeOfDay, endOfDay)) {
            return FlexText.Companion.ofResource(R.string.levelup_timescope_message_close,
                    new Object[0]);
        } else if (timeOfDay.getMinutes() == 0) {
            int hours = timeOfDay.getHours();
            // The Calendar starts at the current moment; only the hour is set because the "ha"
            // pattern prints just the hour and AM/PM.
            Calendar instance = Calendar.getInstance();
            // On-the-hour times drop the minutes, so 14:00 shows as "2PM".
            instance.set(Calendar.HOUR_OF_DAY, hours);
            SimpleDateFormat simpleDateFormat =
                    new SimpleDateFormat("ha", Locale.getDefault());
            Intrinsics.checkExpressionValueIsNotNull(instance, "calendar");
            String format = simpleDateFormat.format(instance.getTime());
            Intrinsics.checkExpressionValueIsNotNull(format, "SimpleDateFormat(TIME_FO\u2026  calendar.time\n        )");
            return FlexText.Companion.ofText(format);
        } else {
            int hours = timeOfDay.getHours();
            int minutes = timeOfDay.getMinutes();
            // Seconds are left from the current moment but do not appear in the "h:mma" pattern.
            Calendar instance = Calendar.getInstance();
            // 14:30 shows as "2:30PM".
            instance.set(Calendar.HOUR_OF_DAY, hours);
            instance.set(Calendar.MINUTE, minutes);
            SimpleDateFormat simpleDateFormat =
                    new SimpleDateFormat("h:mma", Locale.getDefault());
            Intrinsics.checkExpressionValueIsNotNull(instance, "calendar");
            String format = simpleDateFormat.format(instance.getTime());
            Intrinsics.checkExpressionValueIsNotNull(format, "SimpleDateFormat(\n      \u2026  ).format(calendar.time)");
            return FlexText.Companion.ofText(format);
        }
    }

    /**
     * Arrays.copyOf pads with nulls or truncates to exactly four format arguments; describeHours
     * passes day, time, zone and date in that order.
     */
    static FlexText dayTimeDateMessage(Object... args) {
        return FlexText.Companion
                .ofResource(R.string.levelup_timescope_message_day_time_date, Arrays.copyOf(args, 4));
    }

    /**
     * Same as dayTimeDateMessage, with three arguments: day, time and zone.
     */
    static FlexText dayTimeMessage(Object... args) {
        return FlexText.Companion.ofResource(R.string.levelup_timescope_message_day_time,
                Arrays.copyOf(args, 3));
    }

    /**
     * Holds no members; the byte constructor only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}

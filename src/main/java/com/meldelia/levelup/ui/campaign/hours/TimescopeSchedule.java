/*
 * Answers whether a list of Timescopes is open at a given moment and, when it is not, builds the
 * text describing the opening hours. Both paths parse every Timescope through one shared static
 * TimescopeParser into AvailableRange values. describeHours also merges the ranges with
 * HourRangeCondenser before rendering each through RangeDisplay, and it calls isOpenAt itself. An
 * empty list counts as always open, so it yields no text.
 */
package com.meldelia.levelup.ui.campaign.hours;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.hours.Day;
import com.meldelia.levelup.core.model.hours.TimeOfDay;
import com.meldelia.levelup.core.model.orderahead.Timescope;
import com.meldelia.levelup.resources.R;
import com.meldelia.levelup.ui.flextext.FlexText;
import com.meldelia.levelup.ui.flextext.FlexTextKt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public final class TimescopeSchedule {
    /**
     * All public methods are static; this instance and the private constructor only hold the type.
     */
    public static final TimescopeSchedule instance = new TimescopeSchedule();
    private static final TimescopeParser parser = new TimescopeParser();

    private TimescopeSchedule() {
    }

    /**
     * True for an empty list; otherwise true only if at least one range matches the date, the
     * weekday and the time of day of currentTime.
     */
    public static boolean isOpenAt(List<Timescope> timescopes, Date currentTime) {
        Intrinsics.checkParameterIsNotNull(timescopes, "timescopes");
        Intrinsics.checkParameterIsNotNull(currentTime, "currentTime");
        if (!timescopes.isEmpty()) {
            Iterable<Timescope> iterable = timescopes;
            // collectionSizeOrDefault presizes the list to the collection's size, or 10 when the
            // source is not a Collection.
            Collection<AvailableRange> ranges = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));

            for (Timescope timescope : iterable) {
                ranges.add(parser.toAvailableRange(timescope));
            }

            // Open when the current time falls within any of the ranges.
            boolean open = false;
            if (!ranges.isEmpty()) {
                for (AvailableRange range : ranges) {
                    Intrinsics.checkParameterIsNotNull(currentTime, "date");
                    long time = range.dateRange.start.getTime();
                    long time2 = range.dateRange.end.getTime();
                    long time3 = currentTime.getTime();
                    // currentDay becomes local midnight of currentTime's date, for comparison
                    // against the range's end date.
                    Calendar currentDay = Calendar.getInstance();
                    currentDay.setTime(currentTime);
                    currentDay.set(Calendar.HOUR_OF_DAY, 0);
                    currentDay.set(Calendar.MINUTE, 0);
                    currentDay.set(Calendar.SECOND, 0);
                    currentDay.set(Calendar.MILLISECOND, 0);
                    boolean contains = false;
                    // The start is checked against the exact moment, but the end against today's
                    // midnight. An end date parsed to midnight of its last day therefore still
                    // matches at, say, 15:00 on that day.
                    if (time <= time3 && time2 >= currentDay.getTimeInMillis()) {
                        int dayOfWeek = Day.Companion.fromDate(currentTime).getDayOfWeek();
                        int startDayOfWeek = range.dayRange.start.getDayOfWeek();
                        int endDayOfWeek = range.dayRange.end.getDayOfWeek();
                        boolean inDays;
                        if (startDayOfWeek <= endDayOfWeek) {
                            inDays = startDayOfWeek <= dayOfWeek && endDayOfWeek >= dayOfWeek;
                        } else {
                            // The day range wraps around the end of the week.
                            int saturday = Day.SATURDAY.getDayOfWeek();
                            // Example Friday through Monday: start is after end, so matching days
                            // run from Friday up to Saturday, or from Sunday up to Monday.
                            inDays = (startDayOfWeek <= dayOfWeek && saturday >= dayOfWeek)
                                    || (Day.SUNDAY.getDayOfWeek() <= dayOfWeek && endDayOfWeek >= dayOfWeek);
                        }
                        if (inDays) {
                            Comparable opensAt = range.timeRange.getOpensAt();
                            Comparable closesAt = range.timeRange.getClosesAt();
                            Comparable fromDate = TimeOfDay.Companion.fromDate(currentTime);
                            // Both bounds are inclusive, so the default 23:59 close still matches
                            // during that minute.
                            contains = fromDate.compareTo(opensAt) >= 0 && fromDate.compareTo(closesAt) <= 0;
                        }
                    }
                    if (contains) {
                        open = true;
                        break;
                    }
                }
            }
            if (!open) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns an empty list when open at currentTime; otherwise one message per condensed range,
     * in the condenser's order.
     */
    public static List<FlexText> describeHours(List<Timescope> timescopes, String timeZoneDisplay, Date currentTime) {
        Intrinsics.checkParameterIsNotNull(timescopes, "timescopes");
        Intrinsics.checkParameterIsNotNull(timeZoneDisplay, "timeZoneDisplay");
        Intrinsics.checkParameterIsNotNull(currentTime, "currentTime");
        List<FlexText> descriptions = new ArrayList<>();
        Iterable<Timescope> timescopeIterable = timescopes;
        List<AvailableRange> ranges = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(timescopeIterable, 10));
        for (Timescope timescope : timescopeIterable) {
            ranges.add(parser.toAvailableRange(timescope));
        }
        Iterable<AvailableRange> condense = HourRangeCondenser.INSTANCE.condense(ranges);
        // isOpenAt parses the raw timescopes again instead of reusing the ranges built above.
        if (!isOpenAt(timescopes, currentTime)) {
            Collection<FlexText> messages = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(condense, 10));

            for (AvailableRange range : condense) {
                Intrinsics.checkParameterIsNotNull(timeZoneDisplay, "timeZoneDisplay");
                RangeDisplay display = new RangeDisplay(range, timeZoneDisplay);
                FlexText flexText;
                // With a start date and a single weekday, only the start date is shown; with a
                // start date otherwise, a date range is shown. With no start date the date part is
                // null.
                if (display.hasStartDate && display.dayRange.start == display.dayRange.end) {
                    flexText = FlexText.Companion.ofText(RangeDisplay.formatDate(display.dateRange.start));
                } else if (display.hasStartDate) {
                    flexText = FlexText.Companion.ofResource(R.string.levelup_timescope_message_range,
                            RangeDisplay.formatDate(display.dateRange.start),
                            RangeDisplay.formatDate(display.dateRange.end));
                } else {
                    flexText = null;
                }
                FlexText dayText;
                // A single day shows its name, a full week shows nothing, and any other span shows
                // a start–end range.
                if (display.dayRange.start == display.dayRange.end) {
                    dayText = FlexText.Companion.ofText(RangeDisplay.dayName(display.dayRange.start));
                } else if (display.coversWholeWeek()) {
                    dayText = FlexTextKt.empty();
                } else {
                    dayText = FlexText.Companion.ofResource(R.string.levelup_timescope_message_range,
                            RangeDisplay.dayName(display.dayRange.start),
                            RangeDisplay.dayName(display.dayRange.end));
                }
                FlexText timeText;
                // An all-day range without a start date says "all day"; with a start date the time
                // part is left empty, since the date carries the message.
                if (display.isAllDay() && !display.hasStartDate) {
                    timeText = FlexText.Companion.ofResource(R.string.levelup_timescope_message_all_day,
                            new Object[0]);
                } else if (display.isAllDay()) {
                    timeText = FlexTextKt.empty();
                } else {
                    timeText = FlexText.Companion.ofResource(R.string.levelup_timescope_message_range,
                            RangeDisplay.formatTime(display.hours.getOpensAt()),
                            RangeDisplay.formatTime(display.hours.getClosesAt()));
                }
                // The time zone label appears only when real hours are shown.
                FlexText zoneText = !display.isAllDay() ? FlexTextKt.of(display.timeZoneDisplay) : FlexTextKt.empty();
                // An all-day, whole-week range with a start date skips composition and shows the
                // date text alone. Every other case gets the composite message, so flexText is
                // never null when added.
                if (!display.isAllDay() || !display.coversWholeWeek() || flexText == null) {
                    flexText = flexText != null
                            ? RangeDisplay.dayTimeDateMessage(dayText, timeText, zoneText, flexText)
                            : RangeDisplay.dayTimeMessage(dayText, timeText, zoneText);
                }
                messages.add(flexText);
            }
            descriptions.addAll(messages);
        }
        return descriptions;
    }
}

/*
 * Holds one availability window as three independent parts: a span of dates, a span of weekdays
 * and a span of opening hours. Instances are ordered by start date, then starting weekday, then
 * opening time, and compare equal only when all three parts match.
 */
package com.meldelia.levelup.ui.campaign.hours;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.hours.Day;
import com.meldelia.levelup.core.model.hours.HourRange;
import com.meldelia.levelup.core.model.hours.TimeOfDay;

import java.util.Date;

/**
 * Container for ranges of times that are open/available.
 */
public final class AvailableRange implements Comparable {
    /**
     * Open-ended spans use epoch zero as the start and Long.MAX_VALUE milliseconds as the end, as
     * the private constructor does.
     */
    final TimescopeRange<Date> dateRange;
    final TimescopeRange<Day> dayRange;
    final HourRange timeRange;

    /**
     * Each argument is checked for null, so no field is ever null after construction.
     */
    public AvailableRange(TimescopeRange<Date> dateRange,
            TimescopeRange<Day> dayRange,
            HourRange timeRange) {
        Intrinsics.checkParameterIsNotNull(dateRange, "dateRange");
        Intrinsics.checkParameterIsNotNull(dayRange, "dayRange");
        Intrinsics.checkParameterIsNotNull(timeRange, "timeRange");
        this.dateRange = dateRange;
        this.dayRange = dayRange;
        this.timeRange = timeRange;
    }

    /**
     * A non-AvailableRange argument fails the cast with ClassCastException before the null check
     * runs.
     */
    public final int compareTo(Object obj) {
        AvailableRange availableRange = (AvailableRange) obj;
        Intrinsics.checkParameterIsNotNull(availableRange, "other");
        // The range whose start date is earlier sorts first: if the other starts later, this one
        // returns -1.
        if (availableRange.dateRange.start.compareTo(this.dateRange.start) > 0) {
            return -1;
        } else if (availableRange.dateRange.start.compareTo(this.dateRange.start) < 0) {
            return 1;
        }

        // Ties on date fall back to the starting weekday, where a lower getDayOfWeek value sorts
        // first.
        if (availableRange.dayRange.start.getDayOfWeek() > this.dayRange.start.getDayOfWeek()) {
            return -1;
        } else if (availableRange.dayRange.start.getDayOfWeek() < this.dayRange.start
                .getDayOfWeek()) {
            return 1;
        }

        // Compares this range's opening time against the other's opening time.
        return this.timeRange.getOpensAt().compareTo(availableRange.timeRange.getOpensAt());
    }

    /**
     * Range covering all dates, the whole week and the whole day.
     */
    private AvailableRange() {
        // The widest possible range: epoch zero to Long.MAX_VALUE, the first through the last day
        // of Day.week(), and midnight through 23:59.
        this(new TimescopeRange<Date>(new Date(0L), new Date(Long.MAX_VALUE)),
                new TimescopeRange<Day>(CollectionsKt.first(Day.Companion.week()), CollectionsKt.last(Day.Companion.week())),
                new HourRange(TimeOfDay.Companion.midnight(), new TimeOfDay(23, 59)));
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AvailableRange) {
                AvailableRange other = (AvailableRange) obj;
                if (Intrinsics.areEqual(this.dateRange, other.dateRange) && Intrinsics.areEqual(this.dayRange, other.dayRange)) {
                    if (Intrinsics.areEqual(this.timeRange, other.timeRange)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Folds the parts with the multiplier 31 as (date*31 + day)*31 + time, counting a null part as
     * 0, which keeps it consistent with equals.
     */
    public final int hashCode() {
        TimescopeRange<Date> dateRange = this.dateRange;
        int i = 0;
        int hashCode = (dateRange != null ? dateRange.hashCode() : 0) * 31;
        TimescopeRange<Day> dayRange = this.dayRange;
        int hashCode2 = (hashCode + (dayRange != null ? dayRange.hashCode() : 0)) * 31;
        HourRange hourRange = this.timeRange;
        if (hourRange != null) {
            i = hourRange.hashCode();
        }
        return hashCode2 + i;
    }

    public final String toString() {
        return "AvailableRange(dateRange=" + this.dateRange + ", dayRange=" + this.dayRange
                + ", timeRange=" + this.timeRange + ")";
    }
}

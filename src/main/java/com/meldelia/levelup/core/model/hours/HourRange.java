/*
 * Holds one opening and closing pair of times and compares them by value. A range from 00:00 to
 * 23:59 counts as open all day. wrapToRangeOnNextDay joins a range with the next day's range, for
 * hours that run past midnight.
 */
package com.meldelia.levelup.core.model.hours;

/**
 * The hours between an opening and a closing time. A closing time before the opening time runs
 * past midnight into the next day.
 */
public final class HourRange {

    /**
     * 23:59, the closing time that ends a day.
     */
    private static final TimeOfDay END_OF_DAY = new TimeOfDay(23, 59);

    private final TimeOfDay opensAt;
    private final TimeOfDay closesAt;

    public HourRange(final TimeOfDay opensAt, final TimeOfDay closesAt) {
        this.opensAt = opensAt;
        this.closesAt = closesAt;
    }

    public final TimeOfDay getOpensAt() {
        return opensAt;
    }

    public final TimeOfDay getClosesAt() {
        return closesAt;
    }

    /**
     * @return true when open from midnight to 23:59
     */
    public final boolean getOpenAllDay() {
        // Both ends must match exactly; a range from 00:00 to 23:58 is not open all day.
        return opensAt.isMidnight() && closesAt.equals(END_OF_DAY);
    }

    public final boolean getOpensAtMidnight() {
        return opensAt.isMidnight();
    }

    /**
     * @param nextDay the hours of the next day, which go on from midnight
     * @return a range opening at this range's opening time and closing when {@code nextDay} closes
     */
    public final HourRange wrapToRangeOnNextDay(final HourRange nextDay) {
        // Example: this day 22:00 to 23:59 and next day 00:00 to 02:00 give 22:00 to 02:00. The
        // closing time before the opening time marks the run past midnight.
        return new HourRange(opensAt, nextDay.closesAt);
    }

    @Override
    public final boolean equals(final Object obj) {
        return obj instanceof HourRange && opensAt.equals(((HourRange) obj).opensAt)
                && closesAt.equals(((HourRange) obj).closesAt);
    }

    @Override
    public final int hashCode() {
        // Built from the same two fields that equals compares, so equal ranges always hash alike.
        return opensAt.hashCode() * 31 + closesAt.hashCode();
    }
}

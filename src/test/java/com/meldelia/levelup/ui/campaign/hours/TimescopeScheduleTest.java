/*
 * Checks TimescopeSchedule's two jobs: deciding whether a list of Timescopes is open at a given
 * moment, and describing the hours as text only while closed. Each Timescope is built from day
 * names, opening and closing times and an optional date range. describeHours returns FlexText,
 * which is resolved against the Robolectric application so plain strings can be compared.
 */
package com.meldelia.levelup.ui.campaign.hours;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.meldelia.levelup.core.model.orderahead.Timescope;
import com.meldelia.levelup.ui.flextext.FlexText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimescopeScheduleTest {

    /** 2024-01-03 is a Wednesday. */
    private static Date at(int dayOfMonth, int hour, int minute) {
        // clear() zeroes the fields that set() leaves alone, such as seconds and milliseconds, so
        // each moment is exact. The calendar uses the default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2024, Calendar.JANUARY, dayOfMonth, hour, minute);
        return calendar.getTime();
    }

    private static Timescope hours(String startDay, String endDay, String opens, String closes) {
        // The helper's parameters run start day, end day, opens, closes; the constructor receives
        // them in the reverse order, with the two trailing date-range arguments left null.
        return new Timescope(closes, opens, endDay, startDay, null, null);
    }

    private static List<String> describe(List<Timescope> timescopes, Date now) {
        Context context = RuntimeEnvironment.getApplication();
        List<String> texts = new ArrayList<>();
        for (FlexText text : TimescopeSchedule.describeHours(timescopes, "EST", now)) {
            texts.add(text.resolve(context).toString());
        }
        return texts;
    }

    @Test
    public void openAtTimesWithinTheDaysAndHours() {
        List<Timescope> weekdays = Collections.singletonList(hours("Monday", "Friday", "09:00", "17:00"));
        // Day 3 is a Wednesday: it is open at noon and closed at 18:00, past the 17:00 close. Day
        // 6 is a Saturday, outside Monday to Friday.
        assertTrue(TimescopeSchedule.isOpenAt(weekdays, at(3, 12, 0)));
        assertFalse(TimescopeSchedule.isOpenAt(weekdays, at(3, 18, 0)));
        assertFalse(TimescopeSchedule.isOpenAt(weekdays, at(6, 12, 0)));
        // Friday to Monday wraps over the weekend.
        List<Timescope> weekend = Collections.singletonList(hours("Friday", "Monday", null, null));
        // Day 7 is a Sunday, inside the wrapped range, and null opening and closing times leave
        // the whole day open.
        assertTrue(TimescopeSchedule.isOpenAt(weekend, at(7, 12, 0)));
        assertFalse(TimescopeSchedule.isOpenAt(weekend, at(3, 12, 0)));
        // An empty list is read as open at any time.
        assertTrue(TimescopeSchedule.isOpenAt(Collections.<Timescope>emptyList(), at(3, 12, 0)));
    }

    @Test
    public void openThroughTheWholeOfItsEndDate() {
        List<Timescope> untilWednesday = Collections.singletonList(
                new Timescope(null, null, null, null, "2024-01-03", "2024-01-01"));
        // The range runs from day 1 to day 3. Noon on day 3 is inside it, while the midnight that
        // starts day 4 is already outside.
        assertTrue(TimescopeSchedule.isOpenAt(untilWednesday, at(3, 12, 0)));
        assertFalse(TimescopeSchedule.isOpenAt(untilWednesday, at(4, 0, 0)));
    }

    @Test
    public void daysWithTheSameHoursCondenseIntoOneMessage() {
        List<Timescope> timescopes = Arrays.asList(hours("Wednesday", "Wednesday", "09:00", "17:00"),
                hours("Monday", "Monday", "09:00", "17:00"), hours("Tuesday", "Tuesday", "09:00", "17:00"));
        // Monday, Tuesday and Wednesday, given out of order with equal hours, become one range.
        // They are asked about on day 7, a Sunday, when the place is closed.
        assertEquals(Collections.singletonList("Monday - Wednesday 9AM - 5PM EST"),
                describe(timescopes, at(7, 12, 0)));
        // While open no hours are described.
        assertEquals(Collections.emptyList(), describe(timescopes, at(2, 12, 0)));
    }

    @Test
    public void hoursRunningPastMidnightJoinIntoOneRange() {
        List<Timescope> timescopes = Arrays.asList(hours("Friday", "Friday", "18:30", "23:59"),
                hours("Saturday", "Saturday", "00:00", "02:00"));
        // 18:30 to 23:59 on Friday and 00:00 to 02:00 on Saturday read as one span ending at 2AM.
        // They are asked about at noon on a Wednesday, when the place is closed.
        assertEquals(Collections.singletonList("Friday 6:30PM - 2AM EST"), describe(timescopes, at(3, 12, 0)));
    }

    @Test
    public void dateRangeWithoutDaysOrHoursReadsAsTheDates() {
        List<Timescope> timescopes = Collections.singletonList(
                new Timescope(null, null, null, null, "2024-02-14", "2024-02-10"));
        // With no days or hours, the range prints as its two dates, the start date first.
        assertEquals(Collections.singletonList("02/10/2024 - 02/14/2024"), describe(timescopes, at(3, 12, 0)));
    }
}

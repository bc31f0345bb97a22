package com.meldelia.levelup.ui.campaign;

import com.meldelia.levelup.core.util.DateFactory;

import java.util.Calendar;
import java.util.Date;

final class DateRelation {
    /**
     * Returns 0 when the date falls on today, 1 when it falls within tomorrow and 2 otherwise.
     */
    static int getRelativeDay(Date date) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        Calendar instance2 = Calendar.getInstance();
        instance2.setTime(DateFactory.now());
        Calendar instance3 = Calendar.getInstance();
        instance3.setTime(DateFactory.now());
        // Fields 11 to 14 are hour of day, minute, second and millisecond, so this is midnight;
        // adding a day (field 5) gives the start of tomorrow.
        instance3.set(11, 0);
        instance3.set(12, 0);
        instance3.set(13, 0);
        instance3.set(14, 0);
        instance3.add(5, 1);
        Calendar instance4 = Calendar.getInstance();
        instance4.setTime(instance3.getTime());
        // One more day gives the end of tomorrow, exclusive.
        instance4.add(5, 1);
        // Same year (1) and day of year (6) means today.
        if (instance2.get(1) == instance.get(1) && instance2.get(6) == instance.get(6)) {
            return 0;
        }
        if (!date.before(instance3.getTime()) && date.before(instance4.getTime())) {
            return 1;
        }
        return 2;
    }
}

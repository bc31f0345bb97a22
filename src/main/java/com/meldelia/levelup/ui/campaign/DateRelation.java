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
        // Midnight today; adding a day gives the start of tomorrow.
        instance3.set(Calendar.HOUR_OF_DAY, 0);
        instance3.set(Calendar.MINUTE, 0);
        instance3.set(Calendar.SECOND, 0);
        instance3.set(Calendar.MILLISECOND, 0);
        instance3.add(Calendar.DAY_OF_MONTH, 1);
        Calendar instance4 = Calendar.getInstance();
        instance4.setTime(instance3.getTime());
        // One more day gives the end of tomorrow, exclusive.
        instance4.add(Calendar.DAY_OF_MONTH, 1);
        // Same year and day of year means today.
        if (instance2.get(Calendar.YEAR) == instance.get(Calendar.YEAR)
                && instance2.get(Calendar.DAY_OF_YEAR) == instance.get(Calendar.DAY_OF_YEAR)) {
            return 0;
        }
        if (!date.before(instance3.getTime()) && date.before(instance4.getTime())) {
            return 1;
        }
        return 2;
    }
}

/*
 * Updates each view-type-13 ready time selector item so that its selected day matches the first of
 * the ready day times given at construction, and passes those times into the copied item.
 * transformItems runs replaceWhere with ReadyDayItemPredicate and ReadyDayTimeMapper. The mapper
 * calls indexOfReadyDay, which compares days through dayOfYear. The inherited reduce then computes
 * the status from the result.
 */
package com.meldelia.levelup.ui.screen.revieworder.items;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem.ReadyTimeSelectorItem;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Ensures that the ready day selector item is set correctly.
 *
 * @see ReadyTimeSelectorItem
 * @see com.meldelia.levelup.ui.screen.revieworder.ReviewOrderViewState
 */
public final class ReadyDayTimeAdjuster extends OrderItemAdjuster {
    /**
     * Only read, by the mapper and by indexOfReadyDay. An empty list means each item keeps its
     * current day index.
     */
    final List<Date> readyDayTimes;

    public ReadyDayTimeAdjuster(final List<? extends Date> readyDayTimes) {
        super();
        Intrinsics.checkParameterIsNotNull(readyDayTimes, "readyDayTimes");
        this.readyDayTimes = (List<Date>) readyDayTimes;
    }


    @Override
    public final List<ReviewOrderItem> transformItems(
            final List<? extends ReviewOrderItem> items) {
        Intrinsics.checkParameterIsNotNull(items, "items");
        return (List<ReviewOrderItem>) this.replaceWhere(items,
                (Function1) ReadyDayItemPredicate.INSTANCE, (Function1) new ReadyDayTimeMapper());
    }


    final class ReadyDayTimeMapper extends Lambda implements Function1 {
        @Override
        public final Object invoke(Object o) {
            ReviewOrderItem item = (ReviewOrderItem)o;
            Intrinsics.checkParameterIsNotNull(item, "it");
            ReadyTimeSelectorItem selector = (ReadyTimeSelectorItem) item;
            // The new index is computed from the item's own readyDays and readyDayIndex. This
            // adjuster's readyDayTimes list is passed into the copy.
            return ReadyTimeSelectorItem.copy(selector,
                    ReadyDayTimeAdjuster.this.indexOfReadyDay(selector.readyDays, selector.readyDayIndex), 0,
                    null, ReadyDayTimeAdjuster.this.readyDayTimes, 4);
        }

        ReadyDayTimeMapper() {
                       super(1);
        }
    }


    /**
     * Index of the ready day falling on the same day of the year as the first ready day time, or -1
     * if none does. Without ready day times, the current index is kept.
     */
    private int indexOfReadyDay(final List<Date> readyDays, final int readyDayIndex) {

        // Guarding on emptiness lets first() below run without throwing.
        if (!this.readyDayTimes.isEmpty()) {
            Iterator<Date> iterator = readyDays.iterator();
            int index = 0;
            while (true) {
                if (!iterator.hasNext()) {
                    index = -1;
                    break;
                }
                Date item = iterator.next();
                // Only the day of the year is compared, so time of day and year are ignored. For
                // ready days on day-of-year 60, 61 and 62 and a first ready day time on day 61,
                // the loop stops at index 1. With no ready day on day 61, it returns -1.
                if (dayOfYear(item) == dayOfYear(CollectionsKt.first(this.readyDayTimes))) {
                    break;
                }
                ++index;
            }
            return index;
        } else {
            return readyDayIndex;
        }
    }

    static int dayOfYear(final Date date) {
        // Uses the default time zone, so the same instant can fall on a different day of the year
        // under another zone setting.
        final Calendar calendar = Calendar.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(calendar, "calendar");

        calendar.setTime(date);

        return calendar.get(Calendar.DAY_OF_YEAR);
    }
}

/*
 * Points the ready time selector at the scheduled time given at construction. transformItems
 * replaces each view-type-13 item through ScheduledTimeMapper, which looks the time up in the
 * item's readyTimes. The inherited reduce then derives the status from the adjusted list.
 */
package com.meldelia.levelup.ui.screen.revieworder.items;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem.ReadyTimeSelectorItem;
import java.util.Date;
import java.util.List;

/**
 * Sets the selected ready time of the ready time selector item to the index of the scheduled time.
 *
 * @see ReadyTimeSelectorItem
 */
public final class ScheduledTimeAdjuster extends OrderItemAdjuster {
    final Date scheduledTime;

    public ScheduledTimeAdjuster(final Date scheduledTime) {
        this.scheduledTime = scheduledTime;
    }

    @Override
    public final List<ReviewOrderItem> transformItems(
            final List<? extends ReviewOrderItem> items) {
        Intrinsics.checkParameterIsNotNull(items, "items");
        return (List<ReviewOrderItem>) this.replaceWhere(items,
                (Function1) ScheduledItemPredicate.INSTANCE, (Function1) new ScheduledTimeMapper());
    }

    final class ScheduledTimeMapper extends Lambda implements Function1 {
        @Override
        public final Object invoke(Object o) {
            ReviewOrderItem item = (ReviewOrderItem)o;
            Intrinsics.checkParameterIsNotNull(item, "it");
            final ReadyTimeSelectorItem timeSelector = (ReadyTimeSelectorItem)item;
            final List<Date> times = timeSelector.readyTimes;
            // Passes the found index into the copy. The index is -1 when no element of readyTimes
            // equals the scheduled time.
            return ReadyTimeSelectorItem.copy(timeSelector, 0,
                    indexOfScheduledTime(times, ScheduledTimeAdjuster.this.scheduledTime),
                    null, null, 13);
        }

        ScheduledTimeMapper() {
            super(1);
        }
    }

    private int indexOfScheduledTime(final List<Date> times,
                                    final Date scheduledTime) {
        Intrinsics.checkParameterIsNotNull(times, "receiver$0");
        // List.indexOf relies on Date.equals, so a match needs the exact same millisecond, and the
        // first of several equal entries wins.
        return times.indexOf(scheduledTime);
    }
}

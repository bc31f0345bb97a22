/*
 * Match test used by ScheduledTimeAdjuster.transformItems. ScheduledTimeMapper casts each matched
 * item to ReadyTimeSelectorItem, so every view-type-13 item must be of that class.
 */
package com.meldelia.levelup.ui.screen.revieworder.items;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

/**
 * Accepts only ready time selector items.
 *
 * @see ReviewOrderItem.ReadyTimeSelectorItem
 */
final class ScheduledItemPredicate extends Lambda implements Function1 {
    /**
     * Stateless, so one shared instance serves all calls.
     */
    public static final ScheduledItemPredicate INSTANCE = new ScheduledItemPredicate();

    @Override
    public final Object invoke(Object o) {
            ReviewOrderItem item = (ReviewOrderItem)o;Intrinsics.checkParameterIsNotNull(item,"it"); return item.getViewType() ==13;}

    ScheduledItemPredicate() {
        super(1);
    }
}

package com.meldelia.levelup.ui.screen.revieworder.items;

import c.e.a.b_2;
import kotlin.jvm.internal.Intrinsics;
import c.e.b.i;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

/**
 * Accepts only ready time selector items.
 *
 * @see ReviewOrderItem.ReadyTimeSelectorItem
 */
final class ScheduledItemPredicate extends i implements b_2 {
    public static final ScheduledItemPredicate INSTANCE = new ScheduledItemPredicate();

    @Override
    public final Object a(Object o) {
            // Matches the same view type as ReadyDayItemPredicate, so both adjusters rewrite the
            // same selector item.
            ReviewOrderItem item = (ReviewOrderItem)o;Intrinsics.checkParameterIsNotNull(item,"it"); return item.viewType ==13;}

    ScheduledItemPredicate() {
        super(1);
    }
}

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
final class ReadyDayItemPredicate extends i implements b_2 {
    public static final ReadyDayItemPredicate INSTANCE = new ReadyDayItemPredicate();

    @Override
    public final Object a(Object o) {
            // View type 13 marks the ready time selector. The mapper casts on this match alone.
            ReviewOrderItem item = (ReviewOrderItem)o;Intrinsics.checkParameterIsNotNull(item,"it"); return item.viewType ==13;}


    ReadyDayItemPredicate() {
        super(1);
    }
}

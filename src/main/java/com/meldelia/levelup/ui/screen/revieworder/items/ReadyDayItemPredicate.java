/*
 * Match test used by ReadyDayTimeAdjuster.transformItems. ReadyDayTimeMapper casts every matched
 * item to ReadyTimeSelectorItem, so any view-type-13 item must be of that class or the cast
 * throws.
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
final class ReadyDayItemPredicate extends Lambda implements Function1 {
    /**
     * Single stateless shared instance.
     */
    public static final ReadyDayItemPredicate INSTANCE = new ReadyDayItemPredicate();

    @Override
    public final Object invoke(Object o) {
            ReviewOrderItem item = (ReviewOrderItem)o;Intrinsics.checkParameterIsNotNull(item,"it"); return item.getViewType() ==13;}


    ReadyDayItemPredicate() {
        super(1);
    }
}

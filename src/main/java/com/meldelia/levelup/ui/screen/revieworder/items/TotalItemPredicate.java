/*
 * Match test for the last replaceWhere pass in TotalsAdjuster.reduce, paired with TotalItemMapper.
 * That mapper casts each matched item to AmountItem, so view-type-4 items must be amount items.
 */
package com.meldelia.levelup.ui.screen.revieworder.items;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

/**
 * Accepts only amount items of view type 4.
 *
 * @see ReviewOrderItem.AmountItem
 */
final class TotalItemPredicate extends Lambda implements Function1 {
    /**
     * One shared stateless instance.
     */
    public static final TotalItemPredicate INSTANCE = new TotalItemPredicate();

    @Override
    public final Object invoke(Object o) {
           ReviewOrderItem item = (ReviewOrderItem)o;Intrinsics.checkParameterIsNotNull(item,"it"); return item.getViewType() ==4;}

    TotalItemPredicate() {
          super(1);
    }
}

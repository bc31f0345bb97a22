/*
 * Maps a matched review item to a tip percentage item made from the owning TotalsAdjuster's tip.
 * TotalsAdjuster.reduce passes it to replaceWhere together with CreditItemPredicate when its mode
 * is 15.
 */
package com.meldelia.levelup.ui.screen.revieworder.items;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem.TipPercentItem;

/**
 * Replaces an item with a tip percentage item built from the adjuster's tip.
 */
final class CreditAmountMapper extends Lambda implements Function1 {
    final TotalsAdjuster adjuster;

    @Override
    public final Object invoke(Object o) {
        ReviewOrderItem it = (ReviewOrderItem)o;Intrinsics.checkParameterIsNotNull(it,"it");
        // The incoming item is dropped after the null check. The cast narrows tip.value to int, so
        // a floating value such as 12.9 would become 12.
        return TipPercentItem.of((int)this.adjuster.tip.value, this.adjuster.tip.display);
    }

    CreditAmountMapper(final TotalsAdjuster adjuster) {
          super(1);
        this.adjuster = adjuster;
    }
}

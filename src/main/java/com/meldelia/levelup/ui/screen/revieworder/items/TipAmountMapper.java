package com.meldelia.levelup.ui.screen.revieworder.items;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem.TipMonetaryItem;

/**
 * Replaces an item with a tip monetary item built from the display of the adjuster's tip.
 */
final class TipAmountMapper extends Lambda implements Function1 {
    final TotalsAdjuster adjuster;

    @Override
    public final Object invoke(Object o) {
        ReviewOrderItem it = (ReviewOrderItem)o;Intrinsics.checkParameterIsNotNull(it,"it");
        // Only the tip display text is used. The tip value is ignored.
        return TipMonetaryItem.of(this.adjuster.tip.display);
    }

    TipAmountMapper(final TotalsAdjuster adjuster) {
          super(1);
        this.adjuster = adjuster;
    }
}

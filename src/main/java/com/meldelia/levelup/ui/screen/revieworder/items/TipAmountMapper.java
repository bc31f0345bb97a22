package com.meldelia.levelup.ui.screen.revieworder.items;

import c.e.a.b_2;
import kotlin.jvm.internal.Intrinsics;
import c.e.b.i;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem.TipMonetaryItem;

/**
 * Replaces an item with a tip monetary item built from the display of the adjuster's tip.
 */
final class TipAmountMapper extends i implements b_2 {
    final TotalsAdjuster adjuster;

    @Override
    public final Object a(Object o) {
        ReviewOrderItem it = (ReviewOrderItem)o;Intrinsics.checkParameterIsNotNull(it,"it");
        // Only the tip display text is used. The tip value is ignored.
        return TipMonetaryItem.of(this.adjuster.tip.display);
    }

    TipAmountMapper(final TotalsAdjuster adjuster) {
          super(1);
        this.adjuster = adjuster;
    }
}

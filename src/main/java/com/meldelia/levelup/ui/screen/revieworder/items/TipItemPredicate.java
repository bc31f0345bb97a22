/*
 * Match test that TotalsAdjuster.reduce applies after its mode-dependent pass. It is paired with
 * TipItemMapper, which casts each matched item to AmountItem.
 */
package com.meldelia.levelup.ui.screen.revieworder.items;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

/**
 * Accepts only amount items of view type 16.
 *
 * @see ReviewOrderItem.AmountItem
 */
final class TipItemPredicate extends Lambda implements Function1 {
    /**
     * Stateless, so one shared instance is reused.
     */
    public static final TipItemPredicate INSTANCE = new TipItemPredicate();

    @Override
    public final Object invoke(Object o) {
        ReviewOrderItem item = (ReviewOrderItem)o;Intrinsics.checkParameterIsNotNull(item,"it"); return item.getViewType() ==16;}

    TipItemPredicate() {
        super(1);
    }
}

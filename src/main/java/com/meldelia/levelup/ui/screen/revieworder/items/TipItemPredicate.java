package com.meldelia.levelup.ui.screen.revieworder.items;

import c.e.a.b_2;
import kotlin.jvm.internal.Intrinsics;
import c.e.b.i;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

/**
 * Accepts only amount items of view type 16.
 *
 * @see ReviewOrderItem.AmountItem
 */
final class TipItemPredicate extends i implements b_2 {
    public static final TipItemPredicate INSTANCE = new TipItemPredicate();

    @Override
    public final Object a(Object o) {
        // View type 16 selects the item that gets the total. The mapper casts matches to
        // AmountItem.
        ReviewOrderItem item = (ReviewOrderItem)o;Intrinsics.checkParameterIsNotNull(item,"it"); return item.viewType ==16;}

    TipItemPredicate() {
        super(1);
    }
}

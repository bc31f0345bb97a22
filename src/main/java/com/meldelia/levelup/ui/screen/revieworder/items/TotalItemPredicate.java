package com.meldelia.levelup.ui.screen.revieworder.items;

import c.e.a.b_2;
import kotlin.jvm.internal.Intrinsics;
import c.e.b.i;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

/**
 * Accepts only amount items of view type 4.
 *
 * @see ReviewOrderItem.AmountItem
 */
final class TotalItemPredicate extends i implements b_2 {
    public static final TotalItemPredicate INSTANCE = new TotalItemPredicate();

    @Override
    public final Object a(Object o) {
           // View type 4 selects the item that gets the credit. The mapper casts matches to
           // AmountItem.
           ReviewOrderItem item = (ReviewOrderItem)o;Intrinsics.checkParameterIsNotNull(item,"it"); return item.viewType ==4;}

    TotalItemPredicate() {
          super(1);
    }
}

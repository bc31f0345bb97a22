package com.meldelia.levelup.ui.screen.revieworder.items;

import c.e.a.b_2;
import kotlin.jvm.internal.Intrinsics;
import c.e.b.i;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

/**
 * Accepts only items of view type 15.
 */
final class CreditItemPredicate extends i implements b_2 {
    public static final CreditItemPredicate INSTANCE = new CreditItemPredicate();

    @Override
    public final Object a(Object o) {
         // This is used only in mode 15. It selects items to replace with a tip percentage item.
         ReviewOrderItem item = (ReviewOrderItem)o;Intrinsics.checkParameterIsNotNull(item,"it"); return item.viewType ==15;}


    CreditItemPredicate() {
         super(1);
    }
}

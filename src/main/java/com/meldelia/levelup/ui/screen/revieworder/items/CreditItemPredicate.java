/*
 * Match test that TotalsAdjuster.reduce hands to replaceWhere, paired with CreditAmountMapper,
 * only when its mode is 15.
 */
package com.meldelia.levelup.ui.screen.revieworder.items;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

/**
 * Accepts only items of view type 15.
 */
final class CreditItemPredicate extends Lambda implements Function1 {
    /**
     * Stateless, so this one shared instance serves every call.
     */
    public static final CreditItemPredicate INSTANCE = new CreditItemPredicate();

    @Override
    public final Object invoke(Object o) {
         // A null item fails the check before its view type is read.
         ReviewOrderItem item = (ReviewOrderItem)o;Intrinsics.checkParameterIsNotNull(item,"it"); return item.getViewType() ==15;}


    CreditItemPredicate() {
         super(1);
    }
}

/*
 * Match test that TotalsAdjuster.reduce hands to replaceWhere, paired with TipAmountMapper,
 * whenever its mode is anything other than 15.
 */
package com.meldelia.levelup.ui.screen.revieworder.items;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

/**
 * Accepts only items of view type 14.
 */
final class ModeItemPredicate extends Lambda implements Function1 {
    public static final ModeItemPredicate INSTANCE = new ModeItemPredicate();

    @Override
    public final Object invoke(Object o) {
         ReviewOrderItem item = (ReviewOrderItem)o;
            // Items of any other view type are left for replaceWhere to copy through unchanged.
            Intrinsics.checkParameterIsNotNull(item,"it"); return item.getViewType() ==14;}

    ModeItemPredicate() {

        super(1);
    }}

package com.meldelia.levelup.ui.screen.revieworder.items;

import c.e.a.b_2;
import kotlin.jvm.internal.Intrinsics;
import c.e.b.i;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

/**
 * Accepts only items of view type 14.
 */
final class ModeItemPredicate extends i implements b_2 {
    public static final ModeItemPredicate INSTANCE = new ModeItemPredicate();

    @Override
    public final Object a(Object o) {
         ReviewOrderItem item = (ReviewOrderItem)o;
            // This is used in every mode other than 15. It selects items to replace with a tip
            // monetary item.
            Intrinsics.checkParameterIsNotNull(item,"it"); return item.viewType ==14;}

    ModeItemPredicate() {

        super(1);
    }}

package com.meldelia.levelup.ui.screen.revieworder.items;

import c.e.a.b_2;
import kotlin.jvm.internal.Intrinsics;
import c.e.b.i;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

/**
 * Matches only phone number rows; it is stateless, so the one shared instance is used.
 */
final class PhoneItemPredicate extends i implements b_2 {
    public static final PhoneItemPredicate INSTANCE = new PhoneItemPredicate();

    PhoneItemPredicate() {
        super(1);
    }

    @Override
    public final Object a(Object obj) {
        ReviewOrderItem item = (ReviewOrderItem) obj;
        Intrinsics.checkParameterIsNotNull(item, "it");
        return Boolean.valueOf(item instanceof ReviewOrderItem.PhoneNumberItem);
    }
}

/*
 * Singleton one-argument function that returns true for phone-number rows and false for any other
 * row. PhoneNumberAction passes it to replaceWhere to choose which rows to swap.
 */
package com.meldelia.levelup.ui.screen.revieworder.items;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

final class PhoneItemPredicate extends Lambda implements Function1 {
    public static final PhoneItemPredicate INSTANCE = new PhoneItemPredicate();

    PhoneItemPredicate() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        ReviewOrderItem item = (ReviewOrderItem) obj;
        Intrinsics.checkParameterIsNotNull(item, "it");
        return Boolean.valueOf(item instanceof ReviewOrderItem.PhoneNumberItem);
    }
}

/*
 * RxJava 1 filter function that returns true for any non-null list, so null address lists are
 * dropped before reaching RxJava 2.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.cart;

import java.util.List;

final class NonNullListPredicate<T, R> implements rx.functions.Func1 {
    public static final NonNullListPredicate INSTANCE = new NonNullListPredicate();

    NonNullListPredicate() {
    }

    @Override
    public final Object call(Object obj) {
        return Boolean.valueOf((List) obj != null);
    }
}

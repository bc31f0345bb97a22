package com.meldelia.levelup.ui.screen.orderaheadmenu.cart;

import java.util.List;

/**
 * Lets null lists through the filter stage as false, so later steps never see a null list.
 */
final class NonNullListPredicate<T, R> implements g.c.f_2 {
    public static final NonNullListPredicate INSTANCE = new NonNullListPredicate();

    NonNullListPredicate() {
    }

    @Override
    public final Object a(Object obj) {
        return Boolean.valueOf((List) obj != null);
    }
}

/*
 * Shared stateless predicate that keeps only non-null menus; casting null succeeds, so a null
 * simply yields false.
 */
package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.core.model.orderahead.Menu;

final class MenuNonNullCheck implements rx.functions.Func1 {
    static final rx.functions.Func1 INSTANCE = new MenuNonNullCheck();

    @Override public final Object call(Object obj) {
        return ((Menu) obj) != null;
    }

    private MenuNonNullCheck() {
    }
}

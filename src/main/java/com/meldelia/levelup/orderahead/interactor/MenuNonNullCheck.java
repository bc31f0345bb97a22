package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.core.model.orderahead.Menu;

/**
 * Drops null menus.
 */
final class MenuNonNullCheck implements g.c.f_2 {
    static final g.c.f_2 INSTANCE = new MenuNonNullCheck();

    @Override public final Object a(Object obj) {
        return ((Menu) obj) != null;
    }

    private MenuNonNullCheck() {
    }
}

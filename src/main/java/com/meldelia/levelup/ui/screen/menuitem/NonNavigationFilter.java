package com.meldelia.levelup.ui.screen.menuitem;

/**
 * Returns false only for ScrollToGroup, so those events skip the reducer chain.
 */
final        class NonNavigationFilter<T, R> implements g.c.f_2<MenuItemEvent, Boolean> {

    public static final NonNavigationFilter INSTANCE = new NonNavigationFilter();

    @Override
    public final Boolean a(MenuItemEvent event) { 
        return !(event instanceof MenuItemEvent.ScrollToGroup);
    }
}

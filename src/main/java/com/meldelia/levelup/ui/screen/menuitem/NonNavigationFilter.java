/*
 * Keeps every event except ScrollToGroup, which the view model has already published as scroll
 * state before this filter drops it.
 */
package com.meldelia.levelup.ui.screen.menuitem;

final        class NonNavigationFilter<T, R> implements rx.functions.Func1<MenuItemEvent, Boolean> {

    public static final NonNavigationFilter INSTANCE = new NonNavigationFilter();

    @Override
    public final Boolean call(MenuItemEvent event) { 
        return !(event instanceof MenuItemEvent.ScrollToGroup);
    }
}

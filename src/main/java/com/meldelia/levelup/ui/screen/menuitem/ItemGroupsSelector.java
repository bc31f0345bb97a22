/*
 * Maps a loaded menu item to the option groups from its option selections, typed as Object. A null
 * anywhere along that field chain throws.
 */
package com.meldelia.levelup.ui.screen.menuitem;

import com.meldelia.levelup.ui.screen.menuitem.usecase.MenuItemUseCase;

final        class ItemGroupsSelector<T, R> 
        implements rx.functions.Func1<MenuItemUseCase.Loaded, Object> {

    public static final ItemGroupsSelector INSTANCE = new ItemGroupsSelector();

    @Override
    public final Object call(MenuItemUseCase.Loaded it) { 
        return it.menuItemData.optionSelections.getOptionGroups();
    }
}

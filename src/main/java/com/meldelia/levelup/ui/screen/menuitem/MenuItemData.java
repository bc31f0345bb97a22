/*
 * Carries everything needed to build the menu item form from scratch: the item, its option
 * choices, the item quantity, and the special instructions, which may be null.
 */
package com.meldelia.levelup.ui.screen.menuitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.ui.fragment.orderahead.OrderAheadOptionSelections;

/**
 * The menu item the screen shows, with the choices, quantity and instructions it starts from.
 */
public final class MenuItemData {

    @NonNull public final MenuItem menuItem;
    @NonNull public final OrderAheadOptionSelections optionSelections;
    public final int quantity;
    @Nullable public final String specialInstructions;

    public MenuItemData(@NonNull final MenuItem menuItem,
            @NonNull final OrderAheadOptionSelections optionSelections, final int quantity,
            @Nullable final String specialInstructions) {
        this.menuItem = menuItem;
        this.optionSelections = optionSelections;
        // rebuild passes the quantity read from the form's counter row, or 1 when there is none;
        // no range is checked here.
        this.quantity = quantity;
        this.specialInstructions = specialInstructions;
    }
}

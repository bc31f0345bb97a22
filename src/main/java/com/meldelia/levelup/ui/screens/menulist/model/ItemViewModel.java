/*
 * Immutable data for one menu item row, holding the id, name, image URL and the display texts for
 * calories and price, with the same view type for every instance.
 */
package com.meldelia.levelup.ui.screens.menulist.model;

import com.meldelia.levelup.ui.lists.MenuListAdapter;

/**
 * Menu item view model for {@link MenuListAdapter}.
 */
public final class ItemViewModel implements MenuListAdapter.MenuItem2 {

    public final long id;
    public final String name;
    public final String imageUrl;
    /**
     * Kept as strings; ItemViewHolder hands them straight to TextView.setText with no formatting.
     */
    public final String calories;
    public final String price;
    private final int viewType;

    public ItemViewModel(long id, String name, String imageUrl, String calories, String price) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.calories = calories;
        this.price = price;
        // Menu items always use view type 3.
        viewType = 3;
    }

    @Override
    public final int getViewType() {
        return viewType;
    }
}

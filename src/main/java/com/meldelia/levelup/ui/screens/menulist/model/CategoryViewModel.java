/*
 * Immutable data for one category row: id, display name and image URL, plus a view type taken from
 * the caller and returned unchanged by getViewType.
 */
package com.meldelia.levelup.ui.screens.menulist.model;

import com.meldelia.levelup.ui.lists.MenuListAdapter;

/**
 * Category view model for {@link MenuListAdapter}.
 */
public final class CategoryViewModel implements MenuListAdapter.MenuItem2 {

    public final long id;
    public final String name;
    public final String imageUrl;
    /**
     * Supplied by the constructor, unlike ItemViewModel, which always reports 3.
     */
    private final int viewType;

    public CategoryViewModel(long id, String name, String imageUrl, int viewType) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.viewType = viewType;
    }

    @Override
    public final int getViewType() {
        return viewType;
    }
}

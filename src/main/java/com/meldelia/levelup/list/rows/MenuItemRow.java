/*
 * Holds a list row with the special instructions, description and image URL, always with view type
 * 0.
 */
package com.meldelia.levelup.list.rows;

/**
 * The header row: the item's image and description, and its special instructions.
 */
public final class MenuItemRow extends ListRow {

    public final String specialInstructions;

    public final String description;

    public final String imageUrl;

    public MenuItemRow(final String specialInstructions, final String description,
            final String imageUrl) {
        // View type 0 is fixed here, while HeaderRow uses 1 and CalorieNoticeRow takes its type
        // from the caller.
        super(0);
        this.specialInstructions = specialInstructions;
        this.description = description;
        this.imageUrl = imageUrl;
    }
}

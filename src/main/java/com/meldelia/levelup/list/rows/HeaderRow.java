/*
 * Holds a list row with a title and a view type fixed at 1.
 */
package com.meldelia.levelup.list.rows;

/**
 * A section title; it shows as a group header that does not expand.
 */
public final class HeaderRow extends ListRow {

    public final String title;

    public HeaderRow(final String title) {
        // View type 1 sets it apart from MenuItemRow's fixed 0.
        super(1);
        this.title = title;
    }
}

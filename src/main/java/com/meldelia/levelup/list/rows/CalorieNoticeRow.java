/*
 * Holds a list row with the notice text. Unlike HeaderRow and MenuItemRow, the caller chooses its
 * view type.
 */
package com.meldelia.levelup.list.rows;

/**
 * The calorie notice at the end of the list.
 */
public final class CalorieNoticeRow extends ListRow {

    public final String notice;

    public CalorieNoticeRow(final int viewType, final String notice) {
        super(viewType);
        this.notice = notice;
    }
}

/*
 * Serves as the base of the list rows: it stores the view type a subclass passes in, and getId
 * returns -1 unless overridden.
 */
package com.meldelia.levelup.list.rows;

/**
 * A row of the menu item options list; its view type picks the view holder.
 */
public abstract class ListRow {

    public final int viewType;

    protected ListRow(final int viewType) {
        this.viewType = viewType;
    }

    /**
     * @return the id of what the row shows, or -1
     */
    public long getId() {
        // None of the row classes shown override this, so all of them report -1.
        return -1;
    }
}

/*
 * Carries one quantity value in a list row of row type 5.
 */
package com.meldelia.levelup.list.rows;

/**
 * The item's quantity.
 */
public final class QuantityRow extends ListRow {

    public final int quantity;

    public QuantityRow(final int quantity) {
        super(5);
        this.quantity = quantity;
    }
}

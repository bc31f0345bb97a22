/*
 * Base of the order ahead list entries, holding only the integer view type given by a subclass
 * constructor.
 */
package com.meldelia.levelup.viewmodel.orderahead;

/**
 * An entry of an order ahead list; its view type tells what it holds.
 */
public abstract class OrderAheadViewModel {

    public final int viewType;

    protected OrderAheadViewModel(final int viewType) {
        this.viewType = viewType;
    }
}

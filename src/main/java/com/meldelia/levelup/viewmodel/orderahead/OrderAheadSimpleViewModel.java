/*
 * Generic list entry: the view type goes to the base class and the model is kept in a public final
 * field for views to read.
 */
package com.meldelia.levelup.viewmodel.orderahead;

import android.support.annotation.NonNull;

/**
 * An entry of an order ahead list that holds one model.
 *
 * @param <T> the model's type
 */
public final class OrderAheadSimpleViewModel<T> extends OrderAheadViewModel {

    @NonNull
    public final T item;

    public OrderAheadSimpleViewModel(final int viewType, @NonNull final T item) {
        super(viewType);
        this.item = item;
    }
}

/*
 * Writes one RecentlyCompletedOrder into the content provider, through the repository's
 * application context, each time it is called. It suits Rx fromCallable or anything else that runs
 * a Callable.
 */
package com.meldelia.levelup.data.repository;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.orderahead.RecentlyCompletedOrder;
import com.meldelia.levelup.core.storage.provider.ContentValuesUtils;
import com.meldelia.levelup.core.storage.provider.RecentlyCompletedOrderColumns;

import java.util.concurrent.Callable;

/**
 * Callable for saving a recently completed order.
 */
public final class RecentOrderSaver implements Callable<Void> {



    /**
     * Used only for its context.
     */
    @NonNull
    private final OrderAheadRepository repository;

    @NonNull
    private final RecentlyCompletedOrder order;

    public RecentOrderSaver(@NonNull final OrderAheadRepository repository,
                            @NonNull final RecentlyCompletedOrder order) {
        this.repository = repository;
        this.order = order;
    }

    /**
     * Returns null because the result type is Void. Each call repeats the write on the caller's
     * thread, and since no checked exception is declared, only unchecked ones can escape.
     */
    @Nullable
    @Override
    public final Void call() {

        // Upsert: updates the order's row, or inserts the order when it has none yet.
        ContentValuesUtils.insertOrUpdate(repository.context, RecentlyCompletedOrderColumns.getContentUri
                (repository.context),
                RecentlyCompletedOrderColumns.toContentValues(order), RecentlyCompletedOrderColumns.getIdColumnName());
        return null;
    }
}

/*
 * Turns a recently completed order into a deferred save, using the repository given at
 * construction.
 */
package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.core.model.orderahead.RecentlyCompletedOrder;
import com.meldelia.levelup.data.repository.OrderAheadRepository;
import com.meldelia.levelup.data.repository.RecentOrderSaver;

final class ObservableOf implements rx.functions.Func1 {
    private final OrderAheadRepository repository;

    @Override
    public final Object call(Object obj) {
        // fromCallable runs the RecentOrderSaver only when the returned Observable is subscribed,
        // and the input must be a RecentlyCompletedOrder or the cast fails.
        return rx.Observable.fromCallable(new RecentOrderSaver(this.repository, (RecentlyCompletedOrder) obj));
    }

    ObservableOf(OrderAheadRepository orderAheadRepository) {
        this.repository = orderAheadRepository;
    }
}

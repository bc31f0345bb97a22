/*
 * Deprecated use case that returns the repository's order-ahead configuration stream unchanged, so
 * every configuration it emits reaches the subscriber. LocationFetcher and the completed-order
 * poller read the same repository stream directly.
 */
package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.data.repository.OrderAheadRepository;
import com.meldelia.levelup.loaders.SubscribableUseCase;

@Deprecated
public final class DeprecatedConfigFetcher extends SubscribableUseCase<OrderAheadConfiguration> {
    final OrderAheadRepository orderAheadRepository;

    public DeprecatedConfigFetcher(OrderAheadRepository orderAheadRepository) {
        this.orderAheadRepository = orderAheadRepository;
    }

    @Override
    public final rx.Observable<OrderAheadConfiguration> buildObservable() {
        return this.orderAheadRepository.loadConfiguration();
    }
}

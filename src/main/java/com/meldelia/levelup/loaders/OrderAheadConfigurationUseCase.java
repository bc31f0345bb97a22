/*
 * Exposes the order-ahead configuration by returning the repository's loadConfiguration observable
 * unchanged. The repository is null-checked at construction and the returned observable on every
 * call. Unlike the other use cases here, it does not extend SubscribableUseCase, so callers
 * subscribe to observeConfiguration directly.
 */
package com.meldelia.levelup.loaders;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.data.repository.OrderAheadRepository;

/** Observable query to load the Order Ahead configuration. */
public final class OrderAheadConfigurationUseCase {

    private final OrderAheadRepository mRepository;

    public OrderAheadConfigurationUseCase(final OrderAheadRepository repository) {
        Intrinsics.checkParameterIsNotNull(repository, "repository");
        mRepository = repository;
    }

    /**
     * @return an observable that emits the {@link OrderAheadConfiguration}.
     */
    public final rx.Observable<OrderAheadConfiguration> observeConfiguration() {
        rx.Observable<OrderAheadConfiguration> configurationObservable = mRepository.loadConfiguration();
        // If the repository returns a null observable, this throws at once instead of failing
        // later when someone subscribes.
        Intrinsics.checkExpressionValueIsNotNull(configurationObservable, "repository.configuration()");
        return configurationObservable;
    }
}

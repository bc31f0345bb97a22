/*
 * Serves as a use case whose observable is whatever the supplied ConfigurationSource returns, so
 * callers choose how the configuration is obtained.
 */
package com.meldelia.levelup.orderahead.status.values;

import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.loaders.SubscribableUseCase;

public final class OrderAheadConfigurationRequest extends SubscribableUseCase<OrderAheadConfiguration> {
    private final ConfigurationSource source;

    public interface ConfigurationSource {
        rx.Observable<OrderAheadConfiguration> fetch();
    }

    public OrderAheadConfigurationRequest(ConfigurationSource configurationSource) {
        this.source = configurationSource;
    }

    @Override
    public final rx.Observable<OrderAheadConfiguration> buildObservable() {
        // fetch is called again each time buildObservable runs, with no caching here.
        return this.source.fetch();
    }
}

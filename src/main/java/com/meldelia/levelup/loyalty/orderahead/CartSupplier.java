/*
 * Configuration source for OrderAheadConfigurationRequest: each fetch turns the values provider's
 * content values into the argument for the order-ahead repository's saveConfigurationAndLoad and
 * returns that observable.
 */
package com.meldelia.levelup.loyalty.orderahead;

import com.meldelia.levelup.orderahead.status.values.OrderAheadConfigurationRequest;
import com.meldelia.levelup.orderahead.status.values.ValuesProvider;

import rx.Observable;

final class CartSupplier implements OrderAheadConfigurationRequest.ConfigurationSource {

    private final ValuesProvider values;
    private final OrderAheadOperations operations;

    CartSupplier(OrderAheadOperations operations,
                 ValuesProvider values) {
        this.operations = operations;
        this.values = values;
    }

    @Override
    public final Observable fetch() {
        OrderAheadOperations orderAheadOperations = this.operations;
        ValuesProvider provider = this.values;
        // toContentValues is called on every fetch, so the values are read at fetch time, not at
        // construction.
        return orderAheadOperations.orderAheadRepository.saveConfigurationAndLoad(provider.toContentValues());
    }
}

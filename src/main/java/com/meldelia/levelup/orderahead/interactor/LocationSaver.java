/*
 * Side-effect action that points the order-ahead configuration at an emitted order's location. The
 * order's location id becomes both the cart location and the last pickup location, and fulfillment
 * is set to pickup, all in a single configuration update.
 */
package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.core.model.orderahead.OrderConveyance;
import com.meldelia.levelup.core.model.orderahead.ViewableOrder;
import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationColumns;
import com.meldelia.levelup.data.repository.OrderAheadRepository;

final class LocationSaver implements rx.functions.Action1 {
    private final OrderDetailFetcher owner;

    @Override public final void call(Object obj) {
        OrderDetailFetcher orderDetailFetcher = owner;
        ViewableOrder viewableOrder = (ViewableOrder) obj;
        OrderAheadRepository orderAheadRepository = orderDetailFetcher.orderAheadRepository;
        // The id is read once and reused for both fields, so the two always match. A null id is
        // passed to the builder as is.
        Long locationId = viewableOrder.getLocationId();
        // Stores the order's location in the configuration, with pickup fulfillment.
        orderAheadRepository.updateConfiguration(new OrderAheadConfigurationColumns.ConfigurationValuesBuilder()
                .setCartLocationId(locationId).setFulfillmentType(OrderConveyance.FulfillmentType.PICKUP)
                .setLastPickupLocationId(locationId).values);
    }

    LocationSaver(OrderDetailFetcher orderDetailFetcher) {
        this.owner = orderDetailFetcher;
    }
}

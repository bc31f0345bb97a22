/*
 * Reads an order-ahead Order wrapped under "order", and registers its items and options as wrapped
 * types. Each OrderItem is then read and written as {"item": {...}} and each OrderOption as
 * {"option": {...}}.
 */
package com.meldelia.levelup.core.model.factory.json.orderahead;

import com.meldelia.levelup.core.model.orderahead.Order;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.model.orderahead.OrderItem;
import com.meldelia.levelup.core.model.orderahead.OrderOption;

import java.util.Map;

/**
 * {@link GsonModelFactory} for creating {@link Order} objects.
 */
public final class OrderJsonFactory extends GsonModelFactory<Order> {
    /**
     * Default constructor.
     */
    public OrderJsonFactory() {
        super("order", Order.class, true);
    }

    @Override
    public void onRegisterWrappedTypes(final Map<Class<?>, String> wrappedTypes) {
        // The keys "item" and "option" are the same as in the menu factory, but each factory
        // builds its own Gson, so the maps never meet.
        wrappedTypes.put(OrderItem.class, "item");
        wrappedTypes.put(OrderOption.class, "option");
    }
}

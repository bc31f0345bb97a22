/*
 * Binds the Gson model factory to Order, read and written wrapped in an object under the key
 * "order".
 */
package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.Order;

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
}

package com.meldelia.levelup.core.model.orderahead;

import lombok.Value;

/**
 * The state of a submitted order.
 */
@Value
public class OrderStatus {

    /**
     * The URL to poll for the order once it is complete.
     */
    String orderUrl;
}

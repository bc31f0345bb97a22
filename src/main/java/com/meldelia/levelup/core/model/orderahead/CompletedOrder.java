package com.meldelia.levelup.core.model.orderahead;

import lombok.Value;

/**
 * An order the location has accepted.
 */
@Value
public class CompletedOrder {

    String merchantName;
    String orderNumber;
    /**
     * When the order will be ready, or null.
     */
    String readyAt;
}

/*
 * An immutable order-ahead value read from JSON. Lombok @Value makes the fields private and final
 * with getters, and equality compares only these fields.
 */
package com.meldelia.levelup.core.model.orderahead;

import com.meldelia.levelup.core.model.JsonParcelable;

import lombok.EqualsAndHashCode;
import lombok.Value;

/**
 * An order the location has accepted.
 */
@Value
@EqualsAndHashCode(callSuper = false)
public class CompletedOrder extends JsonParcelable {

    /**
     * Lets the model be rebuilt from a parcel.
     */
    public static final Creator<CompletedOrder> CREATOR = creator(CompletedOrder.class);

    String merchantName;
    String orderNumber;
    /**
     * When the order will be ready, or null.
     */
    String readyAt;
}

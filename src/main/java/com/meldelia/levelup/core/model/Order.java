/*
 * Immutable record of one payment as its receipt shows it: where and when it happened, and the
 * spend, tip and total amounts. It is parcelled through its JSON form, and equality compares only
 * these fields.
 */
package com.meldelia.levelup.core.model;

import lombok.EqualsAndHashCode;
import lombok.Value;

/**
 * A payment at a merchant, as shown on its receipt.
 */
@Value
@EqualsAndHashCode(callSuper = false)
public class Order extends JsonParcelable {

    public static final Creator<Order> CREATOR = creator(Order.class);

    String uuid;

    /**
     * When the order was placed (ISO 8601); the cached orders table needs it.
     */
    String createdAt;

    /**
     * Where it was paid, and what: the receipt shows these.
     */
    String merchantName;

    String locationName;

    MonetaryValue spendAmount;

    MonetaryValue tipAmount;

    MonetaryValue totalAmount;
}

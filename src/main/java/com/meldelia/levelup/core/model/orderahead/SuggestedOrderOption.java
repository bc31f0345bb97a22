/*
 * An immutable value read from JSON holding one chosen option of a suggested order item, with its
 * price and quantity.
 */
package com.meldelia.levelup.core.model.orderahead;

import com.meldelia.levelup.core.model.MonetaryValue;

import com.meldelia.levelup.core.model.JsonParcelable;

import lombok.EqualsAndHashCode;
import lombok.Value;

/**
 * A menu option chosen in a suggested order.
 */
@Value
@EqualsAndHashCode(callSuper = false)
public class SuggestedOrderOption extends JsonParcelable {

    public static final Creator<SuggestedOrderOption> CREATOR = creator(SuggestedOrderOption.class);

    long id;
    String name;
    MonetaryValue priceAmount;
    int quantity;
}

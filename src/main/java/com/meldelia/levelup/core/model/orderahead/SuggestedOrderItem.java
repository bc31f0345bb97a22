/*
 * An immutable value read from JSON holding one item of a suggested order: its price, its quantity
 * and its chosen options.
 */
package com.meldelia.levelup.core.model.orderahead;

import com.meldelia.levelup.core.model.MonetaryValue;

import java.util.List;

import com.meldelia.levelup.core.model.JsonParcelable;

import lombok.EqualsAndHashCode;
import lombok.Value;

/**
 * A menu item in a suggested order, with its chosen options.
 */
@Value
@EqualsAndHashCode(callSuper = false)
public class SuggestedOrderItem extends JsonParcelable {

    public static final Creator<SuggestedOrderItem> CREATOR = creator(SuggestedOrderItem.class);

    long id;
    String name;
    MonetaryValue priceAmount;
    int quantity;
    List<SuggestedOrderOption> selectedOptions;
    String specialInstructions;
    /**
     * Declared as Long, unlike id, so it can be absent and read as null.
     */
    Long upsellId;
}

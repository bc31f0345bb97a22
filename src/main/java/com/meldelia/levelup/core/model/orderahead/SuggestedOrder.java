/*
 * An immutable value read from JSON with a description, its items and a total amount. The total is
 * written as integer cents through the MonetaryValue adapter.
 */
package com.meldelia.levelup.core.model.orderahead;

import com.google.gson.annotations.SerializedName;
import com.meldelia.levelup.core.model.JsonParcelable;
import com.meldelia.levelup.core.model.MonetaryValue;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Value;

/**
 * An order offered to the user to order again, such as a past order.
 */
@Value
@EqualsAndHashCode(callSuper = false)
public class SuggestedOrder extends JsonParcelable {

    public static final Creator<SuggestedOrder> CREATOR = creator(SuggestedOrder.class);

    String description;
    /**
     * Read from and written to the key "items" instead of the snake case name
     * "suggested_order_items".
     */
    @SerializedName("items")
    List<SuggestedOrderItem> suggestedOrderItems;
    MonetaryValue totalAmount;

    /**
     * Why an order is suggested.
     */
    public enum Type {
        @SerializedName("past")
        PAST
    }
}

/*
 * An immutable value read from JSON that holds how an order reaches the user and when. The
 * fulfillment type reads from lowercase JSON strings.
 */
package com.meldelia.levelup.core.model.orderahead;

import com.google.gson.annotations.SerializedName;
import com.meldelia.levelup.core.model.JsonParcelable;

import lombok.EqualsAndHashCode;
import lombok.Value;

/**
 * How and when an order reaches the user.
 */
@Value
@EqualsAndHashCode(callSuper = false)
public class OrderConveyance extends JsonParcelable {

    public static final Creator<OrderConveyance> CREATOR = creator(OrderConveyance.class);

    /**
     * The address to deliver to, or null for pickup.
     */
    Long deliveryAddressId;
    /**
     * When the user wants the order ready, or null for as soon as possible.
     */
    String desiredReadyTime;
    FulfillmentType fulfillmentType;

    /**
     * Whether the user picks the order up or it is delivered.
     */
    public enum FulfillmentType {
        @SerializedName("delivery")
        DELIVERY,
        @SerializedName("pickup")
        PICKUP,
        @SerializedName("unknown")
        UNKNOWN
    }
}

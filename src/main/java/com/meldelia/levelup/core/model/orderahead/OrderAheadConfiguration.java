package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.util.ValueFormatter;
import com.meldelia.levelup.core.model.MonetaryValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NonNull;
import lombok.Value;

/**
 * All user-selectable configurations for an order-ahead tab.
 */
@Value
@Builder
@AllArgsConstructor
public class OrderAheadConfiguration implements Parcelable {
    /**
     * Turns the whole-number tipPercent into a fraction, e.g. 20 becomes 0.2.
     */
    private static final double PERCENTAGE_DIVISOR = 100d;

    /**
     * @return the id of the location to be associated with the order.
     */
    private final Long cartLocationId;

    /**
     * @return the id of the delivery address, or {@code null}.
     */
    private final Long deliveryAddressId;

    /**
     * @return the ids of the upsells that were shown to the user.
     */
    private final List<Long> displayedUpsellIds;

    /**
     * @return the {@link OrderConveyance.FulfillmentType} for the order.
     */
    @NonNull
    private final OrderConveyance.FulfillmentType fulfillmentType;

    /**
     * @return a unix epoch timestamp (in milliseconds) representing the last time the user had added
     *         an item to the cart.
     */
    private final Long lastCartAddAt;

    /**
     * @return the selected delivery address id (if any) that the user had used for the tab before
     *         any automatic or user updates.
     */
    private final Long lastDeliveryAddressId;

    /**
     * @return the selected pickup location id (if any) that the user had used for the tab before
     *         any automatic or user updates.
     */
    private final Long lastPickupLocationId;

    /**
     * @return the menu url used to get to the order-ahead tab.
     */
    private final String menuUrl;

    /**
     * @return the completion URL for the order to be associated with the transaction.
     */
    private final String orderCompletionUrl;

    /**
     * @return a unix epoch timestamp (in milliseconds) representing the chosen pickup/delivery time.
     */
    private final Long selectedReadyTime;

    /**
     * @return generic text that can be put in as a message to the merchant.
     */
    private final String specialInstructions;

    /**
     * @return a tip amount in money
     */
    private final MonetaryValue tipDollars;

    /**
     * @return an integer representing the tip amount in percent
     */
    private final int tipPercent;

    /**
     * A convenience constructor without {@code displayedUpsellIds} and {@code menuUrl}, which are
     * left {@code null}.
     *
     * @param cartLocationId the value for {@code cartLocationId}.
     * @param deliveryAddressId the value for {@code deliveryAddressId}.
     * @param fulfillmentType the value for {@code fulfillmentType}.
     * @param lastCartAddAt the value for {@code lastCartAddAt}.
     * @param lastDeliveryAddressId the value for {@code lastDeliveryAddressId}.
     * @param lastPickupLocationId the value for {@code lastPickupLocationId}.
     * @param orderCompletionUrl the value for {@code orderCompletionUrl}.
     * @param selectedReadyTime the value for {@code selectedReadyTime}.
     * @param specialInstructions the value for {@code specialInstructions}.
     * @param tipDollars the value for {@code tipDollars}.
     * @param tipPercent the value for {@code tipPercent}.
     */
    @Deprecated
    public OrderAheadConfiguration(final Long cartLocationId, final Long deliveryAddressId,
            final OrderConveyance.FulfillmentType fulfillmentType, final Long lastCartAddAt,
            final Long lastDeliveryAddressId, final Long lastPickupLocationId,
            final String orderCompletionUrl, final Long selectedReadyTime,
            final String specialInstructions, final MonetaryValue tipDollars, final int tipPercent)
    {
        // Passes null for displayedUpsellIds and menuUrl in their positional slots of the
        // all-arguments constructor, whose order follows the field declarations.
        this(cartLocationId, deliveryAddressId, null, fulfillmentType, lastCartAddAt,
                lastDeliveryAddressId, lastPickupLocationId, null, orderCompletionUrl,
                selectedReadyTime, specialInstructions, tipDollars, tipPercent);
    }

    /**
     * @param cartItems a list containing {@link OrderAheadCartItem}s
     * @return the {@link Order} to [re]submit to the server.
     */
    public final Order getOrder(final List<OrderAheadCartItem> cartItems) {
        // Without a location no order can be built, so callers get null instead of an Order and
        // must check for it.
        if (null == cartLocationId) {
            return null;
        } else {
            final OrderConveyance orderConveyance = new OrderConveyance(deliveryAddressId,
                    createReadyTimeString(), fulfillmentType);

            // Sized to the cart so the copy never grows; cartItems must be non-null or this throws
            // before any item is read.
            final List<OrderItem> orderItems = new ArrayList<OrderItem>(cartItems.size());

            for (final OrderAheadCartItem orderItem : cartItems) {
                orderItems.add(orderItem.getOrderItem());
            }

            return new Order(orderConveyance, orderItems, cartLocationId, specialInstructions,
                    calculateTipAmount(cartItems), displayedUpsellIds);
        }
    }

    /**
     * @return a {@link Date} instance for the selected ready time, or {@code null} if no time has
     *         been selected.
     */
    public final Date getSelectedReadyDate() {
        if (null != selectedReadyTime) {
            return new Date(selectedReadyTime);
        } else {
            return null;
        }
    }

    /**
     * @return {@code true} if {@link OrderAheadConfiguration#getFulfillmentType()} is {@link
     *         OrderConveyance.FulfillmentType#DELIVERY}.
     */
    public final boolean isDeliveryOrder() {
        return OrderConveyance.FulfillmentType.DELIVERY == fulfillmentType;
    }

    /**
     * @return {@code true} if {@link OrderAheadConfiguration#getFulfillmentType()} is {@link
     *         OrderConveyance.FulfillmentType#PICKUP}.
     */
    public final boolean isPickupOrder() {
        return OrderConveyance.FulfillmentType.PICKUP == fulfillmentType;
    }

    /**
     * @param date a {@link Date} instance to compare against.
     * @return {@code true} if {@link OrderAheadConfiguration#getSelectedReadyTime()} is set and is
     *         before {@code date}.
     */
    public final boolean isReadyTimeBefore(final Date date) {
        // An unset ready time counts as not before, so this returns false rather than throwing;
        // date itself must be non-null.
        return (null != selectedReadyTime) && selectedReadyTime < date.getTime();
    }

    /**
     * @param cartItems the items in the cart.
     * @return the {@link MonetaryValue} to send to the server.
     */
    private MonetaryValue calculateTipAmount(final Iterable<OrderAheadCartItem> cartItems) {
        // Determine the total order value.
        long total = 0L;
        for (final OrderAheadCartItem item : cartItems) {
            // Sums each cart item's amount in the same long units MonetaryValue holds; an item
            // with a null amount would throw here.
            total += item.getAmount().getAmount();
        }

        // Determine the tip amount.
        final MonetaryValue tipAmount;
        // An explicit tip amount always wins over the percent, even when tipPercent is non-zero;
        // the cart total is still summed but unused in that case.
        if (null != this.tipDollars) {
            tipAmount = this.tipDollars;
        } else {
            // Integer percent becomes a fraction before multiplying, so 15 percent of a 2000 total
            // gives 2000 * 0.15 = 300.0; the divisor is a double, so integer division never
            // truncates the percent to zero.
            final double amount = total * (tipPercent / PERCENTAGE_DIVISOR);
            // The cast truncates toward zero rather than rounding, so 15 percent of 1999 (299.85)
            // becomes 299.
            tipAmount = new MonetaryValue((long) amount);
        }

        return tipAmount;
    }

    /**
     * @return the {@link #selectedReadyTime} formatted as a date string, or {@code null} if no
     *         time has been selected.
     */
    private String createReadyTimeString() {
        final String formattedDate;
        // No selected time means the conveyance is built with a null ready time instead of a
        // formatted string.
        if (null == selectedReadyTime) {
            return null;
        } else {
            final Date date = new Date(selectedReadyTime);
            formattedDate = ValueFormatter.formatDate(date, ValueFormatter.getDateFormat());
        }
        return formattedDate;
    }

    // --- Parcelable implementation ---

    // CHECKSTYLE:OFF

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<OrderAheadConfiguration> CREATOR = new Parcelable.Creator<OrderAheadConfiguration>() {
        @Override
        public OrderAheadConfiguration createFromParcel(final Parcel in) {
            return new OrderAheadConfiguration(in);
        }

        @Override
        public OrderAheadConfiguration[] newArray(final int size) {
            return new OrderAheadConfiguration[size];
        }
    };

    /**
     * Fields are read in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field in one method without the other corrupts every later field.
     */
    private OrderAheadConfiguration(final Parcel in) {
        cartLocationId = (Long) in.readValue(Long.class.getClassLoader());
        deliveryAddressId = (Long) in.readValue(Long.class.getClassLoader());
        // A null list written by writeList comes back as null, so displayedUpsellIds keeps its
        // null-or-list state across parcelling.
        displayedUpsellIds = in.readArrayList(Long.class.getClassLoader());
        // The enum travels by name, so renaming a FulfillmentType constant makes previously
        // written parcels fail here with an IllegalArgumentException.
        fulfillmentType = OrderConveyance.FulfillmentType.valueOf(in.readString());
        lastCartAddAt = (Long) in.readValue(Long.class.getClassLoader());
        lastDeliveryAddressId = (Long) in.readValue(Long.class.getClassLoader());
        lastPickupLocationId = (Long) in.readValue(Long.class.getClassLoader());
        menuUrl = in.readString();
        orderCompletionUrl = in.readString();
        selectedReadyTime = (Long) in.readValue(Long.class.getClassLoader());
        specialInstructions = in.readString();
        // MonetaryValue is read back with readValue, so it must itself be a type Parcel.writeValue
        // can write, such as a Parcelable.
        tipDollars = (MonetaryValue) in.readValue(MonetaryValue.class.getClassLoader());
        tipPercent = in.readInt();
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        dest.writeValue(cartLocationId);
        dest.writeValue(deliveryAddressId);
        dest.writeList(displayedUpsellIds);
        // fulfillmentType is @NonNull, so name() is always callable here.
        dest.writeString(fulfillmentType.name());
        dest.writeValue(lastCartAddAt);
        dest.writeValue(lastDeliveryAddressId);
        dest.writeValue(lastPickupLocationId);
        dest.writeString(menuUrl);
        dest.writeString(orderCompletionUrl);
        dest.writeValue(selectedReadyTime);
        dest.writeString(specialInstructions);
        dest.writeValue(tipDollars);
        dest.writeInt(tipPercent);
    }

    // CHECKSTYLE:ON
}

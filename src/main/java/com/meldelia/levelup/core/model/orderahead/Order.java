package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.annotation.model.ModelMarker;
import com.meldelia.levelup.core.annotation.model.NonNull;
import com.meldelia.levelup.core.model.MonetaryValue;

import java.util.List;

/**
 * A representation of an order for order ahead.
 */
@ModelMarker
public final class Order implements Parcelable {

    /**
     * Rebuilds orders written by writeToParcel; the Parcel constructor must read fields in the
     * same order they were written.
     */
    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {

        /**
         * Create a new instance of the Parcelable class, instantiating it from the given
         * Parcel whose data had previously been written by Parcelable#writeToParcel
         * Parcelable.writeToParcel().
         *
         * @param  source The Parcel to read the object's data from.
         * @return Returns a new instance of the Parcelable class.
         */
        @Override
        public final Order createFromParcel(final Parcel source) {
            return new Order(source);
        }

        /**
         * Create a new array of the Parcelable class.
         *
         * @param  size Size of the array.
         * @return Returns an array of the Parcelable class, with every entry
         * initialized to null.
         */
        @Override
        public final Order[] newArray(final int size) {
            return new Order[size];
        }
    };

    /**
     * conveyance and items are required; the other fields may be null, apart from the primitive
     * locationId.
     */
    @NonNull
    private final OrderConveyance conveyance;
    @NonNull
    private final List<OrderItem> items;
    private final long locationId;
    private final String specialInstructions;
    private final MonetaryValue tipAmount;
    /**
     * May be null; writeList and readArrayList carry a null list through a Parcel as null.
     */
    private final List<Long> upsellIds;

    /**
     * Constructor.
     *
     * @param  conveyance         how the order will be conveyed to the patron.
     * @param  items              the currently selected variations from the current menu's items.
     * @param  locationId         target location.
     * @param  specialInstructions special instructions set by the user, or {@code null} if no
     *                            special instructions were set.
     * @param  tipAmount          the tip amount to be given to conveyors for this order, or
     *                            {@code null} if no tip is desired.
     * @param  upsellIds          upsell IDs included in the order.
     */
    public Order(final OrderConveyance conveyance, final List<OrderItem> items,
                 final long locationId, final String specialInstructions,
                 final MonetaryValue tipAmount,
                 final List<Long> upsellIds) {

        // Fails fast before any field is set, so an Order never holds a null conveyance or item
        // list.
        if (conveyance == null) {
            throw new NullPointerException("conveyance"); //$NON-NLS-1$
        }
        if (items == null) {
            throw new NullPointerException("items"); //$NON-NLS-1$
        }

        this.conveyance = conveyance;
        // Lists are stored as passed, so changes the caller makes to them afterwards are visible
        // through the getters.
        this.items = items;
        this.locationId = locationId;
        this.specialInstructions = specialInstructions;
        this.tipAmount = tipAmount;
        this.upsellIds = upsellIds;
    }

    /**
     * Constructs an instance from a Parcel.
     *
     * @param  source The Parcel to read the object's data from.
     */
    @SuppressWarnings("unchecked")
    private Order(final Parcel source) {
        // Reads mirror writeToParcel: conveyance, items, locationId, specialInstructions,
        // tipAmount, upsellIds.
        conveyance = (OrderConveyance) source.readParcelable(OrderConveyance.class.getClassLoader());
        items = source.createTypedArrayList(OrderItem.CREATOR);
        locationId = source.readLong();
        specialInstructions = source.readString();
        // readParcelable returns null when a null tip was written, keeping "no tip" distinct from
        // a zero amount.
        tipAmount = (MonetaryValue) source.readParcelable(MonetaryValue.class.getClassLoader());
        // The unchecked warning comes from the raw list that readArrayList returns; its elements
        // are the Longs written by writeList.
        upsellIds = source.readArrayList(Long.class.getClassLoader());
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Order)) {
            return false;
        }
        final Order other = (Order) o;
        final OrderConveyance conveyance = getConveyance();
        final OrderConveyance otherConveyance = other.getConveyance();
        // Every field takes part in equality, so two orders that differ only in upsell order or
        // instructions are not equal.
        if (conveyance == null ? otherConveyance != null : !conveyance.equals(otherConveyance)) {
            return false;
        }
        final List<OrderItem> items = getItems();
        final List<OrderItem> otherItems = other.getItems();
        if (items == null ? otherItems != null : !items.equals(otherItems)) {
            return false;
        }
        if (getLocationId() != other.getLocationId()) {
            return false;
        }
        final String specialInstructions = getSpecialInstructions();
        final String otherSpecialInstructions = other.getSpecialInstructions();
        if (specialInstructions == null ? otherSpecialInstructions != null
                : !specialInstructions.equals(otherSpecialInstructions)) {
            return false;
        }
        final MonetaryValue tipAmount = getTipAmount();
        final MonetaryValue otherTipAmount = other.getTipAmount();
        if (tipAmount == null ? otherTipAmount != null : !tipAmount.equals(otherTipAmount)) {
            return false;
        }
        final List<Long> upsellIds = getUpsellIds();
        final List<Long> otherUpsellIds = other.getUpsellIds();
        if (upsellIds == null ? otherUpsellIds != null : !upsellIds.equals(otherUpsellIds)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each field is folded in as result * 59 + fieldHash, with 43 for null. For example, with
        // conveyance hash 10 the result is 1 * 59 + 10 = 69.
        int result = 1;
        final OrderConveyance conveyance = getConveyance();
        result = result * 59 + (conveyance == null ? 43 : conveyance.hashCode());
        final List<OrderItem> items = getItems();
        result = result * 59 + (items == null ? 43 : items.hashCode());
        final long locationId = getLocationId();
        // Reduces the long to an int by XOR-ing its high and low halves.
        result = result * 59 + (int) (locationId >>> 32 ^ locationId);
        final String specialInstructions = getSpecialInstructions();
        result = result * 59 + (specialInstructions == null ? 43 : specialInstructions.hashCode());
        final MonetaryValue tipAmount = getTipAmount();
        result = result * 59 + (tipAmount == null ? 43 : tipAmount.hashCode());
        final List<Long> upsellIds = getUpsellIds();
        result = result * 59 + (upsellIds == null ? 43 : upsellIds.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return "Order(conveyance=" + getConveyance() + ", items=" + getItems() + ", locationId="
                + getLocationId() + ", specialInstructions=" + getSpecialInstructions()
                + ", tipAmount=" + getTipAmount() + ", upsellIds=" + getUpsellIds() + ")";
    }

    /**
     * @return how the order will be conveyed to the patron.
     */
    public final OrderConveyance getConveyance() {
        return conveyance;
    }

    /**
     * @return the currently selected {@link OrderItem}s.
     */
    public final List<OrderItem> getItems() {
        return items;
    }

    /**
     * @return the target location.
     */
    public final long getLocationId() {
        return locationId;
    }

    /**
     * @return special instructions included by the user, or {@code null} if no such instructions
     *         were set.
     */
    public final String getSpecialInstructions() {
        return specialInstructions;
    }

    /**
     * @return the optional tip amount included with the order. {@code null} means the user did not
     *         set a tip.
     */
    public final MonetaryValue getTipAmount() {
        return tipAmount;
    }

    /**
     * @return upsell IDs included in the order.
     */
    public final List<Long> getUpsellIds() {
        return upsellIds;
    }

    // Parcelable section

    /**
     * Describe the kinds of special objects contained in this Parcelable's marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshaled by this Parcelable
     *         object instance.
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param  dest  The Parcel in which the object should be written.
     * @param  flags Additional flags about how the object should be written. May be 0 or
     *               {@link Parcelable#PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        // writeParcelable stores the class name, so the reader needs OrderConveyance's class
        // loader to rebuild it.
        dest.writeParcelable(getConveyance(), flags);
        // Each item is written through OrderItem's writeToParcel and read back with
        // OrderItem.CREATOR.
        dest.writeTypedList(getItems());
        dest.writeLong(getLocationId());
        dest.writeString(getSpecialInstructions());
        dest.writeParcelable(getTipAmount(), flags);
        // writeList handles null and boxed Longs, matching readArrayList in the Parcel
        // constructor.
        dest.writeList(getUpsellIds());
    }
}

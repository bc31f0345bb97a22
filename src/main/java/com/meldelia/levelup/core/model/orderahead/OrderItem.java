package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.annotation.json.ModelCollection;
import com.meldelia.levelup.core.annotation.json.ModelMarker;

import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;
import lombok.Value;

/**
 * An item in an order ahead order.
 */
@Value
@ModelMarker("item")
public class OrderItem implements Parcelable {

    /**
     * @return the id of the menu item.
     */
    private final long id;

    /**
     * @return the {@link OrderOption} objects that were selected for this item.
     */
    @ModelCollection
    private final List<OrderOption> options;

    /**
     * @return the quantity.
     */
    private final int quantity;

    /**
     * @return the special instructions.
     */
    private final String specialInstructions;

    /**
     * @return the upsell id or {@code null}.
     */
    private final Long upsellId;

    /**
     * @param id the value for {@code id}.
     * @param options the value for {@code options}.
     * @param quantity the value for {@code quantity}.
     * @param specialInstructions the value for {@code specialInstructions}.
     * @param upsellId the value for {@code upsellId}.
     */
    public OrderItem(final long id, @NonNull final List<OrderOption> options, final int quantity,
            final String specialInstructions, final Long upsellId)
    {
        this.id = id;
        // The caller's list is stored as-is, so later changes to that list show up in this item.
        this.options = options;
        this.quantity = quantity;
        this.specialInstructions = specialInstructions;
        this.upsellId = upsellId;
    }

    /**
     * @return the option ids, derived from {@link #getOptions()}.
     */
    @Deprecated
    public final List<Long> getOptionIds() {
        final List<Long> ids = new ArrayList<Long>();
        // Throws if options is null, which the parcel path can produce when a null list was
        // written even though the public constructor rejects null.
        for (final OrderOption option : options) {
            ids.add(option.getId());
        }
        return ids;
    }

    // --- Parcelable implementation ---

    // CHECKSTYLE:OFF

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<OrderItem> CREATOR = new Parcelable.Creator<OrderItem>() {
        @Override
        public OrderItem createFromParcel(final Parcel in) {
            return new OrderItem(in);
        }

        @Override
        public OrderItem[] newArray(final int size) {
            return new OrderItem[size];
        }
    };

    /**
     * Reads fields in the exact order writeToParcel writes them; the two methods must change
     * together or later fields are misread.
     */
    private OrderItem(final Parcel in) {
        id = in.readLong();
        // The list comes back as a raw ArrayList; elements are OrderOption only because
        // writeToParcel writes that list and the OrderOption class loader is supplied to rebuild
        // them.
        options = in.readArrayList(OrderOption.class.getClassLoader());
        quantity = in.readInt();
        specialInstructions = in.readString();
        // upsellId may be null, so it goes through readValue rather than readLong, which could not
        // represent absence.
        upsellId = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(id);
        dest.writeList(options);
        dest.writeInt(quantity);
        dest.writeString(specialInstructions);
        dest.writeValue(upsellId);
    }

    // CHECKSTYLE:ON
}

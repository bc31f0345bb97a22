package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.annotation.model.ModelMarker;
import com.meldelia.levelup.core.annotation.model.NonNull;
import com.meldelia.levelup.core.model.MonetaryValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Representation of a single menu option.
 */
@ModelMarker("option")
public final class MenuOption implements Parcelable {

    /**
     * Rebuilds instances written by writeToParcel; read order in the Parcel constructor must
     * mirror that method's write order.
     */
    public static final Parcelable.Creator<MenuOption> CREATOR =
            new Parcelable.Creator<MenuOption>() {

                /**
                 * Create a new instance of the Parcelable class, instantiating it from the given
                 * Parcel whose data had previously been written by
                 * Parcelable#writeToParcel Parcelable.writeToParcel().
                 *
                 * @param in The Parcel to read the object's data from.
                 * @return Returns a new instance of the Parcelable class.
                 */
                @Override
                public final MenuOption createFromParcel(final Parcel in) {
                    return new MenuOption(in);
                }

                /**
                 * Create a new array of the Parcelable class.
                 *
                 * @param size Size of the array.
                 * @return Returns an array of the Parcelable class, with every entry
                 * initialized to null.
                 */
                @Override
                public final MenuOption[] newArray(final int size) {
                    return new MenuOption[size];
                }
            };

    /**
     * Fields are final, but the lists are stored as passed, so callers who keep a reference can
     * still change their contents.
     */
    private final long id;
    private final String imageUrl;
    /**
     * Kept nullable so a missing value survives parcelling; getMaximumQuantity reports it as 1.
     */
    private final Long maximumQuantity;
    @NonNull
    private final String name;
    private final Nutrition nutrition;
    /**
     * May be null; getNestedOptionGroups in MenuOptionGroup skips options whose groups are null.
     */
    private final List<MenuOptionGroup> optionGroups;
    @NonNull
    private final MonetaryValue priceAmount;
    private final List<Timescope> timescopes;

    /**
     * Base constructor.
     *
     * @param id The option ID.
     * @param imageUrl The image URL, or {@code null} if the option has no image.
     * @param maximumQuantity The maximum quantity of this option that can be selected, or
     *         {@code null} to default to {@code 1}.
     * @param name The name of the option.
     * @param nutrition The nutritional information for this option, or {@code null} if it has no
     *         nutritional information.
     * @param optionGroups The categories that group together groups of related
     *         {@link MenuOption}s.
     * @param priceAmount The total price amount for this option.
     * @param timescopes the availability timescopes for this option.
     */
    public MenuOption(final long id, final String imageUrl,
            final Long maximumQuantity, final String name,
            final Nutrition nutrition,
            final List<MenuOptionGroup> optionGroups,
            final MonetaryValue priceAmount, final List<Timescope> timescopes) {

        // name, priceAmount and timescopes are the required fields; a null for any of them fails
        // here before any field is set.
        if (name == null) {
            throw new NullPointerException("name"); //$NON-NLS-1$
        }
        if (priceAmount == null) {
            throw new NullPointerException("priceAmount"); //$NON-NLS-1$
        }
        if (timescopes == null) {
            throw new NullPointerException("timescopes"); //$NON-NLS-1$
        }
        this.id = id;
        this.imageUrl = imageUrl;
        this.maximumQuantity = maximumQuantity;
        this.name = name;
        this.nutrition = nutrition;
        this.optionGroups = optionGroups;
        this.priceAmount = priceAmount;
        this.timescopes = timescopes;
    }

    /**
     * Constructs a new instance of {@link MenuOption} with an empty list of {@link Timescope}s.
     *
     * @param id The option ID.
     * @param imageUrl The image URL, or {@code null} if the option has no image.
     * @param maximumQuantity The maximum quantity of this option that can be selected, or
     *         {@code null} to default to {@code 1}.
     * @param name The name of the option.
     * @param nutrition The nutritional information for this option, or {@code null} if it has no
     *         nutritional information.
     * @param optionGroups The categories that group together groups of related
     *         {@link MenuOption}s.
     * @param priceAmount The total price amount for this option.
     */
    public MenuOption(final long id, final String imageUrl,
            final Long maximumQuantity, final String name,
            final Nutrition nutrition,
            final List<MenuOptionGroup> optionGroups,
            final MonetaryValue priceAmount) {
        // Delegates with a fresh mutable list so the timescopes field is never null.
        this(id, imageUrl, maximumQuantity, name, nutrition, optionGroups, priceAmount,
                new ArrayList<Timescope>());
    }

    /**
     * Constructs an instance from a Parcel.
     *
     * @param in The Parcel to read the object's data from.
     */
    private MenuOption(final Parcel in) {
        // Reads must follow the exact order of writeToParcel: id, imageUrl, maximumQuantity, name,
        // nutrition, optionGroups, priceAmount, timescopes. Reordering either side shifts every
        // later field.
        id = in.readLong();
        imageUrl = in.readString();
        // readValue returns null when writeValue was given null, so an unset maximum stays unset
        // rather than becoming 1.
        maximumQuantity = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        nutrition = (Nutrition) in.readParcelable(Nutrition.class.getClassLoader());
        // Nested groups are rebuilt through MenuOptionGroup.CREATOR, which in turn reads these
        // options, so whole option trees round-trip.
        optionGroups = in.createTypedArrayList(MenuOptionGroup.CREATOR);
        priceAmount = (MonetaryValue) in.readParcelable(MonetaryValue.class.getClassLoader());
        timescopes = new ArrayList<>();
        in.readList(timescopes, Timescope.class.getClassLoader());
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MenuOption)) {
            return false;
        }
        final MenuOption other = (MenuOption) o;
        if (getId() != other.getId()) {
            return false;
        }
        final String imageUrl = getImageUrl();
        final String otherImageUrl = other.getImageUrl();
        if (imageUrl == null ? otherImageUrl != null : !imageUrl.equals(otherImageUrl)) {
            return false;
        }
        // Compares the defaulted value, so a null maximum and an explicit 1 count as equal;
        // hashCode uses the same getter to stay consistent.
        if (getMaximumQuantity() != other.getMaximumQuantity()) {
            return false;
        }
        final String name = getName();
        final String otherName = other.getName();
        if (name == null ? otherName != null : !name.equals(otherName)) {
            return false;
        }
        final Nutrition nutrition = getNutrition();
        final Nutrition otherNutrition = other.getNutrition();
        if (nutrition == null ? otherNutrition != null : !nutrition.equals(otherNutrition)) {
            return false;
        }
        final List<MenuOptionGroup> optionGroups = getOptionGroups();
        final List<MenuOptionGroup> otherOptionGroups = other.getOptionGroups();
        if (optionGroups == null ? otherOptionGroups != null
                : !optionGroups.equals(otherOptionGroups)) {
            return false;
        }
        final MonetaryValue priceAmount = getPriceAmount();
        final MonetaryValue otherPriceAmount = other.getPriceAmount();
        if (priceAmount == null ? otherPriceAmount != null
                : !priceAmount.equals(otherPriceAmount)) {
            return false;
        }
        final List<Timescope> timescopes = getTimescopes();
        final List<Timescope> otherTimescopes = other.getTimescopes();
        if (timescopes == null ? otherTimescopes != null : !timescopes.equals(otherTimescopes)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each field is folded in as result * 59 + fieldHash, with 43 standing in for null. For
        // example, after id = 5, result = 1 * 59 + 5 = 64.
        int result = 1;
        final long id = getId();
        // Folds the high 32 bits into the low ones. For id = 0x1_0000_0002, (id >>> 32) ^ id keeps
        // low bits 1 ^ 2 = 3.
        result = result * 59 + (int) (id >>> 32 ^ id);
        final String imageUrl = getImageUrl();
        result = result * 59 + (imageUrl == null ? 43 : imageUrl.hashCode());
        // Uses the defaulted value, matching equals, so null and 1 hash alike.
        final long maximumQuantity = getMaximumQuantity();
        result = result * 59 + (int) (maximumQuantity >>> 32 ^ maximumQuantity);
        final String name = getName();
        result = result * 59 + (name == null ? 43 : name.hashCode());
        final Nutrition nutrition = getNutrition();
        result = result * 59 + (nutrition == null ? 43 : nutrition.hashCode());
        final List<MenuOptionGroup> optionGroups = getOptionGroups();
        result = result * 59 + (optionGroups == null ? 43 : optionGroups.hashCode());
        final MonetaryValue priceAmount = getPriceAmount();
        result = result * 59 + (priceAmount == null ? 43 : priceAmount.hashCode());
        final List<Timescope> timescopes = getTimescopes();
        result = result * 59 + (timescopes == null ? 43 : timescopes.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return "MenuOption(id=" + getId() + ", imageUrl=" + getImageUrl() + ", maximumQuantity="
                + getMaximumQuantity() + ", name=" + getName() + ", nutrition=" + getNutrition()
                + ", optionGroups=" + getOptionGroups() + ", priceAmount=" + getPriceAmount()
                + ", timescopes=" + getTimescopes() + ")";
    }

    /**
     * @return The unique ID of this {@link MenuOption}.
     */
    public final long getId() {
        return id;
    }

    /**
     * @return The image URL, or {@code null} if the option has no image.
     */
    public final String getImageUrl() {
        return imageUrl;
    }

    /**
     * @return The maximum quantity of this option that can be selected. A return value of
     *         {@code 1} means this option can only be selected once and should be rendered as a
     *         single check box. A value greater than {@code 1} means this option can be selected
     *         repeatedly and should be rendered as a spinner.
     */
    public final long getMaximumQuantity() {
        // If the maximum_quantity value isn't defined, default to 1 to allow only one to be
        // selected.
        return maximumQuantity != null ? maximumQuantity : 1L;
    }

    /**
     * @return The name of this {@link MenuOption}.
     */
    public final String getName() {
        return name;
    }

    /**
     * @return The nutritional information of this option, or {@code null} if it has no
     *         nutritional information.
     */
    public final Nutrition getNutrition() {
        return nutrition;
    }

    /**
     * @return The categories that group together groups of related {@link MenuOption}s.
     */
    public final List<MenuOptionGroup> getOptionGroups() {
        return optionGroups;
    }

    /**
     * @return the total price amount for this option.
     */
    public final MonetaryValue getPriceAmount() {
        return priceAmount;
    }

    /**
     * @return the timescopes applicable to this option
     */
    public final List<Timescope> getTimescopes() {
        return timescopes;
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's marshaled
     * representation.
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
     * @param dest The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written. May be 0 or
     *         {@link Parcelable#PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(getId());
        dest.writeString(getImageUrl());
        // Writes the raw field rather than the getter, so null is preserved instead of being
        // turned into 1.
        dest.writeValue(maximumQuantity);
        dest.writeString(getName());
        // writeParcelable accepts null, and readParcelable then gives back null, so a missing
        // nutrition round-trips.
        dest.writeParcelable(getNutrition(), flags);
        // This is not synchronized--if you want to make it thread safe, grab the
        // lock on the list object before calling this.
        dest.writeTypedList(getOptionGroups());
        dest.writeParcelable(getPriceAmount(), flags);
        dest.writeList(timescopes);
    }
}

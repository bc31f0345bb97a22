/*
 * Holds one orderable menu item as an immutable value: prices, option groups, metadata, nutrition,
 * special-instruction settings, timescopes and identifying codes. The constructors reject a null
 * name, option group list, either price or timescope list. CREATOR and writeToParcel carry all
 * fourteen fields through an Android Parcel in one fixed order. Besides the value methods,
 * getNestedOptionGroups walks the tree of option groups breadth first, getAllMenuOptions turns
 * that walk into a flat list of options, and getMenuOptionsAmount adds up the prices of the
 * options that a SuggestedOrderItem has selected.
 */
package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.annotation.json.ModelMarker;
import com.meldelia.levelup.core.annotation.json.Required;
import com.meldelia.levelup.core.model.MonetaryValue;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * A menu item. Items belong to categories.
 */
@ModelMarker ("item")
public final class MenuItem implements Parcelable {

    // Android finds this creator through the public static CREATOR field, and each item is rebuilt
    // by the private parcel constructor.
    @SuppressWarnings ("unused")
    public static final Creator<MenuItem> CREATOR = new Creator<MenuItem>() {
        @Override
        public MenuItem createFromParcel(final Parcel in) {
            return new MenuItem(in);
        }

        @Override
        public MenuItem[] newArray(final int size) {
            return new MenuItem[size];
        }
    };

    // Written to the parcel as the int 1 or 0 and read back as true only for 1.
    private final boolean allowsSpecialInstructions;
    private final String description;
    private final long id;
    private final String imageUrl;
    // The constructors do not check this map, so it may be null; after a parcel round trip it is a
    // HashMap copy of the original.
    private final Map<String, List<String>> metadata;
    @Required
    private final String name;
    // May be null: the constructors do not check it, and writeParcelable and readParcelable carry
    // a null through the parcel.
    private final Nutrition nutrition;
    @Required
    private final List<MenuOptionGroup> optionGroups;
    @Required
    private final MonetaryValue priceAmount;
    @Required
    private final MonetaryValue priceWithDefaultsAmount;
    private final String sku;
    private final int specialInstructionsCharacterLimit;
    // The constructors check or supply this list and the parcel constructor creates it, so it is
    // never null.
    private final List<Timescope> timescopes;
    private final String upc;

    public final boolean allowsSpecialInstructions() {
        return allowsSpecialInstructions;
    }

    public final String getDescription() {
        return description;
    }

    public final long getId() {
        return id;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    // Returns the stored map itself, not a copy.
    public final Map<String, List<String>> getMetadata() {
        return metadata;
    }

    public final String getName() {
        return name;
    }

    public final Nutrition getNutrition() {
        return nutrition;
    }

    // Returns the stored list itself; only these top-level groups are returned, and
    // getNestedOptionGroups also reaches the groups held by options.
    public final List<MenuOptionGroup> getOptionGroups() {
        return optionGroups;
    }

    public final MonetaryValue getPriceAmount() {
        return priceAmount;
    }

    public final MonetaryValue getPriceWithDefaultsAmount() {
        return priceWithDefaultsAmount;
    }

    public final String getSku() {
        return sku;
    }

    public final int getSpecialInstructionsCharacterLimit() {
        return specialInstructionsCharacterLimit;
    }

    public final List<Timescope> getTimescopes() {
        return timescopes;
    }

    public final String getUpc() {
        return upc;
    }

    public MenuItem(final boolean allowsSpecialInstructions, final String description,
            final long id, final String imageUrl,
            final Map<String, List<String>> metadata,
            final String name, final Nutrition nutrition,
            final List<MenuOptionGroup> optionGroups,
            final MonetaryValue priceAmount,
            final MonetaryValue priceWithDefaultsAmount,
            final String sku, final int specialInstructionsCharacterLimit,
            final String upc) {
        // Delegates with a new empty timescope list, so the timescopes check in the full
        // constructor always passes on this path.
        this(allowsSpecialInstructions, description, id, imageUrl, metadata, name, nutrition,
                optionGroups, priceAmount, priceWithDefaultsAmount, sku,
                specialInstructionsCharacterLimit, new ArrayList<Timescope>(), upc);
    }

    /**
     * @throws NullPointerException if name, optionGroups, priceAmount, priceWithDefaultsAmount
     *         or timescopes is null
     */
    public MenuItem(final boolean allowsSpecialInstructions, final String description,
            final long id, final String imageUrl,
            final Map<String, List<String>> metadata,
            final String name, final Nutrition nutrition,
            final List<MenuOptionGroup> optionGroups,
            final MonetaryValue priceAmount,
            final MonetaryValue priceWithDefaultsAmount,
            final String sku, final int specialInstructionsCharacterLimit,
            final List<Timescope> timescopes, final String upc) {
        // The checks run in this order, so with several null arguments the exception names the
        // first of name, optionGroups, priceAmount, priceWithDefaultsAmount and timescopes.
        if (name == null) {
            throw new NullPointerException("name"); //NON-NLS
        } else if (optionGroups == null) {
            throw new NullPointerException("optionGroups"); //NON-NLS
        } else if (priceAmount == null) {
            throw new NullPointerException("priceAmount"); //NON-NLS
        } else if (priceWithDefaultsAmount == null) {
            throw new NullPointerException("priceWithDefaultsAmount"); //NON-NLS
        } else if (timescopes == null) {
            throw new NullPointerException("timescopes"); //NON-NLS
        }

        this.allowsSpecialInstructions = allowsSpecialInstructions;
        this.description = description;
        this.id = id;
        this.imageUrl = imageUrl;
        this.metadata = metadata;
        this.name = name;
        this.nutrition = nutrition;
        this.optionGroups = optionGroups;
        this.priceAmount = priceAmount;
        this.priceWithDefaultsAmount = priceWithDefaultsAmount;
        this.sku = sku;
        this.specialInstructionsCharacterLimit = specialInstructionsCharacterLimit;
        this.timescopes = timescopes;
        this.upc = upc;
    }

    /**
     * @param in the parcel to read from
     */
    @SuppressWarnings ("unchecked")
    private MenuItem(final Parcel in) {
        // Any value other than 1 reads as false; writeToParcel writes only 1 or 0.
        this.allowsSpecialInstructions = in.readInt() == 1;
        this.description = in.readString();
        this.id = in.readLong();
        this.imageUrl = in.readString();
        // readSerializable returns Object, so this cast is unchecked, which is why the constructor
        // suppresses that warning; a null written by writeToParcel reads back as null.
        this.metadata = (Map<String, List<String>>) in.readSerializable();
        this.name = in.readString();
        // The class loader passed in is used to find the stored Parcelable type, and a null
        // written by writeParcelable comes back as null.
        this.nutrition = in.readParcelable(Nutrition.class.getClassLoader());
        // Pairs with writeTypedList, and each option group is rebuilt through
        // MenuOptionGroup.CREATOR.
        this.optionGroups = in.createTypedArrayList(MenuOptionGroup.CREATOR);
        this.priceAmount = in.readParcelable(MonetaryValue.class.getClassLoader());
        this.priceWithDefaultsAmount = in.readParcelable(MonetaryValue.class.getClassLoader());
        this.sku = in.readString();
        this.specialInstructionsCharacterLimit = in.readInt();
        // readList adds into an existing list, so an empty one is created first.
        this.timescopes = new ArrayList<>();
        in.readList(this.timescopes, Timescope.class.getClassLoader());
        this.upc = in.readString();
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MenuItem)) {
            return false;
        }
        final MenuItem other = (MenuItem) o;
        // Booleans and the other primitive fields are compared with != and the reference fields
        // with null-safe equals.
        if (allowsSpecialInstructions() != other.allowsSpecialInstructions()) {
            return false;
        }
        final String description = getDescription();
        final String otherDescription = other.getDescription();
        if (description == null ? otherDescription != null : !description.equals(otherDescription)) {
            return false;
        }
        if (getId() != other.getId()) {
            return false;
        }
        final String imageUrl = getImageUrl();
        final String otherImageUrl = other.getImageUrl();
        if (imageUrl == null ? otherImageUrl != null : !imageUrl.equals(otherImageUrl)) {
            return false;
        }
        final Map<String, List<String>> metadata = getMetadata();
        final Map<String, List<String>> otherMetadata = other.getMetadata();
        // Map.equals ignores insertion order, but each value list is compared element by element
        // in order.
        if (metadata == null ? otherMetadata != null : !metadata.equals(otherMetadata)) {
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
        // Order-sensitive, so the same option groups in a different order make the items unequal.
        if (optionGroups == null ? otherOptionGroups != null
                : !optionGroups.equals(otherOptionGroups)) {
            return false;
        }
        final MonetaryValue priceAmount = getPriceAmount();
        final MonetaryValue otherPriceAmount = other.getPriceAmount();
        if (priceAmount == null ? otherPriceAmount != null : !priceAmount.equals(otherPriceAmount)) {
            return false;
        }
        final MonetaryValue priceWithDefaultsAmount = getPriceWithDefaultsAmount();
        final MonetaryValue otherPriceWithDefaultsAmount = other.getPriceWithDefaultsAmount();
        if (priceWithDefaultsAmount == null ? otherPriceWithDefaultsAmount != null
                : !priceWithDefaultsAmount.equals(otherPriceWithDefaultsAmount)) {
            return false;
        }
        final String sku = getSku();
        final String otherSku = other.getSku();
        if (sku == null ? otherSku != null : !sku.equals(otherSku)) {
            return false;
        }
        if (getSpecialInstructionsCharacterLimit() != other.getSpecialInstructionsCharacterLimit()) {
            return false;
        }
        final List<Timescope> timescopes = getTimescopes();
        final List<Timescope> otherTimescopes = other.getTimescopes();
        if (timescopes == null ? otherTimescopes != null : !timescopes.equals(otherTimescopes)) {
            return false;
        }
        final String upc = getUpc();
        final String otherUpc = other.getUpc();
        if (upc == null ? otherUpc != null : !upc.equals(otherUpc)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts at 1 and, for each field in the order equals checks them, multiplies by 59 and
        // adds that field's hash, with 43 standing for a null reference.
        final int prime = 59;
        int result = 1;
        // A boolean adds 79 when true and 97 when false; for example, with
        // allowsSpecialInstructions true the result becomes 1 * 59 + 79 = 138.
        result = result * prime + (allowsSpecialInstructions() ? 79 : 97);
        final String description = getDescription();
        result = result * prime + (description == null ? 43 : description.hashCode());
        final long id = getId();
        // Folds the 64-bit id into 32 bits by XORing its high half into its low half before the
        // cast.
        result = result * prime + (int) (id >>> 32 ^ id);
        final String imageUrl = getImageUrl();
        result = result * prime + (imageUrl == null ? 43 : imageUrl.hashCode());
        final Map<String, List<String>> metadata = getMetadata();
        result = result * prime + (metadata == null ? 43 : metadata.hashCode());
        final String name = getName();
        result = result * prime + (name == null ? 43 : name.hashCode());
        final Nutrition nutrition = getNutrition();
        result = result * prime + (nutrition == null ? 43 : nutrition.hashCode());
        final List<MenuOptionGroup> optionGroups = getOptionGroups();
        result = result * prime + (optionGroups == null ? 43 : optionGroups.hashCode());
        final MonetaryValue priceAmount = getPriceAmount();
        result = result * prime + (priceAmount == null ? 43 : priceAmount.hashCode());
        final MonetaryValue priceWithDefaultsAmount = getPriceWithDefaultsAmount();
        result = result * prime
                + (priceWithDefaultsAmount == null ? 43 : priceWithDefaultsAmount.hashCode());
        final String sku = getSku();
        result = result * prime + (sku == null ? 43 : sku.hashCode());
        // The character limit is an int and is added unchanged.
        result = result * prime + getSpecialInstructionsCharacterLimit();
        final List<Timescope> timescopes = getTimescopes();
        result = result * prime + (timescopes == null ? 43 : timescopes.hashCode());
        final String upc = getUpc();
        result = result * prime + (upc == null ? 43 : upc.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return "MenuItem(allowsSpecialInstructions=" + allowsSpecialInstructions()
                + ", description=" + getDescription() + ", id=" + getId() + ", imageUrl="
                + getImageUrl() + ", metadata=" + getMetadata() + ", name=" + getName()
                + ", nutrition=" + getNutrition() + ", optionGroups=" + getOptionGroups()
                + ", priceAmount=" + getPriceAmount() + ", priceWithDefaultsAmount="
                + getPriceWithDefaultsAmount() + ", sku=" + getSku()
                + ", specialInstructionsCharacterLimit=" + getSpecialInstructionsCharacterLimit()
                + ", timescopes=" + getTimescopes() + ", upc=" + getUpc() + ")";
    }

    /**
     * Flattens the option groups and the option groups nested in their options into one list,
     * in breadth-first order.
     */
    public final List<MenuOptionGroup> getNestedOptionGroups() {
        // Groups are added in the order they leave the queue, which is what makes the result
        // breadth first.
        final List<MenuOptionGroup> groups = new ArrayList<>();

        /*
         * We push the option groups in to this queue. Each option group's options' option groups
         * will be added to the end, and they will be handled in order.
         *
         * This allows us to get elements in the order we encounter them.
         */
        final Queue<MenuOptionGroup> queue = new ArrayDeque<>(this.optionGroups);

        // ArrayDeque copies optionGroups, so taking groups from the queue leaves this item's list
        // unchanged; ArrayDeque also rejects null elements, so a null group in any list throws
        // NullPointerException.
        while (!queue.isEmpty()) {
            final MenuOptionGroup group = queue.remove();

            for (final MenuOption option : group.getOptions()) {
                final List<MenuOptionGroup> optionsGroupInOption = option.getOptionGroups();
                // Options with a null group list add nothing, and an empty list also adds nothing.
                if (null != optionsGroupInOption) {
                    queue.addAll(optionsGroupInOption);
                }
            }

            // A group's children are queued before the group is recorded but are dequeued only
            // after every group already waiting; for example, top-level groups A and B, with C
            // under an option of A and D under an option of B, yield A, B, C, D.
            groups.add(group);
        }

        return groups;
    }

    // Package-private. For each pair of an option from the nested groups and a selected option of
    // orderItem, adds the option's price amount when their ids match, so an option selected twice,
    // or found in two groups, counts each time; for example, options 7 priced 50 and 9 priced 25
    // with selections 7 and 9 give 75, and no selections give 0.
    final Long getMenuOptionsAmount(final SuggestedOrderItem orderItem) {

        Long menuOptionsAmount = 0L;
        // The options come in breadth-first group order, though the order does not change the sum.
        final List<MenuOption> menuOptions = getAllMenuOptions();
        for (final MenuOption menuOption : menuOptions) {
            for (final SuggestedOrderOption suggestedOrderOption : orderItem.getSelectedOptions()) {
                if (menuOption.getId() == suggestedOrderOption.getId()) {
                    menuOptionsAmount += menuOption.getPriceAmount().getAmount();
                }
            }
        }

        return menuOptionsAmount;
    }

    // Returns every option of every nested group, including groups reached through other options,
    // in the breadth-first order of getNestedOptionGroups; a group with no options adds nothing.
    private List<MenuOption> getAllMenuOptions() {
        final List<MenuOption> options = new ArrayList<>();
        final List<MenuOptionGroup> nestedGroups = getNestedOptionGroups();

        for (final MenuOptionGroup group : nestedGroups) {
            options.addAll(group.getOptions());
        }

        return options;
    }

    @Override
    public final int describeContents() {
        // Returns 0 because the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel out, final int flags) {
        // The field order here must match the Parcel constructor exactly.
        out.writeInt(this.allowsSpecialInstructions ? 1 : 0);
        out.writeString(this.description);
        out.writeLong(this.id);
        out.writeString(this.imageUrl);
        // writeSerializable takes a Serializable, which a Map variable is not declared to be, so
        // the entries are copied into a HashMap; a null map is written as null.
        out.writeSerializable(null != this.metadata ? new HashMap<>(this.metadata) : null);
        out.writeString(this.name);
        // The caller's flags are passed on so that nested parcelables are written with the same
        // flags.
        out.writeParcelable(this.nutrition, flags);
        // Pairs with createTypedArrayList(MenuOptionGroup.CREATOR) in the parcel constructor.
        out.writeTypedList(this.optionGroups);
        out.writeParcelable(this.priceAmount, flags);
        out.writeParcelable(this.priceWithDefaultsAmount, flags);
        out.writeString(this.sku);
        out.writeInt(this.specialInstructionsCharacterLimit);
        out.writeList(this.timescopes);
        // upc is written last and read last; adding a field anywhere else means changing both
        // methods at the same place.
        out.writeString(this.upc);
    }
}

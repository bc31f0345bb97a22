/*
 * Holds one menu category as an immutable value: its group id, description, id, image URL, items,
 * name and timescopes. The non-deprecated constructors reject null items, name or timescopes,
 * while the deprecated one stores what it is given and fills the fields it lacks with defaults.
 * CREATOR rebuilds a category from an Android Parcel by reading fields in the same order and with
 * the same types that writeToParcel writes them. equals, hashCode and toString cover all seven
 * fields, so two categories are equal only when every field matches, including the order of both
 * lists.
 */
package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.annotation.json.ModelMarker;
import com.meldelia.levelup.core.annotation.json.Required;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu category. Categories belong to menu category groups.
 */

@ModelMarker ("category")
public final class MenuCategory implements Parcelable {

    // Android looks up this public static field by the name CREATOR when it unparcels a category,
    // and createFromParcel hands the parcel to the private constructor.
    @SuppressWarnings ("unused")
    public static final Creator<MenuCategory> CREATOR = new Creator<MenuCategory>() {
        @Override
        public MenuCategory createFromParcel(final Parcel in) {
            return new MenuCategory(in);
        }

        @Override
        public MenuCategory[] newArray(final int size) {
            return new MenuCategory[size];
        }
    };

    // Stays 0 when the deprecated constructor is used, because that constructor takes no group id.
    private final long categoryGroupId;
    private final String description;
    private final long id;
    private final String imageUrl;
    @Required
    private final List<MenuItem> items;
    @Required
    private final String name;
    // Every construction path either checks this list or creates an empty one, so it is never
    // null.
    private final List<Timescope> timescopes;

    public final long getCategoryGroupId() {
        return categoryGroupId;
    }

    /**
     * @return may be null
     */
    public final String getDescription() {
        return description;
    }

    public final long getId() {
        return id;
    }

    /**
     * @return may be null
     */
    public final String getImageUrl() {
        return imageUrl;
    }

    // Returns the stored list itself, not a copy, so changes the caller makes show up in this
    // category and in its equals and hashCode.
    public final List<MenuItem> getItems() {
        return items;
    }

    public final String getName() {
        return name;
    }

    public final List<Timescope> getTimescopes() {
        return timescopes;
    }

    /**
     * Assigns the values without checking them for null.
     */
    @Deprecated
    public MenuCategory(final String description, final long id, final List<MenuItem> items,
            final String name) {
        // The deprecated constructor has no group id, image URL or timescopes parameters, so it
        // fills them with 0, null and an empty list.
        this.categoryGroupId = 0L;
        this.description = description;
        this.id = id;
        this.imageUrl = null;
        this.items = items;
        this.name = name;
        this.timescopes = new ArrayList<>();
    }

    /**
     * @param description may be null
     * @param imageUrl may be null
     */
    public MenuCategory(final long categoryGroupId, final String description,
            final long id, final String imageUrl,
            final List<MenuItem> items,
            final String name) {
        // Delegates with a new empty timescope list, so the full constructor's timescopes check
        // always passes on this path.
        this(categoryGroupId, description, id, imageUrl, items, name, new ArrayList<Timescope>());
    }

    /**
     * @throws NullPointerException if items, name or timescopes is null
     */
    public MenuCategory(final long categoryGroupId, final String description,
            final long id, final String imageUrl, final List<MenuItem> items,
            final String name, final List<Timescope> timescopes) {
        // The checks run in this order, so when both items and name are null the exception names
        // items.
        if (items == null) {
            throw new NullPointerException("items"); //NON-NLS
        } else if (name == null) {
            throw new NullPointerException("name"); //NON-NLS
        } else if (timescopes == null) {
            throw new NullPointerException("timescopes"); //NON-NLS
        }

        this.categoryGroupId = categoryGroupId;
        this.description = description;
        this.id = id;
        this.imageUrl = imageUrl;
        this.items = items;
        this.name = name;
        this.timescopes = timescopes;
    }

    /**
     * @param in the parcel to read from
     */
    private MenuCategory(final Parcel in) {
        this.categoryGroupId = in.readLong();
        this.description = in.readString();
        this.id = in.readLong();
        this.imageUrl = in.readString();
        // Pairs with writeTypedList in writeToParcel, and each element is rebuilt through
        // MenuItem.CREATOR.
        this.items = in.createTypedArrayList(MenuItem.CREATOR);
        this.name = in.readString();
        // readList adds into an existing list, so an empty one is created first; the Timescope
        // class loader is used to load the list's elements.
        this.timescopes = new ArrayList<>();
        in.readList(this.timescopes, Timescope.class.getClassLoader());
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MenuCategory)) {
            return false;
        }
        final MenuCategory other = (MenuCategory) o;
        if (getCategoryGroupId() != other.getCategoryGroupId()) {
            return false;
        }
        final String description = getDescription();
        final String otherDescription = other.getDescription();
        // A null-safe check: two null descriptions are equal, and a null description never equals
        // a non-null one.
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
        final List<MenuItem> items = getItems();
        final List<MenuItem> otherItems = other.getItems();
        // List.equals compares elements pairwise in order, so the same items in a different order
        // make the categories unequal.
        if (items == null ? otherItems != null : !items.equals(otherItems)) {
            return false;
        }
        final String name = getName();
        final String otherName = other.getName();
        if (name == null ? otherName != null : !name.equals(otherName)) {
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
        // Each step multiplies the running result by 59 and adds the next field's hash, using 43
        // for a null reference; every field that equals compares is mixed in, so equal categories
        // always get equal hashes.
        final int prime = 59;
        int result = 1;
        final long categoryGroupId = getCategoryGroupId();
        // Folds the 64-bit value into 32 bits by XORing its high half into its low half; for
        // example 4294967297 (2^32 + 1) gives 1 ^ 4294967297 = 4294967296, which casts to 0.
        result = result * prime + (int) (categoryGroupId >>> 32 ^ categoryGroupId);
        final String description = getDescription();
        result = result * prime + (description == null ? 43 : description.hashCode());
        final long id = getId();
        result = result * prime + (int) (id >>> 32 ^ id);
        final String imageUrl = getImageUrl();
        result = result * prime + (imageUrl == null ? 43 : imageUrl.hashCode());
        final List<MenuItem> items = getItems();
        result = result * prime + (items == null ? 43 : items.hashCode());
        final String name = getName();
        result = result * prime + (name == null ? 43 : name.hashCode());
        final List<Timescope> timescopes = getTimescopes();
        result = result * prime + (timescopes == null ? 43 : timescopes.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return "MenuCategory(categoryGroupId=" + getCategoryGroupId() + ", description="
                + getDescription() + ", id=" + getId() + ", imageUrl=" + getImageUrl()
                + ", items=" + getItems() + ", name=" + getName() + ", timescopes="
                + getTimescopes() + ")";
    }

    @Override
    public final int describeContents() {
        // Returns 0 because the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        // The field order here must match the Parcel constructor.
        dest.writeLong(this.categoryGroupId);
        dest.writeString(this.description);
        dest.writeLong(this.id);
        dest.writeString(this.imageUrl);
        dest.writeTypedList(this.items);
        dest.writeString(this.name);
        dest.writeList(this.timescopes);
    }
}

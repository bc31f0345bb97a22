/*
 * Holds one menu category group as an immutable value: a description and image URL that may be
 * null, a display order, an id, a name and timescopes. Both constructors end in the checking one,
 * which rejects a null name or timescope list, and the shorter one supplies an empty timescope
 * list. CREATOR rebuilds groups from Android parcels written by writeToParcel, reading the same
 * six fields in the same order. equals, hashCode and toString all cover those six fields.
 */
package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.annotation.json.ModelMarker;
import com.meldelia.levelup.core.annotation.json.Required;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu category group. Category groups contain categories.
 */

@ModelMarker ("category_group")
public final class MenuCategoryGroup implements Parcelable {

    // Android finds this creator through the public static field named CREATOR, and
    // createFromParcel delegates to the private parcel constructor.
    @SuppressWarnings ("unused")
    public static final Creator<MenuCategoryGroup> CREATOR = new Creator<MenuCategoryGroup>() {
        @Override
        public MenuCategoryGroup createFromParcel(final Parcel in) {
            return new MenuCategoryGroup(in);
        }

        @Override
        public MenuCategoryGroup[] newArray(final int size) {
            return new MenuCategoryGroup[size];
        }
    };

    private final String description;
    private final int displayOrder;
    private final long id;
    private final String imageUrl;
    @Required
    private final String name;
    // The constructors check or supply this list and the parcel constructor creates it, so it is
    // never null.
    private final List<Timescope> timescopes;

    public final String getDescription() {
        return description;
    }

    public final int getDisplayOrder() {
        return displayOrder;
    }

    public final long getId() {
        return id;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final String getName() {
        return name;
    }

    // Returns the stored list, not a copy, so changes the caller makes change this group's
    // equality and hash.
    public final List<Timescope> getTimescopes() {
        return timescopes;
    }

    public MenuCategoryGroup(final String description, final int displayOrder,
            final long id, final String imageUrl,
            final String name) {
        // Delegates with a new empty timescope list, so the timescopes check in the full
        // constructor always passes here.
        this(description, displayOrder, id, imageUrl, name, new ArrayList<Timescope>());
    }

    /**
     * @throws NullPointerException if name or timescopes is null
     */
    public MenuCategoryGroup(final String description, final int displayOrder,
            final long id, final String imageUrl,
            final String name, final List<Timescope> timescopes) {
        // name is checked first, so when both name and timescopes are null the exception names
        // name.
        if (name == null) {
            throw new NullPointerException("name"); //NON-NLS
        } else if (timescopes == null) {
            throw new NullPointerException("timescopes"); //NON-NLS
        }
        this.description = description;
        this.displayOrder = displayOrder;
        this.id = id;
        this.imageUrl = imageUrl;
        this.name = name;
        this.timescopes = timescopes;
    }

    /**
     * @param in the parcel to read from
     */
    private MenuCategoryGroup(final Parcel in) {
        // The reads must match writeToParcel in order and type: description, displayOrder, id,
        // imageUrl, name, timescopes.
        this.description = in.readString();
        this.displayOrder = in.readInt();
        this.id = in.readLong();
        this.imageUrl = in.readString();
        this.name = in.readString();
        // readList adds into a list that already exists, so an empty one is created first; the
        // Timescope class loader is used to load its elements.
        this.timescopes = new ArrayList<>();
        in.readList(this.timescopes, Timescope.class.getClassLoader());
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MenuCategoryGroup)) {
            return false;
        }
        final MenuCategoryGroup other = (MenuCategoryGroup) o;
        final String description = getDescription();
        final String otherDescription = other.getDescription();
        if (description == null ? otherDescription != null : !description.equals(otherDescription)) {
            return false;
        }
        // displayOrder and id are primitives, so they are compared with != rather than equals.
        if (getDisplayOrder() != other.getDisplayOrder()) {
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
        final String name = getName();
        final String otherName = other.getName();
        if (name == null ? otherName != null : !name.equals(otherName)) {
            return false;
        }
        final List<Timescope> timescopes = getTimescopes();
        final List<Timescope> otherTimescopes = other.getTimescopes();
        // List.equals compares elements in order, so the same timescopes in a different order make
        // the groups unequal.
        if (timescopes == null ? otherTimescopes != null : !timescopes.equals(otherTimescopes)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts at 1 and, for each field, multiplies by 59 and adds that field's hash, using 43
        // for a null reference.
        final int prime = 59;
        int result = 1;
        final String description = getDescription();
        result = result * prime + (description == null ? 43 : description.hashCode());
        // The int is added as is; for example, with a null description the result is 1 * 59 + 43 =
        // 102, and a displayOrder of 3 then gives 102 * 59 + 3 = 6021.
        result = result * prime + getDisplayOrder();
        final long id = getId();
        // Folds the 64-bit id by XORing its high 32 bits into its low 32 bits before the cast; an
        // id of 5 contributes 5.
        result = result * prime + (int) (id >>> 32 ^ id);
        final String imageUrl = getImageUrl();
        result = result * prime + (imageUrl == null ? 43 : imageUrl.hashCode());
        final String name = getName();
        result = result * prime + (name == null ? 43 : name.hashCode());
        final List<Timescope> timescopes = getTimescopes();
        result = result * prime + (timescopes == null ? 43 : timescopes.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return "MenuCategoryGroup(description=" + getDescription() + ", displayOrder="
                + getDisplayOrder() + ", id=" + getId() + ", imageUrl=" + getImageUrl()
                + ", name=" + getName() + ", timescopes=" + getTimescopes() + ")";
    }

    @Override
    public final int describeContents() {
        // Returns 0 because the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        // The field order here must match the Parcel constructor.
        dest.writeString(this.description);
        // displayOrder is written as an int, so the parcel constructor must read it with readInt;
        // reading a different width would misread every later field.
        dest.writeInt(this.displayOrder);
        dest.writeLong(this.id);
        dest.writeString(this.imageUrl);
        dest.writeString(this.name);
        dest.writeList(this.timescopes);
    }
}

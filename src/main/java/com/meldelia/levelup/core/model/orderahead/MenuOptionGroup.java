package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.annotation.model.ModelMarker;
import com.meldelia.levelup.core.annotation.model.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Representation a group of {@link MenuOption}s.
 */
@ModelMarker("option_group")
public final class MenuOptionGroup implements Parcelable {

    /**
     * Used for this class and for nested groups read inside MenuOption, so its read order must
     * match writeToParcel here.
     */
    public static final Parcelable.Creator<MenuOptionGroup> CREATOR =
            new Parcelable.Creator<MenuOptionGroup>() {

                /**
                 * Create a new instance of the Parcelable class, instantiating it from the given
                 * Parcel whose data had previously been written by
                 * Parcelable#writeToParcel Parcelable.writeToParcel().
                 *
                 * @param in The Parcel to read the object's data from.
                 * @return Returns a new instance of the Parcelable class.
                 */
                @Override
                public final MenuOptionGroup createFromParcel(final Parcel in) {
                    return new MenuOptionGroup(in);
                }

                /**
                 * Create a new array of the Parcelable class.
                 *
                 * @param size Size of the array.
                 * @return Returns an array of the Parcelable class, with every entry
                 * initialized to null.
                 */
                @Override
                public final MenuOptionGroup[] newArray(final int size) {
                    return new MenuOptionGroup[size];
                }
            };

    /**
     * Holds IDs only; nothing here checks that they belong to options in this group.
     */
    @NonNull
    private final List<Long> defaultOptionIds;
    private final long freeChoices;
    private final long id;
    /**
     * null means no upper limit in hasOptionSelectionsInValidRange and makes isSelectOne false.
     */
    private final Long maximumChoices;
    private final long minimumChoices;
    @NonNull
    private final String name;
    @NonNull
    private final List<MenuOption> options;
    private final List<Timescope> timescopes;

    /**
     * Base constructor.
     *
     * @param defaultOptionIds The IDs of the options selected by default.
     * @param freeChoices The number of free choices a user has.
     * @param id The option group ID.
     * @param maximumChoices The maximum number of choices a user can select from this option
     *         group, or {@code null} if an unlimited amount are allowed.
     * @param minimumChoices The minimum number of choices a user must select from this option
     *         group.
     * @param name The name of the option group.
     * @param options The collection of options this group includes.
     * @param timescopes the timescope where this option group is available
     */
    public MenuOptionGroup(final List<Long> defaultOptionIds, final long freeChoices,
            final long id, final Long maximumChoices, final long minimumChoices,
            final String name, final List<MenuOption> options,
            final List<Timescope> timescopes) {

        // defaultOptionIds, name, options and timescopes are required; each null is rejected
        // before any field is set.
        if (defaultOptionIds == null) {
            throw new NullPointerException("defaultOptionIds"); //$NON-NLS-1$
        }
        if (name == null) {
            throw new NullPointerException("name"); //$NON-NLS-1$
        }
        if (options == null) {
            throw new NullPointerException("options"); //$NON-NLS-1$
        }
        if (timescopes == null) {
            throw new NullPointerException("timescopes"); //$NON-NLS-1$
        }

        this.defaultOptionIds = defaultOptionIds;
        this.freeChoices = freeChoices;
        this.id = id;
        this.maximumChoices = maximumChoices;
        this.minimumChoices = minimumChoices;
        this.name = name;
        this.options = options;
        this.timescopes = timescopes;
    }

    /**
     * Constructs a new instance of {@link MenuOptionGroup} with an empty list of
     * {@link Timescope}s.
     *
     * @param defaultOptionIds The IDs of the options selected by default.
     * @param freeChoices The number of free choices a user has.
     * @param id The option group ID.
     * @param maximumChoices The maximum number of choices a user can select from this option
     *         group, or {@code null} if an unlimited amount are allowed.
     * @param minimumChoices The minimum number of choices a user must select from this option
     *         group.
     * @param name The name of the option group.
     * @param options The collection of options this group includes.
     */
    public MenuOptionGroup(final List<Long> defaultOptionIds, final long freeChoices,
            final long id, final Long maximumChoices, final long minimumChoices,
            final String name, final List<MenuOption> options) {
        this(defaultOptionIds, freeChoices, id, maximumChoices, minimumChoices, name, options,
                new ArrayList<Timescope>());
    }

    /**
     * Constructs an instance from a Parcel. Timescopes are not parcelled, so they start empty.
     *
     * @param in The Parcel to read the object's data from.
     */
    @SuppressWarnings("unchecked")
    private MenuOptionGroup(final Parcel in) {
        // Order of reads must mirror writeToParcel: defaultOptionIds, freeChoices, id,
        // maximumChoices, minimumChoices, name, options. The unchecked warning comes from the raw
        // list that readArrayList returns.
        defaultOptionIds = in.readArrayList(Long.class.getClassLoader());
        freeChoices = in.readLong();
        id = in.readLong();
        // readValue keeps null, so "unlimited" survives parcelling rather than becoming 0.
        maximumChoices = (Long) in.readValue(Long.class.getClassLoader());
        minimumChoices = in.readLong();
        name = in.readString();
        // Options are read through MenuOption.CREATOR, which reads their own nested groups, so the
        // recursion follows the tree depth.
        options = in.createTypedArrayList(MenuOption.CREATOR);
        // Timescopes are never written, so they always come back empty.
        timescopes = new ArrayList<>();
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MenuOptionGroup)) {
            return false;
        }
        final MenuOptionGroup other = (MenuOptionGroup) o;
        final List<Long> defaultOptionIds = getDefaultOptionIds();
        final List<Long> otherDefaultOptionIds = other.getDefaultOptionIds();
        if (defaultOptionIds == null ? otherDefaultOptionIds != null
                : !defaultOptionIds.equals(otherDefaultOptionIds)) {
            return false;
        }
        if (getFreeChoices() != other.getFreeChoices()) {
            return false;
        }
        if (getId() != other.getId()) {
            return false;
        }
        final Long maximumChoices = getMaximumChoices();
        final Long otherMaximumChoices = other.getMaximumChoices();
        // Compared by value, because two separately boxed Longs of the same number need not be the
        // same object.
        if (maximumChoices == null ? otherMaximumChoices != null
                : !maximumChoices.equals(otherMaximumChoices)) {
            return false;
        }
        if (getMinimumChoices() != other.getMinimumChoices()) {
            return false;
        }
        final String name = getName();
        final String otherName = other.getName();
        if (name == null ? otherName != null : !name.equals(otherName)) {
            return false;
        }
        final List<MenuOption> options = getOptions();
        final List<MenuOption> otherOptions = other.getOptions();
        if (options == null ? otherOptions != null : !options.equals(otherOptions)) {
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
        // Same fold as the other models: result * 59 + fieldHash, with 43 for null and longs
        // reduced by (v >>> 32) ^ v.
        int result = 1;
        final List<Long> defaultOptionIds = getDefaultOptionIds();
        result = result * 59 + (defaultOptionIds == null ? 43 : defaultOptionIds.hashCode());
        final long freeChoices = getFreeChoices();
        result = result * 59 + (int) (freeChoices >>> 32 ^ freeChoices);
        final long id = getId();
        result = result * 59 + (int) (id >>> 32 ^ id);
        final Long maximumChoices = getMaximumChoices();
        result = result * 59 + (maximumChoices == null ? 43 : maximumChoices.hashCode());
        final long minimumChoices = getMinimumChoices();
        result = result * 59 + (int) (minimumChoices >>> 32 ^ minimumChoices);
        final String name = getName();
        result = result * 59 + (name == null ? 43 : name.hashCode());
        final List<MenuOption> options = getOptions();
        result = result * 59 + (options == null ? 43 : options.hashCode());
        final List<Timescope> timescopes = getTimescopes();
        result = result * 59 + (timescopes == null ? 43 : timescopes.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return "MenuOptionGroup(defaultOptionIds=" + getDefaultOptionIds() + ", freeChoices="
                + getFreeChoices() + ", id=" + getId() + ", maximumChoices=" + getMaximumChoices()
                + ", minimumChoices=" + getMinimumChoices() + ", name=" + getName()
                + ", options=" + getOptions() + ", timescopes=" + getTimescopes() + ")";
    }

    /**
     * @return The IDs of the options selected by default.
     */
    public final List<Long> getDefaultOptionIds() {
        return defaultOptionIds;
    }

    /**
     * @return The number of free choices a user has.
     */
    public final long getFreeChoices() {
        return freeChoices;
    }

    /**
     * @return The ID of this option group.
     */
    public final long getId() {
        return id;
    }

    /**
     * @return The maximum number of choices a user can make.
     */
    public final Long getMaximumChoices() {
        return maximumChoices;
    }

    /**
     * @return the minimum number of choices a user must make.
     */
    public final long getMinimumChoices() {
        return minimumChoices;
    }

    /**
     * @return The name of this option group.
     */
    public final String getName() {
        return name;
    }

    /**
     * @return The list of {@link MenuOption}s in this group.
     */
    public final List<MenuOption> getOptions() {
        return options;
    }

    /**
     * @return the timescopes applicable to this option group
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
        // This is not synchronized--if you want to make it thread safe, grab the
        // lock on the list object before calling this.
        dest.writeList(getDefaultOptionIds());
        // Write order must match the Parcel constructor; a swapped pair of longs here, such as
        // freeChoices and id, would still read without error but give swapped values.
        dest.writeLong(getFreeChoices());
        dest.writeLong(getId());
        // writeValue is used because the field can be null; writeLong would fail on unboxing.
        dest.writeValue(getMaximumChoices());
        dest.writeLong(getMinimumChoices());
        dest.writeString(getName());
        // This is not synchronized--if you want to make it thread safe, grab the
        // lock on the list object before calling this.
        dest.writeTypedList(getOptions());
    }

    /**
     * Determine whether or not a user satisfies the constraints of making the proper number of
     * choices and return the unique option group ID if there are violations. This is a convenience
     * holder method.
     *
     * @param optionSelections Map of option IDs to the number of times they're selected.
     * @return The ID of this {@link MenuOptionGroup} if it has violations, otherwise {@code null}.
     */
    public final Long getOptionIdIfInvalid(final Map<Long, Integer> optionSelections) {
        // Returns the boxed group ID so callers can gather the IDs of failing groups and drop the
        // nulls from valid ones.
        return hasOptionSelectionsInValidRange(optionSelections) ? null : getId();
    }

    /**
     * Get the {@link MenuOptionGroup}s nested under this group. If there are none, this
     * will be an empty {@link List}.
     *
     * @return The {@link MenuOptionGroup}s nested under this group.
     */
    public final List<MenuOptionGroup> getNestedOptionGroups() {
        // Depth-first order: each child group comes directly before its own descendants. A group
        // reachable through two options is added once for each path.
        final List<MenuOptionGroup> nested = new ArrayList<>();

        // This is not synchronized--if you want to make it thread safe, grab the
        // lock on the list object before iterating on it.
        for (final MenuOption option : getOptions()) {
            final List<MenuOptionGroup> nestedForOption = option.getOptionGroups();
            // Options may have a null group list; they add nothing.
            if (null == nestedForOption) {
                continue;
            }
            for (final MenuOptionGroup nestedOption : nestedForOption) {
                nested.add(nestedOption);
                // Recursion depth follows the nesting depth of the option tree.
                nested.addAll(nestedOption.getNestedOptionGroups());
            }
        }

        return nested;
    }

    /**
     * Wrapper around
     * {@link #hasOptionSelectionsInValidRange(Map)}, using {@code Map<Long, Integer>}, so that it
     * can accept {@link List}s.
     *
     * @param selectedOptionIds {@link List} of IDs in this {@link MenuOptionGroup} that are
     *         selected.
     * @return {@code true} if the given option IDs are valid with regard to this {@link
     *         MenuOptionGroup}'s
     *         strictures, and {@code false} otherwise.
     */
    public final boolean hasOptionSelectionsInValidRange(final List<Long> selectedOptionIds) {
        // Every listed ID counts as one selection; duplicate IDs collapse to a single entry, so
        // [7, 7] counts as 1, not 2.
        final Map<Long, Integer> selectedOptionSelections = new HashMap<>();
        for (final Long optionId : selectedOptionIds) {
            selectedOptionSelections.put(optionId, Integer.valueOf(1));
        }
        return hasOptionSelectionsInValidRange(selectedOptionSelections);
    }

    /**
     * Determine whether or not a user satisfies the constraints of making the proper number of
     * choices in this option group.
     *
     * @param optionSelections The map of Option IDs to the number of times they're selected.
     * @return {@code true} if the given option IDs are valid with regard to this {@link
     *         MenuOptionGroup}'s strictures, and {@code false} otherwise.
     */
    public final boolean hasOptionSelectionsInValidRange(
            final Map<Long, Integer> optionSelections) {
        // Only options that belong to this group are counted; IDs in the map for other groups are
        // ignored.
        int selectedCount = 0;

        // This is not synchronized--if you want to make it thread safe, grab the
        // lock on the list object before iterating on it.
        final List<MenuOption> options = getOptions();
        for (final MenuOption option : options) {
            final Long optionId = Long.valueOf(option.getId());
            // Zero or negative counts are skipped, so they never lower the total. A missing key
            // counts as 0.
            if (optionSelections.containsKey(optionId)
                    && optionSelections.get(optionId).intValue() > 0) {
                // Counts are summed, not merely counted as present. With options {a:2, b:1}, min 1
                // and max 2, the total is 3 and the group is invalid.
                selectedCount = selectedCount + optionSelections.get(optionId).intValue();
            }
        }

        // An empty map gives 0, which passes only when minimumChoices is 0 or less.
        final boolean minimumIsValid = selectedCount >= getMinimumChoices();
        // A null maximum means unlimited; otherwise the int total is compared to the unboxed long
        // limit.
        final boolean maximumIsValid =
                getMaximumChoices() == null || selectedCount <= getMaximumChoices();
        return minimumIsValid && maximumIsValid;
    }

    /**
     * Indicates whether this option group is a <em>select one</em> situation, where the user can
     * only select one choice
     * from the options in this group.
     *
     * @return {@code true} if the user can only select one option from this group,
     *         and {@code false} otherwise.
     */
    public final boolean isSelectOne() {
        // Requires exactly min 1 and max 1; an unlimited maximum or a minimum of 0 is not
        // select-one.
        return getMinimumChoices() == 1 && getMaximumChoices() != null
                && getMaximumChoices().longValue() == 1L;
    }

    /**
     * Determine whether or not a user satisfies the constraints of making the proper number of
     * choices in this option group.
     *
     * @param selectedOptionIds {@link List} of IDs in this {@link MenuOptionGroup} that are
     *         selected.
     * @return {@code true} if the given option IDs are valid with regard to this {@link
     *         MenuOptionGroup}'s
     *         strictures, and {@code false} otherwise.
     * @deprecated Use {@link #hasOptionSelectionsInValidRange(List)} instead.
     */
    @Deprecated
    public final boolean validateSelectedOptionIds(final List<Long> selectedOptionIds) {
        // Same semantics as the List overload: each ID counts once.
        return hasOptionSelectionsInValidRange(selectedOptionIds);
    }
}

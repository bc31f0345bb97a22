/*
 * Builds and holds the data for a list page of one menu category group: an optional description,
 * card items, a name, an availability flag and availability messages. The static Companion.create
 * turns a MenuCategoryGroup and its categories into a page. It makes one card per category and
 * asks TimescopeSchedule, with the caller's time and time-zone label, whether the group is open
 * and how to describe its hours. A bit-mask constructor supplies defaults for omitted values, and
 * equals, hashCode and toString cover all five fields.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu;

import com.meldelia.levelup.core.model.orderahead.MenuCategory;
import com.meldelia.levelup.core.model.orderahead.MenuCategoryGroup;
import com.meldelia.levelup.core.model.orderahead.Timescope;
import com.meldelia.levelup.ui.campaign.hours.TimescopeSchedule;
import com.meldelia.levelup.ui.flextext.FlexText;
import com.meldelia.levelup.ui.screen.orderaheadmenu.view.OrderAheadMenuItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

/**
 * A list page for a given menu category group.
 */
public final class MenuListPage {

    /**
     * Shared Companion whose create method is the factory; it holds no state.
     */
    public static final Companion Companion = new Companion((byte) 0);

    /**
     * A description for the menu.
     */
    private final FlexText description;

    /**
     * The list to display menu items in.
     */
    public final List<OrderAheadMenuItem> listItems;

    /**
     * The name of this menu/category.
     */
    final String name;

    /**
     * Whether the current menu is available.
     */
    private final boolean available;

    /**
     * Messages for availability timescopes.
     */
    public final List<FlexText> timescopeMessages;

    /**
     * Constructs a {@link MenuListPage} instance with the following default values:
     * <p /><ul>
     *     <li>{@code description} - null</li>
     *     <li>{@code listItems} - Empty {@link List}</li>
     *     <li>{@code name} - Empty {@link String}</li>
     *     <li>{@code available} - {@code true}</li>
     *     <li>{@code timescopeMessages} - Empty {@link List}</li>
     * </ul>
     */
    public MenuListPage() {
        // Mask 31 is binary 11111, so bits 2, 4, 8 and 16 are all set and every value passed here
        // is replaced: empty lists, an empty name and available true; description is always null
        // on this path.
        this(null, null, false, null, 31);
    }

    public MenuListPage(final FlexText description, final List<? extends OrderAheadMenuItem> listItems,
            final String name, final boolean available,
            final List<FlexText> timescopeMessages) {
        Intrinsics.checkParameterIsNotNull(listItems, "listItems");
        Intrinsics.checkParameterIsNotNull(name, "name");
        // Each of these throws on null; description is the only field that may be null.
        Intrinsics.checkParameterIsNotNull(timescopeMessages, "timescopeMessages");
        this.description = description;
        // Keeps the caller's list reference, cast to the concrete element type; no copy is made.
        this.listItems = (List<OrderAheadMenuItem>) listItems;
        this.name = name;
        this.available = available;
        this.timescopeMessages = timescopeMessages;
    }

    /**
     * Bit 2 replaces listItems with an empty list, 4 replaces name with "", 8 forces available to
     * true and 16 replaces timescopeMessages with an empty list; bit 1 is not read and description
     * is always null. For example, mask 4 keeps the given listItems, available and messages but
     * uses "" for name, while a null listItems with bit 2 clear fails the null check in the main
     * constructor.
     */
    public MenuListPage(List listItems,
            String name,
            boolean available,
            List timescopeMessages,
            int mask) {
        this(null,
                (mask & 2) != 0 ? (List) EmptyList.INSTANCE : listItems,
                (mask & 4) != 0 ? "" : name,
                (mask & 8) != 0 ? true : available,
                (mask & 0x10) != 0 ? (List) EmptyList.INSTANCE : timescopeMessages);
    }

    /**
     * available is compared with ==; the other four fields go through null-safe
     * Intrinsics.areEqual, and all five must match.
     */
    @Override
    public final boolean equals(final Object other) {
        if (this != other) {
            return (other instanceof MenuListPage) && Intrinsics.areEqual(this.description,
                    ((MenuListPage) other).description) && Intrinsics.areEqual(this.listItems,
                    ((MenuListPage) other).listItems) && Intrinsics.areEqual((Object) this.name,
                    (Object) ((MenuListPage) other).name) && this.available
                    == ((MenuListPage) other).available && Intrinsics.areEqual(this.timescopeMessages,
                    ((MenuListPage) other).timescopeMessages);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = this.description != null ? this.description.hashCode() : 0;
        result = result * 31 + (this.listItems != null ? this.listItems.hashCode() : 0);
        result = result * 31 + (this.name != null ? this.name.hashCode() : 0);
        // A boolean adds 1 for true and 0 for false; because one more step multiplies by 31, two
        // pages that differ only in availability have hashes 31 apart, modulo int overflow.
        result = result * 31 + (this.available ? 1 : 0);
        return result * 31 + (this.timescopeMessages != null ? this.timescopeMessages.hashCode()
                : 0);
    }

    @Override
    public final String toString() {
        return "MenuListPage(description=" + this.description + ", listItems=" + this.listItems
                + ", name=" + this.name + ", available=" + this.available + ", timescopeMessages="
                + this.timescopeMessages + ")";
    }

    /**
     * Companion object for creating MenuListPage instances.
     */
    public static final class Companion {

        private Companion() {
        }

        /**
         * The byte argument is ignored; the Companion field initializer calls this with 0.
         */
        public /* synthetic */ Companion(final byte b) {
            this();
        }

        /**
         * Creates a MenuListPage from the given parameters.
         *
         * @param categoryGroup The MenuCategoryGroup being displayed
         * @param categories The categories to display in the list.
         * @param timeZoneDisplay The timezone to use when displaying timescope information.
         * @param currentTime The current time to use when determining MenuCategoryGroup
         * availability.
         * @return A new MenuListPage with the given information.
         */
        public static MenuListPage create(final MenuCategoryGroup categoryGroup,
                final List<MenuCategory> categories, final String timeZoneDisplay,
                final Date currentTime) {

            Intrinsics.checkParameterIsNotNull(categoryGroup, "categoryGroup");
            Intrinsics.checkParameterIsNotNull(categories, "categories");
            Intrinsics.checkParameterIsNotNull(timeZoneDisplay, "timeZoneDisplay");
            Intrinsics.checkParameterIsNotNull(currentTime, "currentTime");

            final FlexText.Companion flexTextCompanion = FlexText.Companion;
            final String description = categoryGroup.getDescription();
            // A group without a description still gets a FlexText built from the empty string, so
            // the page's description is non-null on this path.
            final FlexText descriptionText = FlexText.Companion.ofText(description == null ? "" : description);

            final Iterable<MenuCategory> iterable = categories;
            // collectionSizeOrDefault returns the size of a Collection, here categories.size(),
            // and falls back to 10 only for other iterables; it just presizes the ArrayList.
            final Collection collection = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
            // Makes one card per category, in input order; an empty categories list gives a page
            // with no cards.
            for (final MenuCategory category : iterable) {
                final OrderAheadMenuItem.Companion itemCompanion = OrderAheadMenuItem.Companion;
                collection.add(OrderAheadMenuItem.Companion.createCategoryItem(category));
            }
            final List cards = (List) collection;

            final String name = categoryGroup.getName();
            // Throws if the group has no name, since the page requires a non-null name.
            Intrinsics.checkExpressionValueIsNotNull((Object) name, "categoryGroup.name");

            final TimescopeSchedule timescopeSchedule = TimescopeSchedule.instance;
            final List<Timescope> timescopes = categoryGroup.getTimescopes();
            Intrinsics.checkExpressionValueIsNotNull((Object) timescopes, "categoryGroup.timescopes");

            // available reflects only the group's timescopes at currentTime, not the individual
            // categories.
            final boolean available = TimescopeSchedule.isOpenAt(timescopes, currentTime);

            final TimescopeSchedule schedule = TimescopeSchedule.instance;
            final List<Timescope> scopes = categoryGroup.getTimescopes();
            Intrinsics.checkExpressionValueIsNotNull((Object) scopes, "categoryGroup.timescopes");
            // Messages come from the same timescopes, labelled with timeZoneDisplay; the group's
            // timescopes are read a second time here, and both reads are null-checked.
            final List<FlexText> messages =
                    TimescopeSchedule.describeHours(scopes, timeZoneDisplay,
                            currentTime);

            return new MenuListPage(descriptionText, cards, name, available, messages);
        }
    }
}

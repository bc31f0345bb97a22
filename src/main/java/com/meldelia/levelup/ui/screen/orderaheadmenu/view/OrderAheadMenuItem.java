/*
 * Models each row or cell of the order-ahead menu list as an immutable value with a fixed integer
 * view type, so the list can be diffed through DiffItem. Five subclasses wrap a menu item, a
 * suggested order, a category or a category group. Most of them also carry an availability flag,
 * and each passes its view type (1 to 5) to the base constructor. The base class uses view types
 * for isSameItem and uses equals for hasSameContents, so each subclass's equals decides whether a
 * matched item has changed. The companion builds category rows, working out availability from the
 * category's timescopes at the current time.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.view;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.orderahead.MenuCategory;
import com.meldelia.levelup.core.model.orderahead.MenuCategoryGroup;
import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.core.model.orderahead.SuggestedOrder;
import com.meldelia.levelup.core.model.orderahead.Timescope;
import com.meldelia.levelup.core.util.DateFactory;
import com.meldelia.levelup.ui.campaign.hours.TimescopeSchedule;
import com.meldelia.levelup.ui.screen.mvvm.viewholder.DiffItem;

import java.util.Date;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Represents a view item that can be added to order ahead menu screen list.
 */
public abstract class OrderAheadMenuItem implements DiffItem {
    /**
     * Single shared companion whose static methods build items; its byte argument is ignored.
     */
    public static final Companion Companion = new Companion((byte) 0);

    /**
     * The view type that tells the kinds of items in the list apart.
     */
    private final int viewType;

    /**
     * Item in the menu that displays some sort of menu item in a grid.
     *
     * @property menuItem the menu item represented by the item.
     * @property isAvailable whether the item is available currently.
     */
    public static final class MenuGridItem extends OrderAheadMenuItem {

        /**
         * This is the identity of the cell: isSameItem matches on this field alone, while equals
         * also weighs isAvailable.
         */
        @NonNull
        public final MenuItem menuItem;
        private final boolean isAvailable;

        public MenuGridItem(@NonNull MenuItem menuItem, boolean isAvailable) {
            // View type 1 marks grid cells for menu items; the byte argument is ignored by the
            // base class.
            super(1, (byte) 0);
            Intrinsics.checkParameterIsNotNull(menuItem, "menuItem");
            this.menuItem = menuItem;
            this.isAvailable = isAvailable;
        }

        /**
         * Overrides the base view-type check, so two grid cells match only when they wrap equal
         * menu items; for any other DiffItem type it returns false.
         */
        @Override
        public final boolean isSameItem(@NonNull DiffItem diffItem) {
            Intrinsics.checkParameterIsNotNull(diffItem, "item");
            if (!(diffItem instanceof MenuGridItem)) {
                return false;
            }
            return Intrinsics.areEqual(((MenuGridItem) diffItem).menuItem, menuItem);
        }

        @Override
        public final boolean equals(Object other) {
            if (this != other) {
                if (other instanceof MenuGridItem) {
                    MenuGridItem otherItem = (MenuGridItem) other;
                    // Availability is part of the contents, so a cell whose item goes from
                    // available to unavailable is the same item (isSameItem true) but has changed
                    // contents (hasSameContents false).
                    if (Intrinsics.areEqual(menuItem, otherItem.menuItem) && isAvailable == otherItem.isAvailable) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            MenuItem menuItem = this.menuItem;
            // Combines the two fields that equals compares: for an available item with hash 7 this
            // gives 7 * 31 + 1 = 218; a null item counts as 0.
            int boolToInt = (menuItem != null ? menuItem.hashCode() : 0) * 31;
            return boolToInt + (this.isAvailable ? 1 : 0);
        }

        @Override
        public final String toString() {
            return "MenuGridItem(menuItem=" + this.menuItem + ", isAvailable=" + this.isAvailable + ")";
        }
    }

    /**
     * A suggested order shown in the menu grid.
     *
     * @property suggestedOrder the suggested order to render.
     */
    public static final class MenuGridSuggestedOrder extends OrderAheadMenuItem {

        @NonNull
        public final SuggestedOrder suggestedOrder;

        public MenuGridSuggestedOrder(@NonNull SuggestedOrder suggestedOrder) {
            // View type 5 marks suggested-order cells.
            super(5, (byte) 0);
            Intrinsics.checkParameterIsNotNull(suggestedOrder, "suggestedOrder");
            this.suggestedOrder = suggestedOrder;
        }

        /**
         * Matches only another suggested-order cell with an equal order; since equals compares
         * that same single field, a matched cell never reports changed contents.
         */
        @Override
        public final boolean isSameItem(@NonNull DiffItem diffItem) {
            Intrinsics.checkParameterIsNotNull(diffItem, "item");
            return (diffItem instanceof MenuGridSuggestedOrder) && Intrinsics.areEqual(((MenuGridSuggestedOrder) diffItem).suggestedOrder, this.suggestedOrder);
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                return (obj instanceof MenuGridSuggestedOrder) && Intrinsics.areEqual(this.suggestedOrder, ((MenuGridSuggestedOrder) obj).suggestedOrder);
            }
            return true;
        }

        @Override
        public final int hashCode() {
            SuggestedOrder suggestedOrder = this.suggestedOrder;
            // The hash is the order's own hash, or 0 for null.
            return suggestedOrder != null ? suggestedOrder.hashCode() : 0;
        }

        @Override
        public final String toString() {
            return "MenuGridSuggestedOrder(suggestedOrder=" + this.suggestedOrder + ")";
        }
    }

    /**
     * An Item for an individual [MenuItem] that appears in a list of [MenuItem]s.
     *
     * @property menuItem the menu item to represent.
     * @property available whether the menu item is currently available.
     */
    public static final class MenuListItem extends OrderAheadMenuItem {

        @NonNull
        public final MenuItem menuItem;
        /**
         * Availability is compared in equals, so it counts toward hasSameContents.
         */
        private final boolean available;

        public MenuListItem(@NonNull MenuItem menuItem, boolean available) {
            // View type 2 marks list rows for menu items. This class keeps the base isSameItem, so
            // any two MenuListItem rows count as the same item whatever they wrap, and only
            // hasSameContents tells them apart.
            super(2, (byte) 0);
            Intrinsics.checkParameterIsNotNull(menuItem, "menuItem");
            this.menuItem = menuItem;
            this.available = available;
        }

        @Override
        public final boolean equals(Object other) {
            if (this != other) {
                if (other instanceof MenuListItem) {
                    MenuListItem otherItem = (MenuListItem) other;
                    if (Intrinsics.areEqual(menuItem, otherItem.menuItem) && available == otherItem.available) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            MenuItem menuItem = this.menuItem;
            int boolToInt = (menuItem != null ? menuItem.hashCode() : 0) * 31;
            // Same scheme as the grid cell: the item hash times 31, plus 1 when available.
            return boolToInt + (this.available ? 1 : 0);
        }

        @Override
        public final String toString() {
            return "MenuListItem(menuItem=" + this.menuItem + ", available=" + this.available + ")";
        }
    }

    /**
     * A menu category in the list, together with whether it is currently available.
     */
    public static final class MenuListCategory extends OrderAheadMenuItem {

        @NonNull
        public final MenuCategory category;
        private final boolean available;

        public MenuListCategory(@NonNull MenuCategory menuCategory, boolean available) {
            // View type 3; like the other list classes it relies on the base isSameItem, so it
            // matches any other category row.
            super(3, (byte) 0);
            Intrinsics.checkParameterIsNotNull(menuCategory, "category");
            this.category = menuCategory;
            this.available = available;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                return (obj instanceof MenuListCategory) && Intrinsics.areEqual(this.category, ((MenuListCategory) obj).category) && this.available == ((MenuListCategory) obj).available;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            MenuCategory menuCategory = this.category;
            int boolToInt = (menuCategory != null ? menuCategory.hashCode() : 0) * 31;
            return boolToInt + (this.available ? 1 : 0);
        }

        @Override
        public final String toString() {
            return "MenuListCategory(category=" + this.category + ", available=" + this.available + ")";
        }
    }

    /**
     * An item for a menu item category group together with its available status.
     */
    public static final class MenuListCategoryGroup extends OrderAheadMenuItem {

        @NonNull
        public final MenuCategoryGroup categoryGroup;
        private final boolean available;

        public MenuListCategoryGroup(@NonNull MenuCategoryGroup menuCategoryGroup, boolean available) {
            // View type 4 for category group rows, which are also matched by view type alone.
            super(4, (byte) 0);
            Intrinsics.checkParameterIsNotNull(menuCategoryGroup, "categoryGroup");
            this.categoryGroup = menuCategoryGroup;
            this.available = available;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                return (obj instanceof MenuListCategoryGroup) && Intrinsics.areEqual(this.categoryGroup, ((MenuListCategoryGroup) obj).categoryGroup) && this.available == ((MenuListCategoryGroup) obj).available;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            MenuCategoryGroup menuCategoryGroup = this.categoryGroup;
            int boolToInt = (menuCategoryGroup != null ? menuCategoryGroup.hashCode() : 0) * 31;
            // The group hash times 31, plus 1 when available, in step with equals.
            return boolToInt + (this.available ? 1 : 0);
        }

        @Override
        public final String toString() {
            return "MenuListCategoryGroup(categoryGroup=" + this.categoryGroup + ", available=" + this.available + ")";
        }
    }

    /**
     * Returns the fixed type given at construction, which separates the five kinds of items.
     */
    @Override
    public final int getViewType() {
        return viewType;
    }

    /**
     * Default identity check: any DiffItem reporting the same view type counts as the same item;
     * only the two grid classes override this.
     */
    @Override
    public boolean isSameItem(@NonNull DiffItem diffItem) {
        Intrinsics.checkParameterIsNotNull(diffItem, "item");
        return this.viewType == diffItem.getViewType();
    }

    /**
     * Delegates to equals, so contents are compared field by field in each subclass; the method is
     * final, so subclasses change its result only through equals.
     */
    @Override
    public final boolean hasSameContents(@NonNull DiffItem diffItem) {
        Intrinsics.checkParameterIsNotNull(diffItem, "item");
        return Intrinsics.areEqual(this, diffItem);
    }

    /**
     * Stores the view type; it is reached only through the public constructor below.
     */
    private OrderAheadMenuItem(int viewType) {
        this.viewType = viewType;
    }

    /**
     * The byte argument carries no value and is ignored; every subclass passes 0.
     */
    public OrderAheadMenuItem(int viewType, byte marker) {
        this(viewType);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }

        /**
         * Builds a category row whose availability reflects the current time taken from
         * DateFactory.now().
         */
        @NonNull
        public static OrderAheadMenuItem createCategoryItem(@NonNull MenuCategory menuCategory) {
            Date now = DateFactory.now();
            Intrinsics.checkExpressionValueIsNotNull(now, "DateFactory.now()");
            return createCategoryItemAt(menuCategory, now);
        }

        /**
         * Takes the time as an argument instead of reading the clock. The row is available when
         * TimescopeSchedule.isOpenAt reports the category's timescopes open at that date.
         */
        @NonNull
        private static OrderAheadMenuItem createCategoryItemAt(@NonNull MenuCategory category, @NonNull Date date) {
            Intrinsics.checkParameterIsNotNull(category, "category");
            Intrinsics.checkParameterIsNotNull(date, "currentTime");
            TimescopeSchedule timescopeSchedule = TimescopeSchedule.instance;
            // Timescopes must be non-null; a null list fails the check below with an exception
            // naming category.timescopes.
            List<Timescope> timescopes = category.getTimescopes();
            Intrinsics.checkExpressionValueIsNotNull(timescopes, "category.timescopes");
            return new MenuListCategory(category, TimescopeSchedule.isOpenAt(timescopes, date));
        }
    }
}

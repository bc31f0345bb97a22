/*
 * Models the events the order-ahead menu screen can receive, each as a nested subclass of the
 * abstract MenuEvent. Events that carry no data are singletons, built once in a static initializer
 * and reached through INSTANCE, so they compare by identity. Events that carry data hold one value
 * and reject null when built. They take equals, hashCode and toString from that value alone, so
 * two events built from equal values can stand in for each other in comparisons or as map keys. A
 * handler tells events apart by type, then reads the package-private field.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.core.model.orderahead.MenuCategory;
import com.meldelia.levelup.core.model.orderahead.MenuCategoryGroup;
import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.core.model.orderahead.SuggestedOrder;

import kotlin.jvm.internal.Intrinsics;

/**
 * Base type for every event below; it declares no members of its own, so all behaviour lives in
 * the subclasses.
 */
public abstract class MenuEvent {
    private MenuEvent() {
    }

    /**
     * The byte argument is ignored; every nested event passes 0 here, and this public constructor
     * is how subclasses reach the private no-argument one.
     */
    public MenuEvent(byte b) {
        this();
    }

    /**
     * User clicked back.
     */
    public static final class BackClicked extends MenuEvent {
        /**
         * Sole instance of this event: the constructor is private and called only from the static
         * block, so a handler may test for it with == as well as instanceof.
         */
        public static final BackClicked INSTANCE;

        static {
            // Runs once when the class is first initialized, before INSTANCE can be read.
            BackClicked instance = new BackClicked();
            INSTANCE = instance;
        }

        private BackClicked() {
            super((byte)0);
        }
    }

    /**
     * The user's cart was cleared.
     */
    public static final class CartCleared extends MenuEvent {
        public static final CartCleared INSTANCE;

        static {
            CartCleared instance = new CartCleared();
            INSTANCE = instance;
        }

        private CartCleared() {
            super((byte)0);
        }
    }

    /**
     * User clicked on a category item in the menu grid.
     */
    public static final class CategoryClicked extends MenuEvent {
        /**
         * Package-private, so handlers in this package read it directly; it is set once and holds
         * a non-null category.
         */
        final MenuCategory category;

        public CategoryClicked(MenuCategory category) {
            super((byte)0);
            // Throws if category is null, before the field is assigned, so no event is ever made
            // with a null category.
            Intrinsics.checkParameterIsNotNull(category, "category");

            this.category = category;
        }

        /**
         * Equal to itself, or to another CategoryClicked whose category matches under
         * Intrinsics.areEqual, which is null-safe and otherwise calls equals; any other type,
         * including other MenuEvent subclasses, gives false.
         */
        @Override
        public final boolean equals(Object other) {
            if (this != other) {
                if (other instanceof CategoryClicked) {
                    CategoryClicked that = (CategoryClicked)other;
                    if (Intrinsics.areEqual(this.category, that.category)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public final int hashCode() {
            // Returns the category's own hash, matching equals, which also looks only at the
            // category; 0 stands in for a null value.
            MenuCategory value = this.category;
            return value != null ? value.hashCode() : 0;
        }

        @Override
        public final String toString() {
            // Printed with the category's own toString, e.g. CategoryClicked(category=<category
            // text>).
            return "CategoryClicked(category=" + this.category + ")";
        }
    }

    /**
     * User clicked on a category group item in the menu grid.
     */
    public static final class CategoryGroupClicked extends MenuEvent {
        /**
         * Set once from the constructor and non-null afterwards; read directly by handlers in this
         * package.
         */
        final MenuCategoryGroup categoryGroup;

        public CategoryGroupClicked(MenuCategoryGroup categoryGroup) {
            super((byte)0);
            // Throws for a null group, so every instance holds a real group.
            Intrinsics.checkParameterIsNotNull(categoryGroup, "categoryGroup");

            this.categoryGroup = categoryGroup;
        }

        /**
         * Same rule as CategoryClicked: identity, else same class and equal group; a
         * CategoryClicked never equals a CategoryGroupClicked even with matching values, because
         * the instanceof test fails first.
         */
        @Override
        public final boolean equals(Object other) {
            if (this != other) {
                if (other instanceof CategoryGroupClicked) {
                    CategoryGroupClicked that = (CategoryGroupClicked)other;
                    if (Intrinsics.areEqual(this.categoryGroup, that.categoryGroup)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public final int hashCode() {
            // Delegates to the group's hash so that equal events hash alike.
            MenuCategoryGroup value = this.categoryGroup;
            return value != null ? value.hashCode() : 0;
        }

        @Override
        public final String toString() {
            return "CategoryGroupClicked(categoryGroup=" + this.categoryGroup + ")";
        }
    }

    /**
     * User clicked checkout.
     */
    public static final class CheckoutClicked extends MenuEvent {
        /**
         * Carries no data, so one shared instance is enough; the private constructor prevents a
         * second one.
         */
        public static final CheckoutClicked INSTANCE;

        static {
            CheckoutClicked instance = new CheckoutClicked();
            INSTANCE = instance;
        }

        private CheckoutClicked() {
            super((byte)0);
        }
    }

    /**
     * User started checkout.
     */
    public static final class CheckoutStarted extends MenuEvent {
        /**
         * Like CheckoutClicked, a payload-free singleton, but a separate type, so a handler can
         * react to the click and to the start of checkout differently.
         */
        public static final CheckoutStarted INSTANCE;

        static {
            CheckoutStarted instance = new CheckoutStarted();
            INSTANCE = instance;
        }

        private CheckoutStarted() {
            super((byte)0);
        }
    }

    /**
     * User elected to clear their cart in order to perform the given action.
     */
    public static final class ClearCartClicked extends MenuEvent {
        /**
         * The MenuAction that prompted the clear; a handler reads it to decide what follows once
         * the cart is empty.
         */
        final MenuAction reason;

        public ClearCartClicked(MenuAction reason) {
            super((byte)0);
            // Throws if reason is null.
            Intrinsics.checkParameterIsNotNull(reason, "reason");

            this.reason = reason;
        }

        /**
         * Two ClearCartClicked events are equal when their reasons match under
         * Intrinsics.areEqual, so repeated clicks for the same action compare equal.
         */
        @Override
        public final boolean equals(Object other) {
            if (this != other) {
                if (other instanceof ClearCartClicked) {
                    ClearCartClicked that = (ClearCartClicked)other;
                    if (Intrinsics.areEqual(this.reason, that.reason)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public final int hashCode() {
            MenuAction value = this.reason;
            return value != null ? value.hashCode() : 0;
        }

        @Override
        public final String toString() {
            return "ClearCartClicked(reason=" + this.reason + ")";
        }
    }

    /**
     * The delivery address was updated.
     */
    public static final class DeliveryAddressUpdated extends MenuEvent {
        /**
         * The new address, non-null once constructed.
         */
        final UserAddress address;

        public DeliveryAddressUpdated(UserAddress address) {
            super((byte)0);
            Intrinsics.checkParameterIsNotNull(address, "address");

            this.address = address;
        }

        /**
         * Compares only the address, so two updates carrying equal addresses are equal events
         * regardless of when they were sent.
         */
        @Override
        public final boolean equals(Object other) {
            if (this != other) {
                if (other instanceof DeliveryAddressUpdated) {
                    DeliveryAddressUpdated that = (DeliveryAddressUpdated)other;
                    if (Intrinsics.areEqual(this.address, that.address)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public final int hashCode() {
            UserAddress value = this.address;
            return value != null ? value.hashCode() : 0;
        }

        @Override
        public final String toString() {
            return "DeliveryAddressUpdated(address=" + this.address + ")";
        }
    }

    /**
     * User clicked the "edit address" button for a particular address.
     */
    public static final class EditAddressButtonClicked extends MenuEvent {
        /**
         * Same UserAddress type that DeliveryAddressUpdated carries, yet the two events never
         * compare equal, because each equals checks its own class first.
         */
        final UserAddress address;

        public EditAddressButtonClicked(UserAddress address) {
            super((byte)0);
            // Throws for a null address, so the edit event always names the address being edited.
            Intrinsics.checkParameterIsNotNull(address, "address");

            this.address = address;
        }

        @Override
        public final boolean equals(Object other) {
            if (this != other) {
                if (other instanceof EditAddressButtonClicked) {
                    EditAddressButtonClicked that = (EditAddressButtonClicked)other;
                    if (Intrinsics.areEqual(this.address, that.address)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public final int hashCode() {
            UserAddress value = this.address;
            return value != null ? value.hashCode() : 0;
        }

        @Override
        public final String toString() {
            return "EditAddressButtonClicked(address=" + this.address + ")";
        }
    }

    /**
     * User clicked the location picker.
     */
    public static final class LocationPickerClicked extends MenuEvent {
        /**
         * Singleton like the other data-free events; compare with == or instanceof.
         */
        public static final LocationPickerClicked INSTANCE;

        static {
            LocationPickerClicked instance = new LocationPickerClicked();
            INSTANCE = instance;
        }

        private LocationPickerClicked() {
            super((byte)0);
        }
    }

    /**
     * The location was updated.
     */
    public static final class LocationUpdated extends MenuEvent {
        /**
         * Set once from the constructor and non-null; handlers in this package read it directly.
         */
        final Location location;

        public LocationUpdated(Location location) {
            super((byte)0);
            // Throws if location is null.
            Intrinsics.checkParameterIsNotNull(location, "location");

            this.location = location;
        }

        @Override
        public final boolean equals(Object other) {
            if (this != other) {
                if (other instanceof LocationUpdated) {
                    LocationUpdated that = (LocationUpdated)other;
                    // Equal only to another LocationUpdated holding an equal Location.
                    if (Intrinsics.areEqual(this.location, that.location)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public final int hashCode() {
            Location value = this.location;
            return value != null ? value.hashCode() : 0;
        }

        @Override
        public final String toString() {
            return "LocationUpdated(location=" + this.location + ")";
        }
    }

    /**
     * User clicked on a menu item in the list.
     */
    public static final class MenuItemClicked extends MenuEvent {
        /**
         * The clicked item, non-null; read directly by handlers in this package.
         */
        final MenuItem item;

        public MenuItemClicked(MenuItem item) {
            super((byte)0);
            Intrinsics.checkParameterIsNotNull(item, "item");

            this.item = item;
        }

        @Override
        public final boolean equals(Object other) {
            if (this != other) {
                if (other instanceof MenuItemClicked) {
                    MenuItemClicked that = (MenuItemClicked)other;
                    // Events for equal menu items are equal, so two clicks on the same item cannot
                    // be told apart by equals.
                    if (Intrinsics.areEqual(this.item, that.item)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public final int hashCode() {
            MenuItem value = this.item;
            return value != null ? value.hashCode() : 0;
        }

        @Override
        public final String toString() {
            return "MenuItemClicked(item=" + this.item + ")";
        }
    }

    /**
     * User clicked to recreate a suggested order.
     */
    public static final class RecreateOrderClicked extends MenuEvent {
        /**
         * RecreateOrderClicked and SuggestedOrderClicked both wrap a SuggestedOrder; each equals
         * checks its exact class first, so the two never match each other.
         */
        final SuggestedOrder suggestedOrder;

        public RecreateOrderClicked(SuggestedOrder suggestedOrder) {
            super((byte)0);
            // Throws if suggestedOrder is null.
            Intrinsics.checkParameterIsNotNull(suggestedOrder, "suggestedOrder");

            this.suggestedOrder = suggestedOrder;
        }

        @Override
        public final boolean equals(Object other) {
            if (this != other) {
                if (other instanceof RecreateOrderClicked) {
                    RecreateOrderClicked that = (RecreateOrderClicked)other;
                    if (Intrinsics.areEqual(this.suggestedOrder, that.suggestedOrder)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public final int hashCode() {
            SuggestedOrder value = this.suggestedOrder;
            // Uses the suggested order's hash, consistent with equals.
            return value != null ? value.hashCode() : 0;
        }

        @Override
        public final String toString() {
            return "RecreateOrderClicked(suggestedOrder=" + this.suggestedOrder + ")";
        }
    }

    /**
     * A reorder item was dismissed.
     */
    public static final class ReorderDismissed extends MenuEvent {
        /**
         * Data-free singleton, reached through INSTANCE.
         */
        public static final ReorderDismissed INSTANCE;

        static {
            ReorderDismissed instance = new ReorderDismissed();
            INSTANCE = instance;
        }

        private ReorderDismissed() {
            super((byte)0);
        }
    }

    /**
     * User clicked the "retry" button.
     */
    public static final class RetryClicked extends MenuEvent {
        /**
         * Data-free singleton; one instance serves every retry.
         */
        public static final RetryClicked INSTANCE;

        static {
            RetryClicked instance = new RetryClicked();
            INSTANCE = instance;
        }

        private RetryClicked() {
            super((byte)0);
        }
    }

    /**
     * User clicked the "schedule" button.
     */
    public static final class ScheduleClicked extends MenuEvent {
        /**
         * Data-free singleton, reached through INSTANCE.
         */
        public static final ScheduleClicked INSTANCE;

        static {
            ScheduleClicked instance = new ScheduleClicked();
            INSTANCE = instance;
        }

        private ScheduleClicked() {
            super((byte)0);
        }
    }

    /**
     * The screen loaded.
     */
    public static final class ScreenLoaded extends MenuEvent {
        /**
         * Data-free singleton, created once in the static block below.
         */
        public static final ScreenLoaded INSTANCE;

        static {
            ScreenLoaded instance = new ScreenLoaded();
            INSTANCE = instance;
        }

        private ScreenLoaded() {
            super((byte)0);
        }
    }

    /**
     * User clicked a suggested order.
     */
    public static final class SuggestedOrderClicked extends MenuEvent {
        /**
         * Set once from the constructor and non-null; read directly by handlers in this package.
         */
        final SuggestedOrder suggestedOrder;

        public SuggestedOrderClicked(SuggestedOrder suggestedOrder) {
            super((byte)0);
            // Throws if suggestedOrder is null.
            Intrinsics.checkParameterIsNotNull(suggestedOrder, "suggestedOrder");

            this.suggestedOrder = suggestedOrder;
        }

        @Override
        public final boolean equals(Object other) {
            if (this != other) {
                if (other instanceof SuggestedOrderClicked) {
                    SuggestedOrderClicked that = (SuggestedOrderClicked)other;
                    if (Intrinsics.areEqual(this.suggestedOrder, that.suggestedOrder)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public final int hashCode() {
            SuggestedOrder value = this.suggestedOrder;
            return value != null ? value.hashCode() : 0;
        }

        @Override
        public final String toString() {
            // Printed with the suggested order's own toString.
            return "SuggestedOrderClicked(suggestedOrder=" + this.suggestedOrder + ")";
        }
    }
}

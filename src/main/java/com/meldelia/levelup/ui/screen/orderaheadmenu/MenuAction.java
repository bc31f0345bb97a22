/*
 * A closed set of menu actions: the private constructor means only the nested classes can extend
 * MenuAction. Three of them carry a non-null value and compare, hash and print by it. Dismiss and
 * Cancel are single shared instances without equals overrides, so they compare by identity.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.core.model.orderahead.SuggestedOrder;

import kotlin.jvm.internal.Intrinsics;

public abstract class MenuAction {

    /**
     * Private, so no class outside this one can add a subtype.
     */
    private MenuAction() {
    }

    /**
     * Change the Location of the pickup.
     *
     * location: The new pickup location
     */
    public static final class ChangePickupLocation extends MenuAction {
        /**
         * Non-null, as the constructor checks; package-visible, unlike RecreateOrder's public
         * field.
         */
        final Location location;

        public ChangePickupLocation(final Location location) {
            super();
            Intrinsics.checkParameterIsNotNull(location, "location");
            this.location = location;
        }

        @Override
        public final boolean equals(final Object o) {
            // The same instance is equal; otherwise only another ChangePickupLocation with an
            // equal location is, compared null-safely by areEqual.
            if (this != o) {
                if (o instanceof ChangePickupLocation) {
                    final ChangePickupLocation other = (ChangePickupLocation) o;
                    if (Intrinsics.areEqual(location, other.location)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Agrees with equals: actions with equal locations get the location's hash.
            return location != null ? location.hashCode() : 0;
        }

        @Override
        public final String toString() {
            return "ChangePickupLocation(location=" + location + ")";
        }
    }

    /**
     * Change the delivery address.
     *
     * address: The delivery address selected by the user.
     */
    public static final class ChangeDeliveryAddress extends MenuAction {
        /**
         * Non-null, as the constructor checks; package-visible.
         */
        final UserAddress address;

        public ChangeDeliveryAddress(final UserAddress address) {
            super();
            Intrinsics.checkParameterIsNotNull(address, "address");
            this.address = address;
        }

        @Override
        public final boolean equals(final Object o) {
            // The same instance is equal; otherwise only another ChangeDeliveryAddress with an
            // equal address is.
            if (this != o) {
                if (o instanceof ChangeDeliveryAddress) {
                    final ChangeDeliveryAddress other = (ChangeDeliveryAddress) o;
                    if (Intrinsics.areEqual(address, other.address)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Agrees with equals: equal addresses give equal hashes.
            return address != null ? address.hashCode() : 0;
        }

        @Override
        public final String toString() {
            return "ChangeDeliveryAddress(address=" + address + ")";
        }
    }

    /**
     * Dismiss the current dialog.
     */
    public static final class Dismiss extends MenuAction {
        /**
         * The only instance, since the constructor is private; identity equality is enough for it.
         */
        public static final Dismiss INSTANCE = new Dismiss();

        private Dismiss() {
            super();
        }
    }

    /**
     * Cancel the change.
     */
    public static final class Cancel extends MenuAction {
        /**
         * The only instance, since the constructor is private, so == distinguishes it from
         * Dismiss.
         */
        public static final Cancel INSTANCE = new Cancel();

        private Cancel() {
            super();
        }
    }

    /**
     * Recreate a suggested order.
     *
     * suggestedOrder: The order to recreate
     */
    public static final class RecreateOrder extends MenuAction {
        /**
         * Public and non-null, as the constructor checks.
         */
        public final SuggestedOrder suggestedOrder;

        public RecreateOrder(final SuggestedOrder suggestedOrder) {
            super();
            Intrinsics.checkParameterIsNotNull(suggestedOrder, "suggestedOrder");
            this.suggestedOrder = suggestedOrder;
        }

        @Override
        public final boolean equals(final Object o) {
            if (this != o) {
                if (o instanceof RecreateOrder) {
                    final RecreateOrder other = (RecreateOrder) o;
                    // Two RecreateOrder actions are equal when their suggested orders are equal by
                    // equals.
                    if (Intrinsics.areEqual(suggestedOrder, other.suggestedOrder)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Agrees with equals by using the order's hash.
            return suggestedOrder != null ? suggestedOrder.hashCode() : 0;
        }

        @Override
        public final String toString() {
            return "RecreateOrder(suggestedOrder=" + suggestedOrder + ")";
        }
    }
}

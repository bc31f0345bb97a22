/*
 * Describes the navigations the order-ahead menu screen can request, as nested subclasses of the
 * abstract MenuLaunchAction. Targets that need no data (cart, checkout, home, login, schedule) are
 * singletons reached through INSTANCE. LaunchMenuItem carries a required MenuItem and
 * LaunchEditDeliveryAddress an optional UserAddress, and each of these compares, hashes and prints
 * by that one field. A handler picks the destination by testing the subclass and reads the public
 * field for any data.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu;

import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.core.model.orderahead.MenuItem;

import kotlin.jvm.internal.Intrinsics;

public abstract class MenuLaunchAction {
    private MenuLaunchAction() {
    }

    /**
     * Ignores its byte argument and forwards to the private constructor; each nested action calls
     * it with 0.
     */
    public MenuLaunchAction(byte b) {
        this();
    }

    /**
     * Open the user's cart.
     */
    public static final class LaunchCart extends MenuLaunchAction {
        /**
         * The constructor is private and runs once in the static block, so this is the only
         * LaunchCart and identity comparison is enough.
         */
        public static final LaunchCart INSTANCE;

        static {
            LaunchCart instance = new LaunchCart();
            INSTANCE = instance;
        }

        private LaunchCart() {
            super((byte)0);
        }
    }

    /**
     * Launch checkout for the user's cart.
     */
    public static final class LaunchCheckout extends MenuLaunchAction {
        public static final LaunchCheckout INSTANCE;

        static {
            LaunchCheckout instance = new LaunchCheckout();
            INSTANCE = instance;
        }

        private LaunchCheckout() {
            super((byte)0);
        }
    }

    /**
     * Open a {@link MenuItem}.
     *
     * @param menuItem The {@link MenuItem} to display.
     */
    public static final class LaunchMenuItem extends MenuLaunchAction {
        /**
         * Public and final; non-null, since the constructor rejects null before assigning.
         */
        public final MenuItem menuItem;

        public LaunchMenuItem(MenuItem menuItem) {
            super((byte)0);

            Intrinsics.checkParameterIsNotNull(menuItem, "menuItem");
            this.menuItem = menuItem;
        }

        /**
         * Equal when the other object is also a LaunchMenuItem with an equal menu item under
         * Intrinsics.areEqual; a different subclass never matches.
         */
        @Override
        public final boolean equals(Object other) {
            if (this != other) {
                if (other instanceof LaunchMenuItem) {
                    LaunchMenuItem that = (LaunchMenuItem)other;
                    if (Intrinsics.areEqual(this.menuItem, that.menuItem)) {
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
            MenuItem value = this.menuItem;
            return value != null ? value.hashCode() : 0;
        }

        @Override
        public final String toString() {
            return "LaunchMenuItem(menuItem=" + this.menuItem + ")";
        }
    }

    /**
     * Open the delivery address editor.
     *
     * @param address The {@link UserAddress} to edit.
     */
    public static final class LaunchEditDeliveryAddress extends MenuLaunchAction {
        /**
         * May be null: unlike LaunchMenuItem there is no null check, and the no-argument
         * constructor stores null, which handlers have to allow for.
         */
        public final UserAddress address;

        public LaunchEditDeliveryAddress() {
            // Shorthand for an action that carries no address.
            this(null);
        }

        public LaunchEditDeliveryAddress(UserAddress address) {
            super((byte)0);
            this.address = address;
        }

        /**
         * Null-safe: two actions built with no address are equal, since Intrinsics.areEqual(null,
         * null) is true, while null against a real address gives false.
         */
        @Override
        public final boolean equals(Object other) {
            if (this != other) {
                if (other instanceof LaunchEditDeliveryAddress) {
                    LaunchEditDeliveryAddress that = (LaunchEditDeliveryAddress)other;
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
            // Gives 0 when address is null, so every no-address action shares one hash, consistent
            // with equals.
            UserAddress value = this.address;
            return value != null ? value.hashCode() : 0;
        }

        @Override
        public final String toString() {
            return "LaunchEditDeliveryAddress(address=" + this.address + ")";
        }
    }

    /**
     * Launch the user's home screen.
     */
    public static final class LaunchHome extends MenuLaunchAction {
        /**
         * Data-free singleton, reached through INSTANCE.
         */
        public static final LaunchHome INSTANCE;

        static {
            LaunchHome instance = new LaunchHome();
            INSTANCE = instance;
        }

        private LaunchHome() {
            super((byte)0);
        }
    }

    /**
     * Launch login.
     */
    public static final class LaunchLogin extends MenuLaunchAction {
        /**
         * Data-free singleton; the private constructor prevents a second instance.
         */
        public static final LaunchLogin INSTANCE;

        static {
            LaunchLogin instance = new LaunchLogin();
            INSTANCE = instance;
        }

        private LaunchLogin() {
            super((byte)0);
        }
    }

    /**
     * Launch the schedule page.
     */
    public static final class LaunchSchedule extends MenuLaunchAction {
        /**
         * Data-free singleton, created once in the static block below.
         */
        public static final LaunchSchedule INSTANCE;

        static {
            LaunchSchedule instance = new LaunchSchedule();
            INSTANCE = instance;
        }

        private LaunchSchedule() {
            super((byte)0);
        }
    }
}

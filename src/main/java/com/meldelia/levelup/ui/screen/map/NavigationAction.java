/*
 * Describes where the map screen can hand off to: a point to get directions to, a location to open
 * order ahead at, a return to order ahead with an optional location, or a phone number to call.
 * Each case is an immutable holder of public final fields. The private constructor limits the
 * cases to the nested classes.
 */
package com.meldelia.levelup.ui.screen.map;

import com.meldelia.levelup.core.model.Location;

/**
 * Where the map screen goes next.
 */
public abstract class NavigationAction {

    /**
     * Private, so only the nested classes can extend it, and a receiver can check the four cases
     * with instanceof.
     */
    private NavigationAction() {
    }

    /**
     * Directions to a point.
     */
    public static final class Coordinates extends NavigationAction {
        public final double latitude;
        public final double longitude;

        public Coordinates(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    /**
     * Order ahead at the location, opened from the map on its own.
     */
    public static final class Home extends NavigationAction {
        public final Location location;

        public Home(Location location) {
            this.location = location;
        }
    }

    /**
     * Back to order ahead with the chosen location, or with none.
     */
    public static final class OrderAhead extends NavigationAction {
        public final Location location;

        public OrderAhead() {
            this(null);
        }

        public OrderAhead(Location location) {
            this.location = location;
        }
    }

    /**
     * A call to the phone number.
     */
    public static final class PhoneCall extends NavigationAction {
        public final String phoneNumber;

        public PhoneCall(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }
    }
}

/*
 * Models the results the favorites interactor emits. Retrieved carries the locations loaded for
 * display, Updated carries the favorite ids left after a toggle, and Idle signals that nothing
 * changed, as when the favorites limit blocks an addition. Retrieved and Updated compare by value
 * over both fields, while Idle is a single shared instance compared by identity.
 */
package com.meldelia.levelup.ui.screen.map.nearby;

import com.meldelia.levelup.core.model.Location;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * State for interactions with the locations list.
 */
public abstract class LocationsState {

    /**
     * All locations have been retrieved from the backing store.
     */
    public static final class Retrieved extends LocationsState {

        /**
         * The currently fetched locations.
         */
        public final List<Location> locations;

        /**
         * Indicates whether the user has reached the max number of favorites.
         */
        public final boolean maxFavoritesReached;

        /**
         * The caller computes maxFavoritesReached; the interactor sets it when the number of found
         * locations equals its limit.
         */
        public Retrieved(List<Location> locations, boolean maxFavoritesReached) {
            Intrinsics.checkParameterIsNotNull(locations, "locations");
            this.locations = locations;
            this.maxFavoritesReached = maxFavoritesReached;
        }

        @Override
        public final boolean equals(Object other) {
            if (this != other) {
                if (other instanceof Retrieved) {
                    Retrieved retrieved = (Retrieved) other;
                    if (Intrinsics.areEqual(locations, retrieved.locations)) {
                        if (maxFavoritesReached == retrieved.maxFavoritesReached) {
                            return true;
                        }
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            List<Location> list = locations;
            // Uses the same fields as equals, combined with the usual multiplier of 31; true
            // counts as 1.
            return ((list != null ? list.hashCode() : 0) * 31) + (maxFavoritesReached ? 1 : 0);
        }

        @Override
        public final String toString() {
            return "Retrieved(locations=" + locations + ", maxFavoritesReached=" + maxFavoritesReached + ")";
        }
    }

    /**
     * The user's favorites have been updated.
     */
    public static final class Updated extends LocationsState {

        /**
         * The list of current favorite location IDs
         */
        private final List<Long> favoriteLocationIds;

        /**
         * Indicates whether the user has reached the max number of favorites.
         */
        public final boolean maxFavoritesReached;

        /**
         * The interactor passes the ids read back from the saved user, with -1 entries already
         * removed.
         */
        public Updated(List<Long> favoriteLocationIds, boolean maxFavoritesReached) {
            Intrinsics.checkParameterIsNotNull(favoriteLocationIds, "favoriteLocationIds");
            this.favoriteLocationIds = favoriteLocationIds;
            this.maxFavoritesReached = maxFavoritesReached;
        }

        @Override
        public final boolean equals(Object other) {
            if (this != other) {
                if (other instanceof Updated) {
                    Updated updated = (Updated) other;
                    if (Intrinsics.areEqual(favoriteLocationIds, updated.favoriteLocationIds)) {
                        if (maxFavoritesReached == updated.maxFavoritesReached) {
                            return true;
                        }
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            List<Long> list = favoriteLocationIds;
            return ((list != null ? list.hashCode() : 0) * 31) + (maxFavoritesReached ? 1 : 0);
        }

        @Override
        public final String toString() {
            return "Updated(favoriteLocationIds=" + favoriteLocationIds + ", maxFavoritesReached=" + maxFavoritesReached + ")";
        }
    }

    public static final class Idle extends LocationsState {
        /**
         * The only instance, since the constructor is private.
         */
        public static final Idle INSTANCE =
                new Idle();

        private Idle() {
        }
    }

    private LocationsState() {
    }

    public LocationsState(byte b) {
        this();
    }
}

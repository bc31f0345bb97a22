/*
 * Names the two actions on favorite locations as a closed set of immutable classes: a singleton
 * with no data, and an action that carries a location id.
 */
package com.meldelia.levelup.ui.screen.map.nearby;

/**
 * An action on the user's favorite locations, handled by {@link FavoriteLocationsInteractor}.
 */
public abstract class LocationsAction {

    private LocationsAction() {
    }

    /**
     * Load the favorite locations.
     */
    public static final class Idle extends LocationsAction {
        public static final Idle INSTANCE = new Idle();

        /**
         * Private, so INSTANCE is the only Idle and can be compared by identity.
         */
        private Idle() {
        }
    }

    /**
     * Make the location a favorite, or no longer one.
     */
    public static final class FetchLocation extends LocationsAction {
        public final long id;

        public FetchLocation(long id) {
            this.id = id;
        }
    }
}

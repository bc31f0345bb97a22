package com.meldelia.levelup.ui.orderahead.view;

import com.meldelia.levelup.core.model.Location;

import java.util.List;

/**
 * View for showing order ahead locations.
 */
public interface LocationsView {

    /**
     * Show a list of Order Ahead locations.
     *
     * @param locations list of locations to show
     */
    void showLocations(List<Location> locations);

    /**
     * Shows a message that state is being loaded.
     */
    void showLoading();

    /**
     * Hides the loading message.
     */
    void hideLoading();

    /**
     * Show a message informing the user that there are no locations.
     */
    void showEmptyState();

    /**
     * Show the content.
     */
    void showContent();

    /**
     * Show a list of Nearby Order Ahead locations.
     * @param locations list of locations to show
     * @param userLocation the user's current location
     * @param centerOnUserLocation whether to move the map's center to the user
     */
    void showNearbyLocations(List<Location> locations, android.location.Location userLocation, boolean centerOnUserLocation);

    /**
     * Unselect the currently selected location(s).
     */
    void clearMap();

    /** Show a single location. */
    void showLocation(Location location);

    /** Show a location error. */
    void showLocationError();

    /**
     * Moves the map camera to the coordinates at the given zoom level.
     */
    void moveCamera(double latitude, double longitude, float zoomLevel);

    /**
     * Marks the location as the selected one.
     */
    void selectLocation(Location location);

    /**
     * Visually emphasises the location without selecting it.
     */
    void highlightLocation(Location location);

    /**
     * Places a marker for the location on the map.
     */
    void markLocation(Location location);

    /**
     * Moves the camera to the location at the given zoom level.
     */
    void zoomToLocation(Location location, float zoomLevel);

    /**
     * Centers the map on the location.
     */
    void centerOnLocation(Location location);
}

/*
 * Drives the map from tests by reading its markers list and calling its marker click listener
 * directly, with no touch input.
 */
package com.google.android.gms.maps;

/**
 * The user's taps on the markers of the maps stand-in's in-memory map, for tests.
 */
public final class MarkerTaps {

    public static int count(final GoogleMap map) {
        return map.markers.size();
    }

    /**
     * Taps the marker added at the index, through the map's marker click listener.
     */
    public static void tap(final GoogleMap map, final int index) {
        // index must be below count(map).
        map.onMarkerClickListener.onMarkerClick(map.markers.get(index));
    }

    private MarkerTaps() {
    }
}

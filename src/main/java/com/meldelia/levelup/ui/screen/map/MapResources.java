/*
 * Bundles the map's distance tools. distanceBetween measures in meters through the private
 * calculator, and the public formatter turns that number into text.
 */
package com.meldelia.levelup.ui.screen.map;

import com.meldelia.levelup.ui.orderahead.review.DistanceCalculator;

/**
 * Distances for the map list: measured by the calculator, shown by the formatter.
 */
public final class MapResources {
    private final DistanceCalculator distanceCalculator;
    public final AndroidMapResourceProvider distanceFormatter;

    public MapResources(DistanceCalculator distanceCalculator,
                        AndroidMapResourceProvider distanceFormatter) {
        this.distanceCalculator = distanceCalculator;
        this.distanceFormatter = distanceFormatter;
    }

    /**
     * @return the distance between the two points, in meters
     */
    public final float distanceBetween(double startLatitude, double startLongitude,
                                       double endLatitude, double endLongitude) {
        // Pure delegation; the result is in meters, the unit AndroidMapResourceProvider.format
        // takes.
        return distanceCalculator.distanceBetween(startLatitude, startLongitude, endLatitude,
                endLongitude);
    }
}

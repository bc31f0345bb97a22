/*
 * Converts a distance in metres into another unit by dividing it by that unit's length in metres.
 * MILE is the only unit defined.
 */
package com.meldelia.levelup.core.util;

/**
 * Converts distances measured in metres into display units.
 */
public final class DistanceUtils {

    /**
     * A unit of distance, with its length in metres.
     */
    public enum DistanceUnit {
        MILE(1609.344f);

        final float meters;

        DistanceUnit(final float meters) {
            this.meters = meters;
        }
    }

    /**
     * @return {@code meters} expressed in {@code unit}.
     */
    public static float convert(final float meters, final DistanceUnit unit) {
        // 3218.688 metres converted to MILE gives 2.0. The arithmetic is in float, so results are
        // approximate.
        return meters / unit.meters;
    }

    private DistanceUtils() {
    }
}

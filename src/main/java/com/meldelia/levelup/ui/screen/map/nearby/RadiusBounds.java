/*
 * Measures distances in miles between coordinates, orders Locations by their distance to a
 * reference point, and builds a latitude/longitude box that covers a circle of a given radius.
 * distanceMiles runs the DistanceCalculator result through DistanceUtils.convert into miles, and
 * DistanceComparator calls it for both sides of each comparison. boundsAround works in radians,
 * clamps at the poles and wraps longitude across the ±180° line before converting the corners back
 * to degrees.
 */
package com.meldelia.levelup.ui.screen.map.nearby;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.util.DistanceUtils;
import com.meldelia.levelup.ui.orderahead.review.DistanceCalculator;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Utilities for finding bounds around a location that have a maximum radius.
 */
public final class RadiusBounds {

    public static final Utils UTILS = new Utils((byte) 0x0);

    private final DistanceCalculator distanceCalculator;

    public final int minLimit;

    public final int maxLimit;

    public RadiusBounds(final DistanceCalculator distanceCalculator,
                        final int minLimit,
                        final int maxLimit) {
        Intrinsics.checkParameterIsNotNull(distanceCalculator, "distanceCalculator");
        this.distanceCalculator = distanceCalculator;
        this.minLimit = minLimit;
        this.maxLimit = maxLimit;
    }

    public static final double distanceMilesOf(RadiusBounds bounds, double startLatitude, double startLongitude, double endLatitude, double endLongitude) {
        return bounds.distanceMiles(startLatitude, startLongitude, endLatitude, endLongitude);
    }

    public final double distanceMiles(double startLatitude, double startLongitude, double endLatitude, double endLongitude) {
        return DistanceUtils.convert(this.distanceCalculator.distanceBetween(startLatitude, startLongitude, endLatitude, endLongitude), DistanceUtils.DistanceUnit.MILE);
    }

    /**
     * Compare two {@link com.meldelia.levelup.core.model.Location}s using a
     * distance formula for latitude and longitude.
     *
     * @param lat the requesting latitude
     * @param lng the requesting longitude
     */
    public static final class DistanceComparator<T> implements Comparator<T> {
        final RadiusBounds bounds;
        final double lat;
        final double lng;

        public DistanceComparator(RadiusBounds rb, double str1, double str2) {
            this.bounds = rb;
            this.lat = str1;
            this.lng = str2;
        }

        /**
         * Each argument must be a Location. An ascending sort puts the nearest location first, and
         * distances are recomputed on every comparison.
         */
        @Override
        public final int compare(T lhs, T rhs) {
            Comparable lhsDistance =
                Double.valueOf(RadiusBounds.distanceMilesOf(bounds,
                    ((Location) lhs).getLatitude(),
                    ((Location) lhs).getLongitude(),
                    lat,
                    lng));
            Comparable rhsDistance =
                Double.valueOf(RadiusBounds.distanceMilesOf(bounds,
                    ((Location) rhs).getLatitude(),
                    ((Location) rhs).getLongitude(),
                    lat,
                    lng));
            return ComparisonsKt.compareValues(lhsDistance, rhsDistance);
        }
    }

    public static final class Utils {
        private Utils() {
        }

        public Utils(byte b) {
            this();
        }
    }

    /**
     * The radius is divided by 3959.0 to get the angle, in radians, that the box extends from the
     * center.
     */
    public static LatLngBounds boundsAround(double lat, double lng, double radius) {
        double radiusRadians = radius / 3959.0d;

        double PI2 = Math.PI * 2.0d;
        double latRadians = (lat * Math.PI) / 180.0d;
        double lngRadians = (lng * Math.PI) / 180.0d;
        LatLng center = new LatLng(latRadians, lngRadians);

        // center.latitude and center.longitude hold the latitude and longitude in radians here,
        // not degrees, so the box is worked out in radians and converted back at the end.
        double minLatitude = center.latitude - radiusRadians;
        double maxLatitude = center.latitude + radiusRadians;
        // When the latitude span reaches either pole, the circle encloses that pole, so every
        // longitude lies inside it.
        boolean crossesPole = minLatitude <= (-Math.PI / 2.0d) || maxLatitude >= Math.PI / 2.0d;
        double minLongitude;
        double maxLongitude;

        // Clamps both latitudes to ±π/2 and spans the full longitude range.
        if (crossesPole) {
            minLatitude = Math.max(minLatitude, -Math.PI / 2.0d);
            maxLatitude = Math.min(maxLatitude, Math.PI / 2.0d);
            minLongitude = -Math.PI;
            maxLongitude = Math.PI;
        } else {
            // Maximum longitude difference covered by the radius at this latitude.
            double differenceLongitude = Math.asin(Math.sin(radiusRadians) / Math.cos(center.latitude));
            minLongitude = center.longitude - differenceLongitude;

            // Wrap back into the (-180, 180) range.
            if (minLongitude < -Math.PI) {
                minLongitude += PI2;
            }
            // Example: a center at 179° with a 2° difference gives 181°, stored as -179°, so the
            // northeast longitude is smaller than the southwest one and the box crosses the ±180°
            // line.
            maxLongitude = center.longitude + differenceLongitude;

            // Wrap back into the (-180, 180) range.
            if (maxLongitude > Math.PI) {
                maxLongitude -= PI2;
            }
        }

        LatLng lowPoint = radiansToLatLng(minLatitude, minLongitude);
        LatLng highPoint = radiansToLatLng(maxLatitude, maxLongitude);
        // LatLngBounds takes the southwest corner first and the northeast corner second.
        return new LatLngBounds(lowPoint, highPoint);
    }

    private static LatLng radiansToLatLng(double lat, double lng) {
        // Converts both angles from radians to degrees.
        return new LatLng((lat * 180.0d) / Math.PI, (lng * 180.0d) / Math.PI);
    }
}

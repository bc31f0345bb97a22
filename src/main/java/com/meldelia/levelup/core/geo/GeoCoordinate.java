package com.meldelia.levelup.core.geo;

import java.util.Locale;

/**
 * A geographic coordinate, held both in degrees and in radians.
 */
public final class GeoCoordinate {

    /**
     * Minimum latitude in radians.
     */
    public static final double MIN_LATITUDE_RADIANS = Math.toRadians(-90.0);
    /**
     * Maximum latitude in radians.
     */
    public static final double MAX_LATITUDE_RADIANS = Math.toRadians(90.0);

    /**
     * Minimum longitude in radians.
     */
    public static final double MIN_LONGITUDE_RADIANS = Math.toRadians(-180.0);

    /**
     * Maximum longitude in radians.
     */
    public static final double MAX_LONGITUDE_RADIANS = Math.toRadians(180.0);

    /**
     * Public and mutable, so the degree and radian fields can drift apart if written directly; the
     * factories are the only path that keeps them in step and validated.
     */
    public double longitudeRadians;

    public double latitudeRadians;

    public double longitudeDegrees;

    public double latitudeDegrees;

    /**
     * Create a {@link com.meldelia.levelup.core.geo.GeoCoordinate} from the given latitude
     * and longitude specified in degrees.
     *
     * @param latitudeDegrees the latitude in degrees.
     * @param longitudeDegrees the longitude in degrees.
     *
     * @return a new {@link com.meldelia.levelup.core.geo.GeoCoordinate}.
     */
    public static GeoCoordinate fromDegrees(final double latitudeDegrees,
            final double longitudeDegrees) {
        // Both units are stored so that neither needs converting on each read.
        final GeoCoordinate geoCoordinate = new GeoCoordinate();
        geoCoordinate.latitudeRadians = Math.toRadians(latitudeDegrees);
        geoCoordinate.longitudeRadians = Math.toRadians(longitudeDegrees);
        geoCoordinate.latitudeDegrees = latitudeDegrees;
        geoCoordinate.longitudeDegrees = longitudeDegrees;

        // Runs after all four fields are set, so an out-of-range input throws and no instance
        // escapes.
        geoCoordinate.validate();

        return geoCoordinate;
    }

    /**
     * Create a {@link com.meldelia.levelup.core.geo.GeoCoordinate} from the given latitude
     * and longitude specified in radians.
     *
     * @param latitudeRadians the latitude in radians.
     * @param longitudeRadians the longitude in radians.
     *
     * @return a new {@link com.meldelia.levelup.core.geo.GeoCoordinate}.
     */
    public static GeoCoordinate fromRadians(final double latitudeRadians,
            final double longitudeRadians) {
        final GeoCoordinate geoCoordinate = new GeoCoordinate();
        geoCoordinate.latitudeRadians = latitudeRadians;
        geoCoordinate.longitudeRadians = longitudeRadians;
        // The degree fields are derived from radians here, so a round trip through fromDegrees may
        // differ in the last bits.
        geoCoordinate.latitudeDegrees = Math.toDegrees(latitudeRadians);
        geoCoordinate.longitudeDegrees = Math.toDegrees(longitudeRadians);

        geoCoordinate.validate();

        return geoCoordinate;
    }

    /**
     * Construct a new, empty, instance. Not visible to outside callers.
     */
    private GeoCoordinate() {}

    /**
     * Throws {@link IllegalArgumentException} if the latitude or longitude is outside the
     * permitted range.
     */
    private void validate() {
        // Bounds are inclusive: latitude ±π/2, longitude ±π. NaN fails every comparison and
        // therefore passes this check.
        if (latitudeRadians < MIN_LATITUDE_RADIANS || latitudeRadians > MAX_LATITUDE_RADIANS
                || longitudeRadians < MIN_LONGITUDE_RADIANS
                || longitudeRadians > MAX_LONGITUDE_RADIANS) {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public String toString() {
        // Locale.US keeps the decimal separator a dot whatever the device locale is.
        return String.format(Locale.US, "(%f\u00b0, %f\u00b0) = (%f rad, %f rad)",
                latitudeDegrees,
                longitudeDegrees,
                latitudeRadians,
                longitudeRadians);
    }
}

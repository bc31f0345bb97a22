package com.meldelia.levelup.core.storage.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.geo.GeoCoordinate;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.util.ValueFormatter;

import java.util.Date;
import java.util.Locale;

/**
 * Local cache of {@link com.meldelia.levelup.core.model.Location}s.
 */
public final class LocationColumns implements BaseColumns {

    @NonNull
    private static final Object[] lock;
    /**
     * Content provider URI for this table.
     */
    private static volatile Uri locationsUri;

    static {
        lock = new Object[] { };
    }

    @NonNull
    public static Uri getContentUri(@NonNull final Context ctx) {
        @Nullable Uri uri = locationsUri;

        if (null == uri) {
            synchronized (lock) {
                uri = locationsUri;
                if (null == uri) {
                    final Uri baseUri = StorageContentProvider.getContentUri(ctx);
                    uri = baseUri.buildUpon().appendPath("locations").build();
                    locationsUri = uri;
                }
            }
        }

        return uri;
    }

    /**
     * Equivalent to {@link #toContentValues(Location, Date)} given a null
     * {@link Date}.
     *
     * @param l the {@link Location}
     * @return a new {@link ContentValues}
     */
    @NonNull
    public static ContentValues toContentValues(@NonNull final Location l) {
        return toContentValues(l, null);
    }

    /**
     * Get a {@link ContentValues} describing the given {@link Location}.
     *
     * @param location the source {@link Location} object.
     * @param date the last update time to store, or null.
     */
    @NonNull
    public static ContentValues toContentValues(@NonNull final Location location,
            @Nullable final Date date) {
        final ContentValues cvs = new ContentValues(24);
        cvs.put("accepts_tips_on_pickup", location.acceptsTipsOnPickup());

        cvs.put("categories", ListFormatter.formatList(location.getCategories()));
        cvs.put("delivery_menu_url", location.getDeliveryMenuUrl());
        cvs.put("extended_address", location.getExtendedAddress());
        cvs.put("hours", location.getHours());
        cvs.put("id", location.getId());
        cvs.put("in_store_menu_url", location.getInStoreMenuUrl());

        final Double latitude = location.getLatitude();
        // NaN means the location has no coordinate; storing NULL keeps it out of the range
        // comparisons in queryNearby.
        if (latitude.isNaN()) {
            cvs.putNull("latitude");
        } else {
            cvs.put("latitude", latitude);
        }

        cvs.put("locality", location.getLocality());

        final Double longitude = location.getLongitude();
        if (longitude.isNaN()) {
            cvs.putNull("longitude");
        } else {
            cvs.put("longitude", longitude);
        }

        cvs.put("merchant_description", location.getMerchantDescription());
        cvs.put("merchant_id", location.getMerchantId());
        cvs.put("merchant_name", location.getMerchantName());
        cvs.put("name", location.getName());
        cvs.put("nearby_location_count", location.getNearbyLocationCount());
        // Stored as the ordinal, so reordering the enum's constants changes the meaning of rows
        // already saved.
        cvs.put("open_state", location.getOpenState().ordinal());
        cvs.put("phone", location.getPhone());
        cvs.put("pickup_menu_url", location.getPickupMenuUrl());
        cvs.put("postal_code", location.getPostalCode());
        // Null dates and opening hours go through ContentValuesUtils, which ContentValues.put has
        // no overload for.
        ContentValuesUtils.put(cvs, "raw_open_hours", location.getRawOpenHours());
        cvs.put("ready_time_minutes_average", location.getReadyTimeEstimateInMinutes());
        cvs.put("region", location.getRegion());
        cvs.put("shown", location.isShown());
        cvs.put("street_address", location.getStreetAddress());
        ContentValuesUtils.put(cvs, "last_updated", date);

        return cvs;
    }

    /**
     * Query for nearby locations, using a latitude/longitude bounding box around the given
     * point.
     * <p>
     * Preconditions:
     * <ul>
     * <li>{@code distance} must not be negative.</li>
     * </ul>
     * Near a pole the latitude limits are clamped and all longitudes match. When the box
     * crosses the antimeridian the longitude limits are combined with OR instead of AND.
     *
     * @param resolver give us access to this content provider's services.
     * @param locationsUri the URI to query.
     * @param latitude the latitude to find locations within
     *        {@code distanceInKilometers} from in degrees. {@code -90.0d <=
     *        latitude <= 90.0d}
     * @param longitude the longitude in degrees. {@code -180.0d <= longitude <=
     *        180.0d}
     * @param distanceInKilometers maximum distance from ({@code latitude},
     *        {@code longitude}) in kilometers.
     * @param projection what columns to get.
     * @param where constraints.
     * @param constraintArgs arguments for {@code where}.
     * @param sortOrder (e.g. {@code _id}).
     * @return the resulting cursor.
     */
    @Nullable
    public static Cursor queryNearby(@NonNull final ContentResolver resolver,
            @NonNull final Uri locationsUri, final double latitude, final double longitude,
            final double distanceInKilometers, @Nullable final String[] projection,
            @Nullable final String where, @Nullable final String[] constraintArgs,
            @Nullable final String sortOrder) {
        // Converts the centre point first, so invalid coordinates fail before distance is checked.
        final GeoCoordinate center = GeoCoordinate.fromDegrees(latitude, longitude);

        if (distanceInKilometers < 0.0d) {
            throw new IllegalArgumentException();
        }

        // Angular radius of the search circle.
        final double radius = distanceInKilometers / 6371.009765625; // mean
                                                                     // radius
                                                                     // of the
                                                                     // earth in
                                                                     // kilometers

        double minLatRadians = center.latitudeRadians - radius;
        // Example: 10 km gives a radius of about 10 / 6371.01, roughly 0.00157 rad or 0.09 degrees
        // of latitude either side of the centre.
        double maxLatRadians = center.latitudeRadians + radius;
        double minLonRadians;
        double maxLonRadians;

        // The box reaches a pole, so it is widened to every longitude and the latitude limits are
        // clamped to the valid range.
        if (!(minLatRadians > GeoCoordinate.MIN_LATITUDE_RADIANS
                && maxLatRadians < GeoCoordinate.MAX_LATITUDE_RADIANS)) {
            // We've walked too close to a pole, so every longitude matches.
            minLonRadians = GeoCoordinate.MIN_LONGITUDE_RADIANS;
            maxLonRadians = GeoCoordinate.MAX_LONGITUDE_RADIANS;
            minLatRadians = Math.max(minLatRadians, GeoCoordinate.MIN_LATITUDE_RADIANS);
            maxLatRadians = Math.min(maxLatRadians, GeoCoordinate.MAX_LATITUDE_RADIANS);
        } else {
            // Longitude half-width at this latitude: asin(sin r / cos lat). It widens away from
            // the equator; at 60 degrees it is about twice the latitude half-width.
            final double hypoDeltaLonRadians =
                    Math.asin(Math.sin(radius) / Math.cos(center.latitudeRadians));

            minLonRadians = center.longitudeRadians - hypoDeltaLonRadians;

            // Wraps the minimum longitude past -pi round to the other side of the antimeridian by
            // adding 2*pi.
            if (minLonRadians < GeoCoordinate.MIN_LONGITUDE_RADIANS) {
                // If we leave the band, that's okay; we can wrap up, too.
                minLonRadians += 6.283185307179586;
            }

            maxLonRadians = center.longitudeRadians + hypoDeltaLonRadians;

            if (maxLonRadians > GeoCoordinate.MAX_LONGITUDE_RADIANS) {
                // If we exceed the band, that's okay; we can wrap down, too.
                maxLonRadians -= 6.283185307179586;
            }
        }

        final GeoCoordinate[] boundingCoordinates = new GeoCoordinate[] {
                GeoCoordinate.fromRadians(minLatRadians, minLonRadians),
                GeoCoordinate.fromRadians(maxLatRadians, maxLonRadians) };

        // After wrapping, min is greater than max, so the box spans the antimeridian and a
        // longitude matches if it is above min OR below max.
        final boolean adjustedLongitudeConstraint =
                boundingCoordinates[0].longitudeRadians > boundingCoordinates[1].longitudeRadians;

        final String baseWhereClause =
                "(%s >= ? AND %s <= ?) AND (%s >= ? %s %s <= ?)";

        final String newWhere =
                ContentValuesUtils.appendSelection(where,
                        String.format(Locale.US, baseWhereClause, //
                                "latitude", //
                                "latitude", //
                                "longitude", //
                                adjustedLongitudeConstraint ? "OR" : "AND", //
                                "longitude"));

        final String[] newConstraintArgs =
                ContentValuesUtils.appendArgs(constraintArgs, //
                        String.valueOf(boundingCoordinates[0].latitudeDegrees), //
                        String.valueOf(boundingCoordinates[1].latitudeDegrees), //
                        String.valueOf(boundingCoordinates[0].longitudeDegrees), //
                        String.valueOf(boundingCoordinates[1].longitudeDegrees));

        return resolver.query(locationsUri, projection, newWhere, newConstraintArgs, sortOrder);
    }

    /**
     * Deletes locations which were updated before the given {@link Date} or never.
     *  @param context the {@link Context} to get the {@link ContentResolver}.
     * @param locationUri Location URI to delete from
     * @param date the {@link Date} to delete before.
     */
    public static void deleteUpdatedBefore(@NonNull final Context context,
                                           @NonNull final Uri locationUri,
                                           @NonNull final Date date) {

        // Rows with a NULL last_updated never received an update time and are deleted as well.
        final String dateWhereClause =
                String.format(Locale.US, "\"%s\" < ? OR \"%s\" is NULL", "last_updated", "last_updated");

        // The date must be formatted the same way as the stored last_updated text, because the
        // comparison is done on strings.
        final String dateText = ValueFormatter.formatDate(date, ValueFormatter.getDateFormat());

        final String[] whereArgs = new String[] { dateText };

        context.getContentResolver().delete(locationUri, dateWhereClause, whereArgs);
    }
}

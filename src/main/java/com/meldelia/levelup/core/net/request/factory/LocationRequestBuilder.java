/*
 * Builds GETs for one location by id and for an app's locations around a point. Both go through
 * HttpRequest with the token source held in RequestConfig.
 */
package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.net.DefaultJsonConverter;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.JsonConverter;
import com.meldelia.levelup.core.net.OrderAheadRequest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the requests for the app's locations.
 */
public final class LocationRequestBuilder extends AbstractRequestFactory {

    /**
     * Uses a new DefaultJsonConverter as the token source when none is given.
     */
    public LocationRequestBuilder(@NonNull final Context context) {
        this(context, new DefaultJsonConverter());
    }

    public LocationRequestBuilder(@NonNull final Context context,
            @NonNull final JsonConverter accessTokenRetriever) {
        super(context, accessTokenRetriever);
    }

    /**
     * @return the request for the app's locations, nearest to {@code location} first
     */
    @NonNull
    public OrderAheadRequest createLocationListRequest(final long appId,
            @NonNull final Location location) {
        // A HashMap, so the order of lat and lng in the query is not fixed.
        final Map<String, String> query = new HashMap<>();
        // String.valueOf(double) always writes a dot as the decimal separator, whatever the device
        // locale, so 42.36 stays "42.36".
        query.put("lat", String.valueOf(location.getLatitude()));
        query.put("lng", String.valueOf(location.getLongitude()));
        return new HttpRequest(context, HttpMethod.GET, "v15",
                String.format(Locale.US, "apps/%d/locations", appId), query, null,
                accessTokenRetriever);
    }

    @NonNull
    public OrderAheadRequest createLocationRequest(final long locationId) {
        // Locale.US keeps the id in ASCII digits, so location 9 gives "locations/9".
        return new HttpRequest(context, HttpMethod.GET, "v15",
                String.format(Locale.US, "locations/%d", locationId), null, null,
                accessTokenRetriever);
    }
}

package com.meldelia.levelup.data.repository;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.model.campaign.CampaignMetadata;
import com.meldelia.levelup.core.net.ApiClient;
import com.meldelia.levelup.core.net.DefaultJsonConverter;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.api.ApiDataSource;
import com.meldelia.levelup.core.net.api.ApiDataSourceFactory;
import com.meldelia.levelup.core.net.api.ApiServices;
import com.meldelia.levelup.core.net.api.LocationApi;
import com.meldelia.levelup.core.net.parser.CampaignListParser;
import com.meldelia.levelup.core.net.request.factory.AbstractRequestFactory;
import com.meldelia.levelup.core.net.request.factory.CampaignRequestFactory;
import com.meldelia.levelup.core.orders.LocationApiClient;
import com.meldelia.levelup.core.util.Strings;
import com.meldelia.levelup.data.request.ApiResult;
import com.meldelia.levelup.data.request.RequestExecutor;

import java.util.List;

/**
 * Repository for accessing location data on the server.
 */
public class LocationRepository2 {

    @NonNull
    public final Context context;

    @NonNull
    private final LocationApiClient locationClient;

    public LocationRepository2(@NonNull final Context context) {

        this(context, ApiDataSourceFactory.create(context, (new ApiClient(context, new
                DefaultJsonConverter()))));
    }

    public LocationRepository2(@NonNull final Context           context,
                               @NonNull final ApiDataSource     dataSource) {

        // The application context is kept so a repository held longer than an activity does not
        // hold that activity.
        this.context = context.getApplicationContext();

        LocationApi api = ApiServices.locationApi(dataSource);
        locationClient = new LocationApiClient(api);
    }

    @NonNull
    public final g.f_2<Location> loadLocation(final long locationId) {
        // Converted to the older observable type with a buffering backpressure strategy, as in
        // every server load here.
        return b.a.a.a.d_2.a(locationClient.fetchLocationDetails(locationId).r_(), io.b.a_2.BUFFER);
    }

    @NonNull
    public final g.f_2<LocationList> loadLinkedLocations(@NonNull final String nextPageLink) {
        // The caller supplies the full next-page link; no page number is built here.
        return b.a.a.a.d_2.a(LocationApiClient.unwrap(locationClient.api.linkedLocations(nextPageLink)).r_(),
                io.b.a_2.BUFFER);
    }

    @NonNull
    public final g.f_2<ApiResult<List<CampaignMetadata>>> loadCampaigns(final long locationId) {
        AbstractRequestFactory requestFactory = new CampaignRequestFactory(context, new DefaultJsonConverter());
        // Campaigns go through the request executor, so errors arrive inside the ApiResult rather
        // than as stream errors.
        HttpRequest request = new HttpRequest(requestFactory.context, HttpMethod.GET, "v15",
                Strings.format("locations/%d/campaigns", locationId), null, null);

        return new RequestExecutor(context, request)
                .fetch(new CampaignListParser());
    }

    @NonNull
    public final g.f_2<LocationList> loadNearbyLocationsByType(final long locationId,
                                                       @NonNull final android.location.Location location,
                                                       @NonNull final LocationApiClient.FulfillmentType type) {
        // Filtered by fulfillment type and limited to 8 results, versus 12 for the unfiltered
        // nearby search.
        return b.a.a.a.d_2.a(LocationApiClient.fetchAppLocationsWithDefaults(locationClient, locationId, location,
                type, 8).r_(), io.b.a_2.BUFFER);
    }

    @NonNull
    public final g.f_2<LocationList> loadNearbyLocations(final long locationId,
                                                     @NonNull final android.location.Location location) {
        return b.a.a.a.d_2.a(LocationApiClient.fetchAppLocationsWithDefaults(locationClient, locationId, location,
                null, 12).r_(), io.b.a_2.BUFFER);
    }

    @NonNull
    public final g.f_2<LocationList> loadNearbyLocationsAt(final long locationId,
                                                       final double latitude,
                                                       final double longitude) {
        // An empty provider name is enough here; only the coordinates are read.
        android.location.Location location = new android.location.Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);

        return loadNearbyLocations(locationId, location);
    }

    /**
     * Emits at most one non-null address; an empty geocoder result completes without emitting.
     */
    @NonNull
    public final g.f_2<Address> geocodeAddress(@NonNull final String address) {
        Geocoder geocoder = new Geocoder(context);

        // The geocoder call runs on whichever scheduler subscribes, so callers should keep it off
        // the main thread.
        return g.f_2.a(new GeocodeCallable(geocoder, address))
            .d(new g.c.f_2<List<Address>, Iterable<? extends Address>>() {
                @Override
                public final Iterable<? extends Address> a(final List<Address> addresses) {
                    return addresses;
                }
            })
            .a(1)
            .b(new g.c.f_2<Address, Boolean>() {
                @Override
                public final Boolean a(final Address address) {
                    return address != null;
                }
            });
    }

    static final List<Address> geocode(@NonNull final Geocoder geocoder,
                                       @NonNull final String address,
                                       final int maxResults)  throws Exception {
        return geocoder.getFromLocationName(address, maxResults);
    }
}

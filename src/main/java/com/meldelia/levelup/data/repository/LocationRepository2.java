/*
 * Exposes server-side location queries and on-device geocoding as RxJava 1 observables. Most
 * methods call a LocationRepository built over a LocationApi and bridge its RxJava 2 results to
 * RxJava 1 with buffering backpressure. Campaigns instead go through a hand-built HttpRequest run
 * by RequestExecutor. Geocoding runs a GeocodeCallable whose work comes back into this class's
 * static geocode helper.
 */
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
import com.meldelia.levelup.core.orders.LocationRepository;
import com.meldelia.levelup.core.util.ProviderDatabase;
import com.meldelia.levelup.data.request.ApiResult;
import com.meldelia.levelup.data.request.RequestExecutor;

import java.util.List;

/**
 * Repository for accessing location data on the server.
 */
public class LocationRepository2 {

    /**
     * Holds the application context, so the repository keeps no reference to a shorter-lived
     * context passed in.
     */
    @NonNull
    public final Context context;

    @NonNull
    private final LocationRepository locationClient;

    public LocationRepository2(@NonNull final Context context) {

        // Builds the default data source from an ApiClient with the default JSON converter, and
        // the second constructor does the rest.
        this(context, ApiDataSourceFactory.create(context, (new ApiClient(context, new
                DefaultJsonConverter()))));
    }

    public LocationRepository2(@NonNull final Context           context,
                               @NonNull final ApiDataSource     dataSource) {

        this.context = context.getApplicationContext();

        // The LocationApi and its LocationRepository wrapper are made once per instance and reused
        // by every load method.
        LocationApi api = ApiServices.locationApi(dataSource);
        locationClient = new LocationRepository(api);
    }

    @NonNull
    public final rx.Observable<Location> loadLocation(final long locationId) {
        // Converts the RxJava 2 stream to an RxJava 1 Observable. BUFFER keeps every item when the
        // subscriber is slower than the source.
        return hu.akarnokd.rxjava.interop.RxJavaInterop.toV1Observable(locationClient.fetchLocationDetails(locationId).toObservable(), io.reactivex.BackpressureStrategy.BUFFER);
    }

    @NonNull
    public final rx.Observable<LocationList> loadLinkedLocations(@NonNull final String nextPageLink) {
        // nextPageLink is handed unchanged to the API's linkedLocations call, and the response is
        // turned into a LocationList before bridging.
        return hu.akarnokd.rxjava.interop.RxJavaInterop.toV1Observable(LocationRepository.toLocationList(locationClient.locationApi.linkedLocations(nextPageLink)).toObservable(),
                io.reactivex.BackpressureStrategy.BUFFER);
    }

    @NonNull
    public final rx.Observable<ApiResult<List<CampaignMetadata>>> loadCampaigns(final long locationId) {
        AbstractRequestFactory requestFactory = new CampaignRequestFactory(context, new DefaultJsonConverter());
        // Sends a GET against API version v15. The %d placeholder takes the location id, so id 42
        // targets locations/42/campaigns.
        HttpRequest request = new HttpRequest(requestFactory.context, HttpMethod.GET, "v15",
                ProviderDatabase.format("locations/%d/campaigns", locationId), null, null);

        return new RequestExecutor(context, request)
                .fetch(new CampaignListParser());
    }

    @NonNull
    public final rx.Observable<LocationList> loadNearbyLocationsByType(final long locationId,
                                                       @NonNull final android.location.Location location,
                                                       @NonNull final LocationRepository.FulfillmentType type) {
        // Filtered by fulfillment type; the 8 is locationList's defaults mask, which leaves only
        // its last argument at the default, while 12 below also drops the type.
        return hu.akarnokd.rxjava.interop.RxJavaInterop.toV1Observable(LocationRepository.locationList(locationClient, locationId, location,
                type, 8).toObservable(), io.reactivex.BackpressureStrategy.BUFFER);
    }

    @NonNull
    public final rx.Observable<LocationList> loadNearbyLocations(final long locationId,
                                                     @NonNull final android.location.Location location) {
        return hu.akarnokd.rxjava.interop.RxJavaInterop.toV1Observable(LocationRepository.locationList(locationClient, locationId, location,
                null, 12).toObservable(), io.reactivex.BackpressureStrategy.BUFFER);
    }

    @NonNull
    public final rx.Observable<LocationList> loadNearbyLocationsAt(final long locationId,
                                                       final double latitude,
                                                       final double longitude) {
        // The Location only carries the coordinates to loadNearbyLocations; for example (40.7,
        // -74.0) yields a Location with just latitude and longitude set.
        android.location.Location location = new android.location.Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);

        return loadNearbyLocations(locationId, location);
    }

    @NonNull
    public final rx.Observable<Address> geocodeAddress(@NonNull final String address) {
        // Makes a new Geocoder on each call from the application context.
        Geocoder geocoder = new Geocoder(context);

        // Nothing runs until subscription. The lookup then runs on the subscribing thread, and any
        // exception it throws arrives as onError. The list is flattened, and take(1) keeps at most
        // the first Address. The null filter runs after take(1), so a null first entry ends the
        // stream with no item instead of falling through to a later entry. An empty list likewise
        // completes with no item.
        return rx.Observable.fromCallable(new GeocodeCallable(geocoder, address))
            .flatMapIterable(new rx.functions.Func1<List<Address>, Iterable<? extends Address>>() {
                @Override
                public final Iterable<? extends Address> call(final List<Address> addresses) {
                    return addresses;
                }
            })
            .take(1)
            .filter(new rx.functions.Func1<Address, Boolean>() {
                @Override
                public final Boolean call(final Address address) {
                    return address != null;
                }
            });
    }

    /**
     * Package-private hook used by GeocodeCallable. It blocks on the platform geocoder and lets
     * its exceptions propagate to the caller.
     */
    static final List<Address> geocode(@NonNull final Geocoder geocoder,
                                       @NonNull final String address,
                                       final int maxResults)  throws Exception {
        return geocoder.getFromLocationName(address, maxResults);
    }
}

/*
 * Loads a merchant's locations near a point from the server. It bridges the result from RxJava 2
 * to an RxJava 1 Observable with buffering backpressure. The public constructor builds the default
 * data source, and the private one wraps it in a LocationApi and a LocationRepository kept for
 * every call.
 */
package com.meldelia.levelup.data.repository;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.net.ApiClient;
import com.meldelia.levelup.core.net.DefaultJsonConverter;
import com.meldelia.levelup.core.net.api.ApiDataSource;
import com.meldelia.levelup.core.net.api.ApiDataSourceFactory;
import com.meldelia.levelup.core.net.api.ApiServices;
import com.meldelia.levelup.core.net.api.LocationApi;
import com.meldelia.levelup.core.orders.LocationRepository;

public class MerchantLocationRepository {

    @NonNull
    private final LocationRepository locationClient;

    public MerchantLocationRepository(@NonNull final Context context) {
        // The context is used only to build the data source and is not stored.
        this(ApiDataSourceFactory.create(context,
                (new ApiClient(context, new DefaultJsonConverter()))));
    }

    private MerchantLocationRepository (@NonNull final ApiDataSource dataSource) {
        final LocationApi api = ApiServices.locationApi(dataSource);
        locationClient = new LocationRepository(api);
    }

    @NonNull
    public final rx.Observable<LocationList> loadMerchantLocations(@NonNull final Location location,
                                                       long                    merchantId,
                                                       @NonNull final LocationRepository.FulfillmentType type) {

        // Only the coordinates of the given Location are sent, boxed as Double, together with the
        // merchant id and the fulfillment type's API value.
        return hu.akarnokd.rxjava.interop.RxJavaInterop.toV1Observable(LocationRepository.toLocationList(locationClient.locationApi.merchantLocations(merchantId,
                Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude()),
                type.toApiValue())).toObservable(), io.reactivex.BackpressureStrategy.BUFFER);
    }

}

package com.meldelia.levelup.core.orders;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.net.api.LocationApi;

import retrofit2.Response;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.List;

public class LocationRepository {

    /**
     * Fulfillment type passed to the locations API.
     */
    public enum FulfillmentType {
        IN_STORE {
            @Override
            public String toApiValue() {
                // Null means no fulfillment filter is sent to the API.
                return null;
            }
        },

        PICKUP {
            @Override
            public String toApiValue() {
                return "pickup";
            }
        };

        /**
         * Retrieve the value for the enum, for usage by the API.
         *
         * @return the value sent to the API, or null if none is sent.
         */
        public abstract String toApiValue();
    }

    public final LocationApi locationApi;

    public LocationRepository(
            LocationApi locationApi) {
        // The name reported on a null argument is "api", not the parameter name.
        Intrinsics.checkParameterIsNotNull(locationApi, "api");
        this.locationApi = locationApi;
    }

    public final Single<Location> fetchLocationDetails(long locationId) {
        return locationApi.locationDetails(locationId);
    }

    public static Single<LocationList> toLocationList(
            Single<Response<List<Location>>> observable) {
        // Wraps each response's body and its link headers into a LocationList.
        Single<LocationList> map = observable.map((Function<Response<List<Location>>, LocationList>)LocationListMapper.INSTANCE
        );
        Intrinsics.checkExpressionValueIsNotNull(map, "observable.map { response…Link(response))\n        }");
        return map;
    }

    /**
     * Fetches the locations of a brand. Bit {@code 2} of {@code defaultsMask} drops the location
     * and bit {@code 4} drops the fulfillment type.
     */
    public static Single locationList(
            LocationRepository locationRepository,
            long brandId,
            android.location.Location location,
            LocationRepository.FulfillmentType fulfillmentType,
            int defaultsMask) {

        // The mask lets callers drop arguments to their defaults: with mask 6 both the location
        // and the fulfillment type become null.
        if ((defaultsMask & 2) != 0) {
            location = null;
        }
        if ((defaultsMask & 4) != 0) {
            fulfillmentType = null;
        }
        // Latitude and longitude are sent only as a pair, and the final argument is always null.
        return toLocationList(locationRepository.locationApi.appLocations(brandId, location != null ? location.getLatitude() : null, location != null ? location.getLongitude() : null, fulfillmentType != null ? fulfillmentType.toApiValue() : null, false  ? (Boolean)false : null));
    }
    }

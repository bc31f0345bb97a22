package com.meldelia.levelup.loaders;

import android.location.Location;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.fulfillment.Fulfillment.FulfillmentType;
import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.data.repository.LocationRepository;
import com.meldelia.levelup.data.repository.MerchantLocationRepository;

/** Fetches the list of locations for a given fulfillment type for a particular merchant. */
public final class FetchMerchantLocationsUseCase extends SubscribableUseCase<LocationsResult> {

    private final LocationRepository mGeoLocationRepository;
    private final MerchantLocationRepository mMerchantLocationsRepository;
    private final long mMerchantId;
    private final FulfillmentType mFulfillmentType;

    public FetchMerchantLocationsUseCase(
            final LocationRepository geoLocationRepository,
            final MerchantLocationRepository merchantLocationsRepository,
            final long merchantId,
            final FulfillmentType fulfillmentType) {

        // Fails fast on null dependencies. merchantId is a primitive and is not checked.
        Intrinsics.checkParameterIsNotNull(geoLocationRepository, "geoLocationRepository");
        Intrinsics.checkParameterIsNotNull(merchantLocationsRepository, "merchantLocationsRepository");
        Intrinsics.checkParameterIsNotNull(fulfillmentType, "fulfillmentType");

        mGeoLocationRepository = geoLocationRepository;
        mMerchantLocationsRepository = merchantLocationsRepository;
        mMerchantId = merchantId;
        mFulfillmentType = fulfillmentType;
    }

    @Override
    protected final g.f_2<LocationsResult> buildObservable() {
        g.f_2<LocationsResult> locationResultObservable = mGeoLocationRepository
                .location()
                .a(new g.f_2.c_2<Location, LocationsResult>() {
                    @Override
                    public final g.f_2<LocationsResult> a(g.f_2<Location> pLocationObservable) {
                        // Each location emitted by the geo repository triggers a load of that
                        // merchant's locations near it.
                        return pLocationObservable.c(new g.c.f_2<Location,
                                g.f_2<LocationList>>() {
                            @Override
                            public final g.f_2<LocationList> a(final Location pLocation) {
                                return mMerchantLocationsRepository
                                        .loadMerchantLocations(pLocation, mMerchantId, mFulfillmentType);
                            }
                        }).e(new g.c.f_2<LocationList, LocationsResult>() {
                            @Override
                            public final LocationsResult a(LocationList pLocationList) {
                                // Asserts the loaded list is non-null before it is wrapped in a
                                // Success.
                                Intrinsics.areEqual(pLocationList, "it");
                                return new LocationsResult.Success(pLocationList);
                            }
                        });
                    }
                }).g(new g.c.f_2<Throwable, LocationsResult>() {
                    @Override
                    public final LocationsResult a(Throwable pThrowable) {
                        return LocationsResult.PermissionDenied.INSTANCE;
                    }
                });
        // Null check on the built chain. The string is only the label used in the failure message.
        Intrinsics.areEqual(locationResultObservable, "geoLocationRepository.lo\u2026Result.PermissionDenied }");
        return locationResultObservable;
    }
}

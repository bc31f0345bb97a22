/*
 * Turns each device location emitted by the geo location repository into a load of the merchant's
 * locations, using the stored merchant id and fulfillment type. Every loaded list is wrapped as a
 * Success result. A PermissionDeniedException anywhere in the chain becomes the PermissionDenied
 * result instead of an error. Any other failure is rethrown and reaches subscribers as an error.
 * Nothing runs until the observable returned by buildObservable is subscribed to.
 */
package com.meldelia.levelup.loaders;

import android.location.Location;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.orders.LocationRepository.FulfillmentType;
import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.data.repository.LocationRepository;
import com.meldelia.levelup.data.repository.MerchantLocationRepository;
import com.meldelia.levelup.data.repository.PermissionDeniedException;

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

        // These checks fail at once with the parameter's name if an argument is null; merchantId
        // is a primitive and needs no check.
        Intrinsics.checkParameterIsNotNull(geoLocationRepository, "geoLocationRepository");
        Intrinsics.checkParameterIsNotNull(merchantLocationsRepository, "merchantLocationsRepository");
        Intrinsics.checkParameterIsNotNull(fulfillmentType, "fulfillmentType");

        mGeoLocationRepository = geoLocationRepository;
        mMerchantLocationsRepository = merchantLocationsRepository;
        mMerchantId = merchantId;
        mFulfillmentType = fulfillmentType;
    }

    @Override
    protected final rx.Observable<LocationsResult> buildObservable() {
        // Each emitted location starts a new merchant load. flatMap merges the loads, so when
        // locations arrive quickly, a list from an earlier load can still arrive after the list
        // from a later one.
        rx.Observable<LocationsResult> locationResultObservable = mGeoLocationRepository
                .observeLocation()
                .compose(new rx.Observable.Transformer<Location, LocationsResult>() {
                    @Override
                    public final rx.Observable<LocationsResult> call(rx.Observable<Location> pLocationObservable) {
                        return pLocationObservable.flatMap(new rx.functions.Func1<Location,
                                rx.Observable<LocationList>>() {
                            @Override
                            public final rx.Observable<LocationList> call(final Location pLocation) {
                                return mMerchantLocationsRepository
                                        .loadMerchantLocations(pLocation, mMerchantId, mFulfillmentType);
                            }
                        }).map(new rx.functions.Func1<LocationList, LocationsResult>() {
                            @Override
                            public final LocationsResult call(LocationList pLocationList) {
                                // A null list fails here with an error that names "it". The
                                // onErrorReturn below rethrows that error, because it is not a
                                // PermissionDeniedException.
                                Intrinsics.checkExpressionValueIsNotNull(pLocationList, "it");
                                return new LocationsResult.Success(pLocationList);
                            }
                        });
                    }
                }).onErrorReturn(new rx.functions.Func1<Throwable, LocationsResult>() {
                    // onErrorReturn ends the stream after emitting its value, so a denied
                    // permission yields one PermissionDenied followed by completion, and later
                    // locations are not observed.
                    @Override
                    public final LocationsResult call(Throwable pThrowable) {
                        // Only a denied permission is a result; a failed load stays an error.
                        if (!(pThrowable instanceof PermissionDeniedException)) {
                            // Exceptions.propagate rethrows the throwable unchecked (wrapping a
                            // checked one in a RuntimeException), so the subscriber receives it as
                            // an error.
                            throw rx.exceptions.Exceptions.propagate(pThrowable);
                        }
                        return LocationsResult.PermissionDenied.INSTANCE;
                    }
                });
        Intrinsics.checkExpressionValueIsNotNull(locationResultObservable, "geoLocationRepository.lo\u2026Result.PermissionDenied }");
        return locationResultObservable;
    }
}

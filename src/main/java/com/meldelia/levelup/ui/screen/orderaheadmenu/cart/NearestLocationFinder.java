/*
 * Finds the merchant location closest to a user's saved address and reports the outcome as one of
 * three NearbyResult cases. nearestLocationForLatestAddress takes the first address list from the
 * address repository, drops null or empty lists, and hands the first address to
 * observeNearestLocation. That method loads nearby locations for the point, sorts them by distance
 * with DistanceComparator and wraps the closest in Success. Empty location data becomes
 * NoNearbyLocations, and a missing address list becomes NoUserAddresses. Both repositories return
 * RxJava 1 observables that are bridged to RxJava 2 through RxJavaInterop.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.cart;

import hu.akarnokd.rxjava.interop.RxJavaInterop;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.data.repository.LocationRepository2;
import com.meldelia.levelup.data.repository.UserAddressRepository;
import com.meldelia.levelup.ui.orderahead.review.DistanceCalculator;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Comparator;
import java.util.List;

public final class NearestLocationFinder {
    /**
     * Package-private so DistanceComparator can reach it through the finder it holds.
     */
    final DistanceCalculator distanceCalculator;
    /**
     * Scopes the nearby-location query in observeNearestLocation to one merchant.
     */
    private final long merchantId;
    private final LocationRepository2 locationRepository;
    private final UserAddressRepository userAddressRepository;

    /**
     * Three nested subclasses are shown. Success and NoNearbyLocations compare by value, while
     * NoUserAddresses is a single shared instance compared by identity.
     */
    public static abstract class NearbyResult {

        public static final class Success extends NearbyResult {
            final UserAddress address;
            final Location nearestLocation;

            /**
             * Both the address and the chosen location are required; a null for either throws.
             */
            public Success(UserAddress userAddress, Location location) {
                super((byte) 0);
                Intrinsics.checkParameterIsNotNull(userAddress, "address");
                Intrinsics.checkParameterIsNotNull(location, "nearestLocation");
                this.address = userAddress;
                this.nearestLocation = location;
            }

            @Override
            public final boolean equals(Object obj) {
                if (this != obj) {
                    if (obj instanceof Success) {
                        Success success = (Success) obj;
                        if (Intrinsics.areEqual(this.address, success.address) && Intrinsics.areEqual(this.nearestLocation, success.nearestLocation)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public final int hashCode() {
                int i = 0;
                int hashCode = (this.address != null ? this.address.hashCode() : 0) * 31;
                if (this.nearestLocation != null) {
                    i = this.nearestLocation.hashCode();
                }
                return hashCode + i;
            }

            @Override
            public final String toString() {
                return "Success(address=" + this.address + ", nearestLocation=" + this.nearestLocation + ")";
            }
        }

        public static final class NoNearbyLocations extends NearbyResult {
            final UserAddress address;

            public NoNearbyLocations(UserAddress userAddress) {
                super((byte) 0);
                Intrinsics.checkParameterIsNotNull(userAddress, "address");
                this.address = userAddress;
            }

            @Override
            public final boolean equals(Object obj) {
                if (this != obj) {
                    if ((obj instanceof NoNearbyLocations) && Intrinsics.areEqual(this.address, ((NoNearbyLocations) obj).address)) {
                        return true;
                    }
                    return false;
                }
                return true;
            }

            @Override
            public final int hashCode() {
                if (this.address != null) {
                    return this.address.hashCode();
                }
                return 0;
            }

            @Override
            public final String toString() {
                return "NoNearbyLocations(address=" + this.address + ")";
            }
        }

        public static final class NoUserAddresses extends NearbyResult {
            public static final NoUserAddresses INSTANCE = new NoUserAddresses();

            private NoUserAddresses() {
                super((byte) 0);
            }
        }

        private NearbyResult() {
        }

        public NearbyResult(byte b) {
            this();
        }
    }

    /**
     * merchantId is stored without a check, while a null for any of the three collaborators throws
     * before any field is set.
     */
    public NearestLocationFinder(long j, DistanceCalculator distanceCalculator2, LocationRepository2 locationRepository2, UserAddressRepository userAddressRepository2) {
        Intrinsics.checkParameterIsNotNull(distanceCalculator2, "distanceCalculator");
        Intrinsics.checkParameterIsNotNull(locationRepository2, "locationRepository");
        Intrinsics.checkParameterIsNotNull(userAddressRepository2, "userAddressRepository");
        this.merchantId = j;
        this.distanceCalculator = distanceCalculator2;
        this.locationRepository = locationRepository2;
        this.userAddressRepository = userAddressRepository2;
    }

    /**
     * Emits at most one result, because only the first address list is taken.
     */
    public final Observable<NearbyResult> nearestLocationForLatestAddress() {
        // The null filter runs before the bridge because RxJava 2 rejects null items. Traced: a
        // null list is dropped and replaced by the empty list, which the non-empty filter drops in
        // turn, and defaultIfEmpty then emits NoUserAddresses. An empty list takes the same path
        // from its second step.
        Observable defaultIfEmpty = RxJavaInterop.toV2Observable(this.userAddressRepository.loadUserAddresses().first().filter((rx.functions.Func1) NonNullListPredicate.INSTANCE).defaultIfEmpty((List) kotlin.collections.CollectionsKt.emptyList())).filter((io.reactivex.functions.Predicate) NonEmptyListPredicate.INSTANCE)
                .flatMap((io.reactivex.functions.Function) new io.reactivex.functions.Function() {
                    @Override
                    public final Object apply(Object obj) {
                        List list = (List) obj;
                        Intrinsics.checkParameterIsNotNull(list, "it");
                        // Only the first address of the list is used; the preceding filter ensures
                        // the list is non-empty, so firstOrNull returns an element here.
                        return NearestLocationFinder.this.observeNearestLocation((UserAddress) CollectionsKt.firstOrNull(list)).toObservable();
                    }
                }).defaultIfEmpty(NearbyResult.NoUserAddresses.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(defaultIfEmpty, "RxJavaInterop.toV2Observ\u2026y(Result.NoUserAddresses)");
        return defaultIfEmpty;
    }

    public final Single<NearbyResult> observeNearestLocation(final UserAddress userAddress) {
        Intrinsics.checkParameterIsNotNull(userAddress, "address");
        // Empty location lists are filtered out, so they end in the NoNearbyLocations fallback
        // just as when nothing is emitted at all.
        Observable nearest = RxJavaInterop.toV2Observable(this.locationRepository.loadNearbyLocationsAt(this.merchantId, userAddress.getLatitude(), userAddress.getLongitude())).filter((io.reactivex.functions.Predicate) NonEmptyLocationListPredicate.INSTANCE)
                .map((io.reactivex.functions.Function) new io.reactivex.functions.Function() {
                    @Override
                    public final Object apply(Object obj) {
                        LocationList list = (LocationList) obj;
                        Intrinsics.checkParameterIsNotNull(list, "it");
                        NearestLocationFinder finder = NearestLocationFinder.this;
                        UserAddress address = userAddress;
                        // Sorts a copy of the whole list ascending by distance to the address and
                        // keeps the head. For locations at distances 3.2, 0.8 and 1.5, the one at
                        // 0.8 becomes the Success location.
                        Location location = (Location) CollectionsKt.firstOrNull(CollectionsKt.sortedWith((Iterable) (List) list, (Comparator) new DistanceComparator(finder, address)));
                        return (NearbyResult) new NearbyResult.Success(address, location);
                    }
                });
        // Single of the nearest location, falling back to NoNearbyLocations when nothing was emitted.
        NearbyResult.NoNearbyLocations defaultItem = new NearbyResult.NoNearbyLocations(userAddress);
        // single fails with an error if the source emits more than one list, so the repository
        // must emit at most one non-empty list per subscription.
        Single single = nearest.single(defaultItem);
        Intrinsics.checkExpressionValueIsNotNull(single, "RxJavaInterop.toV2Observ\u2026NearbyLocations(address))");
        return single;
    }
}

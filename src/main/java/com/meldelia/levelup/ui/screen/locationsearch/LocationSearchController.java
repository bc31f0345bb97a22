/*
 * Turns location search actions into RxJava 1 streams of results: handle sends each action type to
 * one loader and turns any error in the chosen stream into a single ErrorResult. Nearby, search
 * and next-page loads pass their pages through getResult2, which maps each page to a SuccessResult
 * and replaces the shared nextPageLinks stream with that page's non-null next-page link. A
 * LoadNextPageAction reads whatever nextPageLinks holds when it is handled, so paging follows the
 * most recently assembled load, and it yields LastPageReachedResult when no link is there. A
 * CacheAction saves one location locally and then reports it as a one-item success.
 */
package com.meldelia.levelup.ui.screen.locationsearch;

import android.location.Address;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.orders.LocationRepository;
import com.meldelia.levelup.data.repository.LocationRepository2;
import com.meldelia.levelup.data.repository.LocationStore;
import com.meldelia.levelup.i.RxInterop;
import com.meldelia.levelup.h.SchedulerProvider;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.orderahead.review.LaunchSource;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import rx.Observable;
import rx.functions.Func1;

/** A controller that handles location search actions and produces their results. */
public final class LocationSearchController {
    /** An action that can be handled by this controller. */
    public abstract static class Action {

        /** Factory methods for actions. */
        public static final class ActionFactory {
            /**
             * The null location is passed unchanged to loadNearbyLocationsByType, so the remote
             * repository decides what an unspecified position means.
             */
            public static NearbyAction nearbyUnspecified() {
                return new NearbyAction(/* location = */ null);
            }

            /**
             * Unlike nearbyUnspecified, this throws on a null location before building the action.
             */
            public static NearbyAction nearby(final android.location.Location location) {
                Intrinsics.checkParameterIsNotNull(location, "location");

                return new NearbyAction(location);
            }

            private ActionFactory() {}
        }

        /** An action that can be handled by this controller. */
        public static final class CacheAction extends Action {
            /**
             * handle passes this unchanged to cacheLocation, which saves it and wraps it in a
             * one-item SuccessResult.
             */
            Location location;

            /**
             * Value equality: the same reference, or another CacheAction whose location
             * Intrinsics.areEqual considers equal, where two nulls count as equal.
             */
            @Override
            public final boolean equals(Object o) {
                if (this != o) {
                    if (o instanceof CacheAction) {
                        CacheAction other = (CacheAction) o;
                        if (Intrinsics.areEqual(location, other.location)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public final int hashCode() {
                Location location = this.location;
                if (location != null) {
                    return location.hashCode();
                }
                return 0;
            }

            @Override
            public final String toString() {
                return "Cache(location=" + location + ")";
            }

            protected CacheAction() {
                super();
            }
        }

        /** An action that can be handled by this controller. */
        public static final class GetAction extends Action {
            /**
             * Id of the single location that loadLocation requests; it is separate from the
             * controller's own locationId, which is used for nearby and search loads.
             */
            final long locationId;

            public GetAction(long locationId) {
                super();
                this.locationId = locationId;
            }

            @Override
            public final boolean equals(Object o) {
                if (this != o) {
                    if (o instanceof GetAction) {
                        GetAction other = (GetAction) o;
                        if (locationId == other.locationId) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public final int hashCode() {
                // Folds the 64-bit id into 32 bits by XOR-ing its high half into its low half; for
                // example, an id of (1L << 32) | 5 gives 1 ^ 5 = 4.
                long locationId = this.locationId;
                return (int) (locationId ^ locationId >>> 32);
            }

            @Override
            public final String toString() {
                return "Get(locationId=" + locationId + ")";
            }
        }

        /** An action that can be handled by this controller. */
        public static final class NearbyAction extends Action {
            /**
             * Null when built through nearbyUnspecified; hashCode then returns 0, and equals
             * matches any other NearbyAction whose location is null.
             */
            final android.location.Location location;

            public NearbyAction(android.location.Location location) {
                super();
                this.location = location;
            }

            @Override
            public final boolean equals(Object o) {
                if (this != o) {
                    if (o instanceof NearbyAction) {
                        NearbyAction other = (NearbyAction) o;
                        if (Intrinsics.areEqual(location, other.location)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public final int hashCode() {
                android.location.Location location = this.location;
                if (location != null) {
                    return location.hashCode();
                }
                return 0;
            }

            @Override
            public final String toString() {
                return "Nearby(location=" + location + ")";
            }
        }

        /**
         * Loads the next page of locations using the {@link LocationList#getNextPageLink()} if
         * any.
         */
        public static final class LoadNextPageAction extends Action {
            /**
             * Carries no data because the link to follow comes from the controller's
             * nextPageLinks, so one shared instance serves every request.
             */
            public static final LoadNextPageAction INSTANCE = new LoadNextPageAction();

            private LoadNextPageAction() {
            }
        }

        /** An action that can be handled by this controller. */
        public static final class SearchAction extends Action {
            /**
             * Free text given to geocodeAddress; the constructor throws on null.
             */
            final String searchQuery;

            public SearchAction(String searchQuery) {
                super();
                Intrinsics.checkParameterIsNotNull(searchQuery, "searchQuery");
                this.searchQuery = searchQuery;
            }

            @Override
            public final boolean equals(Object o) {
                if (this != o) {
                    if (o instanceof SearchAction) {
                        SearchAction other = (SearchAction) o;
                        if (Intrinsics.areEqual((Object) searchQuery, (Object) other.searchQuery)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public final int hashCode() {
                String searchQuery = this.searchQuery;
                if (searchQuery != null) {
                    return searchQuery.hashCode();
                }
                return 0;
            }

            @Override
            public final String toString() {
                return "Search(searchQuery=" + searchQuery + ")";
            }
        }

        private Action() {}

        /** Convenient {@link ActionFactory} */
        public static final ActionFactory factory = new ActionFactory();
    }

    /** A result that can be produced by this controller. */
    public abstract static class Result {
        /** A result that can be produced by this controller when an error occurs. */
        public static final class ErrorResult extends Result {
            /**
             * Raw message text, such as a throwable's localized message from ErrorResultMapper; it
             * is null when the result relies on errorMessageResId instead.
             */
            private final String errorMessage;

            /** The resource ID of the localized error message to be displayed. */
            public final Integer errorMessageResId;

            /** Bit 1 of {@code i} drops {@code errorMessage}, bit 2 drops {@code errorMessageResId}. */
            public ErrorResult(String errorMessage, Integer errorMessageResId, int i) {
                // For example, searchLocations passes mask 1, which keeps only the resource ID,
                // and ErrorResultMapper passes mask 2, which keeps only the message text.
                this((i & 1) != 0 ? null : errorMessage, (i & 2) != 0 ? null : errorMessageResId);
            }

            private ErrorResult(String errorMessage, Integer errorMessageResId) {
                super();
                this.errorMessage = errorMessage;
                this.errorMessageResId = errorMessageResId;
            }

            /**
             * Mask 3 drops both arguments, so this result carries neither a message nor a resource
             * ID.
             */
            public ErrorResult() {
                this(null, null, 3);
            }

            @Override
            public final boolean equals(Object o) {
                if (this != o) {
                    if (o instanceof ErrorResult) {
                        ErrorResult other = (ErrorResult) o;
                        if (Intrinsics.areEqual((Object) errorMessage, (Object) other.errorMessage)
                                && Intrinsics.areEqual(errorMessageResId, other.errorMessageResId)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public final int hashCode() {
                String errorMessage = this.errorMessage;
                // Computes 31 * hash(message) + hash(resId); a result with no message and resource
                // ID 7 hashes to 0 * 31 + 7 = 7, since an Integer hashes to its value.
                int hash = (errorMessage != null ? errorMessage.hashCode() : 0) * 31;
                Integer errorMessageResId = this.errorMessageResId;
                return hash + (errorMessageResId != null ? errorMessageResId.hashCode() : 0);
            }

            @Override
            public final String toString() {
                return "Error(errorMessage=" + errorMessage + ", errorMessageResId="
                        + errorMessageResId + ")";
            }
        }

        /**
         * A result that can be produced by this controller when the last page has been reached.
         */
        public static final class LastPageReachedResult extends Result {
            /**
             * Emitted by loadNextPage through defaultIfEmpty when there was no next-page link to
             * follow.
             */
            public static final LastPageReachedResult INSTANCE = new LastPageReachedResult();

            private LastPageReachedResult() {
            }
        }

        /**
         * A result that can be produced by this controller on success.
         *
         * @property locations The {@link List} of {@link Location}s.
         */
        public static final class SuccessResult extends Result {
            /**
             * Holds the list reference it was given: LocationsResultMapper passes a whole page
             * here, while single-location loads pass a one-item list.
             */
            public final List<Location> locations;

            public SuccessResult(List<Location> locations) {
                super();
                Intrinsics.checkParameterIsNotNull(locations, "locations");
                this.locations = locations;
            }

            /**
             * Compares the lists with List.equals, so two results holding the same locations in
             * the same order are equal.
             */
            @Override
            public final boolean equals(Object o) {
                if (this != o) {
                    if (o instanceof SuccessResult) {
                        SuccessResult other = (SuccessResult) o;
                        if (Intrinsics.areEqual(locations, other.locations)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public final int hashCode() {
                List<Location> locations = this.locations;
                if (locations != null) {
                    return locations.hashCode();
                }
                return 0;
            }

            @Override
            public final String toString() {
                return "Success(locations=" + locations + ")";
            }
        }


        private Result() {}
    }

    /** @return an observable that emits {@link Result}s. */
    public final Observable<Result> handle(Action action) {
        final Observable<Result> result;

        // Throws on a null action before dispatch.
        Intrinsics.checkParameterIsNotNull(action, "action");
        // The nearby and next-page branches replace nextPageLinks during this call, because
        // compose runs getResult2's transformer immediately; the search branch does so later, as
        // each geocoded address arrives.
        if (action instanceof Action.CacheAction) {
            result = cacheLocation(((Action.CacheAction) action).location);
        } else if (action instanceof Action.GetAction) {
            result = loadLocation(((Action.GetAction) action).locationId);
        } else if (action instanceof Action.NearbyAction) {
            result = loadNearbyLocations(((Action.NearbyAction) action).location);
        } else if (action instanceof Action.LoadNextPageAction) {
            result = loadNextPage();
        } else if (action instanceof Action.SearchAction) {
            result = searchLocations(((Action.SearchAction) action).searchQuery);
        } else {
            // Unreachable with the current five Action subclasses, since Action's constructor is
            // private; a new subclass needs its own branch here.
            throw new NoWhenBranchMatchedException();
        }

        // onErrorReturn replaces an error with one ErrorResult and then completes, so results
        // emitted before the failure are kept but nothing follows it.
        Observable<Result> map = result.onErrorReturn((Func1) ErrorResultMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(map, "when (action) {\n        \u2026or(it.localizedMessage) }");
        return map;
    }

    /**
     * andThen subscribes to the success stream only after the save completes, so the location is
     * reported only once it is stored. A failed save surfaces as an error, which handle turns into
     * an ErrorResult.
     */
    private final Observable<Result> cacheLocation(Location location) {
        //noinspection unchecked
        Observable source = Observable.just((Result) new Result.SuccessResult(CollectionsKt.listOf(location)));
        Intrinsics.checkExpressionValueIsNotNull(source, "Observable.just(Result.S\u2026tOf(location)) as Result)");
        Observable completable =
                RxInterop.toV1Completable(localRepository.saveLocation(location)).andThen(source);
        Intrinsics.checkExpressionValueIsNotNull(completable, "localRepository.cacheLoc\u2026         .andThen(source)");
        return completable;
    }

    /**
     * Maps each location the remote repository emits to its own one-item SuccessResult. No
     * scheduler is applied here, and nextPageLinks is left untouched because getResult2 is not
     * used.
     */
    private final Observable<Result> loadLocation(long locationId) {
        Observable map =
                remoteRepository.loadLocation(locationId)
                                         .map(SuccessResultMapper.INSTANCE);

        Intrinsics.checkExpressionValueIsNotNull(map, "remoteRepository.locatio\u2026ult.Success(listOf(it)) }");
        return map;
    }

    /**
     * Paging chain, for example: a nearby load whose page links to A leaves A in nextPageLinks;
     * this call fetches A's page and, through compose, installs that page's link B; the next call
     * fetches B. Once a page has no link, the following call finds nextPageLinks empty and emits
     * LastPageReachedResult.
     */
    private final Observable<Result> loadNextPage() {
        // this.nextPageLinks is read before compose(getResult2()) runs, so flatMap follows the
        // previous page's link while the field is replaced by the links of the page being loaded
        // now.
        Observable gone =
                this.nextPageLinks
                        .flatMap((Func1) new Func1() {
                            @Override
                            public final Object call(Object it) {
                                String nextPageLink = (String) it;
                                // Each linked page is loaded on the computation scheduler.
                                return LocationSearchController.this.remoteRepository
                                        .loadLinkedLocations(nextPageLink)
                                        .subscribeOn(LocationSearchController.this.schedulers.getComputationScheduler());
                            }
                        })
                        .compose(this.getResult2())
                        .defaultIfEmpty(Result.LastPageReachedResult.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(gone, "nextPageLink\n           \u2026y(Result.LastPageReached)");
        return gone;
    }

    @SuppressWarnings("unchecked")
    private final Observable<Result> loadNearbyLocations(android.location.Location location) {
        // Only ORDER_AHEAD launches restrict nearby results to pickup; any other mode, including a
        // null searchMode, passes a null fulfillment type.
        LocationRepository.FulfillmentType fulfillmentType =
                searchMode == LaunchSource.ORDER_AHEAD
                        ? LocationRepository.FulfillmentType.PICKUP
                        : null;

        // Searches around the controller's locationId. Because compose runs getResult2 now,
        // nextPageLinks switches to this load's links as soon as this method returns.
        Observable<Result> gone =
                this.remoteRepository.loadNearbyLocationsByType(
                                this.locationId, location, fulfillmentType)
                        .subscribeOn(this.schedulers.getComputationScheduler())
                        .compose(this.getResult2());
        Intrinsics.checkExpressionValueIsNotNull(gone, "remoteRepository.appLoca\u2026    .compose(getResult())");
        return gone;
    }

    /**
     * Maps location pages to results and stores the non-null next page links in
     * {@link #nextPageLinks}.
     */
    final Observable.Transformer<LocationList, Result> getResult2() {
        // The transformer's call runs when compose is called, at assembly rather than at
        // subscription. Each call overwrites nextPageLinks, so only the most recently transformed
        // page stream feeds the next LoadNextPageAction.
        return (Observable.Transformer) (new Observable.Transformer() {
            @Override
            public final Object call(Object it) {
                Observable observable = (Observable) it;

                Observable nextPageLink = observable.map((Func1) NextPageLinkSelector.INSTANCE);
                Intrinsics.checkExpressionValueIsNotNull(nextPageLink, "it.map { it.nextPageLink }");
                // links is built from the same upstream as the results but forms a separate
                // subscriber chain. cache shares one upstream subscription among all subscribers
                // to links, and replay(1) with autoConnect hands the latest link to each of them.
                // If no page carries a link, links completes empty.
                Observable links =
                        nextPageLink
                                .filter((Func1) NonNullStringFilter.INSTANCE)
                                .cast(String.class).cache().replay(1)
                                .autoConnect()
                                .switchIfEmpty(Observable.empty());
                Intrinsics.checkExpressionValueIsNotNull(links, "observable\n            .\u2026Empty(Observable.empty())");
                LocationSearchController.this.nextPageLinks = links;

                // The returned stream carries only results; the links reach later actions solely
                // through the nextPageLinks field.
                return observable.map((Func1) LocationsResultMapper.INSTANCE);
            }
        });
    }

    /**
     * Geocodes the free-text query, then searches near each address found, reusing getResult2 so
     * results and paging work as they do for nearby loads.
     */
    private final Observable<Result> searchLocations(final String searchQuery) {
        Observable gone =
                remoteRepository.geocodeAddress(searchQuery)
                        .flatMap((Func1) (new Func1() {
                            @Override
                            public final Object call(Object it) {
                                Address address = (Address) it;
                                Intrinsics.checkExpressionValueIsNotNull(address, "it");
                                // Runs once per geocoded address, so with several addresses
                                // nextPageLinks ends up holding the links of the last address
                                // whose search was assembled.
                                Observable repository =
                                        LocationSearchController.this.remoteRepository.loadNearbyLocationsAt(
                                                LocationSearchController.this.locationId,
                                                address.getLatitude(),
                                                address.getLongitude());
                                return (Observable) repository.compose(LocationSearchController.this.getResult2());
                            }
                        }))
                        .defaultIfEmpty(new Result.ErrorResult(null, Integer.valueOf(R.string.levelup_map_toast_no_locations_found_for_query), 1));
        Intrinsics.checkExpressionValueIsNotNull(gone, "remoteRepository.address\u2026          )\n            )");
        return gone;
    }

    /**
     * Local store that cacheLocation writes to; every load reads from remoteRepository instead.
     */
    private final LocationStore localRepository;
    /**
     * Stream of the latest page's next-page link: replaced by getResult2 on each transform and
     * read by loadNextPage. It starts empty, so a LoadNextPageAction handled before any nearby or
     * search load emits LastPageReachedResult.
     */
    Observable<String> nextPageLinks;
    /**
     * Selects the fulfillment filter in loadNearbyLocations; it is not null-checked, and only
     * ORDER_AHEAD changes behavior.
     */
    private final LaunchSource searchMode;
    /**
     * Passed as the first argument to every nearby and search load; a GetAction carries its own id
     * instead.
     */
    final long locationId;
    final LocationRepository2 remoteRepository;
    final SchedulerProvider schedulers;

    /**
     * Only the three collaborators are null-checked, so searchMode may be null. nextPageLinks
     * starts as an empty stream rather than null, so loadNextPage can flatMap it before any load.
     */
    @SuppressWarnings("unchecked")
    public LocationSearchController(final long locationId,
                                    LaunchSource searchMode,
                                    LocationRepository2 remoteRepository,
                                    LocationStore localRepository,
                                    SchedulerProvider schedulers) {

        Intrinsics.checkParameterIsNotNull(remoteRepository, "remoteRepository");
        Intrinsics.checkParameterIsNotNull(localRepository, "localRepository");
        Intrinsics.checkParameterIsNotNull(schedulers, "schedulers");
        this.locationId = locationId;
        this.searchMode = searchMode;
        this.remoteRepository = remoteRepository;
        this.localRepository = localRepository;
        this.schedulers = schedulers;
        Observable<String> empty = Observable.empty();
        Intrinsics.checkExpressionValueIsNotNull(empty, "Observable.empty()");
        this.nextPageLinks = empty;
    }
}

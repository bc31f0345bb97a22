/*
 * Keeps a user's favorite locations as a comma-separated id string in the user's
 * "favorite_locations" custom attribute, and turns UI actions into LocationsState streams.
 * dispatch sends Idle to loadFavorites, which fetches the remote user, saves it locally, loads
 * each stored location and reports the found ones as Retrieved. A FetchLocation action goes
 * through addFavorite, which reads the local user, checks the limit of five and toggles the id via
 * updateFavorites. updateFavorites rewrites the attribute, pushes the user remotely and then
 * locally, and reports the saved ids as Updated. Loads also prune ids whose location fetch failed
 * by passing them back to updateFavorites, whose toggle removes them.
 */
package com.meldelia.levelup.ui.screen.map.nearby;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.orders.LocationRepository;
import com.meldelia.levelup.data.repository.UserRepository;
import com.meldelia.levelup.h.Schedulers;
import com.meldelia.levelup.h.SchedulerProvider;
import com.meldelia.levelup.core.model.Location;

import hu.akarnokd.rxjava.interop.RxJavaInterop;

import io.reactivex.BackpressureStrategy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Captures business logic for interacting with the user's favorite locations.
 */
public final class FavoriteLocationsInteractor {

    public static final Companion Companion = new Companion((byte) 0x0);

    private final LocationRepository locationRepository;

    /**
     * Maximum number of favorite locations.
     */
    private final int maxFavorites;

    private final SchedulerProvider schedulers;

    private final UserRepository userRepository;

    /**
     * Reached only through the public constructor below. maxFavorites is fixed at 5 here, and
     * isLimitReached, ToRetrieved and favoritesResult all compare against it.
     */
    private FavoriteLocationsInteractor(LocationRepository locationRepository, UserRepository userRepository, SchedulerProvider schedulers) {
        Intrinsics.checkParameterIsNotNull(locationRepository, "locationRemoteRepository");
        Intrinsics.checkParameterIsNotNull(userRepository, "userRepository");
        Intrinsics.checkParameterIsNotNull(schedulers, "schedulers");

        this.locationRepository = locationRepository;
        this.userRepository = userRepository;
        this.maxFavorites = 5;
        this.schedulers = schedulers;
    }

    public static final UserRepository getUserRepository(FavoriteLocationsInteractor interactor) {
        return interactor.userRepository;
    }

    /**
     * Despite the name, this toggles: updateFavorites removes the given ids when any of them is
     * already stored, and appends them otherwise.
     */
    public static final Observable addFavorites(FavoriteLocationsInteractor interactor, User user, long... ids) {
        return interactor.updateFavorites(user, ids);
    }

    public static final List getFavoriteIds(User user) {
        return parseFavoriteIds(user);
    }

    public static final int getMaxFavorites(FavoriteLocationsInteractor interactor) {
        return interactor.maxFavorites;
    }

    /**
     * Uses the shared provider from Schedulers, so callers need only the two repositories.
     */
    public FavoriteLocationsInteractor(LocationRepository locationRepository, UserRepository userRepository) {
        this(locationRepository, userRepository, Schedulers.getProvider());
    }

    /**
     * Idle is matched by equality with its singleton. Any action that is neither Idle nor
     * FetchLocation throws NoWhenBranchMatchedException.
     */
    public final Observable<LocationsState> dispatch(LocationsAction action) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        if (Intrinsics.areEqual(action, LocationsAction.Idle.INSTANCE)) {
            return loadFavorites();
        }
        if (!(action instanceof LocationsAction.FetchLocation)) {
            throw new NoWhenBranchMatchedException();
        }
        return addFavorite(((LocationsAction.FetchLocation) action).id);
    }

    /**
     * Reads the locally stored user, not the remote one, so the toggle starts from the last saved
     * favorites. When five or more entries are stored and the id is new, it emits Idle and changes
     * nothing. An id that is already present goes on to updateFavorites, where it is removed.
     */
    private final Observable<LocationsState> addFavorite(long locationId) {
        Observable<LocationsState> c = localUser().flatMap((Func1) new Func1() {
            @Override
            public final Object call(Object obj) {
                User it = (User) obj;
                FavoriteLocationsInteractor interactor = FavoriteLocationsInteractor.this;
                long longId = locationId;
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                if (FavoriteLocationsInteractor.isLimitReached(interactor, longId, it)) {
                    return Observable.just(LocationsState.Idle.INSTANCE);
                }
                return FavoriteLocationsInteractor.addFavorites(FavoriteLocationsInteractor.this, it, locationId);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(c, "localUser()\n            \u2026          }\n            }");
        return c;
    }

    /**
     * Long.parseLong does not trim, so a piece such as " 7" also ends up as -1. IsValidId and
     * updateFavorites filter out this -1 marker.
     */
    private static final long parseLocationId(String s) {
        long id = -1L;
        try {
            id = Long.parseLong(s);
        } catch (NumberFormatException e) {
            // Unparseable IDs stay at -1.
        }
        return id;
    }

    /**
     * first() keeps only the first user the repository emits, so the stream completes after one
     * value.
     */
    private final Observable<User> localUser() {
        return this.userRepository.loadUser().first().subscribeOn(this.schedulers.getBackgroundScheduler());
    }

    private final Observable<User> remoteUser() {
        // Any fetch error becomes a null user instead of an error, and loadFavorites turns that
        // into an empty Retrieved state.
        Observable<User> g = this.userRepository.fetchUser().first().subscribeOn(this.schedulers.getBackgroundScheduler()).onErrorReturn((rx.functions.Func1) NullMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(g, "userRepository.remoteUse\u2026  .onErrorReturn { null }");
        return g;
    }

    /**
     * Handles the Idle action. With no remote user it reports no locations and maxFavoritesReached
     * false; otherwise it hands the remote user to loadUserLocations.
     */
    private final Observable<LocationsState> loadFavorites() {
        Observable<LocationsState> c = remoteUser().flatMap((Func1) new Func1() {
            @Override
            public final Object call(Object obj) {
                User remoteUser = (User) obj;
                if (remoteUser == null) {
                    return Observable.just((LocationsState) new LocationsState.Retrieved((List) EmptyList.INSTANCE, false));
                }
                return FavoriteLocationsInteractor.loadUserLocations(FavoriteLocationsInteractor.this, remoteUser);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(c, "remoteUser()\n           \u2026          }\n            }");
        return c;
    }

    /**
     * Returns one entry per comma-separated piece of the "favorite_locations" attribute, keeping
     * order and duplicates, with -1 for pieces that are not numbers; for example "12,x,7" gives
     * [12, -1, 7]. A missing map or missing key gives an empty list.
     */
    private static final List<Long> parseFavoriteIds(User user) {
        List splitIds;
        Map customAttributes = user.getCustomAttributes();
        String str = customAttributes != null ? (String) customAttributes.get("favorite_locations") : null;
        if (str != null && (splitIds = StringsKt.split((CharSequence) str, new String[]{","}, false, 0)) != null) {
            Collection ids = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable) splitIds, 10));
            for (Object item : (Iterable) splitIds) {
                ids.add(Long.valueOf(parseLocationId((String) item)));
            }
            return (List) ids;
        }
        return (List) EmptyList.INSTANCE;
    }

    /**
     * Toggles the given ids in the user's favorites and persists the result. Stored -1 entries are
     * dropped first, so any rewrite also clears unparseable pieces. Example: stored "3,8" with ids
     * [8] becomes "3", and with ids [5] becomes "3,8,5". With several ids, one overlap is enough
     * to switch to removal, and none of them are added then.
     */
    private final Observable<LocationsState> updateFavorites(User user, long... ids) {
        long[] mutableIds = Arrays.copyOf(ids, ids.length);
        List favoriteIds = parseFavoriteIds(user);
        Collection validFavoriteIds = new ArrayList();
        for (Object element : favoriteIds) {
            long it = ((Number) element).longValue();
            if (it != -1) {
                validFavoriteIds.add(element);
            }
        }
        // A mutable copy, because the toggle below edits it in place.
        List validIds = CollectionsKt.toMutableList((Collection) ((List) validFavoriteIds));
        // An alias of validIds, so the join below sees the removals or additions made to validIds.
        Iterable validIdsIterable = validIds;
        // True when one of the given IDs is already a favorite.
        boolean idsExist = false;
        // The loop stops at the first stored id found among the given ids.
        if (!((Collection) validIdsIterable).isEmpty()) {
            Iterator it2 = validIdsIterable.iterator();
            while (it2.hasNext()) {
                if (ArraysKt.contains(mutableIds, ((Number) it2.next()).longValue())) {
                    idsExist = true;
                    break;
                }
            }
        }
        if (idsExist) {
            // Already favorited IDs get removed, otherwise they get added.
            CollectionsKt.removeAll(validIds, (kotlin.jvm.functions.Function1) new ContainsFilter(mutableIds));
        } else {
            Intrinsics.checkParameterIsNotNull(mutableIds, "receiver$0");
            List addedIds;
            // Builds a list of the given ids; all three cases produce the same contents.
            switch (mutableIds.length) {
                case 0:
                    addedIds = (List) EmptyList.INSTANCE;
                    break;
                case 1:
                    addedIds = CollectionsKt.listOf(Long.valueOf(mutableIds[0]));
                    break;
                default:
                    addedIds = ArraysKt.toList(mutableIds);
                    break;
            }
            validIds.addAll(addedIds);
        }
        // A limit of -1 means no truncation, so every id is written, separated by commas, with no
        // prefix or suffix.
        String updatedIds = CollectionsKt.joinToString(validIdsIterable, (CharSequence) ",", "", "", -1, "...", null);
        Map customAttributes = user.getCustomAttributes();
        Map customAttributes2;
        // When the user has no attributes map at all, a new one holding only the favorites is created.
        if (customAttributes != null) {
            Pair pair = new Pair("favorite_locations", updatedIds);
            Intrinsics.checkParameterIsNotNull(customAttributes, "receiver$0");
            Intrinsics.checkParameterIsNotNull(pair, "pair");
            if (customAttributes.isEmpty()) {
                customAttributes2 = MapsKt.mapOf(pair);
            } else {
                // Writing into a copy replaces the favorites key, keeps every other attribute and
                // leaves the input user's map unchanged.
                LinkedHashMap mergedAttributes = new LinkedHashMap(customAttributes);
                mergedAttributes.put(pair.getFirst(), pair.getSecond());
                customAttributes2 = mergedAttributes;
            }
        } else {
            customAttributes2 = MapsKt.mapOf(new Pair("favorite_locations", updatedIds));
        }
        // Every field is copied from the input user except the custom attributes.
        User updatedUser = new User(user.getBornAt(), user.isConnectedToFacebook(), customAttributes2, user.getCustomGender(), user.isDebitCardOnly(), user.getEmail(), user.getFirstName(), user.getGender(), user.getGlobalCredit(), user.getId(), user.getLastName(), user.getMerchantsVisitedCount(), user.getOrdersCount(), user.getPhone(), user.getTermsAcceptedAt(), user.getTotalSavings());
        // The remote update runs first and its result is saved locally. The reported ids are read
        // back from the user that the local save emits, with -1 entries removed, so they reflect
        // what was stored.
        Observable<LocationsState> c = Observable.just(updatedUser).flatMap((Func1) new Func1() {
            @Override
            public final Object call(Object obj) {
                User it3 = (User) obj;
                FavoriteLocationsInteractor interactor = FavoriteLocationsInteractor.this;
                Intrinsics.checkExpressionValueIsNotNull(it3, "it");
                return FavoriteLocationsInteractor.updateRemoteUser(interactor, it3);
            }
        }).map((rx.functions.Func1) new Func1() {
            @Override
            public final Object call(Object obj) {
                User it3 = (User) obj;
                FavoriteLocationsInteractor interactor = FavoriteLocationsInteractor.this;
                Intrinsics.checkExpressionValueIsNotNull(it3, "it");
                Iterable savedIds = FavoriteLocationsInteractor.getFavoriteIds(it3);
                Collection validSavedIds = new ArrayList();
                for (Object element : savedIds) {
                    long savedId = ((Number) element).longValue();
                    if (savedId != -1) {
                        validSavedIds.add(element);
                    }
                }
                return FavoriteLocationsInteractor.favoritesResult(interactor, (List) validSavedIds);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(c, "Observable.just(updateLo\u2026 INVALID_LOCATION_ID }) }");
        return c;
    }

    static final class FavoriteIdsMapper<T, R> implements Func1 {
        final FavoriteLocationsInteractor interactor;

        @Override
        public final Object call(Object obj) {
            User it = (User) obj;
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            return FavoriteLocationsInteractor.getFavoriteIds(it);
        }

        FavoriteIdsMapper(FavoriteLocationsInteractor interactor) {
            this.interactor = interactor;
        }
    }

    /**
     * Subscribes to the local save without waiting for it; the load pipeline passes the user on
     * unchanged.
     */
    static final class LocalUserSaver<T> implements Action1 {
        final FavoriteLocationsInteractor interactor;

        @Override
        public final void call(Object obj) {
            User it = (User) obj;

            UserRepository userRepository = FavoriteLocationsInteractor.getUserRepository(this.interactor);
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            userRepository.saveUser(it).subscribe();
        }

        LocalUserSaver(FavoriteLocationsInteractor interactor) {
            this.interactor = interactor;
        }
    }

    static final class ListToObservable<T, R> implements Func1 {
        public static final ListToObservable INSTANCE = new ListToObservable();

        @Override
        public final Object call(Object obj) {
            return Observable.from((Iterable) ((List) obj));
        }
    }

    /**
     * Lets every value through except the -1 marker that parseLocationId uses for unparseable
     * pieces.
     */
    static final class IsValidId<T, R> implements Func1 {
        public static final IsValidId INSTANCE = new IsValidId();

        @Override
        public final Object call(Object obj) {
            Long l = (Long) obj;
            return l == null || l.longValue() != -1L;
        }
    }

    /**
     * Turns each stored id into exactly one LocationResult via fetchLocation.
     */
    static final class LocationLoader<T, R> implements Func1 {
        final FavoriteLocationsInteractor interactor;

        @Override
        public final Object call(Object obj) {
            Long it = (Long) obj;

            FavoriteLocationsInteractor interactor2 = this.interactor;
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            return FavoriteLocationsInteractor.fetchLocation(interactor2, it.longValue());
        }

        LocationLoader(FavoriteLocationsInteractor interactor) {
            this.interactor = interactor;
        }
    }

    /**
     * Holds the user that the load started from, so pruning edits that user's favorites.
     */
    static final class PruneAction<T> implements Action1 {
        final FavoriteLocationsInteractor interactor;
        final User user;

        @Override
        public final void call(Object obj) {
            List it = (List) obj;

            FavoriteLocationsInteractor favoriteLocationsInteractor = this.interactor;
            User user2 = this.user;
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            FavoriteLocationsInteractor.pruneFavorites(favoriteLocationsInteractor, user2, it);
        }

        PruneAction(FavoriteLocationsInteractor interactor, User user) {
            this.interactor = interactor;
            this.user = user;
        }
    }


    /**
     * Keeps only the results whose location was found, in list order.
     */
    static final class ExtractLocations<T, R> implements Func1 {
        public static final ExtractLocations INSTANCE = new ExtractLocations();

        @Override
        public final Object call(Object obj) {
            List it = (List) obj;
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            Collection locations = new ArrayList();
            for (Object element : (Iterable) it) {
                Location location = ((LocationResult) element).location;
                if (location != null) {
                    locations.add(location);
                }
            }
            return (List) locations;
        }
    }

    /**
     * maxFavoritesReached compares the number of found locations, not stored ids, with the limit;
     * with five ids and one failed fetch it is false.
     */
    static final class ToRetrieved<T, R> implements Func1 {
        final FavoriteLocationsInteractor interactor;

        @Override
        public final Object call(Object obj) {
            List it = (List) obj;
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            return new LocationsState.Retrieved(it, it.size() == FavoriteLocationsInteractor.getMaxFavorites(this.interactor));
        }

        ToRetrieved(FavoriteLocationsInteractor interactor) {
            this.interactor = interactor;
        }
    }

    /**
     * Used by fetchLocation's onErrorReturn, so a failed fetch still yields a result that carries
     * its id.
     */
    static final class EmptyLocationMapper<T, R> implements Func1 {
        final long locationId;

        @Override
        public final Object call(Object obj) {
            return new LocationResult(locationId, null);
        }

        EmptyLocationMapper(long j) {
            this.locationId = j;
        }
    }

    static final class LocationMapper<T, R> implements Func1 {
        final long locationId;

        @Override
        public final Object call(Object obj) {
            Location it = (Location) obj;
            return new LocationResult(locationId, it);
        }

        LocationMapper(long j) {
            this.locationId = j;
        }
    }

    /**
     * Used by remoteUser to turn any error into a null user.
     */
    static final class NullMapper<T, R> implements Func1 {
        public static final NullMapper INSTANCE = new NullMapper();

        @Override
        public final Object call(Object obj) {
            return null;
        }
    }

    /**
     * Saves the remotely updated user locally; the stream then carries whatever saveUser emits.
     */
    static final class UserUpdater<T, R> implements Func1 {
        final FavoriteLocationsInteractor interactor;

        @Override
        public final Object call(Object obj) {
            User it = (User) obj;

            UserRepository userRepository = FavoriteLocationsInteractor.getUserRepository(this.interactor);
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            return userRepository.saveUser(it);
        }

        UserUpdater(FavoriteLocationsInteractor interactor) {
            this.interactor = interactor;
        }
    }

    /**
     * Predicate for removeAll: true when the stored id is one of the ids being toggled.
     */
    static final class ContainsFilter extends Lambda implements Function1 {
        final long[] ids;

        @Override
        public final Object invoke(Object obj) {
            long it = ((Number) obj).longValue();
            return ArraysKt.contains(ids, it);
        }

        ContainsFilter(long[] jArr) {
            super(1);
            this.ids = jArr;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }

    /**
     * Counts every parsed entry, including -1 pieces. Example: stored "1,2,3,4,5" with id 6
     * returns true; with id 3 it returns false, so that id can be removed.
     */
    public static final boolean isLimitReached(FavoriteLocationsInteractor interactor, long locationId, User user) {
        List favorites = parseFavoriteIds(user);
        return favorites.size() >= interactor.maxFavorites && !favorites.contains(Long.valueOf(locationId));
    }

    /**
     * flatMap merges the per-id fetches, so the collected list follows the order in which results
     * arrive. toList waits for every fetch before pruning and mapping. A failed fetch does not
     * fail the stream, because fetchLocation turns errors into empty results.
     */
    public static final Observable loadUserLocations(FavoriteLocationsInteractor interactor, User user) {
        Observable e = Observable.just(user).doOnNext((Action1) new LocalUserSaver(interactor)).map((Func1) new FavoriteIdsMapper(interactor)).flatMap((Func1) ListToObservable.INSTANCE).filter((Func1) IsValidId.INSTANCE).flatMap((Func1) new LocationLoader(interactor)).toList().doOnNext((Action1) new PruneAction(interactor, user)).map((Func1) ExtractLocations.INSTANCE).map((Func1) new ToRetrieved(interactor));
        Intrinsics.checkExpressionValueIsNotNull(e, "Observable.just(user)\n  \u2026= maxFavoriteLocations) }");
        return e;
    }

    public static final Observable fetchLocation(FavoriteLocationsInteractor interactor, long locationId) {
        // Converts the repository's RxJava 2 source into an RxJava 1 Observable, buffering items
        // when downstream is slower.
        Observable<LocationResult> g = RxJavaInterop.toV1Observable(interactor.locationRepository.fetchLocationDetails(locationId).toObservable(), BackpressureStrategy.BUFFER).map((Func1) new LocationMapper(locationId)).onErrorReturn((Func1) new EmptyLocationMapper(locationId));
        Intrinsics.checkExpressionValueIsNotNull(g, "RxJavaInterop.toV1Observ\u2026esult(locationId, null) }");
        return g;
    }

    /**
     * Ids whose fetch failed are passed back to updateFavorites. They come from the stored list,
     * so its toggle removes them instead of adding them. Example: stored "4,9" where 9 fails
     * becomes "4". Errors are swallowed, and the update is not awaited.
     */
    public static final void pruneFavorites(FavoriteLocationsInteractor interactor, User user, List locationResults) {
        Collection emptyResults = new ArrayList();
        for (Object element : (Iterable) locationResults) {
            LocationResult result = (LocationResult) element;
            if (result.location == null) {
                emptyResults.add(element);
            }
        }
        Collection emptyIds = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable) ((List) emptyResults), 10));
        for (Object element : (Iterable) ((List) emptyResults)) {
            LocationResult result = (LocationResult) element;
            emptyIds.add(Long.valueOf(result.locationId));
        }
        List emptyLocationIds = (List) emptyIds;
        if (!emptyLocationIds.isEmpty()) {
            long[] orphanedIds = CollectionsKt.toLongArray((Collection<Long>) emptyLocationIds);
            interactor.updateFavorites(user, Arrays.copyOf(orphanedIds, orphanedIds.length)).onErrorResumeNext(Observable.<LocationsState>empty()).subscribe();
        }
    }

    public static final Observable updateRemoteUser(final FavoriteLocationsInteractor interactor, User user) {
        // The remote update comes first, and only users it emits are saved locally.
        Observable<User> c = interactor.userRepository.updateUser(user).flatMap((Func1) new UserUpdater(interactor));
        Intrinsics.checkExpressionValueIsNotNull(c, "userRepository.updateRem\u2026ory.updateLocalUser(it) }");
        return c;
    }

    /**
     * maxFavoritesReached is true only when exactly maxFavorites ids remain, as with 5 of 5.
     */
    public static final LocationsState favoritesResult(FavoriteLocationsInteractor interactor, List locationIds) {
        return (LocationsState) new LocationsState.Updated(locationIds, locationIds.size() == interactor.maxFavorites);
    }
}

/*
 * Turns the map screen's actions into a stream of MapViewState plus side streams for camera moves,
 * markers, navigation, toasts, errors, the search-area control and the details panel. Incoming
 * actions are debounced, de-duplicated and handed to handleViewEvent, which returns an Observable
 * of ViewStateTransformer, and scan folds those transformers over a blank MapViewState. Handlers
 * and transformers also push onto private PublishSubjects, which the helper classes in this
 * package reach through the static getters. All streams except the four navigation ones subscribe
 * on the io scheduler and deliver on the main one, and only viewStates and markerStates replay
 * their latest value.
 */
package com.meldelia.levelup.ui.screen.map;

import kotlin.jvm.internal.Intrinsics;

import android.location.Location;

import kotlin.Pair;

import com.google.android.gms.maps.model.LatLngBounds;
import com.meldelia.levelup.data.repository.ContextLoader;
import com.meldelia.levelup.data.repository.LocationRepository;
import com.meldelia.levelup.loaders.CurrentLocationUseCase;
import com.meldelia.levelup.loaders.LocationState;
import com.meldelia.levelup.h.SchedulerProvider;
import com.meldelia.levelup.ui.ResourceIds;
import com.meldelia.levelup.ui.orderahead.review.DistanceCalculator;
import com.meldelia.levelup.ui.orderahead.review.LaunchSource;
import com.meldelia.levelup.ui.screen.locationsearch.LocationSearchController;
import com.meldelia.levelup.ui.screen.map.nearby.LocationsAction;
import com.meldelia.levelup.ui.screen.map.nearby.FavoriteLocationsInteractor;
import com.meldelia.levelup.ui.screen.map.nearby.LocationsState;
import com.meldelia.levelup.ui.screen.map.nearby.MapDependencies;
import com.meldelia.levelup.ui.screen.map.nearby.RadiusBounds;
import com.meldelia.levelup.ui.screen.map.reducers.AddLocationsReducer;
import com.meldelia.levelup.ui.screen.map.reducers.AddFooterTransformer;
import com.meldelia.levelup.ui.screen.map.reducers.SelectedLocationTransformer;
import com.meldelia.levelup.ui.screen.map.reducers.ViewStateTransformer;
import com.meldelia.levelup.ui.screen.map.view.MapListItem;
import com.meldelia.levelup.ui.screen.mvvm.ReactiveViewModel;


import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Nothing runs until viewStates gets its first subscriber, because autoConnect starts the action
 * pipeline at that point; markerStates is fed from that pipeline's doOnNext.
 */
public final class MapViewModel extends ReactiveViewModel<MapAction> {
    /**
     * Emits non-empty marker sets only; before a set is passed on, the map markers of the set
     * before it are removed, and a late subscriber gets the latest set.
     */
    public final rx.Observable<MarkerState> markerStates;
    /**
     * Not replayed, so a subscriber sees only the camera updates pushed after it subscribes.
     */
    public final rx.Observable<CameraUpdate> cameraStates;
    public final rx.Observable<MapViewState> viewStates;
    /**
     * The four navigation streams filter one shared subject by class and skip applySchedulers, so
     * they arrive on the thread that publishes them, such as the one running the view-state
     * reducer.
     */
    public final rx.Observable<NavigationAction.Coordinates> coordinatesEvents;
    public final rx.Observable<NavigationAction.Home> homeEvents;
    public final rx.Observable<NavigationAction.OrderAhead> orderAheadEvents;
    public final rx.Observable<NavigationAction.PhoneCall> phoneCallEvents;
    /**
     * Carries the generic error string id when the view-state pipeline fails.
     */
    public final rx.Observable<Integer> errorTexts;
    /**
     * Fed by LoadingFlagState, LoadingReducer and the SearchThisArea branch.
     */
    public final rx.Observable<Boolean> searchAreaStates;
    /**
     * Shown or Hidden details states pushed by clicks, back presses, searches and area searches.
     */
    public final rx.Observable<MapDetailsState> viewSwitcherStates;
    /**
     * String resource ids for toasts about the favorite limit, favorite loading, the user location
     * and search errors.
     */
    public final rx.Observable<Integer> toastTexts;
    private final MapResources mapResources;
    private final CurrentLocationUseCase geoLocationUseCase;
    /**
     * PublishSubjects hold no value, so anything pushed before the view subscribes to the matching
     * stream is lost.
     */
    private final rx.subjects.PublishSubject<Integer> errorTextPublisher;
    private final rx.subjects.PublishSubject<Integer> toastTextPublisher;
    private final rx.subjects.PublishSubject<Boolean> searchAreaStatePublisher;
    private final rx.subjects.PublishSubject<MapDetailsState> viewSwitcherPublisher;
    /**
     * Shared by the nearby, text-search and next-page requests.
     */
    private final LocationSearchController mapLocationsUseCase;
    private final rx.subjects.PublishSubject<NavigationAction> navigationStatePublisher;
    private final rx.subjects.PublishSubject<CameraUpdate> cameraStatePublisher;
    private final rx.subjects.PublishSubject<MarkerState> markerStatePublisher;
    /**
     * Supplies favorites for the nearby pairs and for the favorite toggle.
     */
    private final FavoriteLocationsInteractor favoriteLocationsUseCase;
    private final SchedulerProvider schedulers;
    /**
     * Distance helper and limits read by updateCameraBounds.
     */
    private final RadiusBounds radiusBounds;
    /**
     * Selects Home or OrderAhead navigation in ViewStateToNavigation.
     */
    private final LaunchSource launchSource;
    public static final Companion Companion = new Companion(
            (byte) 0);

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }

    /**
     * These static getters let the package's helper classes reach private members; they return the
     * live subjects, so anything pushed onto one goes straight to its public stream.
     */
    public static final rx.subjects.PublishSubject getErrorTextPublisher(MapViewModel model) {
        return model.errorTextPublisher;
    }

    public static final rx.subjects.PublishSubject getToastTextPublisher(MapViewModel model) {
        return model.toastTextPublisher;
    }

    public static final rx.subjects.PublishSubject getViewSwitcherPublisher(MapViewModel model) {
        return model.viewSwitcherPublisher;
    }

    public static final MapResources getMapResources(MapViewModel model) {
        return model.mapResources;
    }

    public static final rx.subjects.PublishSubject getSearchAreaStatePublisher(MapViewModel model) {
        return model.searchAreaStatePublisher;
    }

    public static final rx.subjects.PublishSubject getNavigationStatePublisher(MapViewModel model) {
        return model.navigationStatePublisher;
    }

    public static final rx.subjects.PublishSubject getCameraStatePublisher(MapViewModel model) {
        return model.cameraStatePublisher;
    }

    public static final LaunchSource getLaunchSource(MapViewModel model) {
        return model.launchSource;
    }

    /**
     * Builds the use cases, then all subjects, then the public streams; this order matters because
     * each stream is built from a subject field and would throw on a field that is still null.
     */
    public MapViewModel(
            MapDependencies useCaseFactory,
            LaunchSource launchSource,
            MapResources mapResources,
            SchedulerProvider schedulerProvider) {
        super();

        Intrinsics.checkParameterIsNotNull(useCaseFactory, "useCaseFactory");
        Intrinsics.checkParameterIsNotNull(launchSource, "launchSource");
        Intrinsics.checkParameterIsNotNull(mapResources, "mapResources");
        Intrinsics.checkParameterIsNotNull(schedulerProvider, "schedulers");
        this.launchSource = launchSource;
        this.mapResources = mapResources;
        this.schedulers = schedulerProvider;
        // Built from a fresh DistanceCalculator plus the factory's neighborCount and
        // nearbySearchRadius; updateCameraBounds reads its minLimit and maxLimit.
        this.radiusBounds = new RadiusBounds(
                DistanceCalculator.Companion.create(),
                useCaseFactory.neighborCount,
                useCaseFactory.nearbySearchRadius);


        // The device-location repository comes from the Android context and backs
        // CurrentLocationUseCase, whose first state the Load and MyLocationClicked branches each
        // take.
        LocationRepository geoLocationRepository = new ContextLoader(useCaseFactory.context).load();
        Intrinsics.checkExpressionValueIsNotNull(geoLocationRepository, "GeoLocationRepositoryFactory(context).create()");
        this.geoLocationUseCase = new CurrentLocationUseCase(geoLocationRepository);


        this.favoriteLocationsUseCase = new FavoriteLocationsInteractor(
                useCaseFactory.locationRepository,
                useCaseFactory.locationDataSource);

        this.mapLocationsUseCase = new LocationSearchController(useCaseFactory.locationId, useCaseFactory.launchSource,
                useCaseFactory.locationStore, useCaseFactory.settings, useCaseFactory.schedulers);

        this.cameraStatePublisher = rx.subjects.PublishSubject.create();
        this.errorTextPublisher = rx.subjects.PublishSubject.create();
        this.markerStatePublisher = rx.subjects.PublishSubject.create();
        this.navigationStatePublisher = rx.subjects.PublishSubject.create();
        this.searchAreaStatePublisher = rx.subjects.PublishSubject.create();
        this.toastTextPublisher = rx.subjects.PublishSubject.create();
        this.viewSwitcherPublisher = rx.subjects.PublishSubject.create();


        this.phoneCallEvents = this.navigationEventsOfType(NavigationAction.PhoneCall.class);
        // Each compose call wraps a subject's stream with applySchedulers; the error, search-area,
        // toast and switcher streams below follow the same pattern.
        rx.Observable cameraStateObservable = this.cameraStatePublisher.asObservable().compose((rx.Observable.Transformer) new rx.Observable.Transformer() {
            @Override
            public final Object call(Object it) {
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                return MapViewModel.applySchedulers(MapViewModel.this, (rx.Observable) it);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(cameraStateObservable, "cameraStatePublisher.asO\u2026e { applySchedulers(it) }");
        this.cameraStates = cameraStateObservable;
        this.coordinatesEvents = this.navigationEventsOfType(NavigationAction.Coordinates.class);
        rx.Observable errorTextObservable = this.errorTextPublisher.asObservable().compose((rx.Observable.Transformer) new rx.Observable.Transformer() {
            @Override
            public final Object call(Object it) {
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                return MapViewModel.applySchedulers(MapViewModel.this, (rx.Observable) it);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(errorTextObservable, "errorTextPublisher.asObs\u2026e { applySchedulers(it) }");
        this.errorTexts = errorTextObservable;
        this.orderAheadEvents = this.navigationEventsOfType(NavigationAction.OrderAhead.class);
        this.homeEvents = this.navigationEventsOfType(NavigationAction.Home.class);
        // Equal consecutive marker sets are dropped before scan, so republishing the same markers
        // for a different view state does not remove and redraw them.
        rx.Observable nearbyObservable = this.markerStatePublisher.asObservable().distinctUntilChanged((rx.functions.Func2) MarkerStateEquality.INSTANCE)
                .compose((rx.Observable.Transformer) new rx.Observable.Transformer() {
                    @Override
                    public final Object call(Object it) {
                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        return MapViewModel.applySchedulers(MapViewModel.this, (rx.Observable) it);
                    }
                });

        // Seed for scan, which scan emits before any published set; updateMarkers later removes
        // the seed's markers, if it has any, like those of any other previous set.
        MarkerState initialMarkers = new MarkerState();


        // Function reference to updateMarkers, used as the scan accumulator.
        final class UpdateMarkersReference extends kotlin.jvm.internal.FunctionReference implements kotlin.jvm.functions.Function2 {

            /**
             * Unwraps the two scan arguments, previous then next, and delegates to updateMarkers.
             */
            @Override
            public final Object invoke(Object p1, Object p2) {
                MarkerState previous = (MarkerState) p1;
                MarkerState next = (MarkerState) p2;
                Intrinsics.checkParameterIsNotNull(previous, "p1");
                Intrinsics.checkParameterIsNotNull(next, "p2");
                return MapViewModel.updateMarkers(previous, next);
            }

            /**
             * Arity 2, with this view model as the bound receiver.
             */
            UpdateMarkersReference(MapViewModel model) {
                super(2, model);
            }

            /**
             * The owner, name and signature below only describe updateMarkers to Kotlin reflection
             * and play no part in the call.
             */
            @Override
            public final kotlin.reflect.KDeclarationContainer getOwner() {
                return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(MapViewModel.class);
            }

            @Override
            public final String getName() {
                return "updateMarkers";
            }

            @Override
            public final String getSignature() {
                return "updateMarkers(Lcom/meldelia/levelup/ui/screen/map/MarkerState;Lcom/meldelia/levelup/ui/screen/map/MarkerState;)Lcom/meldelia/levelup/ui/screen/map/MarkerState;";
            }
        }

        kotlin.jvm.functions.Function2 updateMarkersFunction = (kotlin.jvm.functions.Function2) new UpdateMarkersReference(this);
        // scan removes the previous set's markers and passes on the next set, the filter hides
        // empty sets, and replay(1).autoConnect shares one upstream and replays the latest set.
        // Example: publishing [A, B], then [], then [C] emits [A, B], removes A's and B's markers
        // while swallowing [], and then emits [C].
        rx.Observable markerObservable = nearbyObservable.scan(initialMarkers, (rx.functions.Func2) new MarkerUpdateFunction(
                updateMarkersFunction)).filter((rx.functions.Func1) HasMarkersFilter.INSTANCE).replay(1)
                .autoConnect();
        Intrinsics.checkExpressionValueIsNotNull(markerObservable, "markerStatePublisher.asO\u2026           .autoConnect()");
        this.markerStates = markerObservable;
        rx.Observable searchAreaObservable = this.searchAreaStatePublisher.asObservable().compose((rx.Observable.Transformer) new rx.Observable.Transformer() {
            @Override
            public final Object call(Object it) {
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                return MapViewModel.applySchedulers(MapViewModel.this, (rx.Observable) it);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(searchAreaObservable, "searchAreaStatePublisher\u2026e { applySchedulers(it) }");
        this.searchAreaStates = searchAreaObservable;
        rx.Observable toastObservable = this.toastTextPublisher.asObservable().compose((rx.Observable.Transformer) new rx.Observable.Transformer() {
            @Override
            public final Object call(Object it) {
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                return MapViewModel.applySchedulers(MapViewModel.this, (rx.Observable) it);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(toastObservable, "toastTextPublisher.asObs\u2026e { applySchedulers(it) }");
        this.toastTexts = toastObservable;
        // Each action waits for its debounceTimer delay and is dropped if another action arrives
        // first, so of camera moves or scrolls less than 250 ms apart only the last is handled;
        // even a zero-delay action can be replaced by one arriving before its timer fires.
        rx.Observable viewStateObservable = viewEvents.debounce((rx.functions.Func1) new rx.functions.Func1() {
            @Override
            public final Object call(Object it) {
                MapAction action = (MapAction) it;
                Intrinsics.checkExpressionValueIsNotNull(action, "it");
                return MapViewModel.debounceTimer(MapViewModel.this, action);
            }
        }).distinctUntilChanged((rx.functions.Func2) new rx.functions.Func2() {
            @Override
            public final Object call(Object o1, Object o2) {
                MapAction last = (MapAction) o1;
                MapAction current = (MapAction) o2;
                Intrinsics.checkExpressionValueIsNotNull(last, "last");
                Intrinsics.checkExpressionValueIsNotNull(current, "current");
                return MapViewModel.isSameRequest(last, current);
            }
        }).startWith(MapAction.Load.INSTANCE).flatMap((rx.functions.Func1) new rx.functions.Func1() {
            @Override
            public final Object call(Object it) {
                MapAction action = (MapAction) it;
                Intrinsics.checkExpressionValueIsNotNull(action, "it");
                return MapViewModel.handleViewEvent(MapViewModel.this, action);
            }
        }).scan(new MapViewState(), (rx.functions.Func2) ReducerApplier.INSTANCE).distinctUntilChanged((rx.functions.Func2) ViewStateEquality.INSTANCE).onBackpressureLatest()
                .doOnError((rx.functions.Action1) new rx.functions.Action1() {
                    @Override
                    public final void call(Object it) {
                        MapViewModel.getErrorTextPublisher(MapViewModel.this).onNext(ResourceIds.StringIds.levelup_map_generic_error);
                    }
                }).doOnNext((rx.functions.Action1) new rx.functions.Action1() {
                    @Override
                    public final void call(Object it) {
                        MapViewState state = (MapViewState) it;
                        MapViewModel.publishMarkers(MapViewModel.this,
                                kotlin.collections.CollectionsKt.filterIsInstance((Iterable) state.items, MapListItem.LocationItem.class), state.selectedLocation);
                    }
                }).compose((rx.Observable.Transformer) new rx.Observable.Transformer() {
                    @Override
                    public final Object call(Object it) {
                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        return MapViewModel.applySchedulers(MapViewModel.this, (rx.Observable) it);
                    }
                }).replay(1).autoConnect();
        Intrinsics.checkExpressionValueIsNotNull(viewStateObservable, "viewEvents\n            .\u2026           .autoConnect()");
        this.viewStates = viewStateObservable;
        rx.Observable switcherObservable = this.viewSwitcherPublisher.asObservable().compose((rx.Observable.Transformer) new rx.Observable.Transformer() {
            @Override
            public final Object call(Object it) {
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                return MapViewModel.applySchedulers(MapViewModel.this, (rx.Observable) it);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(switcherObservable, "viewSwitcherPublisher.as\u2026e { applySchedulers(it) }");
        this.viewSwitcherStates = switcherObservable;
    }

    /**
     * Requests nearby search results and the retrieved favorites together and pairs them; the area
     * search and handleGeoLocation both build on this.
     */
    private final rx.Observable<Pair<LocationSearchController.Result.SuccessResult, LocationsState.Retrieved>> getNearbyLocations(Location location) {

        LocationSearchController.Action.ActionFactory factory = LocationSearchController.Action.factory;

        LocationSearchController.Action action;
        // Without a location, for example when no device fix was obtained, the search is
        // nearbyUnspecified.
        if (location != null) {
            action = LocationSearchController.Action.ActionFactory.nearby(location);
        } else {
            action = LocationSearchController.Action.ActionFactory.nearbyUnspecified();
        }

        // Only successful search results take part in the pairing; other results are dropped.
        rx.Observable searchResults =
                this.mapLocationsUseCase.handle((LocationSearchController.Action) action)
                        .ofType(LocationSearchController.Result.SuccessResult.class);
        Intrinsics.checkExpressionValueIsNotNull(searchResults,
                "mapLocationsUseCase.get(\u2026sult.Success::class.java)");
        // Favorites are read by dispatching Idle and keeping only Retrieved states; an error shows
        // the favorites toast and still reaches zip.
        rx.Observable favorites =
                this.favoriteLocationsUseCase
                        .dispatch((LocationsAction) LocationsAction.Idle.INSTANCE)
                        .ofType(LocationsState.Retrieved.class).doOnError((rx.functions.Action1) new FavoritesErrorToast(this));
        Intrinsics.checkExpressionValueIsNotNull(favorites, "favoriteLocationsUseCase\u2026ions_error)\n            }");
        // zip pairs the nth search success with the nth retrieved favorites, so a pair appears
        // only once both sides have produced an item.
        rx.Observable zipped = rx.Observable.zip(searchResults,
                favorites, (rx.functions.Func2) PairCombiner.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(zipped,
                "Observable.zip(\n        \u2026by, favorite) }\n        )");
        return zipped;
    }

    /**
     * Filters the shared navigation subject by class; subscribers see only events published after
     * they subscribe.
     */
    private final <R> rx.Observable<R> navigationEventsOfType(Class<R> klass) {
        rx.Observable events = this.navigationStatePublisher.asObservable().ofType(klass);
        Intrinsics.checkExpressionValueIsNotNull(events,
                "navigationStatePublisher\u2026bservable().ofType(klass)");
        return events;
    }

    /**
     * Wraps navigationFor in a reducer that leaves the state unchanged, so navigation is computed
     * from the current view state when the scan applies it, and a null result publishes nothing.
     * Because the same state instance comes back, distinctUntilChanged emits no new view state.
     */
    private final rx.Observable<ViewStateTransformer> emitNavigation(kotlin.jvm.functions.Function1<? super MapViewState, ? extends NavigationAction> navigationFor) {
        rx.Observable f_ = rx.Observable.just((ViewStateTransformer) (new ViewStateTransformer() {
            @Override
            public final MapViewState transform(MapViewState viewState) {
                Intrinsics.checkParameterIsNotNull(viewState, "viewState");
                NavigationAction action = (NavigationAction) navigationFor.invoke(viewState);
                if (action != null) {
                    MapViewModel.getNavigationStatePublisher(MapViewModel.this).onNext(action);
                }

                return viewState;
            }
        }));
        Intrinsics.checkExpressionValueIsNotNull(f_, "Observable.just(object :\u2026\n            }\n        })");
        return f_;
    }

    /**
     * Publishes the favorites-limit toast as soon as it is called while the action is handled, and
     * returns a base ViewStateTransformer for the scan.
     */
    private final ViewStateTransformer onInvalidFavoriteAttempt() {
        this.toastTextPublisher.onNext(ResourceIds.StringIds.levelup_locations_map_favorites_limit_error);
        return new ViewStateTransformer();
    }

    /**
     * Subscribes upstream on the io scheduler and delivers downstream on the main scheduler.
     */
    public static final rx.Observable applySchedulers(final MapViewModel viewModel,
                                              final rx.Observable observable) {
        return observable.subscribeOn(viewModel.schedulers.getIoScheduler()).observeOn(viewModel.schedulers.getMainScheduler());
    }

    /**
     * scan accumulator for marker sets: it removes the map markers of the previous set and returns
     * next unchanged, even when next holds the same locations.
     */
    public static final MarkerState updateMarkers(final MarkerState previous,
                                                  final MarkerState next) {
        MarkerState b = next;
        Iterable<MarkerItem> markers = (Iterable) previous.markers;
        Collection collection = (Collection) new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(markers, 10));

        for (MarkerItem item : markers) {
            com.google.android.gms.maps.model.Marker marker = item.marker;
            kotlin.Unit removed;
            // Items whose marker was never set are skipped.
            if (marker != null) {
                marker.remove();
                removed = kotlin.Unit.INSTANCE;
            } else {
                removed = null;
            }

            collection.add(removed);
        }

        return b;
    }

    /**
     * Returns the debounce window for one action: 250 ms on the computation scheduler for
     * CameraMoved and ListScrolled, and 0 ms for every other action.
     */
    public static final rx.Observable debounceTimer(final MapViewModel viewModel,
                                            final MapAction action) {
        rx.Observable<Long> timer = rx.Observable.timer(action instanceof MapAction.CameraMoved || action instanceof MapAction.ListScrolled ? 250L : 0L,
                TimeUnit.MILLISECONDS, viewModel.schedulers.getComputationScheduler());
        Intrinsics.checkExpressionValueIsNotNull(timer,
                "Observable.timer(debounc\u2026ONDS, schedulers.timer())");

        return timer;
    }

    /**
     * True only when both actions are ListScrolled and both are at the end of the list. Example:
     * (15, 5, 20) followed by (16, 4, 20) both give 20 >= 20, so the second is dropped, while (10,
     * 5, 20) gives 15 < 20 and passes.
     */
    public static final boolean isSameRequest(final MapAction last, final MapAction current) {
        boolean bool;
        if (last instanceof MapAction.ListScrolled && current instanceof MapAction.ListScrolled) {
            bool =
                    isWithinRange(((MapAction.ListScrolled) last).position, ((MapAction.ListScrolled) last).visibleCount,
                            ((MapAction.ListScrolled) last).totalCount)
                            && isWithinRange(((MapAction.ListScrolled) current).position,
                            ((MapAction.ListScrolled) current).visibleCount,
                            ((MapAction.ListScrolled) current).totalCount);
        } else {
            bool = false;
        }

        return bool;
    }

    /**
     * Maps one action to the transformers that reduce it. Some branches also push camera, details,
     * search-area or toast events at once, before the returned transformer reaches the scan, and
     * any action type not listed throws NoWhenBranchMatchedException.
     */
    public static final rx.Observable handleViewEvent(final MapViewModel viewModel,
                                              final MapAction action) {
        rx.Observable result;
        if (action instanceof MapAction.BackPressed) {
            // Back press: LocationClearState chooses between hiding the details and leaving to
            // order-ahead.
            result = rx.Observable.just((ViewStateTransformer) (new LocationClearState(viewModel)));
            Intrinsics.checkExpressionValueIsNotNull(result,
                    "Observable.just(object :\u2026\n            }\n        })");
        } else if (action instanceof MapAction.CameraMoved) {
            // Camera move ended: the flag tells LoadingFlagState whether the user moved the map.
            result = rx.Observable.just((ViewStateTransformer) (new LoadingFlagState(viewModel,
                    ((MapAction.CameraMoved) action).userInitiated)));
            Intrinsics.checkExpressionValueIsNotNull(result,
                    "Observable.just(object :\u2026\n            }\n        })");
        } else if (action instanceof MapAction.CameraMoveStarted) {
            // Camera move started: LoadingReducer may republish the search-area flag.
            result = rx.Observable.just((ViewStateTransformer) (new LoadingReducer(viewModel)));
            Intrinsics.checkExpressionValueIsNotNull(result,
                    "Observable.just(object :\u2026\n            }\n        })");
        } else if (action instanceof MapAction.CallClicked) {
            com.meldelia.levelup.core.model.Location location = ((MapAction.CallClicked) action).location;
            // Call click: navigation is skipped when the location has no phone number.
            result = viewModel.emitNavigation((kotlin.jvm.functions.Function1) (new PhoneCallAction(location)));
        } else if (action instanceof MapAction.DirectionsClicked) {
            com.meldelia.levelup.core.model.Location location = ((MapAction.DirectionsClicked) action).location;
            // Directions click: navigates with the location's coordinates.
            result = viewModel.emitNavigation((kotlin.jvm.functions.Function1) (new CoordinatesAction(location)));
        } else if (action instanceof MapAction.FavoriteClicked) {
            MapAction.FavoriteClicked favoriteClicked = (MapAction.FavoriteClicked) action;
            long locationId = favoriteClicked.locationId;
            boolean isFavorite = favoriteClicked.isFavorite;
            // Adding a favorite beyond the limit is refused with a toast, but removing an existing
            // one is allowed. Example: canAddFavorite false with isFavorite false gives the toast,
            // while canAddFavorite false with isFavorite true goes on to the fetch.
            if (!favoriteClicked.canAddFavorite && !isFavorite) {
                rx.Observable limitError = rx.Observable.just(viewModel.onInvalidFavoriteAttempt());
                Intrinsics.checkExpressionValueIsNotNull(limitError, "Observable.just(onInvalidFavoriteAttempt())");
                result = limitError;
            } else {
                // Each LocationsState from fetching this location becomes a transformer through
                // FavoriteToggleMapper.
                rx.Observable toggled = viewModel.favoriteLocationsUseCase.dispatch((LocationsAction) (new LocationsAction.FetchLocation(locationId)))
                        .map((rx.functions.Func1) (new FavoriteToggleMapper(viewModel, locationId)));
                Intrinsics.checkExpressionValueIsNotNull(toggled,
                        "favoriteLocationsUseCase\u2026Updater(it, locationId) }");
                result = toggled;
            }
        } else if (action instanceof MapAction.Initialized) {
            result = rx.Observable.just((ViewStateTransformer) (new InitializedState()));
            Intrinsics.checkExpressionValueIsNotNull(result,
                    "Observable.just(object :\u2026alized = true)\n        })");
        } else if (action instanceof MapAction.ListItemClicked) {
            MapListItem.LocationItem item = ((MapAction.ListItemClicked) action).item;
            // The details panel and camera are updated at once, before the selection reducer runs,
            // and the list item's distance is passed to the panel.
            viewModel.viewSwitcherPublisher.onNext(new MapDetailsState.Shown(item.location, item.favorite, item.expanded, item.distance));
            viewModel.cameraStatePublisher
                    .onNext(new CameraUpdate(item.location.getLatitude(),
                            item.location.getLongitude(), null, 0.0F, 12));
            result = rx.Observable.just((ViewStateTransformer) (new SelectedLocationState(item)));
            Intrinsics.checkExpressionValueIsNotNull(result,
                    "Observable.just(object :\u2026hArea = false)\n        })");
        } else if (action instanceof MapAction.ListScrolled) {
            // At the end of the list the next page is requested; otherwise the search-area flag is
            // cleared. Example: position 10 with 5 visible of 20 gives 15 < 20, so
            // ClearSearchAreaState is used.
            int position = ((MapAction.ListScrolled) action).position;
            if (isWithinRange(position,
                    ((MapAction.ListScrolled) action).visibleCount,
                    ((MapAction.ListScrolled) action).totalCount)) {
                LocationSearchController searchController = viewModel.mapLocationsUseCase;
                LocationSearchController.Action.ActionFactory factory = LocationSearchController.Action.factory;
                // The footer transformer is emitted first, then the first paging result goes
                // through NextPageMapper; if handle completes with no result, first() signals an
                // error that ends the view-state stream.
                rx.Observable nextPage =
                        searchController.handle((LocationSearchController.Action) (LocationSearchController.Action.LoadNextPageAction.INSTANCE))
                                .first().flatMap((rx.functions.Func1) (new NextPageMapper(viewModel, position)))
                                .startWith(new AddFooterTransformer());
                Intrinsics
                        .checkExpressionValueIsNotNull(nextPage, "mapLocationsUseCase.get(\u2026NextPageLoadingUpdater())");
                result = nextPage;
            } else {
                result = rx.Observable.just((ViewStateTransformer) (new ClearSearchAreaState()));
                Intrinsics.checkExpressionValueIsNotNull(result,
                        "Observable.just(object :\u2026on = null)\n            })");
            }
        } else if (action instanceof MapAction.MyLocationClicked) {
            // Only a successful first location state moves the camera, through CameraStateUpdater.
            rx.Observable located = viewModel.geoLocationUseCase.observe().first()
                    .ofType(LocationState.LocationSuccessState.class).doOnNext(
                            (rx.functions.Action1) (new CameraStateUpdater(viewModel)));
            Intrinsics.checkExpressionValueIsNotNull(located,
                    "geoLocationUseCase.get()\u2026          )\n            }");
            // This is the only subscription to located, so isEmpty also triggers the camera move;
            // true, meaning no success, shows the location error toast, and either value becomes
            // SearchAreaResetState.
            rx.Observable reset = located.isEmpty()
                    .doOnNext((rx.functions.Action1) new LocationErrorToast(viewModel))
                    .map((rx.functions.Func1) SearchAreaResetMapper.INSTANCE);
            Intrinsics.checkExpressionValueIsNotNull(reset,
                    "geoLocationUseCase.get()\u2026          }\n            }");
            result = reset;
        } else if (action instanceof MapAction.MarkerClicked) {
            MapListItem.LocationItem item = ((MapAction.MarkerClicked) action).item;
            com.meldelia.levelup.core.model.Location location = item.location;
            boolean isFavorite = item.favorite;
            boolean canOrderAhead = item.expanded;
            // Marker click: camera and details are updated at once, and this Shown takes three
            // arguments, without the distance used for list clicks.
            viewModel.cameraStatePublisher
                    .onNext(new CameraUpdate(location.getLatitude(),
                            location.getLongitude(), null, 0.0F, 12));
            viewModel.viewSwitcherPublisher.onNext(new MapDetailsState.Shown(location,
                    isFavorite, canOrderAhead));
            rx.Observable selected = rx.Observable.just((ViewStateTransformer) (new LocationSelectedState(location)));
            Intrinsics.checkExpressionValueIsNotNull(selected,
                    "Observable.just(object :\u2026hArea = false)\n        })");
            result = selected;
        } else if (action instanceof MapAction.Load) {
            // Takes the first location state, but with a timeout of one second on the io
            // scheduler. On timeout or error it falls back to PermissionDenied, so the nearby
            // search runs unspecified.
            rx.Observable<LocationState> geoLocation = viewModel.geoLocationUseCase.observe()
                    .first()
                    .timeout(1, TimeUnit.SECONDS, rx.schedulers.Schedulers.io())
                    .onErrorReturn((rx.functions.Func1) GeoLocationDefault.INSTANCE);
            // The fallback from GeoLocationDefault is LoadingState, which handleGeoLocation treats
            // like any non-success state: there is no focus location, so the search is
            // nearbyUnspecified.
            Intrinsics.checkExpressionValueIsNotNull(geoLocation, "geoLocationUseCase.get()\u2026sult.permissionDenied() }");
            // For each pair from handleGeoLocation, LocationCombiner joins it with the same
            // location state into one LocationListTransformer.
            rx.Observable sorted = geoLocation.flatMap((rx.functions.Func1) (new GeoLocationMapper(viewModel)), (rx.functions.Func2) (new LocationCombiner(viewModel)));
            Intrinsics.checkExpressionValueIsNotNull(sorted, "getGeoLocation()\n       \u2026         )\n            })");
            result = sorted;
        } else if (action instanceof MapAction.SearchThisArea) {
            Location mapCenter = ((MapAction.SearchThisArea) action).mapCenter;
            // The search-area control is hidden as soon as the area search starts, before any
            // results arrive.
            viewModel.searchAreaStatePublisher.onNext(Boolean.FALSE);
            // Details are hidden for each pair, and only the search locations become a
            // SortLocationsReducer.
            rx.Observable nearby = viewModel.getNearbyLocations(mapCenter)
                    .doOnNext((rx.functions.Action1) (new ClearLocationsEmitter(viewModel)))
                    .map((rx.functions.Func1) (new MarkerStateMapper(viewModel)));
            Intrinsics.checkExpressionValueIsNotNull(nearby, "getNearbyLocations(mapCe\u2026ocations, mapResources) }");
            result = nearby;
        } else if (action instanceof MapAction.Search) {
            String query = ((MapAction.Search) action).query;
            // The order matters: error results show a toast before ofType drops them, then
            // successes frame the camera, hide the details and become a SortLocationsReducer.
            rx.Observable searched =
                    viewModel.mapLocationsUseCase
                            .handle((LocationSearchController.Action) (new LocationSearchController.Action.SearchAction(query)))
                            .doOnNext((rx.functions.Action1) (new ErrorTextHandler(viewModel)))
                            .ofType(LocationSearchController.Result.SuccessResult.class)
                            .doOnNext((rx.functions.Action1) (new NearbyLocationsHandler(viewModel)))
                            .doOnNext((rx.functions.Action1) (new ResetLocationsEmitter(viewModel)))
                            .map((rx.functions.Func1) (new FavoriteMarkerMapper(viewModel)));
            Intrinsics.checkExpressionValueIsNotNull(searched, "mapLocationsUseCase.get(\u2026ocations, mapResources) }");
            result = searched;
        } else {
            // LocationSelected is the last accepted action and navigates according to the launch
            // source.
            if (!(action instanceof MapAction.LocationSelected)) {
                throw new kotlin.NoWhenBranchMatchedException();
            }
            com.meldelia.levelup.core.model.Location location = ((MapAction.LocationSelected) action).location;
            result = viewModel.emitNavigation((kotlin.jvm.functions.Function1) (new ViewStateToNavigation(viewModel, location)));
        }

        return result;
    }

    /**
     * Builds one MarkerItem per location item, flagged when its location equals selected, and
     * publishes them as one MarkerState. Example: items A, B and C with B selected give the flags
     * false, true, false.
     */
    public static final void publishMarkers(MapViewModel model, List list, com.meldelia.levelup.core.model.Location selected) {
        rx.subjects.PublishSubject<MarkerState> publisher = model.markerStatePublisher;
        Iterable iterable = list;
        Collection collection = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));

        for (Object o : iterable) {
            collection.add(new MarkerItem((MapListItem.LocationItem) o,
                    Intrinsics.areEqual(((MapListItem.LocationItem) o).location, selected)));
        }

        List markers = (List) collection;
        publisher.onNext(new MarkerState(markers));
    }

    /**
     * Converts one favorites state into a reducer: Idle shows the limit toast, while Retrieved and
     * Updated build a SelectedLocationTransformer from the locationId and whether the maximum is
     * reached; any other state throws.
     */
    public static final ViewStateTransformer mapEventToState(MapViewModel model, LocationsState state, long locationId) {
        ViewStateTransformer transformer;
        if (state instanceof LocationsState.Idle) {
            transformer = model.onInvalidFavoriteAttempt();
        } else if (state instanceof LocationsState.Retrieved) {
            SelectedLocationTransformer retrieved = new SelectedLocationTransformer(locationId,
                    ((LocationsState.Retrieved) state).maxFavoritesReached,
                    model.mapResources, (byte) 0);
            transformer = (ViewStateTransformer) retrieved;
        } else {
            if (!(state instanceof LocationsState.Updated)) {
                throw new kotlin.NoWhenBranchMatchedException();
            }

            SelectedLocationTransformer updated = new SelectedLocationTransformer(locationId,
                    ((LocationsState.Updated) state).maxFavoritesReached,
                    model.mapResources, (byte) 0);
            transformer = (ViewStateTransformer) updated;
        }

        return transformer;
    }

    /**
     * Wraps a page of search locations in an AddLocationsReducer with the given page number.
     */
    public static final rx.Observable nearbyLocationsState(final MapViewModel viewModel,
                                                   final LocationSearchController.Result.SuccessResult result,
                                                   final int page) {
        rx.Observable f_ =
                rx.Observable.just((ViewStateTransformer) (new AddLocationsReducer(
                        result.locations, page, viewModel.mapResources)));
        Intrinsics.checkExpressionValueIsNotNull(f_, "Observable.just(\n       \u2026s\n            )\n        )");
        return f_;
    }

    /**
     * True when the visible window reaches the end of the list: position 15 with 5 visible of 20
     * gives 20 >= 20. An empty list, with total 0, counts as reached for any non-negative
     * position.
     */
    private static boolean isWithinRange(int position, int visibleCount, int totalCount) {
        return position + visibleCount >= totalCount;
    }

    /**
     * Builds a core Location holding only latitude and longitude, used to turn a device fix into a
     * focus point.
     */
    public static final com.meldelia.levelup.core.model.Location createLocation(double latitude, double longitude) {
        com.meldelia.levelup.core.model.Location location = com.meldelia.levelup.core.model.Location.builder()
                .latitude(latitude).longitude(longitude).build();
        Intrinsics.checkExpressionValueIsNotNull(location,
                "Location.builder()\n     \u2026ude)\n            .build()");
        return location;
    }

    /**
     * Frames the camera around location: it sorts nearbyLocations with the distance comparator for
     * that point, keeps those closer than maxLimit, takes the first minLimit of them, and the last
     * one kept sets the bounds radius.
     */
    public static final void updateCameraBounds(MapViewModel model,
                                                com.meldelia.levelup.core.model.Location location,
                                                List nearbyLocations) {
        RadiusBounds radiusBounds = model.radiusBounds;
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        Intrinsics.checkParameterIsNotNull(nearbyLocations, "nearbyLocations");
        Iterable sorted = (Iterable) kotlin.collections.CollectionsKt.sortedWith((Iterable) nearbyLocations,
                (Comparator) new RadiusBounds.DistanceComparator(radiusBounds, latitude, longitude));
        Collection collection = (Collection) (new ArrayList());

        for (Object next : sorted) {
            com.meldelia.levelup.core.model.Location candidate = (com.meldelia.levelup.core.model.Location) next;
            // Strictly below maxLimit, so a location exactly at maxLimit is left out.
            if (radiusBounds.distanceMiles(candidate.getLatitude(), candidate.getLongitude(), latitude, longitude) < radiusBounds.maxLimit) {
                collection.add(next);
            }
        }

        // Example with minLimit 3 and maxLimit 10: sorted distances 1, 2, 5 and 12 keep 1, 2 and
        // 5, and the last one kept, 5, sets the radius.
        List closest = kotlin.collections.CollectionsKt.take((Iterable) (List) collection, radiusBounds.minLimit);
        LatLngBounds bounds;
        // With nothing in range, the bounds span maxLimit around the focus point.
        if (closest.isEmpty()) {
            bounds = RadiusBounds.boundsAround(latitude, longitude, radiusBounds.maxLimit);
        } else {
            com.meldelia.levelup.core.model.Location farthest = (com.meldelia.levelup.core.model.Location) kotlin.collections.CollectionsKt.last(closest);
            bounds = RadiusBounds.boundsAround(latitude, longitude, radiusBounds
                    .distanceMiles(farthest.getLatitude(), farthest.getLongitude(), latitude,
                            longitude));
        }

        // Published at the focus point together with the computed bounds.
        model.cameraStatePublisher
                .onNext(new CameraUpdate(location.getLatitude(), location
                        .getLongitude(), bounds, 0.0F, 8));
    }

    /**
     * Load step: uses the device location when the state is a success and null otherwise, requests
     * the nearby pairs, and frames the camera on each pair through NearbyLocationsLoader.
     */
    public static final rx.Observable handleGeoLocation(final MapViewModel viewModel, LocationState state) {
        Location focusLocation;
        if (state instanceof LocationState.LocationSuccessState) {
            focusLocation = ((LocationState.LocationSuccessState) state).location;
        } else {
            focusLocation = null;
        }

        rx.Observable<Pair<LocationSearchController.Result.SuccessResult, LocationsState.Retrieved>> nearbyLocations =
                viewModel.getNearbyLocations(focusLocation)
                        .doOnNext((rx.functions.Action1) (new NearbyLocationsLoader(viewModel, focusLocation)));
        Intrinsics.checkExpressionValueIsNotNull(nearbyLocations,
                "getNearbyLocations(focus\u2026 locations)\n            }");

        return nearbyLocations;
    }

    /**
     * Latitude and longitude as a Pair for a successful fix, otherwise null.
     */
    public static final Pair toLatLngPair(LocationState state) {
        return state instanceof LocationState.LocationSuccessState ?
                new Pair<>(((LocationState.LocationSuccessState) state)
                        .location.getLatitude(),
                        ((LocationState.LocationSuccessState) state)
                                .location.getLongitude())
                : null;
    }
}

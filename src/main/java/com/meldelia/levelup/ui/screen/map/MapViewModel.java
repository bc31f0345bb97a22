package com.meldelia.levelup.ui.screen.map;

import kotlin.jvm.internal.Intrinsics;

import android.location.Location;

import c.e.b.n;
import c.h_2;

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
import com.meldelia.levelup.ui.screen.map.nearby.FavoriteLocationsAction;
import com.meldelia.levelup.ui.screen.map.nearby.FavoriteLocationsInteractor;
import com.meldelia.levelup.ui.screen.map.nearby.LocationsState;
import com.meldelia.levelup.ui.screen.map.nearby.MapDependencies;
import com.meldelia.levelup.ui.screen.map.nearby.RadiusBounds;
import com.meldelia.levelup.ui.screen.map.reducers.AddLocationsReducer;
import com.meldelia.levelup.ui.screen.map.reducers.NextPageLoadingUpdater;
import com.meldelia.levelup.ui.screen.map.reducers.SelectedLocationTransformer;
import com.meldelia.levelup.ui.screen.map.reducers.ViewStateTransformer;
import com.meldelia.levelup.ui.screen.map.view.MapListItem;
import com.meldelia.levelup.ui.screen.mvvm.ReactiveViewModel;

import g.d.a.ar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * View model for the map screen. View events are turned into ViewStateTransformer reducers and
 * folded into one MapViewState; side channels such as camera, markers, toasts and navigation are
 * published through separate subjects.
 */
public final class MapViewModel extends ReactiveViewModel<MapAction> {
    public final g.f_2<MarkerState> markerStates;
    public final g.f_2<CameraUpdate> cameraStates;
    public final g.f_2<MapViewState> viewStates;
    public final g.f_2<NavigationAction.Coordinates> coordinatesEvents;
    public final g.f_2<NavigationAction.Home> homeEvents;
    public final g.f_2<NavigationAction.OrderAhead> orderAheadEvents;
    public final g.f_2<NavigationAction.PhoneCall> phoneCallEvents;
    public final g.f_2<Integer> errorTexts;
    public final g.f_2<Boolean> searchAreaStates;
    public final g.f_2<MapDetailsState> viewSwitcherStates;
    public final g.f_2<Integer> toastTexts;
    private final MapResources mapResources;
    private final CurrentLocationUseCase geoLocationUseCase;
    private final g.i.b_2<Integer> errorTextPublisher;
    private final g.i.b_2<Integer> toastTextPublisher;
    private final g.i.b_2<Boolean> searchAreaStatePublisher;
    private final g.i.b_2<MapDetailsState> viewSwitcherPublisher;
    private final LocationSearchController mapLocationsUseCase;
    private final g.i.b_2<NavigationAction> navigationStatePublisher;
    private final g.i.b_2<CameraUpdate> cameraStatePublisher;
    private final g.i.b_2<MarkerState> markerStatePublisher;
    private final FavoriteLocationsInteractor favoriteLocationsUseCase;
    private final SchedulerProvider schedulers;
    private final RadiusBounds radiusBounds;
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

    public static final g.i.b_2 getErrorTextPublisher(MapViewModel model) {
        return model.errorTextPublisher;
    }

    public static final g.i.b_2 getToastTextPublisher(MapViewModel model) {
        return model.toastTextPublisher;
    }

    public static final g.i.b_2 getViewSwitcherPublisher(MapViewModel model) {
        return model.viewSwitcherPublisher;
    }

    public static final MapResources getMapResources(MapViewModel model) {
        return model.mapResources;
    }

    public static final g.i.b_2 getSearchAreaStatePublisher(MapViewModel model) {
        return model.searchAreaStatePublisher;
    }

    public static final g.i.b_2 getNavigationStatePublisher(MapViewModel model) {
        return model.navigationStatePublisher;
    }

    public static final g.i.b_2 getCameraStatePublisher(MapViewModel model) {
        return model.cameraStatePublisher;
    }

    public static final LaunchSource getLaunchSource(MapViewModel model) {
        return model.launchSource;
    }

    /**
     * All four arguments are null-checked up front. Every subject is created before any observable
     * that reads from it is built.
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
        this.radiusBounds = new RadiusBounds(
                DistanceCalculator.Companion.create(),
                useCaseFactory.neighborCount,
                useCaseFactory.nearbySearchRadius);


        LocationRepository geoLocationRepository = new ContextLoader(useCaseFactory.context).load();
        Intrinsics.checkExpressionValueIsNotNull(geoLocationRepository, "GeoLocationRepositoryFactory(context).create()");
        this.geoLocationUseCase = new CurrentLocationUseCase(geoLocationRepository);


        this.favoriteLocationsUseCase = new FavoriteLocationsInteractor(
                useCaseFactory.locationRepository,
                useCaseFactory.locationDataSource);

        this.mapLocationsUseCase = new LocationSearchController(useCaseFactory.locationId, useCaseFactory.launchSource,
                useCaseFactory.locationStore, useCaseFactory.settings, useCaseFactory.schedulers);

        this.cameraStatePublisher = g.i.b_2.b();
        this.errorTextPublisher = g.i.b_2.b();
        this.markerStatePublisher = g.i.b_2.b();
        this.navigationStatePublisher = g.i.b_2.b();
        this.searchAreaStatePublisher = g.i.b_2.b();
        this.toastTextPublisher = g.i.b_2.b();
        this.viewSwitcherPublisher = g.i.b_2.b();


        // This is built before the navigation subject is assigned. It reads the field as it stands
        // at that moment, so moving it changes what it subscribes to.
        this.phoneCallEvents = this.navigationEventsOfType(NavigationAction.PhoneCall.class);
        g.f_2 cameraStateObservable = this.cameraStatePublisher.g().a((g.f_2.c_2) new g.f_2.c_2() {
            @Override
            public final Object a(Object it) {
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                return MapViewModel.applySchedulers(MapViewModel.this, (g.f_2) it);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(cameraStateObservable, "cameraStatePublisher.asO\u2026e { applySchedulers(it) }");
        this.cameraStates = cameraStateObservable;
        this.coordinatesEvents = this.navigationEventsOfType(NavigationAction.Coordinates.class);
        g.f_2 errorTextObservable = this.errorTextPublisher.g().a((g.f_2.c_2) new g.f_2.c_2() {
            @Override
            public final Object a(Object it) {
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                return MapViewModel.applySchedulers(MapViewModel.this, (g.f_2) it);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(errorTextObservable, "errorTextPublisher.asObs\u2026e { applySchedulers(it) }");
        this.errorTexts = errorTextObservable;
        this.orderAheadEvents = this.navigationEventsOfType(NavigationAction.OrderAhead.class);
        this.homeEvents = this.navigationEventsOfType(NavigationAction.Home.class);
        // Consecutive equal MarkerState values are dropped, so the scan below only runs for real
        // changes.
        g.f_2 nearbyObservable = this.markerStatePublisher.g().a((g.c.g_2) MarkerStateEquality.INSTANCE)
                .a((g.f_2.c_2) new g.f_2.c_2() {
                    @Override
                    public final Object a(Object it) {
                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        return MapViewModel.applySchedulers(MapViewModel.this, (g.f_2) it);
                    }
                });

        // This is the seed for the scan. Its empty marker list is filtered out by
        // HasMarkersFilter, so subscribers never see it.
        MarkerState initialMarkers = new MarkerState();


        // Function reference to updateMarkers, used as the scan accumulator.
        final class UpdateMarkersReference extends c.e.b.g_2 implements c.e.a.c_2 {

            @Override
            public final Object a(Object p1, Object p2) {
                MarkerState previous = (MarkerState) p1;
                MarkerState next = (MarkerState) p2;
                Intrinsics.checkParameterIsNotNull(previous, "p1");
                Intrinsics.checkParameterIsNotNull(next, "p2");
                return MapViewModel.updateMarkers(previous, next);
            }

            UpdateMarkersReference(MapViewModel model) {
                super(2, model);
            }

            @Override
            public final c.g.c_2 a() {
                return n.a(MapViewModel.class);
            }

            @Override
            public final String b() {
                return "updateMarkers";
            }

            @Override
            public final String c() {
                return "updateMarkers(Lcom/meldelia/levelup/ui/screen/map/MarkerState;Lcom/meldelia/levelup/ui/screen/map/MarkerState;)Lcom/meldelia/levelup/ui/screen/map/MarkerState;";
            }
        }

        c.e.a.c_2 updateMarkersFunction = (c.e.a.c_2) new UpdateMarkersReference(this);
        // The scan removes the previous markers from the map before passing on the next state.
        // Empty states are then filtered out, and the result is shared through autoConnect.
        g.f_2 markerObservable = ar.e(nearbyObservable.a(initialMarkers, (g.c.g_2) new MarkerUpdateFunction(
                updateMarkersFunction)).b((g.c.f_2) HasMarkersFilter.INSTANCE))
                .e(g.c.c_2.a());
        Intrinsics.checkExpressionValueIsNotNull(markerObservable, "markerStatePublisher.asO\u2026           .autoConnect()");
        this.markerStates = markerObservable;
        g.f_2 searchAreaObservable = this.searchAreaStatePublisher.g().a((g.f_2.c_2) new g.f_2.c_2() {
            @Override
            public final Object a(Object it) {
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                return MapViewModel.applySchedulers(MapViewModel.this, (g.f_2) it);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(searchAreaObservable, "searchAreaStatePublisher\u2026e { applySchedulers(it) }");
        this.searchAreaStates = searchAreaObservable;
        g.f_2 toastObservable = this.toastTextPublisher.g().a((g.f_2.c_2) new g.f_2.c_2() {
            @Override
            public final Object a(Object it) {
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                return MapViewModel.applySchedulers(MapViewModel.this, (g.f_2) it);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(toastObservable, "toastTextPublisher.asObs\u2026e { applySchedulers(it) }");
        this.toastTexts = toastObservable;
        // Each action waits on a timer before it is handled: 250 ms for camera moves and list
        // scrolls, 0 ms for everything else.
        g.f_2 viewStateObservable = ar.e(viewEvents.a((g.c.f_2) new g.c.f_2() {
            @Override
            public final Object a(Object it) {
                MapAction action = (MapAction) it;
                Intrinsics.checkExpressionValueIsNotNull(action, "it");
                return MapViewModel.debounceTimer(MapViewModel.this, action);
            }
        }).a((g.c.g_2) new g.c.g_2() {
            @Override
            public final Object a(Object o1, Object o2) {
                MapAction last = (MapAction) o1;
                MapAction current = (MapAction) o2;
                Intrinsics.checkExpressionValueIsNotNull(last, "last");
                Intrinsics.checkExpressionValueIsNotNull(current, "current");
                return MapViewModel.isSameRequest(last, current);
            }
        }).d(MapAction.Load.INSTANCE).c((g.c.f_2) new g.c.f_2() {
            @Override
            public final Object a(Object it) {
                MapAction action = (MapAction) it;
                Intrinsics.checkExpressionValueIsNotNull(action, "it");
                return MapViewModel.handleViewEvent(MapViewModel.this, action);
            }
        }).a(new MapViewState(), (g.c.g_2) ReducerApplier.INSTANCE).a((g.c.g_2) ViewStateEquality.INSTANCE).j()
                .a((g.c.b_2) new g.c.b_2() {
                    @Override
                    public final void a(Object it) {
                        MapViewModel.getErrorTextPublisher(MapViewModel.this).c_(ResourceIds.StringIds.levelup_map_generic_error);
                    }
                }).b((g.c.b_2) new g.c.b_2() {
                    @Override
                    public final void a(Object it) {
                        MapViewState state = (MapViewState) it;
                        MapViewModel.publishMarkers(MapViewModel.this,
                                c.a.g_2.a((Iterable) state.items, MapListItem.LocationItem.class), state.selectedLocation);
                    }
                }).a((g.f_2.c_2) new g.f_2.c_2() {
                    @Override
                    public final Object a(Object it) {
                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        return MapViewModel.applySchedulers(MapViewModel.this, (g.f_2) it);
                    }
                })).e(g.c.c_2.a());
        Intrinsics.checkExpressionValueIsNotNull(viewStateObservable, "viewEvents\n            .\u2026           .autoConnect()");
        this.viewStates = viewStateObservable;
        g.f_2 switcherObservable = this.viewSwitcherPublisher.g().a((g.f_2.c_2) new g.f_2.c_2() {
            @Override
            public final Object a(Object it) {
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                return MapViewModel.applySchedulers(MapViewModel.this, (g.f_2) it);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(switcherObservable, "viewSwitcherPublisher.as\u2026e { applySchedulers(it) }");
        this.viewSwitcherStates = switcherObservable;
    }

    /**
     * Zips one nearby search result with one favorites result into a pair. With a null location
     * the search is unspecified rather than centered.
     */
    private final g.f_2<h_2<LocationSearchController.Result.SuccessResult, LocationsState.Retrieved>> getNearbyLocations(Location location) {

        LocationSearchController.Action.ActionFactory factory = LocationSearchController.Action.factory;

        LocationSearchController.Action action;
        if (location != null) {
            action = LocationSearchController.Action.ActionFactory.nearby(location);
        } else {
            action = LocationSearchController.Action.ActionFactory.nearbyUnspecified();
        }

        g.f_2 searchResults =
                this.mapLocationsUseCase.get((LocationSearchController.Action) action)
                        .b(LocationSearchController.Result.SuccessResult.class);
        Intrinsics.checkExpressionValueIsNotNull(searchResults,
                "mapLocationsUseCase.get(\u2026sult.Success::class.java)");
        g.f_2 favorites =
                this.favoriteLocationsUseCase
                        .get((FavoriteLocationsAction) FavoriteLocationsAction.Load.INSTANCE)
                        .b(LocationsState.Retrieved.class).a((g.c.b_2) new FavoritesErrorToast(this));
        Intrinsics.checkExpressionValueIsNotNull(favorites, "favoriteLocationsUseCase\u2026ions_error)\n            }");
        g.f_2 zipped = g.f_2.b(searchResults,
                favorites, (g.c.g_2) PairCombiner.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(zipped,
                "Observable.zip(\n        \u2026by, favorite) }\n        )");
        return zipped;
    }

    private final <R> g.f_2<R> navigationEventsOfType(Class<R> klass) {
        g.f_2 events = this.navigationStatePublisher.g().b(klass);
        Intrinsics.checkExpressionValueIsNotNull(events,
                "navigationStatePublisher\u2026bservable().ofType(klass)");
        return events;
    }

    /**
     * The returned reducer leaves the state unchanged. It publishes the navigation action when
     * navigationFor returns one and skips it on null.
     */
    private final g.f_2<ViewStateTransformer> emitNavigation(c.e.a.b_2<? super MapViewState, ? extends NavigationAction> navigationFor) {
        g.f_2 f_ = g.f_2.b((ViewStateTransformer) (new ViewStateTransformer() {
            @Override
            public final MapViewState reduce(MapViewState viewState) {
                Intrinsics.checkParameterIsNotNull(viewState, "viewState");
                NavigationAction action = (NavigationAction) navigationFor.a(viewState);
                if (action != null) {
                    MapViewModel.getNavigationStatePublisher(MapViewModel.this).c_(action);
                }

                return viewState;
            }
        }));
        Intrinsics.checkExpressionValueIsNotNull(f_, "Observable.just(object :\u2026\n            }\n        })");
        return f_;
    }

    /**
     * The toast is published when this method is called, not when the returned no-op reducer is
     * applied.
     */
    private final ViewStateTransformer onInvalidFavoriteAttempt() {
        this.toastTextPublisher.c_(ResourceIds.StringIds.levelup_locations_map_favorites_limit_error);
        return new ViewStateTransformer();
    }

    /**
     * Work is subscribed on the io scheduler and delivered on the main thread.
     */
    public static final g.f_2 applySchedulers(final MapViewModel viewModel,
                                              final g.f_2 observable) {
        return observable.b(viewModel.schedulers.io()).a(viewModel.schedulers.mainThread());
    }

    /**
     * Removes every previous map marker and returns next unchanged. The list it builds is not used
     * afterwards.
     */
    public static final MarkerState updateMarkers(final MarkerState previous,
                                                  final MarkerState next) {
        MarkerState b = next;
        Iterable<MarkerItem> markers = (Iterable) previous.markers;
        Collection collection = (Collection) new ArrayList<>(c.a.g_2.a(markers));

        for (MarkerItem item : markers) {
            com.google.android.gms.maps.model.c_2 marker = item.marker;
            c.n removed;
            if (marker != null) {
                marker.a();
                removed = c.n.a;
            } else {
                removed = null;
            }

            collection.add(removed);
        }

        return b;
    }

    public static final g.f_2 debounceTimer(final MapViewModel viewModel,
                                            final MapAction action) {
        g.f_2<Long> timer = g.f_2.a(action instanceof MapAction.CameraMoved || action instanceof MapAction.ListScrolled ? 250L : 0L,
                TimeUnit.MILLISECONDS, viewModel.schedulers.timer());
        Intrinsics.checkExpressionValueIsNotNull(timer,
                "Observable.timer(debounc\u2026ONDS, schedulers.timer())");

        return timer;
    }

    /**
     * Returns true only when both actions are ListScrolled and both are within range of the list
     * end.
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

    public static final g.f_2 handleViewEvent(final MapViewModel viewModel,
                                              final MapAction action) {
        g.f_2 result;
        if (action instanceof MapAction.BackPressed) {
            result = g.f_2.b((ViewStateTransformer) (new LocationClearState(viewModel)));
            Intrinsics.checkExpressionValueIsNotNull(result,
                    "Observable.just(object :\u2026\n            }\n        })");
        } else if (action instanceof MapAction.CameraMoved) {
            result = g.f_2.b((ViewStateTransformer) (new LoadingFlagState(viewModel,
                    ((MapAction.CameraMoved) action).userInitiated)));
            Intrinsics.checkExpressionValueIsNotNull(result,
                    "Observable.just(object :\u2026\n            }\n        })");
        } else if (action instanceof MapAction.CameraMoveStarted) {
            result = g.f_2.b((ViewStateTransformer) (new LoadingReducer(viewModel)));
            Intrinsics.checkExpressionValueIsNotNull(result,
                    "Observable.just(object :\u2026\n            }\n        })");
        } else if (action instanceof MapAction.CallClicked) {
            com.meldelia.levelup.core.model.Location location = ((MapAction.CallClicked) action).location;
            result = viewModel.emitNavigation((c.e.a.b_2) (new PhoneCallAction(location)));
        } else if (action instanceof MapAction.DirectionsClicked) {
            com.meldelia.levelup.core.model.Location location = ((MapAction.DirectionsClicked) action).location;
            result = viewModel.emitNavigation((c.e.a.b_2) (new CoordinatesAction(location)));
        } else if (action instanceof MapAction.FavoriteClicked) {
            MapAction.FavoriteClicked favoriteClicked = (MapAction.FavoriteClicked) action;
            long locationId = favoriteClicked.locationId;
            boolean isFavorite = favoriteClicked.isFavorite;
            // Adding a favorite is blocked once the limit is reached. Removing one is always
            // allowed.
            if (!favoriteClicked.canAddFavorite && !isFavorite) {
                g.f_2 limitError = g.f_2.b(viewModel.onInvalidFavoriteAttempt());
                Intrinsics.checkExpressionValueIsNotNull(limitError, "Observable.just(onInvalidFavoriteAttempt())");
                result = limitError;
            } else {
                g.f_2 toggled = viewModel.favoriteLocationsUseCase.get((FavoriteLocationsAction) (new FavoriteLocationsAction.Toggle(locationId)))
                        .e((g.c.f_2) (new FavoriteToggleMapper(viewModel, locationId)));
                Intrinsics.checkExpressionValueIsNotNull(toggled,
                        "favoriteLocationsUseCase\u2026Updater(it, locationId) }");
                result = toggled;
            }
        } else if (action instanceof MapAction.Initialized) {
            result = g.f_2.b((ViewStateTransformer) (new InitializedState()));
            Intrinsics.checkExpressionValueIsNotNull(result,
                    "Observable.just(object :\u2026alized = true)\n        })");
        } else if (action instanceof MapAction.ListItemClicked) {
            MapListItem.LocationItem item = ((MapAction.ListItemClicked) action).item;
            viewModel.viewSwitcherPublisher.c_(new MapDetailsState.Details(item.location, item.isFavorite, item.canOrderAhead, item.distance));
            // Zoom level 12 centers the camera on the tapped item, with no bounds.
            viewModel.cameraStatePublisher
                    .c_(new CameraUpdate(item.location.getLatitude(),
                            item.location.getLongitude(), null, 0.0F, 12));
            result = g.f_2.b((ViewStateTransformer) (new SelectedLocationState(item)));
            Intrinsics.checkExpressionValueIsNotNull(result,
                    "Observable.just(object :\u2026hArea = false)\n        })");
        } else if (action instanceof MapAction.ListScrolled) {
            int position = ((MapAction.ListScrolled) action).position;
            // Near the end of the list, this loads the next page and shows the loading footer
            // first. Otherwise it only clears the search-area flag.
            if (isWithinRange(position,
                    ((MapAction.ListScrolled) action).visibleCount,
                    ((MapAction.ListScrolled) action).totalCount)) {
                LocationSearchController searchController = viewModel.mapLocationsUseCase;
                LocationSearchController.Action.ActionFactory factory = LocationSearchController.Action.factory;
                g.f_2 nextPage =
                        searchController.get((LocationSearchController.Action) (LocationSearchController.Action.LoadNextPageAction.INSTANCE))
                                .h().c((g.c.f_2) (new NextPageMapper(viewModel, position)))
                                .d(new NextPageLoadingUpdater());
                Intrinsics
                        .checkExpressionValueIsNotNull(nextPage, "mapLocationsUseCase.get(\u2026NextPageLoadingUpdater())");
                result = nextPage;
            } else {
                result = g.f_2.b((ViewStateTransformer) (new ClearSearchAreaState()));
                Intrinsics.checkExpressionValueIsNotNull(result,
                        "Observable.just(object :\u2026on = null)\n            })");
            }
        } else if (action instanceof MapAction.MyLocationClicked) {
            // Takes the first location result and keeps only successes, which re-center the
            // camera. Errors end up as the toast branch and a search-area reset.
            g.f_2 located = viewModel.geoLocationUseCase.observe().h()
                    .b(LocationState.LocationSuccessState.class).b(
                            (g.c.b_2) (new CameraStateUpdater(viewModel)));
            Intrinsics.checkExpressionValueIsNotNull(located,
                    "geoLocationUseCase.get()\u2026          )\n            }");
            g.f_2 reset = located.a(g.d.e.f_2.h)
                    .b((g.c.b_2) new LocationErrorToast(viewModel))
                    .e((g.c.f_2) SearchAreaResetMapper.INSTANCE);
            Intrinsics.checkExpressionValueIsNotNull(reset,
                    "geoLocationUseCase.get()\u2026          }\n            }");
            result = reset;
        } else if (action instanceof MapAction.MarkerClicked) {
            MapListItem.LocationItem item = ((MapAction.MarkerClicked) action).item;
            com.meldelia.levelup.core.model.Location location = item.location;
            boolean isFavorite = item.isFavorite;
            boolean canOrderAhead = item.canOrderAhead;
            viewModel.cameraStatePublisher
                    .c_(new CameraUpdate(location.getLatitude(),
                            location.getLongitude(), null, 0.0F, 12));
            viewModel.viewSwitcherPublisher.c_(new MapDetailsState.Details(location,
                    isFavorite, canOrderAhead));
            g.f_2 selected = g.f_2.b((ViewStateTransformer) (new LocationSelectedState(location)));
            Intrinsics.checkExpressionValueIsNotNull(selected,
                    "Observable.just(object :\u2026hArea = false)\n        })");
            result = selected;
        } else if (action instanceof MapAction.Load) {
            // Takes the first location state, but with a timeout of one second on the computation
            // scheduler. On timeout or error it falls back to PermissionDenied, so the nearby
            // search runs unspecified.
            g.f_2<LocationState> geoLocation = viewModel.geoLocationUseCase.observe()
                    .h()
                    .b(TimeUnit.SECONDS, g.h.a_2.b())
                    .g((g.c.f_2) GeoLocationDefault.INSTANCE);
            Intrinsics.checkExpressionValueIsNotNull(geoLocation, "geoLocationUseCase.get()\u2026sult.permissionDenied() }");
            g.f_2 sorted = geoLocation.a((g.c.f_2) (new GeoLocationMapper(viewModel)), (g.c.g_2) (new LocationCombiner(viewModel)));
            Intrinsics.checkExpressionValueIsNotNull(sorted, "getGeoLocation()\n       \u2026         )\n            })");
            result = sorted;
        } else if (action instanceof MapAction.SearchThisArea) {
            Location mapCenter = ((MapAction.SearchThisArea) action).mapCenter;
            // The search-area button is hidden before the new search starts.
            viewModel.searchAreaStatePublisher.c_(Boolean.FALSE);
            g.f_2 nearby = viewModel.getNearbyLocations(mapCenter)
                    .b((g.c.b_2) (new ClearLocationsEmitter(viewModel)))
                    .e((g.c.f_2) (new MarkerStateMapper(viewModel)));
            Intrinsics.checkExpressionValueIsNotNull(nearby, "getNearbyLocations(mapCe\u2026ocations, mapResources) }");
            result = nearby;
        } else if (action instanceof MapAction.Search) {
            String query = ((MapAction.Search) action).query;
            g.f_2 searched =
                    viewModel.mapLocationsUseCase
                            .get((LocationSearchController.Action) (new LocationSearchController.Action.SearchAction(query)))
                            .b((g.c.b_2) (new ErrorTextHandler(viewModel)))
                            .b(LocationSearchController.Result.SuccessResult.class)
                            .b((g.c.b_2) (new NearbyLocationsHandler(viewModel)))
                            .b((g.c.b_2) (new ResetLocationsEmitter(viewModel)))
                            .e((g.c.f_2) (new FavoriteMarkerMapper(viewModel)));
            Intrinsics.checkExpressionValueIsNotNull(searched, "mapLocationsUseCase.get(\u2026ocations, mapResources) }");
            result = searched;
        } else {
            // Any MapAction type not handled above throws.
            if (!(action instanceof MapAction.LocationSelected)) {
                throw new c.g_2();
            }
            com.meldelia.levelup.core.model.Location location = ((MapAction.LocationSelected) action).location;
            result = viewModel.emitNavigation((c.e.a.b_2) (new ViewStateToNavigation(viewModel, location)));
        }

        return result;
    }

    public static final void publishMarkers(MapViewModel model, List list, com.meldelia.levelup.core.model.Location selected) {
        g.i.b_2<MarkerState> publisher = model.markerStatePublisher;
        Iterable iterable = list;
        Collection collection = new ArrayList(c.a.g_2.a(iterable));

        for (Object o : iterable) {
            collection.add(new MarkerItem((MapListItem.LocationItem) o,
                    Intrinsics.areEqual(((MapListItem.LocationItem) o).location, selected)));
        }

        List markers = (List) collection;
        publisher.c_(new MarkerState(markers));
    }

    /**
     * An Idle state means the toggle did not apply, so the limit toast is shown instead of a
     * location update.
     */
    public static final ViewStateTransformer mapEventToState(MapViewModel model, LocationsState state, long locationId) {
        ViewStateTransformer transformer;
        if (state instanceof LocationsState.Idle) {
            transformer = model.onInvalidFavoriteAttempt();
        } else if (state instanceof LocationsState.Retrieved) {
            SelectedLocationTransformer retrieved = new SelectedLocationTransformer(locationId,
                    ((LocationsState.Retrieved) state).limitReached,
                    model.mapResources, (byte) 0);
            transformer = (ViewStateTransformer) retrieved;
        } else {
            if (!(state instanceof LocationsState.Updated)) {
                throw new c.g_2();
            }

            SelectedLocationTransformer updated = new SelectedLocationTransformer(locationId,
                    ((LocationsState.Updated) state).limitReached,
                    model.mapResources, (byte) 0);
            transformer = (ViewStateTransformer) updated;
        }

        return transformer;
    }

    public static final g.f_2 nearbyLocationsState(final MapViewModel viewModel,
                                                   final LocationSearchController.Result.SuccessResult result,
                                                   final int page) {
        g.f_2 f_ =
                g.f_2.b((ViewStateTransformer) (new AddLocationsReducer(
                        result.locations, page, viewModel.mapResources)));
        Intrinsics.checkExpressionValueIsNotNull(f_, "Observable.just(\n       \u2026s\n            )\n        )");
        return f_;
    }

    /**
     * Example: position 8, visibleCount 2, totalCount 10 gives 10 >= 10, which is in range.
     */
    private static boolean isWithinRange(int position, int visibleCount, int totalCount) {
        return position + visibleCount >= totalCount;
    }

    public static final com.meldelia.levelup.core.model.Location createLocation(double latitude, double longitude) {
        com.meldelia.levelup.core.model.Location location = com.meldelia.levelup.core.model.Location.builder()
                .latitude(latitude).longitude(longitude).build();
        Intrinsics.checkExpressionValueIsNotNull(location,
                "Location.builder()\n     \u2026ude)\n            .build()");
        return location;
    }

    /**
     * Sorts locations by distance from the focus and keeps those closer than maxLimit miles. It
     * then takes the first minLimit of them, and the bounds radius is the farthest one kept. With
     * none kept, the radius is maxLimit. The camera is sent at zoom 8.
     */
    public static final void updateCameraBounds(MapViewModel model,
                                                com.meldelia.levelup.core.model.Location location,
                                                List nearbyLocations) {
        RadiusBounds radiusBounds = model.radiusBounds;
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        Intrinsics.checkParameterIsNotNull(nearbyLocations, "nearbyLocations");
        Iterable sorted = (Iterable) c.a.g_2.a((Iterable) nearbyLocations,
                (Comparator) new RadiusBounds.DistanceComparator(radiusBounds, latitude, longitude));
        Collection collection = (Collection) (new ArrayList());

        for (Object next : sorted) {
            com.meldelia.levelup.core.model.Location candidate = (com.meldelia.levelup.core.model.Location) next;
            if (radiusBounds.distanceMiles(candidate.getLatitude(), candidate.getLongitude(), latitude, longitude) < radiusBounds.maxLimit) {
                collection.add(next);
            }
        }

        List closest = c.a.g_2.a((Iterable) (List) collection, radiusBounds.minLimit);
        LatLngBounds bounds;
        if (closest.isEmpty()) {
            bounds = RadiusBounds.boundsAround(latitude, longitude, radiusBounds.maxLimit);
        } else {
            com.meldelia.levelup.core.model.Location farthest = (com.meldelia.levelup.core.model.Location) c.a.g_2.d(closest);
            bounds = RadiusBounds.boundsAround(latitude, longitude, radiusBounds
                    .distanceMiles(farthest.getLatitude(), farthest.getLongitude(), latitude,
                            longitude));
        }

        model.cameraStatePublisher
                .c_(new CameraUpdate(location.getLatitude(), location
                        .getLongitude(), bounds, 0.0F, 8));
    }

    public static final g.f_2 handleGeoLocation(final MapViewModel viewModel, LocationState state) {
        Location focusLocation;
        if (state instanceof LocationState.LocationSuccessState) {
            focusLocation = ((LocationState.LocationSuccessState) state).location;
        } else {
            focusLocation = null;
        }

        g.f_2<h_2<LocationSearchController.Result.SuccessResult, LocationsState.Retrieved>> nearbyLocations =
                viewModel.getNearbyLocations(focusLocation)
                        .b((g.c.b_2) (new NearbyLocationsLoader(viewModel, focusLocation)));
        Intrinsics.checkExpressionValueIsNotNull(nearbyLocations,
                "getNearbyLocations(focus\u2026 locations)\n            }");

        return nearbyLocations;
    }

    /**
     * Returns a latitude and longitude pair only for a successful fix, otherwise null.
     */
    public static final h_2 toLatLngPair(LocationState state) {
        return state instanceof LocationState.LocationSuccessState ?
                new h_2<>(((LocationState.LocationSuccessState) state)
                        .location.getLatitude(),
                        ((LocationState.LocationSuccessState) state)
                                .location.getLongitude())
                : null;
    }
}

/*
 * Builds MapViewModel with the dependencies the map screen gives it, collects each stream it
 * exposes into lists held by a Screen, and sends MapAction events to it. The device location is
 * simulated through the LocationManager shadow after location permission is granted, or left out
 * when the test passes NaN. One ApiServer serves the whole class. Each test polls with await until
 * the collected lists show the expected result. Place-name searches go through the PlaceGeocoder
 * shadow, which answers only with the addresses a test has added. Logging in is per test, and
 * logOut clears the session and the user afterwards.
 */
package com.meldelia.levelup.ui.screen.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Looper;

import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.net.ApiClient;
import com.meldelia.levelup.core.net.DefaultJsonConverter;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.NetworkClient;
import com.meldelia.levelup.core.net.api.ApiDataSourceFactory;
import com.meldelia.levelup.core.net.api.LoginRequest;
import com.meldelia.levelup.core.storage.provider.SessionContract;
import com.meldelia.levelup.core.storage.provider.UserContract;
import com.meldelia.levelup.data.repository.UserRepository;
import com.meldelia.levelup.h.Schedulers;
import com.meldelia.levelup.stubserver.ApiServer;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.AppIdProvider;
import com.meldelia.levelup.ui.orderahead.review.DistanceCalculator;
import com.meldelia.levelup.ui.orderahead.review.LaunchSource;
import com.meldelia.levelup.ui.screen.map.nearby.MapDependencies;
import com.meldelia.levelup.ui.screen.map.view.MapListItem;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The map of locations, through its view model built as the map screen builds it, against the API
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public final class MapJobsTest {

    /**
     * Static, so that one server, started before the first test and stopped after the last, serves
     * every test.
     */
    private static ApiServer server;

    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer(ApiServer.DEFAULT_PORT);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void logOut() {
        // Clears the session and user after each test, so only a test that calls logIn runs signed
        // in.
        final ContentResolver resolver = context.getContentResolver();
        resolver.delete(SessionContract.getContentUri(context), null, null);
        resolver.delete(UserContract.getContentUri(context), null, null);
    }

    @Test
    public void nearby_nearestFirstWithMarkers_thenNextPage() throws Exception {
        // Device at 42.351, -71.075, with location permission granted.
        final Screen screen = new Screen(LaunchSource.HOME, 42.351, -71.075);
        // The first page holds two locations, nearest first: 1002 before 1001.
        assertEquals(List.of(1002L, 1001L), await(() -> screen.ids(2)));
        // The second item's distance text is in miles.
        assertTrue(screen.items().get(1).distance.endsWith("miles"));

        // The scroll event brings the next page, appending 1003 and 1004 after the first two.
        screen.viewModel.sendEvent(new MapAction.ListScrolled(1, 1, 2));
        assertEquals(List.of(1002L, 1001L, 1003L, 1004L), await(() -> screen.ids(4)));
        // Waits for a second marker state and takes the latest one, which must mark all four
        // locations with 1004 last.
        final List<MarkerItem> markers = await(() -> screen.markers.size() > 1
                ? screen.markers.get(screen.markers.size() - 1).markers : null);
        assertEquals(4, markers.size());
        assertEquals(1004L, markers.get(3).item.location.getId());
    }

    @Test
    @Config(shadows = PlaceGeocoder.class)
    public void search_placeName_movesCameraAndReloadsNearestThere() throws Exception {
        final Screen screen = new Screen(LaunchSource.HOME, 42.351, -71.075);
        // Waits for the first page before searching, so later states come from the searches.
        await(() -> screen.ids(2));
        final Address providence = new Address(Locale.US);
        providence.setFeatureName("Providence");
        providence.setLatitude(41.82);
        providence.setLongitude(-71.41);
        // Only Providence is known to the geocoder shadow, so Atlantis finds nothing.
        PlaceGeocoder.places.add(providence);

        screen.viewModel.sendEvent(new MapAction.Search("Atlantis"));
        // The failed search gives the no-locations toast as the first toast.
        assertEquals(R.string.levelup_map_toast_no_locations_found_for_query,
                (int) await(() -> screen.toasts.isEmpty() ? null : screen.toasts.get(0)));
        screen.viewModel.sendEvent(new MapAction.Search("Providence"));
        // Waits until the list's first location is 1004; the lists before the search lead with
        // 1002.
        assertEquals(1004L, (long) await(() -> {
            final List<Long> ids = screen.ids(1);
            return null != ids && 1004L == ids.get(0) ? ids.get(0) : null;
        }));
        final CameraUpdate camera = screen.cameras.get(screen.cameras.size() - 1);
        // The camera latitude is checked against 41.824 within 0.001. It therefore is not the
        // geocoded 41.82, which lies 0.004 away. Bounds are also set.
        assertEquals(41.824, camera.latitude, 0.001);
        assertNotNull(camera.bounds);
    }

    @Test
    @Config(shadows = PlaceGeocoder.class)
    public void search_placeWithNoLocationsNear_thenAnotherPlace_listsItsLocations()
            throws Exception {
        final Screen screen = new Screen(LaunchSource.HOME, 42.351, -71.075);
        await(() -> screen.ids(2));
        // Cleared first, since places is static and another test adds Providence to it.
        PlaceGeocoder.places.clear();
        final Address chicago = new Address(Locale.US);
        chicago.setFeatureName("Chicago");
        chicago.setLatitude(41.88);
        chicago.setLongitude(-87.63);
        final Address providence = new Address(Locale.US);
        providence.setFeatureName("Providence");
        providence.setLatitude(41.82);
        providence.setLongitude(-71.41);
        PlaceGeocoder.places.add(chicago);
        PlaceGeocoder.places.add(providence);

        // Chicago has no locations near it, so the wait is for an empty location list.
        screen.viewModel.sendEvent(new MapAction.Search("Chicago"));
        await(() -> screen.items().isEmpty() ? true : null);
        screen.viewModel.sendEvent(new MapAction.Search("Providence"));
        // A second search lists locations again, with 1004 first.
        assertEquals(1004L, (long) await(() -> screen.ids(1)).get(0));
    }

    @Test
    public void select_showsDetails_callAndDirections() throws Exception {
        final Screen screen = new Screen(LaunchSource.HOME, 42.351, -71.075);
        await(() -> screen.ids(2));
        // Index 1 of the first page, which is 1001 in the nearest-first order the nearby test
        // checks.
        final MapListItem.LocationItem downtown = screen.items().get(1);

        screen.viewModel.sendEvent(new MapAction.ListItemClicked(downtown));
        // Selecting the item gives its details as the first details state.
        final MapDetailsState.Shown details = (MapDetailsState.Shown) await(() ->
                screen.details.isEmpty() ? null : screen.details.get(0));
        assertEquals("Mon-Sun 7am-9pm", details.location.getHours());
        assertEquals("6175550101", details.location.getPhone());
        // The details reuse the distance text the list showed for the same location.
        assertEquals(downtown.distance, details.distance);

        screen.viewModel.sendEvent(new MapAction.CallClicked(details.location));
        // The call event carries the location's phone number.
        assertEquals("6175550101", await(() -> screen.calls.isEmpty() ? null
                : screen.calls.get(0).phoneNumber));
        screen.viewModel.sendEvent(new MapAction.DirectionsClicked(details.location));
        // The directions event carries the location's longitude, matched exactly with delta 0.
        assertEquals(-71.06, await(() -> screen.directions.isEmpty() ? null
                : screen.directions.get(0).longitude), 0);
    }

    @Test
    public void favorite_markedThenUnmarked_savedOnServer() throws Exception {
        // Logged in, so the user's favorites come from the server.
        logIn();
        final Screen screen = new Screen(LaunchSource.HOME, 42.351, -71.075);
        // Downtown, the user's favorite, is listed first, above the nearby locations.
        assertEquals(List.of(1001L, 1002L), await(() -> screen.ids(2)));
        assertTrue(screen.items().get(0).favorite);

        // Marks 1002 as a favorite; index 1 is 1002 here because the favorite 1001 comes first.
        screen.viewModel.sendEvent(new MapAction.FavoriteClicked(1002L, false, true));
        await(() -> screen.items().get(1).favorite ? true : null);
        // The server's favorite_locations attribute holds the ids joined by commas.
        assertEquals("1001,1002", serverFavorites());

        // This event differs from the one above only in its second argument, and it unmarks 1002,
        // leaving 1001.
        screen.viewModel.sendEvent(new MapAction.FavoriteClicked(1002L, true, true));
        await(() -> screen.items().get(1).favorite ? null : true);
        assertEquals("1001", serverFavorites());
    }

    @Test
    public void orderAhead_listsPickupLocations_returnsThePickedOne() throws Exception {
        // Order-ahead launch: the list is limited to locations that take pickup orders.
        final Screen screen = new Screen(LaunchSource.ORDER_AHEAD, 42.351, -71.075);
        await(() -> screen.ids(2));
        screen.viewModel.sendEvent(new MapAction.ListScrolled(1, 1, 2));
        // Cambridge takes no pickup orders.
        assertEquals(List.of(1002L, 1001L, 1004L), await(() -> screen.ids(3)));

        // Selecting the first listed location, 1002, emits an order-ahead event that carries it.
        screen.viewModel.sendEvent(new MapAction.LocationSelected(screen.items().get(0).location));
        assertEquals(1002L, (long) await(() -> screen.picked.isEmpty() ? null
                : screen.picked.get(0).location.getId()));
    }

    @Test
    public void permissionDenied_listsLocationsUnsorted_andSaysWhereYouAreIsUnknown()
            throws Exception {
        // NaN skips both the permission grant and the simulated location.
        final Screen screen = new Screen(LaunchSource.HOME, Double.NaN, Double.NaN);
        // Without a position the first page keeps the order 1001, 1002 instead of nearest first.
        assertEquals(List.of(1001L, 1002L), await(() -> screen.ids(2)));
        // No position, so no distance text.
        assertNull(screen.items().get(0).distance);

        // Asking for the device's own location then gives the location error toast.
        screen.viewModel.sendEvent(MapAction.MyLocationClicked.INSTANCE);
        assertEquals(R.string.levelup_map_toast_user_location_error,
                (int) await(() -> screen.toasts.isEmpty() ? null : screen.toasts.get(0)));
    }

    private String serverFavorites() {
        // Fetches the user from the server through the API and waits for the single result, then
        // reads its favorite_locations custom attribute.
        final UserRepository users = new UserRepository(context, ApiDataSourceFactory.dataSource(
                context, new ApiClient(context, new DefaultJsonConverter())));
        return users.fetchUser().toBlocking().single().getCustomAttributes()
                .get("favorite_locations");
    }

    /**
     * The platform's place-name lookup, which Robolectric's own geocoder shadow leaves out: it
     * finds the places the test names.
     */
    @Implements(Geocoder.class)
    public static final class PlaceGeocoder {
        /**
         * Addresses the lookup can find; tests add to it and one test clears it first.
         * Copy-on-write, so the lookup can iterate while a test adds.
         */
        static final List<Address> places = new CopyOnWriteArrayList<>();

        @Implementation
        protected static boolean isPresent() {
            // Reports the geocoder as present.
            return true;
        }

        @Implementation
        protected void getFromLocationName(final String name, final int maxResults,
                final double lowerLeftLatitude, final double lowerLeftLongitude,
                final double upperRightLatitude, final double upperRightLongitude,
                final Geocoder.GeocodeListener listener) {
            // Matches the search name against each place's feature name, ignoring case, and keeps
            // at most maxResults; the bounding box is not used.
            final List<Address> found = new ArrayList<>();
            for (final Address place : places) {
                if (name.equalsIgnoreCase(place.getFeatureName()) && found.size() < maxResults) {
                    found.add(place);
                }
            }
            // Calls back at once on the calling thread, with an empty list when nothing matched.
            listener.onGeocode(found);
        }
    }

    /**
     * Up to 250 rounds of idling the main looper and polling, 20 ms apart, which is about 5
     * seconds of sleep before it fails; null from value means keep waiting.
     */
    private static <T> T await(final Callable<T> value) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            final T result = value.call();
            if (null != result) {
                return result;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * The map view model as the map screen builds it, with what each of its streams gave.
     */
    private final class Screen {
        final MapViewModel viewModel;
        /**
         * One list per stream, filled by the subscriptions in the constructor. Copy-on-write lists
         * let emissions from any thread be added while the test thread reads them.
         */
        final List<MapViewState> states = new CopyOnWriteArrayList<>();
        final List<MarkerState> markers = new CopyOnWriteArrayList<>();
        final List<CameraUpdate> cameras = new CopyOnWriteArrayList<>();
        final List<MapDetailsState> details = new CopyOnWriteArrayList<>();
        final List<NavigationAction.PhoneCall> calls = new CopyOnWriteArrayList<>();
        final List<NavigationAction.Coordinates> directions = new CopyOnWriteArrayList<>();
        final List<NavigationAction.OrderAhead> picked = new CopyOnWriteArrayList<>();
        final List<Integer> toasts = new CopyOnWriteArrayList<>();

        /**
         * @param latitude where the device is, or NaN without location permission
         */
        Screen(final LaunchSource launchSource, final double latitude, final double longitude) {
            if (!Double.isNaN(latitude)) {
                // Grants coarse and fine location, then feeds one GPS fix at the given point,
                // stamped with the current time.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION);
                final android.location.Location location =
                        new android.location.Location(LocationManager.GPS_PROVIDER);
                location.setLatitude(latitude);
                location.setLongitude(longitude);
                location.setTime(System.currentTimeMillis());
                shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                        .simulateLocation(location);
            }
            // The launch source goes to both the dependencies and the view model, and the same
            // scheduler provider is passed twice.
            viewModel = new MapViewModel(new MapDependencies(AppIdProvider.getAppId(context),
                    context, launchSource, Schedulers.getProvider()), launchSource,
                    new MapResources(DistanceCalculator.Companion.create(),
                            new AndroidMapResourceProvider(context)), Schedulers.getProvider());
            // Each stream is subscribed once here, so each list holds what that stream emitted
            // from this point on.
            viewModel.markerStates.subscribe(markers::add);
            viewModel.cameraStates.subscribe(cameras::add);
            viewModel.viewSwitcherStates.subscribe(details::add);
            viewModel.phoneCallEvents.subscribe(calls::add);
            viewModel.coordinatesEvents.subscribe(directions::add);
            viewModel.orderAheadEvents.subscribe(picked::add);
            viewModel.toastTexts.subscribe(toasts::add);
            viewModel.viewStates.subscribe(states::add);
        }

        /**
         * Reads only the latest view state, keeping LocationItems and skipping other item kinds;
         * the result is empty before the first state arrives.
         */
        List<MapListItem.LocationItem> items() {
            final List<MapListItem.LocationItem> items = new ArrayList<>();
            if (!states.isEmpty()) {
                for (final MapListItem item : states.get(states.size() - 1).items) {
                    if (item instanceof MapListItem.LocationItem) {
                        items.add((MapListItem.LocationItem) item);
                    }
                }
            }
            return items;
        }

        /**
         * @return the ids of the listed locations once there are at least {@code count}, else null
         */
        List<Long> ids(final int count) {
            final List<Long> ids = new ArrayList<>();
            for (final MapListItem.LocationItem item : items()) {
                ids.add(item.location.getId());
            }
            // For example, with one location listed and count 2 this returns null, so await keeps
            // polling.
            return ids.size() >= count ? ids : null;
        }
    }

    /**
     * Saves a session as the other tests do: POST v15 access_tokens, with the response read into
     * an AccessToken.
     */
    private void logIn() throws Exception {
        final GsonModelFactory<LoginRequest> body =
                new GsonModelFactory<>("access_token", LoginRequest.class, true);
        SessionContract.save(context, new GsonModelFactory<>("access_token", AccessToken.class,
                true).from(NetworkClient.getInstance(context).send(new HttpRequest(context,
                HttpMethod.POST, "v15", "access_tokens", null, body.toRequestSerializer(
                new LoginRequest("levelup-api-key", "pat@example.com", "secret-pass",
                        "device-1")))).body));
    }
}

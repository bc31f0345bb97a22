/*
 * Drives the map activity under Robolectric against a local ApiServer and checks what a user sees
 * and what the activity starts. Each test calls start, which may grant location permissions and
 * feed a GPS fix, then builds the activity. The test then uses find and await to reach rows by
 * their text while the main looper runs. Network data arrives off the main thread, so every lookup
 * is polled through await rather than read once. The server lives for one test, and the session
 * and user rows are cleared after each test so a logged-in state never leaks into the next.
 */
package com.meldelia.levelup.ui.screen.map.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.Location;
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
import com.meldelia.levelup.stubserver.ApiServer;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.IntentFactory;
import com.meldelia.levelup.ui.orderahead.review.LaunchSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The map screen, started by the intent order ahead builds for it, against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public final class MapScreenJobsTest {

    /**
     * Robolectric's application, shared by the activity, the content provider and the package and
     * location shadows the tests set up.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A new server on the default port for each test, so the port must be free when startServer
     * runs.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(ApiServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Deletes every session and user row, so only details_favoriteAddedThenRemoved_buttonFollows,
     * which calls logIn, runs with a user.
     */
    @After
    public void logOut() {
        final ContentResolver resolver = context.getContentResolver();
        resolver.delete(SessionContract.getContentUri(context), null, null);
        resolver.delete(UserContract.getContentUri(context), null, null);
    }

    @Test
    public void nearby_listedNearestFirst_withAMarkerEach() throws Exception {
        final MapActivity activity = start(LaunchSource.HOME, true);
        final View root = activity.getWindow().getDecorView();

        // Each location name sits inside its list row, so the parent's top gives the row's
        // position; Downtown's row must lie below Back Bay's.
        assertTrue(((View) await(() -> find(root, "Downtown")).getParent()).getTop()
                > ((View) await(() -> find(root, "Back Bay")).getParent()).getTop());
        // A one-element array lets the lambda below hand the map out; getMapAsync delivers it on
        // the main looper, hence the idle that follows.
        final GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.levelup_locations_map))
                .getMapAsync(ready -> map[0] = ready);
        shadowOf(Looper.getMainLooper()).idle();
        // Reads GoogleMap's private markers field by reflection and polls until it holds exactly
        // two entries, one for each listed location.
        final java.lang.reflect.Field markers = GoogleMap.class.getDeclaredField("markers");
        markers.setAccessible(true);
        assertEquals(2, ((List<?>) await(() -> ((List<?>) markers.get(map[0])).size() == 2
                ? markers.get(map[0]) : null)).size());
    }

    @Test
    public void details_callAndDirections_openTheDialerAndTheMap() throws Exception {
        final MapActivity activity = start(LaunchSource.HOME, true);
        final View root = activity.getWindow().getDecorView();
        // A fake activity that can handle the directions URL, registered so the Directions
        // button's view intent resolves in the test package manager.
        final ResolveInfo maps = new ResolveInfo();
        maps.activityInfo = new ActivityInfo();
        maps.activityInfo.packageName = "maps";
        maps.activityInfo.name = "Maps";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("http://maps.google.com/maps?daddr=42.357000,-71.060000&dirflg=d")),
                maps);

        ((View) await(() -> find(root, "Downtown")).getParent()).performClick();
        // The hours text appears only once the details are shown, so the Call lookup below cannot
        // hit a stale view.
        await(() -> find(root, "Mon-Sun 7am-9pm"));
        await(() -> find(root, "Call")).performClick();
        final ShadowActivity shadow = shadowOf(activity);
        // Polls because the dial intent may be started after the click returns;
        // getNextStartedActivity also removes it, so the next call sees only the directions
        // intent.
        Intent started = await(shadow::getNextStartedActivity);
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals("tel:6175550101", started.getDataString());

        find(root, "Directions").performClick();
        started = await(shadow::getNextStartedActivity);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://maps.google.com/maps?daddr=42.357000,-71.060000&dirflg=d",
                started.getDataString());
    }

    @Test
    public void details_favoriteAddedThenRemoved_buttonFollows() throws Exception {
        logIn();
        final MapActivity activity = start(LaunchSource.HOME, true);
        final View root = activity.getWindow().getDecorView();

        ((View) await(() -> find(root, "Back Bay")).getParent()).performClick();
        await(() -> find(root, "Add to favorites")).performClick();
        await(() -> find(root, "Remove from favorites")).performClick();
        await(() -> find(root, "Add to favorites"));
        // Fetches the user from the server after the toggle. Back Bay is 1002 in
        // openedFromOrderAhead_returnsTheChosenLocation, so an attribute of just 1001 shows the
        // removal reached the server.
        assertEquals("1001", new UserRepository(context, ApiDataSourceFactory.dataSource(context,
                new ApiClient(context, new DefaultJsonConverter()))).fetchUser().toBlocking()
                .single().getCustomAttributes().get("favorite_locations"));
    }

    @Test
    public void openedFromOrderAhead_returnsTheChosenLocation() throws Exception {
        final MapActivity activity = start(LaunchSource.ORDER_AHEAD, true);
        final View root = activity.getWindow().getDecorView();

        ((View) await(() -> find(root, "Back Bay")).getParent()).performClick();
        await(() -> find(root, "Order here")).performClick();

        // await treats null as not yet, so a false boolean is mapped to null to keep polling.
        await(() -> activity.isFinishing() ? true : null);
        final ShadowActivity shadow = shadowOf(activity);
        // 1 equals Activity.RESULT_FIRST_USER.
        assertEquals(1, shadow.getResultCode());
        final Intent result = shadow.getResultIntent();
        Location chosen = null;
        // Reads whatever extra the result carries without knowing its key; if there are several,
        // the last one read wins.
        for (final String key : result.getExtras().keySet()) {
            chosen = result.getParcelableExtra(key);
        }
        assertNotNull(chosen);
        assertEquals(1002L, chosen.getId());
    }

    @Test
    public void locationPermissionDenied_saysSo() throws Exception {
        final MapActivity activity = start(LaunchSource.HOME, false);
        final View root = activity.getWindow().getDecorView();
        final ShadowActivity.PermissionsRequest request =
                shadowOf(activity).getLastRequestedPermission();

        // Without the grant in start, the activity asks for the permissions on launch; the test
        // answers with one denial for each of the two location permissions.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] { PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED });

        await(() -> find(root, "Allow LevelUp to use your location in Settings to see the "
                + "locations near you."));
        await(() -> find(root, "Settings"));
    }

    /**
     * Posts a login to the v15 access_tokens endpoint and parses the reply's access_token object.
     * It saves the token through SessionContract, which is the state logOut later deletes.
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

    /**
     * located false skips both the grant and the fix, leaving the activity to request permissions
     * itself.
     */
    private MapActivity start(final LaunchSource launchSource, final boolean located) {
        if (located) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            final android.location.Location here =
                    new android.location.Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(42.351);
            here.setLongitude(-71.075);
            // Stamps the fix with the current time so it reads as a present location, at 42.351,
            // -71.075.
            here.setTime(System.currentTimeMillis());
            shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                    .simulateLocation(here);
        }
        final Intent intent = IntentFactory.createIntentForResource(context,
                R.string.levelup_activity_locations_map);
        MapActivity.putLaunchSource(intent, launchSource);
        // setup runs the activity through create, start, resume and becoming visible before the
        // tests look at its views.
        return Robolectric.buildActivity(MapActivity.class, intent).setup().get();
    }

    /**
     * Depth-first search for the first TextView whose text matches exactly. isShown also requires
     * every ancestor to be visible, so hidden copies of a label are skipped; it returns null when
     * nothing matches.
     */
    private static View find(final View view, final String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)
                && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                final View found = find(group.getChildAt(i), text);
                if (null != found) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Polls up to 250 times. Each pass advances the main looper by 20 ms and then sleeps 20 ms for
     * background threads, so it gives up after about 5 seconds of sleeping. Any non-null value
     * ends the wait.
     */
    private static <T> T await(final Callable<T> value) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            final T result = value.call();
            if (null != result) {
                return result;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}

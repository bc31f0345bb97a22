/*
 * Checks two broadcast receivers end to end under Robolectric. The first is a beacon-discovered
 * broadcast that must reach the local ApiServer as exactly one check-in. The second is an ordered
 * is-in-foreground probe whose answer depends on whether an app screen is showing. Each test
 * starts its own server on the default port, and afterwards it clears the saved session before
 * stopping the server, so no login carries into the next test. Results produced on other threads
 * are polled with await, which drives the main looper between checks.
 */
package com.meldelia.levelup.ui.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.NetworkClient;
import com.meldelia.levelup.core.net.api.LoginRequest;
import com.meldelia.levelup.core.storage.provider.SessionContract;
import com.meldelia.levelup.stubserver.ApiServer;
import com.meldelia.levelup.ui.activity.LevelUpCodeActivityB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The receivers: the beacon check-in and the foreground probe.
 */
@RunWith(RobolectricTestRunner.class)
public final class ReceiverJobsTest {

    /**
     * Both broadcasts in the beacon test use this action and differ only in their extras.
     */
    private static final String BEACON_DISCOVERED =
            "com.meldelia.levelup.beacon.intent.action.BEACON_DISCOVERED";

    private final Context context = RuntimeEnvironment.getApplication();

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(ApiServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void stopServer() {
        // Deleting the session rows undoes the login that the beacon test saved, so a later test
        // does not start logged in.
        context.getContentResolver().delete(SessionContract.getContentUri(context), null, null);
        server.stop();
    }

    @Test
    public void beaconDiscovered_checksInOnce_broadcastWithoutMinorIdIgnored() throws Exception {
        // Logs in by posting a login body to access_tokens, then parses the reply into an
        // AccessToken and saves it through SessionContract. The user_id asserted on the check-in
        // comes from this session.
        SessionContract.save(context, new GsonModelFactory<>("access_token", AccessToken.class,
                true).from(NetworkClient.getInstance(context).send(new HttpRequest(context,
                HttpMethod.POST, "v15", "access_tokens", null,
                new GsonModelFactory<>("access_token", LoginRequest.class, true)
                        .toRequestSerializer(new LoginRequest("levelup-api-key",
                                "pat@example.com", "secret-pass", "device-1")))).body));

        // This broadcast has no minor id. It must be dropped, and the count of one check-in below
        // is what shows that it was.
        context.sendBroadcast(new Intent(BEACON_DISCOVERED)
                .putExtra("com.meldelia.levelup.beacon.intent.extra.MAJOR_ID", "7"));
        context.sendBroadcast(new Intent(BEACON_DISCOVERED)
                .putExtra("com.meldelia.levelup.beacon.intent.extra.MAJOR_ID", "7")
                .putExtra("com.meldelia.levelup.beacon.intent.extra.MINOR_ID", "42"));

        // Check-ins are sent one after another, so the ignored one would have come first.
        final List<JsonObject> checkIns =
                await(() -> server.beaconCheckIns().isEmpty() ? null : server.beaconCheckIns());
        // One entry proves the first broadcast sent nothing, and 501 is the user id the test
        // expects for the logged-in user.
        assertEquals(1, checkIns.size());
        assertEquals("7", checkIns.get(0).get("major_id").getAsString());
        assertEquals("42", checkIns.get(0).get("minor_id").getAsString());
        assertEquals(501L, checkIns.get(0).get("user_id").getAsLong());
    }

    @Test
    public void foregroundProbe_yesWhileAScreenShows_noAfterItCloses() {
        // Builds LevelUpCodeActivityB from the app's launcher intent and runs it through create,
        // start and resume, so a screen is showing when the probe runs.
        final ActivityController<LevelUpCodeActivityB> launcher = Robolectric.buildActivity(
                LevelUpCodeActivityB.class, context.getPackageManager()
                        .getLaunchIntentForPackage(context.getPackageName())).setup();
        assertEquals(Activity.RESULT_OK, probeForeground());

        // Taking the activity through pause, stop and destroy must turn the probe's answer back to
        // RESULT_CANCELED.
        launcher.pause().stop().destroy();
        assertEquals(Activity.RESULT_CANCELED, probeForeground());
    }

    /**
     * @return the result of the ordered is-in-foreground broadcast, which starts as cancelled
     */
    private int probeForeground() {
        final Intent probe = new Intent("com.meldelia.levelup.ui.intent.action.IS_IN_FOREGROUND");
        // Seeded with Integer.MIN_VALUE so a result that no receiver set differs from both result
        // codes. The one-element array lets the anonymous receiver write into it.
        final int[] result = { Integer.MIN_VALUE };
        // The broadcast starts with RESULT_CANCELED as its initial code. The answer is RESULT_OK
        // only if a receiver changes that code.
        context.sendOrderedBroadcast(probe, null, new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                result[0] = getResultCode();
            }
        }, null, Activity.RESULT_CANCELED, null, null);
        // Delivery is queued on the main looper, so it must be idled before the receivers and the
        // final result receiver have run.
        shadowOf(Looper.getMainLooper()).idle();
        // Android hands the sender the result of an aborted broadcast too; Robolectric skips the
        // sender's receiver then, so the result is read from the receiver that aborted.
        for (final BroadcastReceiver receiver
                : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(probe)) {
            // A receiver that aborted overwrites whatever the final receiver recorded.
            if (shadowOf(receiver).isBroadcastAborted()) {
                result[0] = receiver.getResultCode();
            }
        }
        return result[0];
    }

    /**
     * Runs the main looper until the value is there: requests finish on other threads.
     */
    private static <T> T await(final Callable<T> value) throws Exception {
        // Each round advances the looper 20 ms and then sleeps 20 ms of real time, giving up after
        // 250 rounds, which is about five seconds of sleeping.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            final T result = value.call();
            // Null means not ready yet, so a caller waiting for a list must map an empty list to
            // null, as the beacon test does.
            if (null != result) {
                return result;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}

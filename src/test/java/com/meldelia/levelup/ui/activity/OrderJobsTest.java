/*
 * Drives the receipt screen under Robolectric against a local ApiServer. Each test logs in by
 * posting credentials and saving the returned access token through SessionContract, opens
 * ReceiptActivity with an order uuid in its intent, and polls the main looper until the screen's
 * views fill from the server's replies. logIn must run before the activity is built so that a
 * session exists when the screen starts loading. Teardown stops the server and deletes the saved
 * session and order rows, so the next test starts logged out with no stored orders.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.meldelia.levelup.R;
import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.NetworkClient;
import com.meldelia.levelup.core.net.api.LoginRequest;
import com.meldelia.levelup.core.storage.provider.OrderColumns;
import com.meldelia.levelup.core.storage.provider.SessionContract;
import com.meldelia.levelup.stubserver.ApiServer;
import com.meldelia.levelup.ui.campaign.IntentFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Order ahead's last steps: review and submit the order, its processing, the receipt.
 */
@RunWith(RobolectricTestRunner.class)
public final class OrderJobsTest {

    /**
     * Pat's seeded payment at Downtown.
     */
    private static final String PAYMENT_UUID = "5f1c2a3b-0d4e-4f60-8a7b-9c0d1e2f3a4b";

    /**
     * The Robolectric application context, shared by the content resolver calls, the login request
     * and the intent factory.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Replaced in every startServer call, so each test talks to a freshly started server on
     * ApiServer.DEFAULT_PORT.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(ApiServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void logOut() {
        // The server is stopped before storage is cleared; the session and order rows are deleted
        // because storage would otherwise carry a logged-in user and stored orders into the next
        // test.
        server.stop();
        final ContentResolver resolver = context.getContentResolver();
        resolver.delete(SessionContract.getContentUri(context), null, null);
        resolver.delete(OrderColumns.getContentUri(context), null, null);
    }

    /**
     * The receipt of a past order, opened by its uuid, shows where it was paid and its amounts
     * as the server has them, and the interstitial's button.
     */
    @Test
    public void receipt_showsThePastOrderByItsUuid() throws Exception {
        logIn();
        final Intent intent =
                IntentFactory.createIntentForResource(context, R.string.levelup_activity_receipt);
        // The uuid must be in the intent before the build, because setup() drives create, start
        // and resume straight away.
        ReceiptActivity.putOrderUuid(intent, PAYMENT_UUID);
        final ReceiptActivity activity =
                Robolectric.buildActivity(ReceiptActivity.class, intent).setup().get();

        // The total stays empty until the order arrives, so the probe returns null while it is
        // empty and await keeps looping; any non-null value ends the wait.
        await(() -> text(activity, R.id.levelup_receipt_total).isEmpty() ? null : true);
        assertEquals("Meldelia Kitchen", text(activity, R.id.levelup_receipt_merchant_name));
        assertEquals("Downtown", text(activity, R.id.levelup_receipt_location_name));
        assertEquals("Subtotal: $12.50", text(activity, R.id.levelup_receipt_spend));
        assertEquals("Tip: $2.50", text(activity, R.id.levelup_receipt_tip));
        assertEquals("Total: $15.00", text(activity, R.id.levelup_receipt_total));
        // Waited on separately, since a loaded total does not prove the button's text has arrived
        // as well.
        await(() -> text(activity, R.id.levelup_receipt_interstitial_button).isEmpty()
                ? null : true);
        assertEquals("Give a friend $5",
                text(activity, R.id.levelup_receipt_interstitial_button));
    }

    /**
     * The cast is unchecked: an id whose view is not a TextView throws ClassCastException, and a
     * missing view throws NullPointerException.
     */
    private static String text(final android.app.Activity activity, final int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Logs Pat in as the login screen does: the access token from the server, saved.
     */
    private void logIn() throws Exception {
        // This factory only serializes the LoginRequest into the POST body; a second factory
        // parses the reply body into the AccessToken that gets saved.
        final GsonModelFactory<LoginRequest> body =
                new GsonModelFactory<>("access_token", LoginRequest.class, true);
        // The request is sent synchronously on the test thread, so the session is stored before
        // logIn returns and before any screen is built.
        SessionContract.save(context, new GsonModelFactory<>("access_token", AccessToken.class,
                true).from(NetworkClient.getInstance(context).send(new HttpRequest(context,
                HttpMethod.POST, "v15", "access_tokens", null, body.toRequestSerializer(
                new LoginRequest("levelup-api-key", "pat@example.com", "secret-pass",
                        "device-1")))).body));
    }

    /**
     * Runs the main looper until the value is there: loaders and requests finish on other threads.
     */
    private static <T> T await(final Callable<T> value) throws Exception {
        // Up to 250 rounds of an idle and a 20 ms sleep, so a value that never arrives fails after
        // roughly five seconds plus the idling time.
        for (int i = 0; i < 250; i++) {
            // Idling first delivers anything that background threads have posted to the main
            // looper, so the probe sees its latest effect.
            shadowOf(Looper.getMainLooper()).idle();
            final T result = value.call();
            if (null != result) {
                return result;
            }
            // The sleep gives background threads time to finish and post; idle() alone does not
            // wait for work that has not been queued yet.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}

/*
 * Drives ProcessOrderActivity under Robolectric against a local ApiServer through an order that
 * completes and one the server refuses. Each test logs in, writes a pickup configuration and one
 * cart item through OrderAheadRepository, then opens the processing screen with the extras the
 * review screen sets. The screen's requests and status polls run off the main thread, while await
 * advances the looper clock so delayed messages and the paused choreographer's frames run.
 * Teardown stops the server, deletes the session, order and cart rows, and resets the
 * configuration fields that fillCart set.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meldelia.levelup.R;
import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.model.orderahead.OrderConveyance;
import com.meldelia.levelup.core.net.DefaultJsonConverter;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.NetworkClient;
import com.meldelia.levelup.core.net.api.LoginRequest;
import com.meldelia.levelup.core.storage.provider.OrderAheadCartItemColumns;
import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationColumns;
import com.meldelia.levelup.core.storage.provider.OrderColumns;
import com.meldelia.levelup.core.storage.provider.SessionContract;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.data.repository.OrderAheadRepository;
import com.meldelia.levelup.stubserver.ApiServer;
import com.meldelia.levelup.ui.campaign.IntentFactory;
import com.meldelia.levelup.ui.orderahead.review.LaunchSource;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * Processing a submitted order: placed, polled to completion, or back to review with the error.
 */
@RunWith(RobolectricTestRunner.class)
public final class ProcessOrderJobsTest {

    /**
     * The Robolectric application context, used for storage, requests, intents and the shadow
     * package manager.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // A new server for every test, so an order placed or a phone number saved in one test is
        // gone in the next.
        server = new ApiServer(ApiServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void logOut() {
        server.stop();
        final ContentResolver resolver = context.getContentResolver();
        resolver.delete(SessionContract.getContentUri(context), null, null);
        resolver.delete(OrderColumns.getContentUri(context), null, null);
        resolver.delete(OrderAheadCartItemColumns.getContentUri(context), null, null);
        // The configuration is not deleted like the other tables but updated, with the cart
        // location and completion url set back to null, so the location set by fillCart does not
        // carry into the next test.
        new OrderAheadRepository(context).updateConfiguration(
                new OrderAheadConfigurationColumns.ConfigurationValuesBuilder()
                        .setCartLocationId(null).setOrderCompletionUrl(null).build());
    }

    /**
     * Submitted from review, the order is placed with the phone number given there, the
     * processing screen polls its status to completion, clears the cart and opens the completed
     * order.
     */
    @Test
    public void processOrder_placesItPollsToCompletion_clearsTheCart() throws Exception {
        logIn();
        // The server accepts item 121 here, whereas item 999 draws its refusal in the other test.
        fillCart(121L, "Iced Coffee");
        // The completed order screen is outside this app's code: the device declares it.
        final ActivityInfo completedScreen = new ActivityInfo();
        // Registering an activity under this package and the resource's class name lets the intent
        // built from that name resolve; the assertion below compares against the same name.
        completedScreen.packageName = context.getPackageName();
        completedScreen.name = context.getString(R.string.levelup_activity_completed_order);
        shadowOf(context.getPackageManager()).addOrUpdateActivity(completedScreen);
        // The number given here is the one the final user lookup expects to find saved on the
        // server.
        final ProcessOrderActivity activity = processOrder("6175550123");

        // getNextStartedActivity returns null until the screen starts something, which matches
        // await's rule that null means keep waiting.
        final Intent completed = await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(completedScreen.name, completed.getComponent().getClassName());
        final CompletedOrder order =
                completed.getParcelableExtra(CompletedOrderActivity.EXTRA_COMPLETED_ORDER);
        assertEquals("Meldelia Kitchen", order.getMerchantName());
        assertNotNull(order.getOrderNumber());
        // The cart must be empty once completion is reached; try-with-resources closes the cursor
        // even when the count assertion fails.
        try (Cursor cart = context.getContentResolver().query(
                OrderAheadCartItemColumns.getContentUri(context), null, null, null, null)) {
            assertEquals(0, cart.getCount());
        }
        // Reads the user back with a plain GET and DefaultJsonConverter, which checks the server's
        // copy of the phone number rather than anything the app stored locally.
        assertEquals("6175550123", new JSONObject(NetworkClient.getInstance(context)
                .send(new HttpRequest(context, HttpMethod.GET, "v15", "user", null, null,
                        new DefaultJsonConverter())).body).getJSONObject("user")
                .getString("phone"));
    }

    /**
     * A cart the server refuses: the processing screen shows the server's message, and its
     * modify button returns to review with it.
     */
    @Test
    public void processOrder_serverError_returnsToReviewWithItsMessage() throws Exception {
        logIn();
        fillCart(999L, "Gone Item");
        // Null is passed for the phone number, since only the server's refusal matters on this
        // path.
        final ProcessOrderActivity activity = processOrder(null);

        // The dismiss button can exist before the error arrives, so visibility rather than
        // presence is the signal that the refusal has been shown.
        final Button modify = await(() -> {
            final Button button = activity.findViewById(R.id.levelup_processing_order_dismiss_button);
            return null != button && View.VISIBLE == button.getVisibility() ? button : null;
        });
        assertEquals("An item is no longer on the menu.", ((TextView) activity.findViewById(
                R.id.levelup_processing_order_network_message)).getText().toString());
        // Clicking modify must finish the screen with RESULT_CANCELED and hand the server's
        // message back under the key that ExtraKeys builds from ReviewOrderActivity and
        // "errorMessage".
        modify.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("An item is no longer on the menu.", shadowOf(activity).getResultIntent()
                .getStringExtra(ExtraKeys.createKey(ReviewOrderActivity.class, "errorMessage")));
    }

    /**
     * Sets the cart's location to 1001 with pickup fulfillment before adding the item, then adds a
     * single item with quantity 1 whose id and name come from the caller, so one helper produces
     * both the accepted and the refused cart.
     */
    private void fillCart(final long itemId, final String name) {
        final OrderAheadRepository orders = new OrderAheadRepository(context);
        orders.updateConfiguration(new OrderAheadConfigurationColumns.ConfigurationValuesBuilder()
                .setCartLocationId(1001L)
                .setFulfillmentType(OrderConveyance.FulfillmentType.PICKUP).build());
        orders.addCartItems(Collections.singletonList(new OrderAheadCartItem(
                new MonetaryValue(350L), "", null, itemId, name,
                Collections.<Long, Integer>emptyMap(), 1, null, null)));
    }

    /**
     * Opens the processing screen as the review screen's submit button does.
     */
    private ProcessOrderActivity processOrder(final String phoneNumber) {
        final Intent intent = IntentFactory.createIntentForResource(context,
                R.string.levelup_activity_process_order);
        // Both extras go into the intent before the build, because setup() runs creation at once.
        ProcessOrderActivity.putLaunchSource(intent, LaunchSource.ORDER_AHEAD);
        ProcessOrderActivity.putPhoneNumber(intent, phoneNumber);
        // The processing messages animate without end: with frames that move the clock, idling
        // the main looper never returns. Frames run only as await moves the clock.
        ShadowChoreographer.setPaused(true);
        // The choreographer stays paused for the rest of the test, so frames run only when await
        // moves the clock with idleFor.
        return Robolectric.buildActivity(ProcessOrderActivity.class, intent).setup().get();
    }

    /**
     * Logs Pat in as the login screen does: the access token from the server, saved.
     */
    private void logIn() throws Exception {
        // The login mirrors the other activity tests: a synchronous POST whose AccessToken reply
        // is saved before the screen is opened.
        final GsonModelFactory<LoginRequest> body =
                new GsonModelFactory<>("access_token", LoginRequest.class, true);
        SessionContract.save(context, new GsonModelFactory<>("access_token", AccessToken.class,
                true).from(NetworkClient.getInstance(context).send(new HttpRequest(context,
                HttpMethod.POST, "v15", "access_tokens", null, body.toRequestSerializer(
                new LoginRequest("levelup-api-key", "pat@example.com", "secret-pass",
                        "device-1")))).body));
    }

    /**
     * Runs the main looper, its clock moving with real time, until the value is there: loaders,
     * requests and the status polls finish on other threads, and a layout pass holds the
     * looper's other messages until its frame runs.
     */
    private static <T> T await(final Callable<T> value) throws Exception {
        // Up to 500 rounds, each moving the looper clock 20 ms and sleeping 20 ms of real time, so
        // the timeout comes after roughly ten seconds.
        for (int i = 0; i < 500; i++) {
            // idleFor advances the paused looper's clock, so delayed status polls and the held
            // layout frame run; plain idle() would leave the clock frozen and they would never
            // fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            final T result = value.call();
            if (null != result) {
                return result;
            }
            // Real time has to pass as well, because the requests themselves run on other threads.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}

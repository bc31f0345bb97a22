/*
 * Drives the order-ahead screen end to end under Robolectric against a local stub API server.
 * Every test logs in over HTTP, opens OrderAheadActivity (usually with a pickup location fetched
 * from that server), and clicks through the view tree by shown text. It then checks what is on
 * screen or stored in the content providers. The find, findStarting, findText, findEdit and texts
 * helpers walk the view tree depth-first; await polls a callable while advancing the main looper,
 * and first does the same for an Rx observable. The static DUMP supplier, set by each test, feeds
 * await's timeout message.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.meldelia.levelup.R;
import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.model.factory.json.LocationJsonFactory;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.NetworkClient;
import com.meldelia.levelup.core.net.api.LoginRequest;
import com.meldelia.levelup.core.net.request.factory.LocationRequestBuilder;
import com.meldelia.levelup.core.storage.provider.OrderAheadCartItemColumns;
import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationColumns;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The qualifiers give every test in the class a tall 480 by 1600 dp screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mcc999-w480dp-h1600dp")
public final class OrderAheadJobsTest {

    /**
     * The Robolectric application context, used both for content provider queries and for building
     * NetworkClient requests.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A new stub server for each test on ApiServer.DEFAULT_PORT, started before and stopped after
     * every test.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(ApiServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void stopServer() {
        // Only the session and cart tables are emptied; the configuration row is overwritten below
        // rather than deleted.
        for (final Uri uri : new Uri[] { SessionContract.getContentUri(context),
            OrderAheadCartItemColumns.getContentUri(context) }) {
            context.getContentResolver().delete(uri, null, null);
        }
        // The provider's database outlives the test: its configuration goes back to the default.
        com.meldelia.levelup.core.storage.provider.ContentValuesUtils.upsert(context,
                OrderAheadConfigurationColumns.getContentUri(context),
                OrderAheadConfigurationColumns.toContentValues(
                        com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration.builder()
                                .fulfillmentType(com.meldelia.levelup.core.model.orderahead
                                        .OrderConveyance.FulfillmentType.PICKUP)
                                .tipPercent(context.getResources().getInteger(
                                        R.integer.levelup_order_ahead_default_tip_percent)).build()),
                OrderAheadConfigurationColumns.getIdColumnName());
        server.stop();
    }

    @Test
    public void pickupLocation_showsItsMenuFromTheServer() throws Exception {
        logIn();
        final Intent intent = IntentFactory.createIntentForResource(context,
                R.string.levelup_activity_order_ahead);
        OrderAheadActivity.Companion.addPickupLocationExtra(intent, location(1001));
        final OrderAheadActivity activity =
                Robolectric.buildActivity(OrderAheadActivity.class, intent).setup().get();
        // DUMP also reports whether the activity has a menu and a pickup location, so a timeout
        // shows how far loading got.
        DUMP = () -> texts(activity.getWindow().getDecorView()) + " menu=" + (activity.getMenu() != null) + " loc=" + activity.getPickupLocation();

        // findText matches by substring, so the category heading and then the item name only need
        // to appear in some shown text view; the ternary turns false into null because await stops
        // on any non-null value.
        await(() -> findText(activity.getWindow().getDecorView(), "Bowls") ? true : null);
        await(() -> findText(activity.getWindow().getDecorView(), "Grain Bowl") ? true : null);
    }

    @Test
    public void menuItem_optionsPicked_addedToTheCart_totalFollows() throws Exception {
        logIn();
        final Intent intent = IntentFactory.createIntentForResource(context,
                R.string.levelup_activity_order_ahead);
        OrderAheadActivity.Companion.addPickupLocationExtra(intent, location(1001));
        final OrderAheadActivity activity =
                Robolectric.buildActivity(OrderAheadActivity.class, intent).setup().get();
        final View root = activity.getWindow().getDecorView();
        // The menu row is clicked through the parent of its title text, not through the title view
        // itself.
        DUMP = () -> texts(root);

        ((View) await(() -> find(root, "Grain Bowl")).getParent()).performClick();
        // After the option is picked the add button must show $11.50, a price that includes the
        // option's $2.00.
        await(() -> find(root, "Chicken (+$2.00)")).performClick();
        await(() -> find(root, "Add to cart · $11.50")).performClick();

        // Waiting for the review button's total means the cart write has gone through before the
        // provider is queried.
        await(() -> find(root, "Review order · $11.50"));
        try (android.database.Cursor cart = context.getContentResolver().query(
                OrderAheadCartItemColumns.getContentUri(context), null, null, null, null)) {
            // Exactly one cart row is expected, and its option map must hold a single entry: the
            // id the test expects for the picked option, with quantity 1.
            assertEquals(1, cart.getCount());
            cart.moveToFirst();
            assertEquals(java.util.Collections.singletonMap(1112L, 1),
                    OrderAheadCartItemColumns.fromCursor(cart).getOptionIdsToQuantities());
        }
    }

    @Test
    public void menuItem_requiredOptionNotChosen_isNotAddedToTheCart() throws Exception {
        logIn();
        final Intent intent = IntentFactory.createIntentForResource(context,
                R.string.levelup_activity_order_ahead);
        OrderAheadActivity.Companion.addPickupLocationExtra(intent, location(1001));
        final OrderAheadActivity activity =
                Robolectric.buildActivity(OrderAheadActivity.class, intent).setup().get();
        final View root = activity.getWindow().getDecorView();
        DUMP = () -> texts(root);

        ((View) await(() -> find(root, "Green Bowl")).getParent()).performClick();
        // No required option is picked, so the add attempt is expected to show a dialog instead of
        // writing a row.
        await(() -> find(root, "Add to cart · $8.75")).performClick();

        // getLatestDialog is null until some dialog has been shown; returning null keeps await
        // polling until the message appears in the latest one.
        await(() -> null == org.robolectric.shadows.ShadowDialog.getLatestDialog() ? null
                : find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                        "Make a choice for each required option."));
        try (android.database.Cursor cart = context.getContentResolver().query(
                OrderAheadCartItemColumns.getContentUri(context), null, null, null, null)) {
            // The refused add must leave the cart provider with no rows.
            assertEquals(0, cart.getCount());
        }
    }

    @Test
    public void fulfillmentSwitchedWithItemsInTheCart_asksBeforeClearingTheCart() throws Exception {
        logIn();
        final Intent intent = IntentFactory.createIntentForResource(context,
                R.string.levelup_activity_order_ahead);
        OrderAheadActivity.Companion.addPickupLocationExtra(intent, location(1001));
        final View root = Robolectric.buildActivity(OrderAheadActivity.class, intent).setup().get()
                .getWindow().getDecorView();
        DUMP = () -> texts(root);
        ((View) await(() -> find(root, "Iced Coffee")).getParent()).performClick();
        await(() -> find(root, "Add to cart · $3.50")).performClick();
        await(() -> find(root, "Review order · $3.50"));

        // The fulfillment switch is clicked without await; if Delivery were not shown, find would
        // return null and the click would throw a NullPointerException.
        find(root, "Delivery").performClick();
        // The dialog's decor view is awaited first so that its message and button are looked up in
        // the dialog's own tree, not the activity's.
        final View dialog = await(() -> null == ShadowDialog.getLatestDialog() ? null
                : ShadowDialog.getLatestDialog().getWindow().getDecorView());
        await(() -> find(dialog, context.getString(R.string.levelup_order_ahead_clear_cart_message)));
        // Pressing the positive button accepts the clearing; the cart provider is then polled
        // until no rows are left.
        find(dialog, context.getString(R.string.levelup_order_ahead_clear_cart_positive_button_text))
                .performClick();
        await(() -> {
            try (android.database.Cursor cart = context.getContentResolver().query(
                    OrderAheadCartItemColumns.getContentUri(context), null, null, null, null)) {
                return 0 == cart.getCount() ? true : null;
            }
        });
    }

    @Test
    public void review_showsTheCartAsTheServerPricesIt() throws Exception {
        // texts concatenates shown text views in tree order, so the summary check needs each label
        // and its amount adjacent, in exactly this order.
        final View root = openReview().get().getWindow().getDecorView();
        // One iced coffee: $3.50, 8% tax $0.28, the default 15% tip $0.52.
        await(() -> texts(root).contains("[1 × Iced Coffee][$3.50]") && texts(root).contains(
                "[Subtotal][$3.50][Tax][$0.28][Tip][$0.52][Total][$4.30][Place order · $4.30]")
                ? true : null);
    }

    @Test
    public void review_tipByPercentAndByDollars_isPricedAgain() throws Exception {
        final View root = openReview().get().getWindow().getDecorView();
        // At 20% the tip is $0.70, so the total becomes $3.50 + $0.28 + $0.70 = $4.48.
        await(() -> find(root, "20%")).performClick();
        await(() -> find(root, "Place order · $4.48"));

        await(() -> find(root, "Other amount")).performClick();
        // Other amount opens a dialog that is cast to the support AlertDialog; findEdit then takes
        // the first EditText in it, where the amount is typed.
        final android.support.v7.app.AlertDialog dialog = await(() ->
                (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog());
        ((android.widget.EditText) findEdit(dialog.getWindow().getDecorView())).setText("2.00");
        // With a $2.00 tip the total becomes $3.50 + $0.28 + $2.00 = $5.78.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> find(root, "Place order · $5.78"));
    }

    @Test
    public void review_pickedReadyTime_isKeptForTheOrder() throws Exception {
        // The controller is kept, not just the activity, so the test can pause the screen.
        final org.robolectric.android.controller.ActivityController<OrderAheadActivity> controller =
                openReview();
        final View root = controller.get().getWindow().getDecorView();
        // Waits until the ready-time spinner exists and holds more than two entries, so that index
        // 2 is valid.
        final android.widget.Spinner times = await(() -> {
            final android.widget.Spinner spinner = root.findViewById(R.id.levelup_review_order_ready_time);
            return null != spinner && spinner.getCount() > 2 ? spinner : null;
        });
        times.setSelection(2);
        // Runs whatever the selection posted to the main looper before the activity is paused.
        shadowOf(Looper.getMainLooper()).idle();
        // The test expects the chosen time to be stored in the configuration once the screen is
        // paused.
        controller.pause();

        await(() -> {
            try (android.database.Cursor config = context.getContentResolver().query(
                    OrderAheadConfigurationColumns.getContentUri(context), null, null, null, null)) {
                config.moveToFirst();
                final java.util.Date saved = OrderAheadConfigurationColumns.fromCursor(config).getSelectedReadyDate();
                // The saved date is formatted with the device time format and compared with the
                // selected spinner item, so the entries must be strings in that same format.
                return null != saved && android.text.format.DateFormat.getTimeFormat(context)
                        .format(saved).equals(times.getSelectedItem()) ? true : null;
            }
        });
    }

    @Test
    public void review_phoneEdited_submitGoesOnToProcessTheOrderWithIt() throws Exception {
        final OrderAheadActivity activity = openReview().get();
        final View root = activity.getWindow().getDecorView();
        // The view awaited is the first one with the row-edit id in the tree, and it is expected
        // to hold the phone number.
        final android.widget.EditText phone = await(() -> root.findViewById(R.id.levelup_review_order_row_edit));
        // With an empty phone number, submitting must show the phone prompt and start nothing.
        phone.setText("");
        await(() -> find(root, "Place order · $4.30")).performClick();
        await(() -> null == org.robolectric.shadows.ShadowDialog.getLatestDialog() ? null
                : find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                        "Enter a phone number so the restaurant can reach you."));
        // No activity may have been started for a result while the phone was empty.
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());

        phone.setText("617-555-0123");
        // The button is found without await because the same label was already shown above.
        find(root, "Place order · $4.30").performClick();
        // Now a started-for-result intent must exist; it targets ProcessOrderActivity and carries
        // the number under the key built by ExtraKeys.createKey.
        final Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ProcessOrderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("617-555-0123", started.getStringExtra(com.meldelia.levelup.core.util.ExtraKeys
                .createKey(ProcessOrderActivity.class, "phoneNumber")));
    }

    /**
     * The one-screen flow at Downtown with an iced coffee in the cart, its review shown.
     */
    private org.robolectric.android.controller.ActivityController<OrderAheadActivity> openReview()
            throws Exception {
        logIn();
        final Intent intent = IntentFactory.createIntentForResource(context,
                R.string.levelup_activity_order_ahead);
        OrderAheadActivity.Companion.addPickupLocationExtra(intent, location(1001));
        final org.robolectric.android.controller.ActivityController<OrderAheadActivity> controller =
                Robolectric.buildActivity(OrderAheadActivity.class, intent).setup();
        final View root = controller.get().getWindow().getDecorView();
        DUMP = () -> texts(root);
        ((View) await(() -> find(root, "Iced Coffee")).getParent()).performClick();
        // Each await both waits for its label and returns the view, so each click lands only after
        // the previous step's screen is up.
        await(() -> find(root, "Add to cart · $3.50")).performClick();
        await(() -> find(root, "Review order · $3.50")).performClick();
        // The controller is returned resumed, and callers drive any further lifecycle steps on it.
        return controller;
    }

    /**
     * Searches depth-first in child order and returns the first EditText, whether shown or not, or
     * null if the tree has none.
     */
    private static View findEdit(final View view) {
        if (view instanceof android.widget.EditText) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            final android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                final View found = findEdit(group.getChildAt(i));
                if (null != found) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void suggestedOrder_reordered_fillsTheCart() throws Exception {
        logIn();
        final com.meldelia.levelup.data.repository.OrderAheadRepository orders =
                new com.meldelia.levelup.data.repository.OrderAheadRepository(context);
        // Stores a pickup configuration whose cart belongs to location 1001, so the cart item
        // below is tied to that location.
        com.meldelia.levelup.core.storage.provider.ContentValuesUtils.upsert(context,
                OrderAheadConfigurationColumns.getContentUri(context),
                new OrderAheadConfigurationColumns.ConfigurationValuesBuilder()
                        .setCartLocationId(1001L)
                        .setFulfillmentType(com.meldelia.levelup.core.model.orderahead.OrderConveyance.FulfillmentType.PICKUP).build(),
                OrderAheadConfigurationColumns.getIdColumnName());
        // One cart item: menu item 121, Iced Coffee, price value 350, quantity 2, no options.
        orders.addCartItems(java.util.Collections.singletonList(
                new com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem(
                new com.meldelia.levelup.core.model.MonetaryValue(350L), "", null, 121L, "Iced Coffee",
                java.util.Collections.<Long, Integer>emptyMap(), 2, null, null)));
        // Both interactors run against the stub server through first, which blocks until each
        // emits once; the screen is then expected to offer the order as a suggestion.
        first(new com.meldelia.levelup.orderahead.interactor.OrderStatusRequest(orders, null)
                .buildObservable());
        first(new com.meldelia.levelup.orderahead.interactor.CompletedOrderRetryFetcher(orders)
                .buildObservable());
        // The cart is emptied, so any row found later can only come from clicking the suggestion.
        context.getContentResolver().delete(OrderAheadCartItemColumns.getContentUri(context), null, null);

        final Intent intent = IntentFactory.createIntentForResource(context,
                R.string.levelup_activity_order_ahead);
        OrderAheadActivity.Companion.addPickupLocationExtra(intent, location(1001));
        final OrderAheadActivity activity =
                Robolectric.buildActivity(OrderAheadActivity.class, intent).setup().get();
        final View root = activity.getWindow().getDecorView();
        DUMP = () -> texts(root) + " menu=" + (activity.getMenu() != null) + " loc=" + (activity.getPickupLocation() != null);

        ((View) await(() -> findStarting(root, "Your order of")).getParent()).performClick();

        // Polls until the cart has a row; a failing assertion inside throws straight out of await,
        // because a call that throws is not retried.
        await(() -> {
            try (android.database.Cursor cart = context.getContentResolver().query(
                    OrderAheadCartItemColumns.getContentUri(context), null, null, null, null)) {
                if (!cart.moveToFirst()) {
                    return null;
                }
                // The reordered row must keep the menu item id and quantity that were stored
                // before the cart was cleared.
                assertEquals(121L, OrderAheadCartItemColumns.fromCursor(cart).getMenuItemId());
                assertEquals(2, OrderAheadCartItemColumns.fromCursor(cart).getQuantity());
                return true;
            }
        });
    }

    @Test
    public void deliveryToAnAddress_showsTheDeliveringLocationsMenu() throws Exception {
        logIn();
        // Posts a delivery address named Home, in Boston, to the stub server before the activity
        // loads.
        NetworkClient.getInstance(context).send(new HttpRequest(context, HttpMethod.POST, "v15",
                "user_addresses", null, new GsonModelFactory<>("user_address",
                        com.meldelia.levelup.core.model.UserAddress.class, true)
                        .toRequestSerializer(new com.meldelia.levelup.core.model.UserAddress(
                                com.meldelia.levelup.core.model.UserAddress.AddressType.DELIVERY,
                                null, 0, 42.356, "Boston", -71.062, "Home", null, "02108", "MA",
                                "10 Tremont St")),
                new com.meldelia.levelup.core.net.DefaultJsonConverter()));
        final Intent intent = IntentFactory.createIntentForResource(context,
                R.string.levelup_activity_order_ahead);
        // The activity starts at location 1002, yet the checks below expect the delivery cart at
        // 1001.
        OrderAheadActivity.Companion.addPickupLocationExtra(intent, location(1002));
        final OrderAheadActivity activity =
                Robolectric.buildActivity(OrderAheadActivity.class, intent).setup().get();
        final View root = activity.getWindow().getDecorView();
        DUMP = () -> texts(root);

        // Waits until the delivery button exists and isShown, because findViewById also returns
        // hidden views.
        final View delivery = await(() -> {
            final View button = root.findViewById(R.id.levelup_order_ahead_delivery_button);
            return null != button && button.isShown() ? button : null;
        });
        delivery.performClick();

        // Downtown delivers in Boston: its menu, for delivery to the address named Home.
        await(() -> find(root, "Home"));
        await(() -> find(root, "Grain Bowl"));
        // The stored configuration must mark a delivery order with cart location 1001; while no
        // row exists, returning null keeps the wait going.
        await(() -> {
            try (android.database.Cursor config = context.getContentResolver().query(
                    OrderAheadConfigurationColumns.getContentUri(context), null, null, null, null)) {
                if (!config.moveToFirst()) {
                    return null;
                }
                final com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration saved =
                        OrderAheadConfigurationColumns.fromCursor(config);
                return saved.isDeliveryOrder() && Long.valueOf(1001L).equals(
                        saved.getCartLocationId()) ? true : null;
            }
        });
    }

    /**
     * Subscribes a TestSubscriber and pumps the main looper until the observable emits or fails,
     * for up to 500 rounds with a 10 ms sleep each (about 5 s), then returns the first value.
     */
    private static <T> T first(final rx.Observable<T> observable) {
        final rx.observers.TestSubscriber<T> subscriber = new rx.observers.TestSubscriber<>();
        observable.subscribe(subscriber);
        for (int i = 0; i < 500 && subscriber.getOnNextEvents().isEmpty()
                && subscriber.getOnErrorEvents().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (final InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Unsubscribing stops any later emissions; an error fails the test through assertNoErrors,
        // and if nothing arrived get(0) throws IndexOutOfBoundsException.
        subscriber.unsubscribe();
        subscriber.assertNoErrors();
        return subscriber.getOnNextEvents().get(0);
    }

    @Test
    public void noLocationSavedAndNoLocationPermission_saysNoPickupLocationsWereFound()
            throws Exception {
        logIn();
        final Intent intent = IntentFactory.createIntentForResource(context,
                R.string.levelup_activity_order_ahead);
        // The intent carries no pickup location extra, and this test grants no location
        // permission.
        final View root = Robolectric.buildActivity(OrderAheadActivity.class, intent).setup().get()
                .getWindow().getDecorView();
        DUMP = () -> texts(root);
        await(() -> findText(root, "No pickup locations were found.") ? true : null);
    }

    @Test
    public void pickupPicker_listsNearbyLocations_pickedOneShowsItsMenu() throws Exception {
        logIn();
        // Both location permissions are granted, and a GPS fix stamped with the current time is
        // simulated on the shadow LocationManager.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        final android.location.Location here =
                new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(42.351);
        here.setLongitude(-71.075);
        here.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) context.getSystemService(
                Context.LOCATION_SERVICE)).simulateLocation(here);
        final Intent intent = IntentFactory.createIntentForResource(context,
                R.string.levelup_activity_order_ahead);
        OrderAheadActivity.Companion.addPickupLocationExtra(intent, location(1001));
        final OrderAheadActivity activity =
                Robolectric.buildActivity(OrderAheadActivity.class, intent).setup().get();
        final View root = activity.getWindow().getDecorView();
        DUMP = () -> texts(root);

        // The current location's street address is clicked, then the row whose text starts with
        // Back Bay; the prefix match leaves the rest of that row's text free.
        await(() -> find(root, "1 Main St")).performClick();
        await(() -> findStarting(root, "Back Bay")).performClick();

        // Back Bay's street address and a menu item must then be shown.
        await(() -> find(root, "200 Boylston St"));
        await(() -> find(root, "Grain Bowl"));
    }

    /**
     * Prefix match: the first shown TextView whose text starts with the given string.
     */
    private static View findStarting(final View view, final String text) {
        return find(view, text, false);
    }

    /**
     * Exact match: the first shown TextView whose whole text equals the given string.
     */
    private static View find(final View view, final String text) {
        return find(view, text, true);
    }

    /**
     * The shown text view whose text is the given one, or starts with it.
     */
    private static View find(final View view, final String text, final boolean whole) {
        // Only TextViews, EditText and Button included, have text to compare; any other view is
        // searched only if it is a ViewGroup.
        final String shown = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        // A matching but hidden view is skipped, and the search goes on into later siblings, so
        // the first shown match in pre-order wins.
        if (null != shown && (whole ? shown.equals(text) : shown.startsWith(text)) && view.isShown()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            final android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                final View found = find(group.getChildAt(i), text, whole);
                if (null != found) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Fetches the location with this id from the stub server and parses the response body with
     * LocationJsonFactory, for use as the pickup extra.
     */
    private Location location(final long id) throws Exception {
        return new LocationJsonFactory().from(NetworkClient.getInstance(context)
                .send(new LocationRequestBuilder(context).createLocationRequest(id)).body);
    }

    /**
     * Posts an access_token request with fixed test credentials and stores the returned
     * AccessToken through SessionContract.save.
     */
    private void logIn() {
        final GsonModelFactory<LoginRequest> body =
                new GsonModelFactory<>("access_token", LoginRequest.class, true);
        final String reply = NetworkClient.getInstance(context).send(new HttpRequest(context,
                HttpMethod.POST, "v15", "access_tokens", null, body.toRequestSerializer(
                        new LoginRequest("levelup-api-key", "pat@example.com", "secret-pass",
                                "device-1")))).body;
        try {
            SessionContract.save(context, new GsonModelFactory<>("access_token",
                    AccessToken.class, true).from(reply));
        } catch (final org.json.JSONException e) {
            // A reply that does not parse fails the test, with the reply text as the message.
            throw new AssertionError(reply, e);
        }
    }

    /**
     * Like find, but matches any shown TextView whose text contains the string, and returns only
     * whether one exists.
     */
    private static boolean findText(final View view, final String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)
                && view.isShown()) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            final android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (findText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each test replaces it before its first await, so the timeout message shows that test's
     * screen text.
     */
    static java.util.function.Supplier<String> DUMP = () -> "";

    /**
     * Concatenates the text of each shown TextView in depth-first order, each in brackets; for
     * example, a Subtotal label followed by its $3.50 amount gives [Subtotal][$3.50].
     */
    static String texts(final View view) {
        final StringBuilder b = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            b.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof android.view.ViewGroup) {
            final android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                b.append(texts(group.getChildAt(i)));
            }
        }
        return b.toString();
    }

    /**
     * Runs up to 250 rounds: each advances the main looper's clock by 20 ms, running due tasks,
     * calls the callable, then sleeps 20 ms of real time for background threads, so both clocks
     * get about 5 s. The first non-null result is returned, and a Boolean false would also end the
     * wait. Exceptions from the callable propagate at once.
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
        throw new AssertionError("timed out; shown: " + DUMP.get());
    }
}

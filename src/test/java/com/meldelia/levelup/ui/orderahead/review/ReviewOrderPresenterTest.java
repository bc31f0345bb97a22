/*
 * Checks ReviewOrderPresenter against a local ApiServer when the cart holds an item whose menu
 * item id the test sets to 999. setUp logs in over the API and saves the session. It then fetches
 * location 1001 and stores it, and writes a pickup configuration for that location with a 10
 * percent tip. Each test calls start, which fills the cart and attaches a RecordingView, then
 * polls with await until the view or the user table shows the expected result. tearDown resets the
 * presenter, drains the main looper, clears the cart, session and user rows, and restores the
 * default configuration.
 */
package com.meldelia.levelup.ui.orderahead.review;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.meldelia.levelup.R;
import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.model.factory.json.LocationJsonFactory;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.model.orderahead.OrderConveyance;
import com.meldelia.levelup.core.model.orderahead.ViewableOrder;
import com.meldelia.levelup.core.net.ErrorResponse;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.NetworkClient;
import com.meldelia.levelup.core.net.api.LoginRequest;
import com.meldelia.levelup.core.net.request.factory.LocationRequestBuilder;
import com.meldelia.levelup.core.storage.provider.ContentValuesUtils;
import com.meldelia.levelup.core.storage.provider.OrderAheadCartItemColumns;
import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationColumns;
import com.meldelia.levelup.core.storage.provider.SessionContract;
import com.meldelia.levelup.core.storage.provider.UserContract;
import com.meldelia.levelup.data.repository.LocationStore;
import com.meldelia.levelup.data.repository.OrderAheadRepository;
import com.meldelia.levelup.loyalty.orderahead.OrderAheadOperations;
import com.meldelia.levelup.stubserver.ApiServer;
import com.meldelia.levelup.ui.orderahead.view.ReviewOrderView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The legacy order review's presenter, through the API stand-in's pricing, on a cart the menu no
 * longer holds (the review's jobs themselves are OrderAheadJobsTest's, through its screen).
 */
@RunWith(RobolectricTestRunner.class)
public final class ReviewOrderPresenterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Records what the presenter calls on the view; the assertions read its calls list.
     */
    private final RecordingView view = new RecordingView();

    private ApiServer server;

    /**
     * Set only by start, so every test must call start before tearDown calls reset on it.
     */
    private ReviewOrderPresenter presenter;

    @Before
    public void setUp() throws Exception {
        // A new server is built and started for each test, and stopped at the end of tearDown.
        server = new ApiServer(ApiServer.DEFAULT_PORT);
        server.start();
        final GsonModelFactory<LoginRequest> login =
                new GsonModelFactory<>("access_token", LoginRequest.class, true);
        // Posts the login to v15 access_tokens, reads the response body into an AccessToken and
        // saves it as the session.
        SessionContract.save(context, new GsonModelFactory<>("access_token", AccessToken.class,
                true).from(NetworkClient.getInstance(context).send(new HttpRequest(context,
                HttpMethod.POST, "v15", "access_tokens", null, login.toRequestSerializer(
                new LoginRequest("levelup-api-key", "pat@example.com", "secret-pass",
                        "device-1")))).body));
        // Fetches location 1001 from the server and saves it; blockingAwait holds the test until
        // the save completes.
        new LocationStore(context).saveLocation(new LocationJsonFactory().from(NetworkClient
                .getInstance(context).send(new LocationRequestBuilder(context)
                        .createLocationRequest(1001)).body)).blockingAwait();
        // Upserts the configuration row keyed by its id column: cart location 1001, tip 10
        // percent, pickup.
        ContentValuesUtils.upsert(context, OrderAheadConfigurationColumns.getContentUri(context),
                new OrderAheadConfigurationColumns.ConfigurationValuesBuilder()
                        .setCartLocationId(1001L).setTipPercent(10)
                        .setFulfillmentType(OrderConveyance.FulfillmentType.PICKUP).build(),
                OrderAheadConfigurationColumns.getIdColumnName());
    }

    @After
    public void tearDown() throws Exception {
        // The presenter is reset first, before the rows and the server it works against are
        // removed.
        presenter.reset();
        // The pause, then idling the main looper, runs any results already posted to it before the
        // tables are cleared.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        context.getContentResolver().delete(OrderAheadCartItemColumns.getContentUri(context),
                null, null);
        context.getContentResolver().delete(SessionContract.getContentUri(context), null, null);
        context.getContentResolver().delete(UserContract.getContentUri(context), null, null);
        // The provider's database outlives the test: its configuration goes back to the default.
        ContentValuesUtils.upsert(context, OrderAheadConfigurationColumns.getContentUri(context),
                OrderAheadConfigurationColumns.toContentValues(OrderAheadConfiguration.builder()
                        .fulfillmentType(OrderConveyance.FulfillmentType.PICKUP).tipPercent(
                                context.getResources().getInteger(R.integer
                                        .levelup_order_ahead_default_tip_percent)).build()),
                OrderAheadConfigurationColumns.getIdColumnName());
        server.stop();
    }

    @Test
    public void aCartTheMenuNoLongerHolds_emptiesTheCartAndReloadsTheMenu() throws Exception {
        // Fills the cart with one item for menu item 999 and attaches the view.
        start(999L);
        // Waits for resetMenu only; returning null keeps await polling.
        await(() -> view.calls.contains("resetMenu") ? true : null);
        final List<String> calls = view.calls;
        // Order check by first index: showCartInvalid must come before clearCart, and clearCart
        // before resetMenu. On failure the message shows the whole call list.
        assertTrue(calls.toString(), calls.indexOf("showCartInvalid") < calls.indexOf("clearCart")
                && calls.indexOf("clearCart") < calls.indexOf("resetMenu"));
    }

    @Test
    public void noStoredUser_theLoadedUserIsStored() throws Exception {
        final android.net.Uri users = UserContract.getContentUri(context);
        // Clears any stored user, so a row found later was written after the presenter started.
        context.getContentResolver().delete(users, null, null);
        start(999L);
        // Polls until the user table has at least one row.
        await(() -> {
            // The cursor is closed by try-with-resources on every poll, including the ones that
            // find nothing.
            try (android.database.Cursor stored = context.getContentResolver().query(users, null,
                    null, null, null)) {
                // moveToFirst is false on an empty table, which maps to null and so to another
                // poll.
                return stored.moveToFirst() ? true : null;
            }
        });
    }

    private void start(final long menuItemId) {
        // One cart item named Iced Coffee, valued 700 and tied to menuItemId, is stored before the
        // presenter is built and attached.
        new OrderAheadRepository(context).addCartItems(Collections.singletonList(
                new OrderAheadCartItem(new MonetaryValue(700L), "", null, menuItemId,
                        "Iced Coffee", Collections.<Long, Integer>emptyMap(), 2, null, null)));
        // The presenter gets its own repository and location store over the same context as the
        // rows written in setUp and above.
        presenter = new ReviewOrderPresenter(new OrderAheadOperations(
                new OrderAheadRepository(context), new LocationStore(context)));
        // Nothing further is called on the presenter after attaching; the tests only observe the
        // view.
        presenter.attachView(view);
    }

    /**
     * Polls up to 250 times. Each round idles the main looper, then calls value; a non-null result
     * ends the wait and null means not yet. With 20 ms of sleep between rounds that is about 5
     * seconds of sleeping before the AssertionError, which lists the view calls seen so far.
     */
    private <T> T await(final Callable<T> value) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            final T result = value.call();
            if (null != result) {
                return result;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out; calls: " + view.calls);
    }

    /**
     * Keeps the order and total shown, and the names of the other calls in order.
     */
    private static final class RecordingView implements ReviewOrderView {

        /**
         * Only the overrides that add a name land here; the empty overrides leave no trace.
         */
        final List<String> calls = new ArrayList<>();

        /**
         * Last order passed to showOrder; the configuration argument is dropped.
         */
        ViewableOrder order;

        /**
         * Holds the last value passed to setTipAmount.
         */
        MonetaryValue total;

        @Override
        public void showOrder(final ViewableOrder viewableOrder,
                final OrderAheadConfiguration configuration) {
            order = viewableOrder;
        }

        @Override
        public void setTipAmount(final MonetaryValue tipDollars) {
            total = tipDollars;
        }

        @Override
        public void processOrder(final String phoneNumber) {
            // The phone number is kept in the entry, so an assertion can check which number was
            // passed.
            calls.add("processOrder " + phoneNumber);
        }

        @Override
        public void clearCart() {
            calls.add("clearCart");
        }

        @Override
        public void showCartItems(final List<OrderAheadCartItem> cartItems) {
        }

        @Override
        public void showCartItem(final OrderAheadCartItem cartItem) {
        }

        @Override
        public void showSpecialInstructions(final String instructions, final int limit) {
        }

        @Override
        public void setTipPercentage(final int tipPercent) {
        }

        @Override
        public void showError(final ErrorResponse exception) {
            calls.add("showError");
        }

        @Override
        public void leaveReview() {
        }

        @Override
        public void setTipsVisible(final boolean showTips) {
        }

        @Override
        public void showOrderError(final ErrorResponse errors) {
            calls.add("showOrderError");
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void showLoadingDialog() {
        }

        /**
         * The view answers true to each of these three questions: it asks for a card, a phone
         * number and contact info.
         */
        @Override
        public boolean shouldAddCreditCard() {
            return true;
        }

        @Override
        public boolean isPhoneRequired() {
            return true;
        }

        @Override
        public boolean isContactInfoRequired() {
            return true;
        }

        @Override
        public void showAddCardPrompt() {
            calls.add("showAddCardPrompt");
        }

        @Override
        public void showCartInvalid() {
            calls.add("showCartInvalid");
        }

        @Override
        public void resetMenu() {
            calls.add("resetMenu");
        }

        @Override
        public void showContactInfoRequired() {
            calls.add("showContactInfoRequired");
        }

        @Override
        public void showContent() {
        }

        @Override
        public void showPhoneRequiredPrompt() {
            calls.add("showPhoneRequiredPrompt");
        }

        @Override
        public void showAddCardDialog() {
            calls.add("showAddCardDialog");
        }
    }
}

/*
 * Drives the review-order view model against a local API server. Each test gets its own server,
 * started in @Before along with a login and the order-ahead menu activity opened for location
 * 1001. Each test then fills the cart through the use case the menu item screen uses and builds
 * the view model with start(); its view states go into the state field. Pricing and loading finish
 * off the main thread, so every check polls with await, idling the main looper and sleeping
 * between tries. @After unsubscribes, stops the server and deletes the cart, session and user
 * rows, so the next test starts empty.
 */
package com.meldelia.levelup.ui.screen.revieworder;

import android.support.design.widget.TabLayout;
import com.meldelia.levelup.ui.screen.orderaheadmenu.view.OrderAheadMenuActivity;
import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import com.meldelia.levelup.ui.activity.ProcessOrderActivity;
import com.meldelia.levelup.ui.campaign.IntentFactory;
import org.robolectric.Robolectric;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Looper;

import com.meldelia.levelup.R;
import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.model.orderahead.MenuCategory;
import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.core.model.orderahead.OrderStatus;
import com.meldelia.levelup.core.model.orderahead.ViewableOrder;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.NetworkClient;
import com.meldelia.levelup.core.net.api.LoginRequest;
import com.meldelia.levelup.core.storage.provider.OrderAheadCartItemColumns;
import com.meldelia.levelup.core.storage.provider.SessionContract;
import com.meldelia.levelup.core.storage.provider.UserContract;
import com.meldelia.levelup.data.repository.LocationRepository2;
import com.meldelia.levelup.data.repository.LocationStore;
import com.meldelia.levelup.data.repository.MenuCache;
import com.meldelia.levelup.data.repository.OrderAheadRepository;
import com.meldelia.levelup.h.Schedulers;
import com.meldelia.levelup.loyalty.orderahead.OrderAheadOperations;
import com.meldelia.levelup.stubserver.ApiServer;
import com.meldelia.levelup.ui.screen.common.CreditCardLabelFormatter;
import com.meldelia.levelup.ui.screen.common.CurrencyAmountFormatter;
import com.meldelia.levelup.ui.screen.menuitem.usecase.UpdateCartCommand;
import com.meldelia.levelup.ui.screen.menuitem.usecase.UpdateCartUseCase;
import com.meldelia.levelup.ui.screen.revieworder.refresh.ReviewOrderComponent;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;

/**
 * The review-order screen's view model, built as the screen builds it, on Pat's cart at Downtown
 * priced by the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public final class ReviewOrderViewModelJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A new server per test: started in putACartIn and stopped in clearUp.
     */
    private ApiServer server;

    /**
     * Null until start() runs, so tests that send events must call open() or start() first.
     */
    private ReviewOrderViewModel viewModel;

    /**
     * Holds only the newest view state; each emission replaces the last, so every wait checks the
     * current state, not a history.
     */
    private final AtomicReference<ReviewOrderViewState> state = new AtomicReference<>();

    /**
     * Kept so clearUp can end the view-state stream; stays null in tests that never call start().
     */
    private Subscription subscription;

    @Before
    public void putACartIn() throws Exception {
        server = new ApiServer(ApiServer.DEFAULT_PORT);
        server.start();
        // An earlier test class may leave its user cached; each test logs in its own.
        context.getContentResolver().delete(UserContract.getContentUri(context), null, null);
        // Must come after the user rows are deleted, so the session and user the tests see are
        // this login's.
        logIn("pat@example.com");
        // Downtown is chosen on the order-ahead menu screen, which keeps it as the cart's location
        // and loads its menu.
        final Intent intent = IntentFactory.createIntentForResource(context,
                R.string.levelup_activity_order_ahead);
        // Location 1001 is loaded by id and attached as the pickup location extra the menu
        // activity reads.
        OrderAheadMenuActivity.Companion.addPickupLocationExtra(intent,
                new LocationRepository2(context).loadLocation(1001L).toBlocking().single());
        final Activity menu = Robolectric.buildActivity(OrderAheadMenuActivity.class, intent)
                .setup().get();
        // Two tabs mean the menu has been loaded and shown; addToCart later reads that menu from
        // MenuCache. The activity is returned only so that await gets a non-null value.
        await(() -> ((TabLayout) menu.findViewById(R.id.levelup_menu_tab_layout)).getTabCount() == 2
                ? menu : null);
    }

    @After
    public void clearUp() {
        // start() may never have run, in which case there is nothing to unsubscribe.
        if (null != subscription) {
            subscription.unsubscribe();
        }
        server.stop();
        final ContentResolver resolver = context.getContentResolver();
        // The cart rows are deleted so the next test's cart holds only what it adds.
        resolver.delete(OrderAheadCartItemColumns.getContentUri(context), null, null);
        resolver.delete(SessionContract.getContentUri(context), null, null);
        resolver.delete(UserContract.getContentUri(context), null, null);
    }

    /**
     * The cart's item, subtotal, tax, the default 15% tip and the total, as the server prices
     * the order; Pat's credit is taken off.
     */
    @Test
    public void review_showsTheCartAndTheServersTotals() throws Exception {
        open();
        // Waits until the total reaches the server's figure; earlier states may not hold it yet.
        final ReviewOrderViewState viewState = awaitRow("Total $2.18");
        // 9.50 + 0.76 tax + 1.42 tip (15% of 9.50 is 1.425) = 11.68; the credit of 9.50 leaves
        // 2.18.
        assertEquals(Arrays.asList("Grain Bowl $9.50", "Subtotal $9.50", "Tax $0.76",
                "Tip 15% $1.42", "Credit $9.50", "Total $2.18"), summary(viewState));
        assertEquals("$2.18", viewState.total.display);
    }

    /**
     * The screen itself, opened by its route: its submit button shows the server's total and
     * goes on to process the order.
     */
    @Test
    public void reviewScreen_showsTheTotal_submitGoesOnToProcessTheOrder() throws Exception {
        // The cart is filled before the activity is built, so the screen finds the item on its
        // first load.
        addToCart(111L);
        final Activity activity = Robolectric.buildActivity(ReviewOrderActivity.class,
                IntentFactory.createIntentForResource(context, R.string.levelup_activity_review_order))
                .setup().get();
        final Button submit = activity.findViewById(R.id.levelup_order_ahead_review_order_submit_button);
        // The button is clicked only once its text shows the server's total, so the submit runs on
        // a priced order.
        await(() -> submit.getText().toString().contains("$2.18") ? submit : null).performClick();
        // getNextStartedActivity returns null until the click has started something, so it is
        // polled.
        final Intent started = await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(ProcessOrderActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void changeTheTipByPercent_theServerPricesItAgain() throws Exception {
        open();
        awaitRow("Total $2.18");
        // 20% of 9.50 is 1.90, so the total becomes 9.50 + 0.76 + 1.90 − 9.50 = 2.66.
        viewModel.sendEvent(new ReviewOrderEvent.PercentTipChanged(20));
        assertTrue(summary(awaitRow("Total $2.66")).contains("Tip 20% $1.90"));
    }

    @Test
    public void changeTheTipByDollars_theServerPricesItAgain() throws Exception {
        open();
        awaitRow("Total $2.18");
        // A $3.00 tip gives 9.50 + 0.76 + 3.00 − 9.50 = 3.76.
        viewModel.sendEvent(new ReviewOrderEvent.DollarTipChanged("$3.00"));
        awaitRow("Total $3.76");
    }

    /**
     * Another day brings that day's ready times; a time picked is the one selected.
     */
    @Test
    public void pickAReadyDayAndTime() throws Exception {
        open();
        // The second offered day; this needs the server to offer at least two.
        final Date day = item(awaitRow("Total $2.18"), ReviewOrderItem.ReadyTimeSelectorItem.class)
                .readyDays.get(1);
        viewModel.sendEvent(new ReviewOrderEvent.ReadyDaySelected(day));
        // Waits until the selector reports day index 1, which shows the view model has applied the
        // chosen day.
        final ReviewOrderItem.ReadyTimeSelectorItem picker = await(() -> {
            final ReviewOrderItem.ReadyTimeSelectorItem selector =
                    item(state.get(), ReviewOrderItem.ReadyTimeSelectorItem.class);
            return 1 == selector.readyDayIndex ? selector : null;
        });
        // Each time offered for the day must fall on it, compared by day of year.
        for (final Date time : picker.readyTimes) {
            assertTrue(ReadyDayTimeAdjuster_sameDay(day, time));
        }
        // Picks the third time offered for that day; the wait below expects index 2.
        viewModel.sendEvent(new ReviewOrderEvent.ReadyTimeSelected(picker.readyTimes.get(2)));
        // await treats null as not yet, so a match returns Boolean true.
        await(() -> 2 == item(state.get(), ReviewOrderItem.ReadyTimeSelectorItem.class)
                .readyTimeIndex ? true : null);
    }

    /**
     * Without a phone number on the account, the review asks for one; one typed in completes it.
     */
    @Test
    public void contactInfoRequired_aPhoneNumberTypedInCompletesTheOrder() throws Exception {
        // Logs in again with another account after the setup login; the view model, started only
        // afterward, sees this one.
        logIn("casey@example.com");
        open();
        // 9.50 + 0.76 + 1.42 = 11.68 with nothing taken off, so this account has no credit.
        final ReviewOrderViewState asked = awaitRow("Total $11.68");
        assertEquals(ReviewOrderStatus.Companion.contactInfoRequired(), asked.status);
        assertNull(item(asked, ReviewOrderItem.PhoneNumberItem.class).phoneNumber);

        viewModel.sendEvent(new ReviewOrderEvent.PhoneNumberChanged("6175550123"));
        // Waits for the typed number to reach the state; only then is the status checked.
        final ReviewOrderViewState typed = await(() -> "6175550123".equals(
                state.get().userPhoneNumber) ? state.get() : null);
        assertEquals(ReviewOrderStatus.Finished.INSTANCE, typed.status);
        assertEquals("6175550123", item(typed, ReviewOrderItem.PhoneNumberItem.class).phoneNumber);
    }

    @Test
    public void chooseTheCard_itPaysAndHeadsThePayment() throws Exception {
        open();
        CreditCard masterCard = null;
        // Finds the card with id 702 among the payment card rows; if several match, the last one
        // wins.
        for (final ReviewOrderItem item : awaitRow("Total $2.18").items) {
            if (item instanceof ReviewOrderItem.PaymentCardItem
                    && 702L == ((ReviewOrderItem.PaymentCardItem) item).paymentCard.getId()) {
                masterCard = ((ReviewOrderItem.PaymentCardItem) item).paymentCard;
            }
        }
        viewModel.sendEvent(new ReviewOrderEvent.PaymentCardSelected(masterCard));
        // Waits until the payment header's subtitle starts with the chosen card's label, showing
        // the selection took effect.
        await(() -> paymentHeader(state.get()).startsWith("MasterCard") ? true : null);
        // Only the chosen card may be promoted: exactly one promoted card, with last four digits
        // "4444".
        final List<String> promoted = new ArrayList<>();
        for (final ReviewOrderItem item : state.get().items) {
            if (item instanceof ReviewOrderItem.PaymentCardItem
                    && ((ReviewOrderItem.PaymentCardItem) item).paymentCard.isPromoted()) {
                promoted.add(((ReviewOrderItem.PaymentCardItem) item).paymentCard.getLast4());
            }
        }
        assertEquals(Collections.singletonList("4444"), promoted);
    }

    @Test
    public void addTheUpsell_itIsOrderedAndPriced() throws Exception {
        open();
        // The first upsell offered; its menu item and upsell id are sent back together.
        final ReviewOrderItem.UpsellItem2 coffee = item(awaitRow("Total $2.18"),
                ReviewOrderItem.UpsellList.class).items.get(0);
        viewModel.sendEvent(new ReviewOrderEvent.UpsellItemSelected(coffee.menuItem,
                coffee.upsellId));
        // Subtotal 9.50 + 3.50 = 13.00, tax 1.04 (8%, as 0.76 is of 9.50), tip 15% = 1.95, total
        // 15.99 less a credit of 13.00 = 2.99.
        assertEquals(Arrays.asList("Grain Bowl $9.50", "Iced Coffee $3.50", "Subtotal $13.00",
                "Tax $1.04"), summary(awaitRow("Total $2.99")).subList(0, 4));
        // Once the upsell has been ordered, the upsell list row is gone entirely, not just
        // emptied.
        assertNull(item(state.get(), ReviewOrderItem.UpsellList.class));
    }

    /**
     * The reviewed order, placed with the phone number the review holds, is the one the server
     * priced: its tip is the review's.
     */
    @Test
    public void submit_placesTheReviewedOrder() throws Exception {
        open();
        awaitRow("Total $2.18");
        viewModel.sendEvent(new ReviewOrderEvent.PercentTipChanged(20));
        final ReviewOrderViewState reviewed = awaitRow("Total $2.66");
        // The order is placed only from a finished review; otherwise placeOrder would run on an
        // incomplete one.
        assertEquals(ReviewOrderStatus.Finished.INSTANCE, reviewed.status);
        final OrderAheadRepository repository = new OrderAheadRepository(context);
        final AtomicReference<OrderStatus> placed = new AtomicReference<>();
        // Places the order with the phone number held in the reviewed state; the subscription
        // stores the returned status.
        new OrderAheadOperations(repository, new LocationStore(context))
                .placeOrder(reviewed.userPhoneNumber).subscribe(placed::set);
        final AtomicReference<ViewableOrder> order = new AtomicReference<>();
        // Waits for the placed status, then loads that order back from the repository.
        repository.loadOrder(await(placed::get)).subscribe(result -> order.set(result.getData()));
        await(order::get);
        // Amounts are in cents: 190 is the 1.90 tip (20% of 9.50), and 950 is the 9.50 spend.
        assertEquals(190L, order.get().getTipAmount().getAmount());
        assertEquals(950L, order.get().getSpendAmount().getAmount());
    }

    /**
     * An option nested under another (a Green Bowl on rice, the rice brown) is priced with the
     * order, not refused.
     */
    @Test
    public void anItemWithANestedOption_isPriced() throws Exception {
        // Item 112 with options 1131 and 1141, one of each.
        addToCart(112L, 1131L, 1141L);
        // start() rather than open(), which would also add the Grain Bowl.
        start();
        assertEquals(Arrays.asList("Green Bowl $9.25", "Subtotal $9.25"),
                summary(awaitRow("Subtotal $9.25")).subList(0, 2));
    }

    /**
     * A cart the server won't take (here an emptied one) is the order error the screen shows:
     * the server's message, with the app's cart-invalid text.
     */
    @Test
    public void aCartTheServerRejects_isTheOrderError() throws Exception {
        // Nothing is added to the cart, so the view model prices an empty cart.
        start();
        assertEquals(new ReviewOrderStatus.OrderError("The cart is empty.", null,
                        R.string.levelup_order_ahead_cart_invalid_message),
                awaitState(() -> state.get().status instanceof ReviewOrderStatus.OrderError
                        ? state.get().status : null));
    }

    /**
     * Puts a Grain Bowl in the cart and starts the view model.
     */
    private void open() {
        addToCart(111L);
        start();
    }

    /**
     * The view model as the screen makes it, its view states followed.
     */
    private void start() {
        // The view model is built with the same formatters and scheduler provider as the screen
        // uses.
        viewModel = new ReviewOrderViewModel(new ReviewOrderComponent(context, null),
                new CurrencyAmountFormatter(context), new CreditCardLabelFormatter(context),
                Schedulers.getProvider());
        // Every emitted view state replaces the previous one in state.
        subscription = viewModel.viewStates.subscribe(state::set);
    }

    /**
     * The latest view state once its summary (cart items, amounts and tip, as text) holds the
     * row.
     */
    private ReviewOrderViewState awaitRow(final String row) throws Exception {
        // On a timeout, the error is thrown again with the missing row and the newest state, which
        // makes a failure readable.
        try {
            return await(() -> null != state.get() && summary(state.get()).contains(row)
                    ? state.get() : null);
        } catch (final AssertionError e) {
            throw new AssertionError("no " + row + " in " + state.get());
        }
    }

    /**
     * The value once the latest view state gives one.
     */
    private <T> T awaitState(final Callable<T> value) throws Exception {
        try {
            // The value is asked for only once some state exists, so value.call() can read
            // state.get() without a null check.
            return await(() -> null != state.get() ? value.call() : null);
        } catch (final AssertionError e) {
            throw new AssertionError("timed out in " + state.get());
        }
    }

    /**
     * Only cart, amount and tip rows are summarized, in item order; for example, a cart item
     * "Grain Bowl" priced $9.50 gives "Grain Bowl $9.50". Amount names are string resources,
     * resolved here.
     */
    private List<String> summary(final ReviewOrderViewState viewState) {
        final List<String> rows = new ArrayList<>();
        for (final ReviewOrderItem item : viewState.items) {
            if (item instanceof ReviewOrderItem.CartItem) {
                rows.add(((ReviewOrderItem.CartItem) item).name + " "
                        + ((ReviewOrderItem.CartItem) item).price.display);
            } else if (item instanceof ReviewOrderItem.AmountItem) {
                rows.add(context.getString(((ReviewOrderItem.AmountItem) item).name) + " "
                        + ((ReviewOrderItem.AmountItem) item).amount.display);
            } else if (item instanceof ReviewOrderItem.TipPercentItem) {
                rows.add("Tip " + ((ReviewOrderItem.TipPercentItem) item).tipPercent + "% "
                        + ((ReviewOrderItem.TipPercentItem) item).tipDisplay);
            } else if (item instanceof ReviewOrderItem.TipMonetaryItem) {
                rows.add("Tip " + ((ReviewOrderItem.TipMonetaryItem) item).tipMonetaryDisplay);
            }
        }
        return rows;
    }

    /**
     * Returns the first item of the given type, or null when there is none.
     */
    private static <T extends ReviewOrderItem> T item(final ReviewOrderViewState viewState,
            final Class<T> type) {
        for (final ReviewOrderItem item : viewState.items) {
            if (type.isInstance(item)) {
                return type.cast(item);
            }
        }
        return null;
    }

    /**
     * The first item with view type 7 is cast to HeaderItem; when none exists the result is "", so
     * startsWith tests just fail rather than throw.
     */
    private static String paymentHeader(final ReviewOrderViewState viewState) {
        for (final ReviewOrderItem item : viewState.items) {
            if (7 == item.getViewType()) {
                return ((ReviewOrderItem.HeaderItem) item).subtitle;
            }
        }
        return "";
    }

    /**
     * Compares only the day of year in the default time zone; the year is ignored.
     */
    private static boolean ReadyDayTimeAdjuster_sameDay(final Date day, final Date time) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        final int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTime(time);
        return dayOfYear == calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Adds one of the menu item, with one of each option given, to the cart as the menu item
     * screen does.
     */
    private void addToCart(final long menuItemId, final Long... optionIds) {
        // Searches the cached menu of location 1001; if the id is absent, menuItem stays null.
        MenuItem menuItem = null;
        for (final MenuCategory category : MenuCache.getMenu(1001L).toBlocking().first()
                .getCategories()) {
            for (final MenuItem item : category.getItems()) {
                if (menuItemId == item.getId()) {
                    menuItem = item;
                }
            }
        }
        // Each option gets quantity 1; a repeated id collapses into one entry.
        final java.util.Map<Long, Integer> options = new java.util.HashMap<>();
        for (final Long optionId : optionIds) {
            options.put(optionId, 1);
        }
        // Saves quantity 1 with an empty string as the last argument, blocking until the save
        // emits its single result.
        new UpdateCartUseCase(null, new OrderAheadRepository(context)).execute(
                new UpdateCartCommand.Save(menuItem, options, 1, ""))
                .toBlocking().single();
    }

    /**
     * Logs Pat in as the login screen does: the access token from the server, saved.
     */
    private void logIn(final String email) throws Exception {
        // The login body and the token response are both handled by GsonModelFactory keyed
        // "access_token"; the parsed AccessToken is saved as the session.
        final GsonModelFactory<LoginRequest> body =
                new GsonModelFactory<>("access_token", LoginRequest.class, true);
        SessionContract.save(context, new GsonModelFactory<>("access_token", AccessToken.class,
                true).from(NetworkClient.getInstance(context).send(new HttpRequest(context,
                HttpMethod.POST, "v15", "access_tokens", null, body.toRequestSerializer(
                new LoginRequest("levelup-api-key", email, "secret-pass",
                        "device-1")))).body));
    }

    /**
     * Runs the main looper until the value is there: loaders and requests finish on other threads.
     */
    private static <T> T await(final Callable<T> value) throws Exception {
        // Up to 250 tries, each idling the main looper and then sleeping 20 ms, so about five
        // seconds; null means not yet, and running out throws an AssertionError.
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
}

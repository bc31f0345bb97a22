/*
 * Runs repositories and use cases together against a local ApiServer that is started once for the
 * whole class. Before each test the user logs in by posting through RequestExecutor, and the
 * returned token is saved with SessionContract. After that the test builds the ApiDataSource that
 * the repositories share. After each test the stored session, user, cart and locations, and the
 * cart fields of the configuration, are cleared. await() drains observables that deliver on the
 * main looper, and the tests rely on the server's canned data, such as location 1001 and its menu.
 */
package com.meldelia.levelup.data.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Looper;

import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.model.orderahead.OrderConveyance;
import com.meldelia.levelup.core.model.orderahead.OrderStatus;
import com.meldelia.levelup.core.model.orderahead.SuggestedOrder;
import com.meldelia.levelup.core.net.ApiClient;
import com.meldelia.levelup.core.net.DefaultJsonConverter;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.api.ApiDataSource;
import com.meldelia.levelup.core.net.api.ApiDataSourceFactory;
import com.meldelia.levelup.core.net.api.ApiServices;
import com.meldelia.levelup.core.net.api.LoginRequest;
import com.meldelia.levelup.core.orders.MenuRepository;
import com.meldelia.levelup.core.orders.SuggestedOrderRepository;
import com.meldelia.levelup.core.storage.provider.LocationColumns;
import com.meldelia.levelup.core.storage.provider.OrderAheadCartItemColumns;
import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationColumns;
import com.meldelia.levelup.core.storage.provider.SessionContract;
import com.meldelia.levelup.core.storage.provider.UserContract;
import com.meldelia.levelup.data.request.ApiResult;
import com.meldelia.levelup.data.request.RequestExecutor;
import com.meldelia.levelup.h.Schedulers;
import com.meldelia.levelup.loaders.CreditCardActionHandler;
import com.meldelia.levelup.loaders.CreditCardActionHandler.CardAction;
import com.meldelia.levelup.loaders.CreditCardActionHandler.CardState;
import com.meldelia.levelup.orderahead.interactor.CompletedOrderRetryFetcher;
import com.meldelia.levelup.orderahead.interactor.OrderStatusRequest;
import com.meldelia.levelup.push.Resources2;
import com.meldelia.levelup.stubserver.ApiServer;

import org.json.JSONException;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.observers.TestSubscriber;

/**
 * The repositories and use cases as the app joins them, against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public final class RepositoryJobsTest {

    /**
     * One server instance is shared by every test in the class.
     */
    private static ApiServer server;

    private Context context;

    private ApiDataSource dataSource;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer(ApiServer.DEFAULT_PORT);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void logIn() {
        context = RuntimeEnvironment.getApplication();
        // The login body and the reply are both wrapped under the access_token key.
        final GsonModelFactory<LoginRequest> body =
                new GsonModelFactory<>("access_token", LoginRequest.class, true);
        final GsonModelFactory<AccessToken> reply =
                new GsonModelFactory<>("access_token", AccessToken.class, true);
        // Blocks until the reply is parsed and the token is saved, so every test starts with a
        // stored session.
        SessionContract.save(context, new RequestExecutor(context, new HttpRequest(context,
                HttpMethod.POST, "v15", "access_tokens", null, body.toRequestSerializer(
                new LoginRequest("levelup-api-key", "pat@example.com", "secret-pass", "device-1"))))
                .fetch(json -> {
                    // A reply that doesn't parse becomes an unchecked exception, which fails setup
                    // instead of leaving no session saved.
                    try {
                        return reply.from(json);
                    } catch (final JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }).toBlocking().single().data);
        dataSource = ApiDataSourceFactory.dataSource(context,
                new ApiClient(context, new DefaultJsonConverter()));
    }

    /**
     * The database outlives a test, so what a test stored is taken out again.
     */
    @After
    public void logOut() {
        final ContentResolver resolver = context.getContentResolver();
        resolver.delete(SessionContract.getContentUri(context), null, null);
        resolver.delete(UserContract.getContentUri(context), null, null);
        resolver.delete(OrderAheadCartItemColumns.getContentUri(context), null, null);
        resolver.delete(LocationColumns.getContentUri(context), null, null);
        // The configuration row is not deleted. Only the cart location and completion URL that the
        // order test sets are put back to null.
        configure(new OrderAheadConfigurationColumns.ConfigurationValuesBuilder()
                .setCartLocationId(null).setOrderCompletionUrl(null));
    }

    @Test
    public void logIn_thenFetchUser_storedAndLoaded() {
        final UserRepository users = new UserRepository(context, dataSource);
        final User user = users.fetchUser().toBlocking().single();
        assertEquals("pat@example.com", user.getEmail());

        users.saveUser(user).toBlocking().single();
        assertEquals(user, await(users.loadUser()));
    }

    @Test
    public void nearbyLocations_thenNextPage() {
        final LocationRepository2 locations = new LocationRepository2(context, dataSource);
        // Loads the first page of locations near these coordinates. Its next-page link then loads
        // the rest.
        final LocationList page =
                locations.loadNearbyLocationsAt(1L, 42.3505, -71.0760).toBlocking().single();
        final LocationList rest =
                locations.loadLinkedLocations(page.getNextPageLink()).toBlocking().single();
        final List<Long> ids = new ArrayList<>();
        for (final Location location : page) {
            ids.add(location.getId());
        }
        for (final Location location : rest) {
            // The second page must share no id with the first page.
            assertTrue(!ids.contains(location.getId()));
            ids.add(location.getId());
        }
        // At least one new location must come from the second page.
        assertTrue(ids.size() > page.size());
    }

    @Test
    public void location_storedAndLoadedBack() {
        // The NaN longitude and the list fields must all survive a save and a load for equals to
        // hold.
        final Location location = Location.builder().id(1001L).name("Downtown")
                .categories(Arrays.asList(3L, 7L)).latitude(42.357).longitude(Double.NaN)
                .openState(Location.OpenState.CLOSED).readyTimeEstimateInMinutes(12)
                .rawOpenHours(Collections.singletonList(Arrays.asList("07:00", "21:00"))).build();
        final LocationStore store = new LocationStore(context);
        // Waits for the save to complete, so the load below sees the row.
        store.saveLocation(location).blockingAwait();
        assertEquals(location, await(store.loadLocation(1001L)));
    }

    @Test
    public void menu_ofLocation() {
        // Finds the menu through the location's pickup menu URL, so both requests have to succeed.
        final Location location = new LocationRepository2(context, dataSource).loadLocation(1001L)
                .toBlocking().single();
        final MenuRepository.MenuResult result = new MenuRepository(ApiServices.menuApi(dataSource))
                .fetchLinkedMenu(location.getPickupMenuUrl()).blockingGet();
        // The cast to Success fails the test with ClassCastException if an Error came back.
        assertEquals("Grain Bowl", ((MenuRepository.MenuResult.Success) result).menu
                .getCategories().get(0).getItems().get(0).getName());
    }

    @Test
    public void menu_notFound_isErrorResult() {
        final MenuRepository menus = new MenuRepository(ApiServices.menuApi(dataSource));
        // An unknown menu id comes back as an Error value rather than as an exception thrown from
        // blockingGet.
        assertTrue(menus.fetchLinkedMenu(HttpRequest.getBaseUrl(context) + "v15/menus/999")
                .blockingGet() instanceof MenuRepository.MenuResult.Error);
    }

    @Test
    public void order_placedFromCart_thenPolledToCompletion() {
        final OrderAheadRepository orders = new OrderAheadRepository(context);
        // Stores the cart's location and pickup fulfilment, which the order placement below relies
        // on.
        configure(new OrderAheadConfigurationColumns.ConfigurationValuesBuilder()
                .setCartLocationId(1001L)
                .setFulfillmentType(OrderConveyance.FulfillmentType.PICKUP));
        // Two of one item with no options, and a null id, which leaves the row id to storage.
        orders.addCartItems(Collections.singletonList(new OrderAheadCartItem(
                new MonetaryValue(350L), "", null, 121L, "Iced Coffee",
                Collections.<Long, Integer>emptyMap(), 2, null, null)));

        // Must run before CompletedOrderRetryFetcher, which is given only the repository and is
        // expected to find the placed order through it.
        final OrderStatus status = await(new OrderStatusRequest(orders, null).buildObservable());
        assertTrue(status.getOrderUrl().contains("order_ahead/orders/"));

        final ApiResult<CompletedOrder> completed =
                await(new CompletedOrderRetryFetcher(orders).buildObservable());
        assertTrue(completed.isSuccess());

        // After completion, the past suggested orders for location 1001 hold exactly one order.
        final SuggestedOrderRepository.SuggestedOrdersResult suggested = suggestedOrders()
                .suggestedOrders(1001L, SuggestedOrder.Type.PAST).blockingGet();
        assertEquals(1, ((SuggestedOrderRepository.SuggestedOrdersResult.Success) suggested)
                .suggestedOrderList.size());
    }

    @Test
    public void badToken_givesErrorValues() {
        // Replaces the session saved in logIn with a token for user 501 that the server is
        // expected to reject.
        SessionContract.save(context, new AccessToken("bad-token", 501L));
        assertTrue(suggestedOrders().suggestedOrders(1001L, SuggestedOrder.Type.PAST).blockingGet()
                instanceof SuggestedOrderRepository.SuggestedOrdersResult.Error);

        // Skips the handler's first emitted state, so await returns the state that follows the
        // failed promote request.
        final CardState state = await(new CreditCardActionHandler(
                new ApiCheckInStore(context, dataSource), Schedulers.getProvider())
                .handle(new CardAction.PromoteCardAction(card(702L))).skip(1));
        // A rejected promotion maps to the promote-card error string resource.
        assertEquals(Integer.valueOf(
                Resources2.Strings.levelup_order_ahead_review_order_promote_card_error),
                ((CardState.ErrorState) state).errorResId);
    }

    /**
     * Writes through the repository, which updates the single configuration row.
     */
    private void configure(final OrderAheadConfigurationColumns.ConfigurationValuesBuilder values) {
        new OrderAheadRepository(context).updateConfiguration(values.build());
    }

    private SuggestedOrderRepository suggestedOrders() {
        return new SuggestedOrderRepository(ApiServices.suggestedOrderApi(dataSource));
    }

    private static CreditCard card(final long id) {
        // Sets only the card id, and every other field is null or false.
        return new CreditCard(null, false, null, null, null, id, null, null, false, null);
    }

    /**
     * @return the first item, running the main looper that loaders and observeOn deliver on.
     */
    private static <T> T await(final Observable<T> observable) {
        // TestSubscriber records values and errors without blocking, so the loop below can keep
        // running the main looper while it waits.
        final TestSubscriber<T> subscriber = new TestSubscriber<>();
        observable.subscribe(subscriber);
        // Up to 500 rounds of 10 ms, about five seconds in all, and the loop stops as soon as a
        // value or an error is recorded.
        for (int i = 0; i < 500 && subscriber.getOnNextEvents().isEmpty()
                && subscriber.getOnErrorEvents().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (final InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Unsubscribing stops further work. An error then fails the test on the next line, and a
        // timeout with no value fails on the get(0) after it.
        subscriber.unsubscribe();
        subscriber.assertNoErrors();
        return subscriber.getOnNextEvents().get(0);
    }
}

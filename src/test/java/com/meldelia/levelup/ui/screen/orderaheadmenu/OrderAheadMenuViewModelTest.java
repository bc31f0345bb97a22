/*
 * Tests OrderAheadMenuViewModel without its activity. Each Screen builds a host FragmentActivity,
 * plus the use case and view model as the screen's factory does, and records every view state and
 * navigation event. Tests dispatch MenuEvents, then poll the recorded states with a predicate,
 * looking only at states emitted since the latest dispatch. Setup grants location permission and
 * simulates a GPS fix, so that a view model with no initial location can resolve one nearby. The
 * cart and configuration are reset around every test.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.R;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.model.orderahead.OrderConveyance;
import com.meldelia.levelup.core.storage.provider.ContentValuesUtils;
import com.meldelia.levelup.core.storage.provider.OrderAheadCartItemColumns;
import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationColumns;
import com.meldelia.levelup.data.repository.LocationRepository2;
import com.meldelia.levelup.h.DefaultSchedulerProvider;
import com.meldelia.levelup.stubserver.ApiServer;
import com.meldelia.levelup.ui.campaign.AppIdProvider;
import com.meldelia.levelup.ui.screen.mvvm.ViewModelFactories;
import com.meldelia.levelup.ui.screen.orderaheadmenu.cart.MenuDataFactory;
import com.meldelia.levelup.ui.screen.orderaheadmenu.cart.OrderAheadMenuUseCase;
import com.meldelia.levelup.ui.screen.orderaheadmenu.view.OrderAheadMenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * The order-ahead menu's view model, built as its screen builds it, on the API stand-in's
 * locations and menu, with the device at Back Bay.
 */
@RunWith(RobolectricTestRunner.class)
public final class OrderAheadMenuViewModelTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private ApiServer server;

    @Before
    public void startServerAtBackBay() throws Exception {
        server = new ApiServer(ApiServer.DEFAULT_PORT);
        server.start();
        emptyCart();
        // Grants both location permissions, so location lookups in the view model are permitted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // A GPS fix near Back Bay, stamped with the current time, delivered through the shadow
        // LocationManager.
        final android.location.Location device = new android.location.Location(LocationManager.GPS_PROVIDER);
        device.setLatitude(42.3512);
        device.setLongitude(-71.0751);
        device.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(device);
    }

    @After
    public void emptyCartAndStopServer() {
        emptyCart();
        server.stop();
    }

    /**
     * No cart items, and the order-ahead configuration of a new install (pickup, no location, the
     * default tip), as the database starts with it.
     */
    private void emptyCart() {
        context.getContentResolver().delete(OrderAheadCartItemColumns.getContentUri(context), null, null);
        ContentValuesUtils.update(context, OrderAheadConfigurationColumns.getContentUri(context),
                OrderAheadConfigurationColumns.toContentValues(new OrderAheadConfiguration(null, null, null,
                        OrderConveyance.FulfillmentType.PICKUP, null, null, null, null, null, null, null, null,
                        context.getResources().getInteger(R.integer.levelup_order_ahead_default_tip_percent))),
                OrderAheadConfigurationColumns.getIdColumnName());
    }

    @Test
    public void nearestLocationsMenu_asGridTabsOrListRowsPerConfig() {
        // With no initial location, the grid's location is expected to be Back Bay, the location
        // nearest the simulated fix. The await skips earlier states whose grid pages are still
        // empty.
        final MenuScreenState.Grid grid = (MenuScreenState.Grid) new Screen(true, null)
                .await(s -> s.menuConfiguration instanceof MenuScreenState.Grid
                        && !((MenuScreenState.Grid) s.menuConfiguration).gridPages.isEmpty()).menuConfiguration;
        final List<String> tabs = new ArrayList<>();
        for (final MenuGridPage page : grid.gridPages) {
            tabs.add(page.name.resolve(context).toString());
        }
        assertEquals(List.of("Bowls", "Drinks"), tabs);
        assertEquals("Back Bay", grid.locationPickerData.locationName);
        assertTrue(grid.conveyancePickerData.isPickup);

        // A second Screen gets its own host activity, and so a new view model configured for list
        // layout.
        final MenuScreenState.ListScreen list = (MenuScreenState.ListScreen) new Screen(false, null)
                .await(s -> s.menuConfiguration instanceof MenuScreenState.ListScreen
                        && !((MenuScreenState.ListScreen) s.menuConfiguration).pages.isEmpty()).menuConfiguration;
        final List<String> rows = new ArrayList<>();
        for (final OrderAheadMenuItem row : list.pages.get(0).listItems) {
            rows.add(((OrderAheadMenuItem.MenuListCategory) row).category.getName());
        }
        assertEquals(List.of("Bowls", "Drinks"), rows);
        // The list layout starts on its first page.
        assertEquals(0, list.pageIndex);
    }

    @Test
    public void switchingFulfillment_deliveryAsksForAnAddressAndPickupReloads() {
        final Screen screen = new Screen(true, location(1001L));
        screen.await(OrderAheadMenuViewModelTest::hasPages);

        // The delivery button: without an address the address picker opens.
        screen.dispatch(MenuEvent.RetryClicked.INSTANCE);
        final MenuViewState delivery = screen.await(s -> s.errorText != null);
        assertEquals(context.getString(R.string.levelup_order_ahead_add_delivery_address_required),
                delivery.errorText.resolve(context).toString());
        assertFalse(((MenuScreenState.Grid) delivery.menuConfiguration).conveyancePickerData.isPickup);
        // Exactly one navigation event so far, LaunchCart.
        assertEquals(List.of(MenuLaunchAction.LaunchCart.INSTANCE), screen.navigation);

        // The picker hands an address downtown: the picker closes, the delivering location's menu loads.
        screen.dispatch(new MenuEvent.DeliveryAddressUpdated(new UserAddress(UserAddress.AddressType.DELIVERY,
                null, 7L, 42.3571, "Boston", -71.0601, "Work", null, "02108", "MA", "2 Main St")));
        final MenuViewState delivered = screen.await(s -> hasPages(s) && !picker(s).isPickup);
        assertEquals("Downtown", ((MenuScreenState.Grid) delivered.menuConfiguration).locationPickerData.locationName);
        // The address produces a second navigation event, LaunchCheckout.
        assertEquals(MenuLaunchAction.LaunchCheckout.INSTANCE, screen.navigation.get(1));

        // The pickup button reloads the pickup menu of the cart's location.
        screen.dispatch(MenuEvent.CheckoutClicked.INSTANCE);
        screen.await(s -> hasPages(s) && picker(s).isPickup);
    }

    /**
     * A state counts as showing pages only when loading has finished and the grid holds at least
     * one page.
     */
    private static boolean hasPages(final MenuViewState s) {
        return !s.loading && s.menuConfiguration instanceof MenuScreenState.Grid
                && !((MenuScreenState.Grid) s.menuConfiguration).gridPages.isEmpty();
    }

    /**
     * Casts without a check, so callers test hasPages first; the && in the predicates guarantees
     * this.
     */
    private static MenuConveyancePickerData picker(final MenuViewState s) {
        return ((MenuScreenState.Grid) s.menuConfiguration).conveyancePickerData;
    }

    /**
     * Loads a location by id, blocking until the repository emits it.
     */
    private Location location(final long id) {
        return new LocationRepository2(context).loadLocation(id).toBlocking().single();
    }

    /**
     * The view model as the menu screen makes it (through its view-model factory), observed by a
     * host screen.
     */
    private final class Screen {
        final OrderAheadMenuViewModel viewModel;
        /**
         * Thread-safe lists, filled by the LiveData observers.
         */
        final List<MenuLaunchAction> navigation = new CopyOnWriteArrayList<>();
        final List<MenuViewState> states = new CopyOnWriteArrayList<>();
        /** The first state that an await looks at: the states since the last event dispatched. */
        int from;

        Screen(final boolean useGridLayout, final Location initialLocation) {
            // A separate host per Screen, so ViewModelProviders.of creates a new view model
            // instead of reusing one from an earlier Screen.
            final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            final DefaultSchedulerProvider schedulers = new DefaultSchedulerProvider();
            final OrderAheadMenuUseCase useCase = new OrderAheadMenuUseCase(
                    new MenuDataFactory(AppIdProvider.getAppId(context), host, schedulers), schedulers);
            // ProviderFactory calls the lambda to build the view model. Of the MenuConfig
            // arguments, only the grid flag and the initial location change between tests.
            viewModel = ViewModelProviders.of(host, new ViewModelFactories.ProviderFactory(() ->
                    new OrderAheadMenuViewModel(new MenuConfig(true, useGridLayout, false, true,
                            initialLocation), useCase))).get(OrderAheadMenuViewModel.class);
            // Observes with the host as lifecycle owner; setup() has resumed the host, so LiveData
            // delivers every state as it is emitted.
            viewModel.getViewState().observe(host, s -> {
                states.add(s);
            });
            viewModel.getNavigationEvents().observe(host, navigation::add);
        }

        void dispatch(final MenuEvent event) {
            // Records the current count before dispatching, so await() ignores states from before
            // this event.
            from = states.size();
            viewModel.dispatchEvent(event);
        }

        MenuViewState await(final Predicate<MenuViewState> done) {
            // Up to 200 polls, 25 ms apart. New states are checked oldest first and the first
            // match is returned, so a state that matched only briefly still counts.
            for (int i = 0; i < 200; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                for (final MenuViewState state : states.subList(from, states.size())) {
                    if (done.test(state)) {
                        return state;
                    }
                }
                try {
                    Thread.sleep(25);
                } catch (final InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            // The failure message lists the states seen since the dispatch and every navigation
            // event.
            throw new AssertionError("no such state: " + states.subList(from, states.size())
                    + ", navigation: " + navigation);
        }
    }
}

/*
 * Exercises MenuLoader directly, outside any screen, against an ApiServer shared by the whole
 * class. The test finds location 1002 among the nearby locations. It builds the loader from
 * MenuDataFactory's menu and suggested-order APIs and a new MenuCache. It then checks three loads:
 * a grid load gives one page per category with that category's item cards, a first-list load gives
 * one category row per category, and a URL with no menu gives MissingMenuError for the location.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.cart;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.orders.MenuRepository;
import com.meldelia.levelup.core.orders.SuggestedOrderRepository;
import com.meldelia.levelup.data.repository.LocationRepository2;
import com.meldelia.levelup.data.repository.MenuCache;
import com.meldelia.levelup.h.Schedulers;
import com.meldelia.levelup.stubserver.ApiServer;
import com.meldelia.levelup.ui.campaign.AppIdProvider;
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuGridPage;
import com.meldelia.levelup.ui.screen.orderaheadmenu.view.OrderAheadMenuItem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The order-ahead menu's grid and list pages, loaded by the menu loader from a location's menu on the API
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public final class MenuPagesTest {

    private static ApiServer server;

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * One server for the whole class; the test only reads from it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer(ApiServer.DEFAULT_PORT);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void gridTabsOrListRowsPerCategory_aLocationWithoutMenuIsMissingMenu() {
        final long appId = AppIdProvider.getAppId(context);
        // Stays null if 1002 is not among the nearby locations, and the test then fails with a
        // NullPointerException on getPickupMenuUrl().
        Location backBay = null;
        for (final Location location : new LocationRepository2(context)
                .loadNearbyLocationsAt(appId, 42.351, -71.075).toBlocking().first()) {
            if (1002L == location.getId()) {
                backBay = location;
            }
        }
        final MenuDataFactory data = new MenuDataFactory(appId, context, Schedulers.getProvider());
        final MenuLoader loader = new MenuLoader(new MenuRepository(data.menuApi), new MenuCache(),
                new SuggestedOrderRepository(data.suggestedOrderApi));

        // blockingFirst() takes the loader's first emitted state; the casts below fail if it is
        // some other State.
        final MenuLoader.State state = loader.load(new MenuLoader.Action.GetGridPages(
                backBay.getPickupMenuUrl(), backBay)).blockingFirst();
        final List<String> tabs = new ArrayList<>();
        for (final MenuGridPage page : ((MenuLoader.State.GridPagesRetrieved) state).getPages()) {
            // Each tab becomes the page name followed by its item names, each after a '|', for
            // example "Bowls|Grain Bowl|Green Bowl".
            final StringBuilder tab = new StringBuilder(page.name.resolve(context));
            for (final OrderAheadMenuItem card : page.cards) {
                tab.append('|').append(((OrderAheadMenuItem.MenuGridItem) card).menuItem.getName());
            }
            tabs.add(tab.toString());
        }
        assertEquals(List.of("Bowls|Grain Bowl|Green Bowl", "Drinks|Iced Coffee"), tabs);

        final List<String> rows = new ArrayList<>();
        for (final OrderAheadMenuItem row : ((MenuLoader.State.ListPageRetrieved) loader.load(
                new MenuLoader.Action.GetFirstListPage(backBay.getPickupMenuUrl(), backBay))
                .blockingFirst()).getPage().listItems) {
            rows.add(((OrderAheadMenuItem.MenuListCategory) row).category.getName());
        }
        assertEquals(List.of("Bowls", "Drinks"), rows);

        // The altered pickup menu URL points where the server has no menu. The loader must report
        // MissingMenuError for the same location, compared with equals.
        assertEquals(new MenuLoader.State.MissingMenuError(backBay), loader.load(
                new MenuLoader.Action.GetGridPages(backBay.getPickupMenuUrl().replace("100", "999"),
                        backBay)).blockingFirst());
    }
}

/*
 * Checks that asking the menu use case for grid pages at a menu URL that serves no menu ends in
 * the missing-menu result, which carries the location's name. The test loads nearby locations from
 * a server shared by the whole class, picks the one with id 1002, and rewrites its pickup menu URL
 * before the request. The final result is read by last(), which pumps the main looper until the
 * result stream completes or fails.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.cart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.data.repository.LocationRepository2;
import com.meldelia.levelup.h.Schedulers;
import com.meldelia.levelup.stubserver.ApiServer;
import com.meldelia.levelup.ui.campaign.AppIdProvider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

/**
 * The order-ahead menu's use case: its results for a location's menu on the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public final class OrderAheadMenuUseCaseTest {

    /**
     * Shared by every test in the class: it is started before the first test and stopped after the
     * last, so the port stays held for the class's whole run.
     */
    private static ApiServer server;

    private final Context context = RuntimeEnvironment.getApplication();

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
    public void aLocationWithoutMenu_isTheMissingMenuResultNamingTheLocation() throws InterruptedException {
        final long appId = AppIdProvider.getAppId(context);
        Location backBay = null;
        // Every nearby location is scanned without stopping early, so if several have id 1002 the
        // last one wins; if none has it, backBay stays null.
        for (final Location location : new LocationRepository2(context)
                .loadNearbyLocationsAt(appId, 42.351, -71.075).toBlocking().first()) {
            if (1002L == location.getId()) {
                backBay = location;
            }
        }
        final OrderAheadMenuUseCase useCase = new OrderAheadMenuUseCase(
                new MenuDataFactory(appId, context, Schedulers.getProvider()), Schedulers.getProvider());

        // Every "100" in the menu URL becomes "999", so the request asks for a menu the server
        // does not hold; the second argument is passed as true.
        assertEquals(new OrderAheadMenuUseCase.MenuResult.MenuMissing("Back Bay"), last(useCase.fetchMenuPages(
                new MenuLoader.Action.GetGridPages(backBay.getPickupMenuUrl().replace("100", "999"), backBay),
                true)));
    }

    /**
     * The last result, once the cart's loaders have delivered on the main looper. The wait is
     * await, not awaitDone, which disposes the subscription when its time runs out.
     */
    private static OrderAheadMenuUseCase.MenuResult last(
            final Observable<OrderAheadMenuUseCase.MenuResult> results) throws InterruptedException {
        final TestObserver<OrderAheadMenuUseCase.MenuResult> observer = results.test();
        // At most 100 rounds of idling the main looper and then waiting 50 ms, so about five
        // seconds in all; the loop stops early once the observer sees completion or an error.
        for (int i = 0; i < 100 && observer.completions() == 0 && observer.errorCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            observer.await(50, TimeUnit.MILLISECONDS);
        }
        observer.assertNoErrors();
        // The last value is the stream's final word; if nothing was emitted, get(-1) throws
        // instead of returning.
        return observer.values().get(observer.values().size() - 1);
    }
}

/*
 * Robolectric tests that start the two web screens against a stub API server and check, through
 * the WebView shadow, which URL each one loaded. The menu test polls with await until the
 * WebViewLoadingFragment has a view with a loaded URL, because that address arrives
 * asynchronously. The ordering test reads its URL right after setup. Each test gets its own
 * server, and teardown deletes the stored app constants.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.meldelia.levelup.R;
import com.meldelia.levelup.core.storage.provider.AppConstantsContract;
import com.meldelia.levelup.stubserver.ApiServer;
import com.meldelia.levelup.ui.fragment.ExternalOnlineOrderingFragment;
import com.meldelia.levelup.ui.fragment.WebViewLoadingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The web menu, which shows the menu URL of the app constants, and external online ordering.
 */
@RunWith(RobolectricTestRunner.class)
public final class OnlineMenuJobsTest {

    /**
     * Application context, used by teardown and for the ordering test's string lookup.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // A new server for every test; stopServer stops it after each one.
        server = new ApiServer(ApiServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void stopServer() {
        // Stored app constants are deleted so the next test starts with none stored.
        context.getContentResolver().delete(AppConstantsContract.getContentUri(context), null,
                null);
        server.stop();
    }

    @Test
    public void webMenu_showsTheMenuUrlOfTheAppConstants() throws Exception {
        final MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();

        final String shown = await(() -> {
            final android.support.v4.app.Fragment fragment = activity.getSupportFragmentManager()
                    .findFragmentByTag(WebViewLoadingFragment.class.getName());
            // Null while the fragment or its view is missing, which keeps await polling.
            return null == fragment || null == fragment.getView() ? null
                    : shadowOf((WebView) fragment.getView()).getLastLoadedUrl();
        });
        assertEquals("http://127.0.0.1:8765/v15/menus/100", shown);
        // The progress view must be hidden by the time the URL has reached the WebView.
        assertEquals(View.GONE, activity.findViewById(android.R.id.progress).getVisibility());
    }

    @Test
    public void externalOnlineOrdering_opensItsUrl() {
        final ExternalOnlineOrderingActivity activity =
                Robolectric.buildActivity(ExternalOnlineOrderingActivity.class).setup().get();

        // No waiting here: the URL must already be loaded when setup() returns, and it is compared
        // with the string resource.
        final WebView webView = (WebView) activity.getSupportFragmentManager()
                .findFragmentByTag(ExternalOnlineOrderingFragment.class.getName()).getView();
        assertEquals(context.getString(R.string.levelup_online_ordering_url),
                shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * Runs the main looper until the value is there: loaders and requests finish on other threads.
     */
    private static <T> T await(final Callable<T> value) throws Exception {
        // At most 250 rounds, each advancing the looper clock 20 ms and then sleeping 20 ms of
        // real time, so about 5 seconds before it fails.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            final T result = value.call();
            if (null != result) {
                return result;
            }
            // The real sleep gives worker threads time to finish; idling the looper alone would
            // not advance them.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}

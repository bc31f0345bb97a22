/*
 * Tests the launcher activity under Robolectric against a local ApiServer. Without a session it
 * opens the logged-out landing, and with one it shows the payment token as a QR code that also
 * carries the chosen tip. When the user has no card it opens the not-eligible screen. The code is
 * checked by decoding the drawn bitmap with ZXing and comparing it with a payment token fetched
 * from the server. fetchPaymentToken, shownCode and nextScreen are package-visible and are also
 * used by the account tests.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.internal.FacebookInitProvider;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.meldelia.levelup.R;
import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.net.DefaultJsonConverter;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.NetworkClient;
import com.meldelia.levelup.core.net.api.LoginRequest;
import com.meldelia.levelup.core.storage.provider.PaymentMethodContentProvider;
import com.meldelia.levelup.core.storage.provider.PaymentTokenContract;
import com.meldelia.levelup.core.storage.provider.SessionContract;
import com.meldelia.levelup.stubserver.ApiServer;

import org.json.JSONObject;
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
 * The launcher: the logged-out landing without a session, the payment code of a logged-in user,
 * and the tip that goes into the code.
 */
@RunWith(RobolectricTestRunner.class)
public final class LevelUpCodeActivityBTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(ApiServer.DEFAULT_PORT);
        server.start();
    }

    /**
     * Logs out: the session and the caches of the payment code go, as the database outlives a test.
     */
    @After
    public void stopServer() {
        for (final Uri uri : new Uri[] { SessionContract.getContentUri(context),
            PaymentTokenContract.getContentUri(context),
            PaymentMethodContentProvider.getContentUri(context) }) {
            context.getContentResolver().delete(uri, null, null);
        }
        server.stop();
    }

    @Test
    public void noSession_opensLoggedOutLanding() throws Exception {
        final LevelUpCodeActivityB launcher =
                Robolectric.buildActivity(LevelUpCodeActivityB.class).setup().get();
        // The launcher redirects after it starts, so the started intent is polled for.
        final Intent started = await(() -> nextScreen(launcher));

        assertEquals(LoggedOutLandingActivity.class.getName(),
                started.getComponent().getClassName());
        // Android creates the providers of the manifest when the app starts, Robolectric only
        // when they are first used: the Facebook SDK starts itself through its provider.
        Robolectric.setupContentProvider(FacebookInitProvider.class,
                "com.meldelia.levelup.FacebookInitProvider");
        final LoggedOutLandingActivity landing =
                Robolectric.buildActivity(LoggedOutLandingActivity.class, started).setup().get();
        assertEquals(context.getString(R.string.levelup_title_logged_out_landing),
                landing.getTitle().toString());
        assertTextShown(landing.getWindow().getDecorView(),
                context.getString(R.string.levelup_logged_out_landing_message));
    }

    @Test
    public void loggedIn_showsPaymentTokenAsQrCode_tipGoesIntoTheCode() throws Exception {
        logIn();
        // The token is fetched from the server directly to serve as the expected code.
        final String token = fetchPaymentToken(context);
        final LevelUpCodeActivityB launcher =
                Robolectric.buildActivity(LevelUpCodeActivityB.class).setup().get();
        assertEquals(token, await(() -> shownCode(launcher)));

        // The tip selector is the fragment tagged with its class name; moving its seek bar to 15
        // should redraw the code.
        final View selector = launcher.getSupportFragmentManager().findFragmentByTag(
                LevelUpCodeActivityB.TipSelectorFragmentImpl.class.getName()).getView();
        ((SeekBar) selector.findViewById(R.id.levelup_tip_selector_seekbar)).setProgress(15);

        // A tip of 15 appends -P15 to the token, and the label shows the same percentage.
        assertEquals(token + "-P15", await(() -> shownCode(launcher)));
        assertTextShown(selector, "Tip: 15%");
    }

    @Test
    public void userWithoutCard_opensNotPaymentEligible() throws Exception {
        logIn();
        // Deleting both of the seeded user's cards leaves no card, so the launcher must not show a
        // code.
        for (final String card : new String[] { "701", "702" }) {
            NetworkClient.getInstance(context).send(new HttpRequest(context, HttpMethod.DELETE,
                    "v15", "credit_cards/" + card, null, null, new DefaultJsonConverter()));
        }
        final LevelUpCodeActivityB launcher =
                Robolectric.buildActivity(LevelUpCodeActivityB.class).setup().get();
        final Intent started = await(() -> nextScreen(launcher));

        assertEquals(context.getString(R.string.levelup_activity_not_payment_eligible),
                started.getComponent().getClassName());
        // The error extra is expected to mention payment_token.
        assertTrue(started.getStringExtra(NotPaymentEligibleActivity.EXTRA_ERROR)
                .contains("payment_token"));
    }

    /**
     * Logs in at the stand-in server and stores the session as the app does.
     */
    private void logIn() {
        final GsonModelFactory<LoginRequest> body =
                new GsonModelFactory<>("access_token", LoginRequest.class, true);
        // Posts the login request with the API key, email, password and device id, and keeps the
        // raw reply for parsing.
        final String reply = NetworkClient.getInstance(context).send(new HttpRequest(context,
                HttpMethod.POST, "v15", "access_tokens", null, body.toRequestSerializer(
                        new LoginRequest("levelup-api-key", "pat@example.com", "secret-pass",
                                "device-1")))).body;
        try {
            SessionContract.save(context, new GsonModelFactory<>("access_token",
                    AccessToken.class, true).from(reply));
        } catch (final org.json.JSONException e) {
            // The reply becomes the failure message, so a failed login shows what the server
            // answered.
            throw new AssertionError(reply, e);
        }
    }

    static String fetchPaymentToken(final Context context) throws Exception {
        final String reply = NetworkClient.getInstance(context).send(new HttpRequest(context,
                HttpMethod.GET, "v15", "payment_token", null, null, new DefaultJsonConverter()))
                .body;
        // The token is the data field of the payment_token object; a missing field throws
        // JSONException.
        return new JSONObject(reply).getJSONObject("payment_token").getString("data");
    }

    /**
     * @return the text of the QR code on the first page, or null while there is none
     */
    static String shownCode(final LevelUpCodeActivityB launcher) throws Exception {
        final ViewPager pager = launcher.findViewById(R.id.view_pager);
        // Each check below returns null while the code is not there yet, so await keeps polling.
        // That covers a missing pager adapter, page view or image, and an image that is not yet a
        // bitmap.
        if (!(pager.getAdapter() instanceof FragmentStatePagerAdapter)) {
            return null;
        }
        final View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView();
        final ImageView image = null == page ? null
                : (ImageView) page.findViewById(R.id.levelup_code_image);
        if (null == image || !(image.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        try {
            return decode(((BitmapDrawable) image.getDrawable()).getBitmap());
        } catch (final com.google.zxing.ReaderException e) {
            // The image before the code is drawn holds none.
            return null;
        }
    }

    /**
     * Reads a QR code drawn one pixel a module, scaled up so the detector finds it.
     */
    private static String decode(final Bitmap bitmap) throws Exception {
        final int scale = 4;
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        final int[] scaled = new int[width * height * scale * scale];
        for (int y = 0; y < height * scale; y++) {
            for (int x = 0; x < width * scale; x++) {
                // Each source pixel becomes a 4 by 4 block. For a 25 by 25 bitmap the scaled image
                // is 100 by 100, and scaled[6 * 100 + 9] takes pixels[1 * 25 + 2], the source
                // pixel at x 2, y 1.
                scaled[y * width * scale + x] = pixels[(y / scale) * width + x / scale];
            }
        }
        // The scaled pixels are read as luminance and binarised before the QR reader decodes them.
        // A failed read throws ReaderException, which shownCode turns into null.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(width * scale, height * scale, scaled)))).getText();
    }

    /**
     * @return the next screen the activity started, skipping the system's permission requests
     */
    static Intent nextScreen(final Activity activity) {
        Intent intent;
        // Intents without a component are skipped. Each read removes an intent from the queue, and
        // null comes back once the queue is empty.
        while (null != (intent = shadowOf(activity).getNextStartedActivity())) {
            if (null != intent.getComponent()) {
                return intent;
            }
        }
        return null;
    }

    private static void assertTextShown(final View view, final String text) {
        assertTrue(text, findText(view, text));
    }

    private static boolean findText(final View view, final String text) {
        // A match needs the exact text on a TextView that is shown; a hidden view holding the text
        // does not count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                && view.isShown()) {
            return true;
        }
        // Otherwise the search goes depth first through the children and stops at the first match.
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
     * Runs the main looper until the value is there: loaders and requests finish on other threads.
     */
    private static <T> T await(final Callable<T> value) throws Exception {
        for (int i = 0; i < 250; i++) {
            // Each pass advances the main looper 20 ms, checks the value, then sleeps 20 ms so
            // other threads can reply. The 250 passes allow at least five seconds before the
            // timeout.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            final T result = value.call();
            if (null != result) {
                return result;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}

/*
 * Drives the account screens under Robolectric against a local ApiServer that each test starts and
 * stops. It follows the user from the landing's email lookup through log-in, sign-up, password
 * reset and log-out. The framework launches no screens here: a click queues an intent on the
 * shadow, a helper reads it back, and the test builds the next activity from it with
 * Robolectric.buildActivity. Requests finish on other threads, so every check that needs a reply
 * polls through await, which pumps the main looper.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.internal.FacebookInitProvider;
import com.meldelia.levelup.R;
import com.meldelia.levelup.app.ui.activity.LoginActivity;
import com.meldelia.levelup.app.ui.activity.SignUpActivity;
import com.meldelia.levelup.core.model.Registration;
import com.meldelia.levelup.core.storage.provider.PaymentMethodContentProvider;
import com.meldelia.levelup.core.storage.provider.PaymentTokenContract;
import com.meldelia.levelup.core.storage.provider.SessionContract;
import com.meldelia.levelup.core.storage.provider.UserContract;
import com.meldelia.levelup.stubserver.ApiServer;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The account jobs: log in, sign up, forgot password and log out, against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public final class AccountJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(ApiServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void stopServer() {
        // Provider rows outlive a test, so the session, user, payment-token and payment-method
        // rows are deleted before the server stops. Otherwise a later test would start logged in
        // or with cached cards.
        for (final Uri uri : new Uri[] { SessionContract.getContentUri(context),
            UserContract.getContentUri(context), PaymentTokenContract.getContentUri(context),
            PaymentMethodContentProvider.getContentUri(context) }) {
            context.getContentResolver().delete(uri, null, null);
        }
        server.stop();
    }

    @Test
    public void landing_emailLookup_knownLogsIn_unknownSignsUp() throws Exception {
        final LoggedOutLandingActivity landing = openLanding();
        // The address is upper-cased and padded with a space, yet it still reaches log-in as a
        // known email. The extra holds it trimmed, with its case kept.
        final Intent logIn = submitEmail(landing, "PAT@example.com ");
        assertEquals(LoginActivity.class.getName(), logIn.getComponent().getClassName());
        assertEquals("PAT@example.com", logIn.getStringExtra(LoginActivity.EXTRA_EMAIL));
        // The registration from the lookup travels to log-in as a parcelable extra carrying the
        // app name.
        assertEquals("Meldelia", logIn.<Registration>getParcelableExtra(
                LoginActivity.EXTRA_REGISTRATION).getAppName());

        // An address the server does not know leads to sign-up instead, with the email passed on
        // unchanged.
        final Intent signUp = submitEmail(landing, "sam@example.com");
        assertEquals(SignUpActivity.class.getName(), signUp.getComponent().getClassName());
        assertEquals("sam@example.com", signUp.getStringExtra(SignUpActivity.EXTRA_EMAIL));
    }

    @Test
    public void logIn_wrongPassword_showsTheApiError() throws Exception {
        final LoginActivity login = openLogIn();
        type(login, android.R.id.text2, "wrong");
        login.findViewById(android.R.id.button1).performClick();

        // The toast shows the server's error text as it came back, and no access token is stored.
        assertEquals("Incorrect email or password.", await(ShadowToast::getTextOfLatestToast));
        assertNull(SessionContract.getAccessToken(context));
    }

    @Test
    public void logIn_savesSession_opensCodeScreen() throws Exception {
        final LoginActivity login = openLogIn();
        // The header is filled after the screen loads, so it is awaited; text returns null while
        // it is still empty.
        assertEquals("Welcome back to Meldelia",
                await(() -> text(login, R.id.levelup_login_header)));
        type(login, android.R.id.text2, "secret-pass");
        login.findViewById(android.R.id.button1).performClick();

        assertCodeScreen(await(() -> nextScreen(login)));
        // The stored session carries the seeded user's id as the server returned it.
        assertEquals(501L, SessionContract.getSession(context).getUserId());
    }

    @Test
    public void signUp_thenLogsIn() throws Exception {
        // Sign-up is built directly with the email extra, which pre-fills the email field checked
        // next.
        final SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class,
                new Intent(context, SignUpActivity.class)
                        .putExtra(SignUpActivity.EXTRA_EMAIL, "sam@example.com"))
                .setup().get();
        assertEquals("sam@example.com", text(signUp, android.R.id.text1));
        type(signUp, android.R.id.text2, "new-pass");
        type(signUp, R.id.levelup_user_first_name, "Sam");
        type(signUp, R.id.levelup_user_last_name, "Kim");
        type(signUp, R.id.levelup_user_phone, "6175550123");
        signUp.findViewById(android.R.id.button1).performClick();

        assertCodeScreen(await(() -> nextScreen(signUp)));
        // Only a lower bound is checked for the new user's id, so the test does not depend on the
        // exact id the server assigns.
        assertTrue(SessionContract.getSession(context).getUserId() >= 10000L);
    }

    @Test
    public void forgotPassword_fromLogIn_sendsTheRequest() throws Exception {
        final LoginActivity login = openLogIn();
        // The second button on log-in opens the reset screen, which receives the email typed on
        // the landing.
        login.findViewById(android.R.id.button2).performClick();
        final ForgotPasswordActivity forgot = Robolectric.buildActivity(
                ForgotPasswordActivity.class, nextScreen(login)).setup().get();
        assertEquals("pat@example.com", text(forgot, android.R.id.text1));
        forgot.findViewById(android.R.id.button1).performClick();

        assertEquals(context.getString(R.string.levelup_reset_password_success),
                await(ShadowToast::getTextOfLatestToast));
        // After the success toast the reset screen finishes itself.
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void logOut_clearsWhatTheAppKeeps_nextLogInShowsTheCodeAndStoresTheUser()
            throws Exception {
        logInToCodeScreen();
        // await stops only on a non-null value, so the row count is turned into true or null.
        // Log-out is then tested with a stored user row in place.
        await(() -> 1 == count(UserContract.getContentUri(context)) ? true : null);

        // Building the log-out screen is enough: it clears the session and the tables during
        // setup, which the asserts below check at once.
        final LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class).setup().get();

        assertNull(SessionContract.getSession(context));
        for (final Uri kept : new Uri[] { UserContract.getContentUri(context),
            PaymentTokenContract.getContentUri(context),
            PaymentMethodContentProvider.getContentUri(context) }) {
            assertEquals(kept.toString(), 0, count(kept));
        }
        // The code screen still open sends the user to the landing too, without clearing.
        Intent started;
        // Intents from every open screen share the queue, so it is read until the first one
        // carrying FLAG_ACTIVITY_CLEAR_TASK.
        do {
            started = nextScreen(logout);
        } while (0 == (started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertEquals(LoggedOutLandingActivity.class.getName(),
                started.getComponent().getClassName());
        assertTrue(logout.isFinishing());

        // Logging in again checks that the cleared caches fill anew. The code shown must match a
        // payment token fetched fresh from the server.
        final LevelUpCodeActivityB code = logInToCodeScreen();
        assertEquals(LevelUpCodeActivityBTest.fetchPaymentToken(context),
                LevelUpCodeActivityBTest.shownCode(code));
        final UserInfoActivity profile =
                Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The profile's name field stays empty until the stored user loads, so it is awaited
        // before being compared with the seeded first name.
        await(() -> text(profile, R.id.levelup_user_first_name));
        assertEquals("Pat", text(profile, R.id.levelup_user_first_name));
    }

    @Test
    public void blankFields_showEachError_sendNothing() throws Exception {
        // Every screen below is expected to show this same blank-field message.
        final String blank = context.getString(R.string.levelup_global_error_field_cannot_be_blank);

        final LoggedOutLandingActivity landing = openLanding();
        landing.findViewById(android.R.id.button1).performClick();
        assertError(blank, landing, android.R.id.text1);

        final LoginActivity login = openLogIn();
        // A single space in the email counts as blank, just like the untouched password beside it.
        type(login, android.R.id.text1, " ");
        login.findViewById(android.R.id.button1).performClick();
        assertError(blank, login, android.R.id.text1);
        assertError(blank, login, android.R.id.text2);

        // Sign-up is built without an email extra, so email and password stay empty while the
        // other fields are filled.
        final SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(signUp, R.id.levelup_user_first_name, "Sam");
        type(signUp, R.id.levelup_user_last_name, "Kim");
        type(signUp, R.id.levelup_user_phone, "6175550123");
        signUp.findViewById(android.R.id.button1).performClick();
        assertError(blank, signUp, android.R.id.text1);
        assertError(blank, signUp, android.R.id.text2);

        // No screen may hold a LevelUpWorkerFragment; this is how the test checks that none of the
        // blank submissions sent anything.
        for (final FragmentActivity activity : new FragmentActivity[] { landing, login, signUp }) {
            for (final android.support.v4.app.Fragment fragment
                    : activity.getSupportFragmentManager().getFragments()) {
                assertTrue(!(fragment instanceof LevelUpWorkerFragment));
            }
        }
    }

    /**
     * Opens the logged-out landing screen; the app starts the Facebook SDK, which it logs out of.
     */
    private static LoggedOutLandingActivity openLanding() {
        // Robolectric creates manifest providers only when asked. The Facebook provider is
        // therefore registered under the app's authority before the landing is built.
        Robolectric.setupContentProvider(FacebookInitProvider.class,
                "com.meldelia.levelup.FacebookInitProvider");
        return Robolectric.buildActivity(LoggedOutLandingActivity.class).setup().get();
    }

    /**
     * @return the screen the landing opens for the email
     */
    private static Intent submitEmail(final Activity landing, final String email)
            throws Exception {
        type(landing, android.R.id.text1, email);
        landing.findViewById(android.R.id.button1).performClick();
        // The lookup reply arrives on another thread, so the started intent is polled for rather
        // than read once.
        return await(() -> nextScreen(landing));
    }

    /**
     * Opens the log-in screen from the landing for a known email.
     */
    private static LoginActivity openLogIn() throws Exception {
        final LoggedOutLandingActivity landing = openLanding();
        type(landing, android.R.id.text1, "pat@example.com");
        landing.findViewById(android.R.id.button1).performClick();
        // Polling with the class filter drops any earlier queued intent that is not for
        // LoginActivity.
        return Robolectric.buildActivity(LoginActivity.class,
                await(() -> nextScreen(landing, LoginActivity.class))).setup().get();
    }

    /**
     * Logs in as the seeded user from the landing and opens the code screen the log-in leads to,
     * which shows the payment code and refreshes the stored user.
     */
    static LevelUpCodeActivityB logInToCodeScreen() throws Exception {
        final LoginActivity login = openLogIn();
        type(login, android.R.id.text2, "secret-pass");
        login.findViewById(android.R.id.button1).performClick();
        final LevelUpCodeActivityB code = Robolectric.buildActivity(LevelUpCodeActivityB.class,
                await(() -> nextScreen(login, LevelUpCodeActivityB.class))).setup().get();
        // Returning only once the QR code decodes means callers always get a screen with its code
        // drawn.
        await(() -> LevelUpCodeActivityBTest.shownCode(code));
        return code;
    }

    private int count(final Uri uri) {
        // Counts every row the provider returns; try-with-resources closes the cursor afterwards.
        try (Cursor rows = context.getContentResolver().query(uri, null, null, null, null)) {
            return rows.getCount();
        }
    }

    private static void assertCodeScreen(final Intent started) {
        assertEquals(LevelUpCodeActivityB.class.getName(), started.getComponent().getClassName());
        assertNotNull(SessionContract.getAccessToken(RuntimeEnvironment.getApplication()));
    }

    private static void assertError(final String error, final Activity activity, final int id) {
        // getError returns a CharSequence, so it is turned into a String before comparing; null
        // means no error is shown.
        final CharSequence shown = ((EditText) activity.findViewById(id)).getError();
        assertEquals(error, null == shown ? null : shown.toString());
    }

    private static void type(final Activity activity, final int id, final String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(final Activity activity, final int id) {
        final String text = ((TextView) activity.findViewById(id)).getText().toString();
        // Empty text comes back as null, so await keeps waiting until the view is filled.
        return text.isEmpty() ? null : text;
    }

    private static Intent nextScreen(final Activity activity) {
        // Each call removes the intent it returns from the queue.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * @return the next started screen of that class, past those that earlier screens started
     */
    private static Intent nextScreen(final Activity activity, final Class<?> screen) {
        // The intent read here is consumed even when it does not match. Repeated calls under await
        // therefore walk past other screens' intents until one for the wanted class appears.
        final Intent next = nextScreen(activity);
        return null == next || null == next.getComponent()
                || !screen.getName().equals(next.getComponent().getClassName()) ? null : next;
    }

    /**
     * Runs the main looper until the value is there: requests finish on other threads.
     */
    private static <T> T await(final Callable<T> value) throws Exception {
        // Each pass idles the main looper for 20 ms of looper time, checks the value, then sleeps
        // 20 ms so other threads can finish. The 250 passes give at least five seconds of wall
        // time before the timeout.
        for (int i = 0; i < 250; i++) {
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

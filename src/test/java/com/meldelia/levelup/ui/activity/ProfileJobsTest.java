/*
 * Drives the profile screens under Robolectric against one stub API server shared by the whole
 * class. The tests cover editing and saving the user info screen, that screen's load surviving
 * lifecycle changes, and logging in or linking an account through the Facebook button on the
 * logged-out landing. Results are read back from the server over HTTP or from the session
 * provider, and the @After step deletes the rows left in five providers. latestDialog and pick
 * idle the main looper after acting, and await polls a callable with idling and short sleeps until
 * it yields non-null.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.FacebookInitProvider;
import com.facebook.login.FacebookLoginResults;
import com.meldelia.levelup.R;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.net.DefaultJsonConverter;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.NetworkClient;
import com.meldelia.levelup.core.storage.provider.LocationColumns;
import com.meldelia.levelup.core.storage.provider.PaymentMethodContentProvider;
import com.meldelia.levelup.core.storage.provider.PaymentTokenContract;
import com.meldelia.levelup.core.storage.provider.SessionContract;
import com.meldelia.levelup.core.storage.provider.UserContract;
import com.meldelia.levelup.data.repository.LocationStore;
import com.meldelia.levelup.stubserver.ApiServer;
import com.meldelia.levelup.ui.fragment.registration.AbstractFacebookLoginButtonFragment;
import com.meldelia.levelup.ui.fragment.registration.AbstractRegistrationFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * The user's profile: editing it on the user info screen, and logging in with Facebook.
 */
@RunWith(RobolectricTestRunner.class)
public final class ProfileJobsTest {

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

    /**
     * The database outlives a test, so what a test stored is taken out again.
     */
    @After
    public void logOut() {
        final ContentResolver resolver = context.getContentResolver();
        resolver.delete(SessionContract.getContentUri(context), null, null);
        resolver.delete(UserContract.getContentUri(context), null, null);
        resolver.delete(LocationColumns.getContentUri(context), null, null);
        resolver.delete(PaymentTokenContract.getContentUri(context), null, null);
        resolver.delete(PaymentMethodContentProvider.getContentUri(context), null, null);
    }

    @Test
    public void userInfo_editedAndSavedToServer() throws Exception {
        // Logs in through the AccountJobsTest helper; each location is then written with
        // blockingAwait, so it is stored before the screen opens.
        AccountJobsTest.logInToCodeScreen();
        new LocationStore(context).saveLocation(Location.builder().id(1001L).name("Downtown")
                .streetAddress("1 Main St").openState(Location.OpenState.OPEN).readyTimeEstimateInMinutes(10).build())
                .blockingAwait();
        new LocationStore(context).saveLocation(Location.builder().id(1002L).name("Back Bay")
                .streetAddress("200 Boylston St").openState(Location.OpenState.OPEN).readyTimeEstimateInMinutes(10).build())
                .blockingAwait();

        final UserInfoActivity activity =
                Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        final TextView firstName = activity.findViewById(R.id.levelup_user_first_name);
        // Pat is the first name the server returns; waiting for it means the form is filled before
        // the test edits it.
        await(() -> "Pat".equals(firstName.getText().toString()) ? true : null);
        firstName.setText("Patricia");

        activity.findViewById(R.id.levelup_user_date_of_birth).performClick();
        final DatePickerDialog datePicker = (DatePickerDialog) latestDialog();
        // DatePicker months start at 0, so month 3 is April, and the server is later expected to
        // hold 1990-04-21.
        datePicker.updateDate(1990, 3, 21);
        // Calling onClick with BUTTON_POSITIVE confirms the date as the dialog's OK button would.
        datePicker.onClick(datePicker, Dialog.BUTTON_POSITIVE);

        activity.findViewById(R.id.levelup_user_gender).performClick();
        // Index 1 of the gender list is the entry later read back from the server as female.
        pick((AlertDialog) latestDialog(), 1);

        // The stored locations load on another thread; until then the picker has none.
        final TextView favorite = activity.findViewById(R.id.levelup_user_favorite_location);
        pick(await(() -> {
            favorite.performClick();
            final AlertDialog picker = (AlertDialog) latestDialog();
            // The picker is used only once it lists both stored locations; an emptier one is
            // dismissed, so the next click opens a fresh dialog that latestDialog returns.
            if (2 == picker.getListView().getCount()) {
                return picker;
            }
            picker.dismiss();
            return null;
        }), 1);
        // Index 1 is Back Bay, shown as its name, a comma, then its street address.
        assertEquals("Back Bay, 200 Boylston St", favorite.getText().toString());

        // Clicking button1 is expected to send the edited form to the server.
        activity.findViewById(android.R.id.button1).performClick();
        // Polls GET user until the new first name is there, then checks the other fields on that
        // same record.
        final JSONObject saved = await(() -> {
            final JSONObject user = new JSONObject(NetworkClient.getInstance(context)
                    .send(new HttpRequest(context, HttpMethod.GET, "v15", "user", null, null,
                            new DefaultJsonConverter())).body).getJSONObject("user");
            return "Patricia".equals(user.getString("first_name")) ? user : null;
        });
        assertEquals("1990-04-21", saved.getString("born_at"));
        assertEquals("female", saved.getString("gender"));
        // The favorite is stored by id, as the string 1002, under custom_attributes.
        assertEquals("1002",
                saved.getJSONObject("custom_attributes").getString("favorite_location"));
    }

    @Test
    public void userInfo_leftWhileLoading_filledOnReturn() throws Exception {
        // The screen is left and brought back before the load is allowed to run.
        assertFilledAfter(screen -> screen.pause().stop().restart().start().resume());
    }

    @Test
    public void userInfo_turnedWhileLoading_filledAfterwards() throws Exception {
        // recreate destroys the activity and builds it again while the load still waits.
        assertFilledAfter(screen -> screen.recreate());
    }

    /**
     * Opens the user info screen while its user load waits, takes the screen through the given
     * steps, then lets the load run: the user's fields are filled.
     */
    private static void assertFilledAfter(final java.util.function.UnaryOperator<
            org.robolectric.android.controller.ActivityController<UserInfoActivity>> steps)
            throws Exception {
        AccountJobsTest.logInToCodeScreen();
        final rx.schedulers.TestScheduler loads = new rx.schedulers.TestScheduler();
        // Every computation scheduler asked for through the hook becomes this TestScheduler, so
        // work queued on it stays pending until triggerActions.
        rx.plugins.RxJavaHooks.setOnComputationScheduler(scheduler -> loads);
        try {
            final org.robolectric.android.controller.ActivityController<UserInfoActivity> screen =
                    steps.apply(Robolectric.buildActivity(UserInfoActivity.class).setup());
            // The queued work runs only after the lifecycle steps, so the fields must be filled on
            // the activity the controller holds now.
            loads.triggerActions();
            final TextView email = screen.get().findViewById(R.id.levelup_user_email);
            await(() -> "pat@example.com".equals(email.getText().toString()) ? true : null);
        } finally {
            // Resetting in finally restores the normal schedulers even when the wait fails, so
            // later tests are not left with the TestScheduler.
            rx.plugins.RxJavaHooks.reset();
        }
    }

    @Test
    public void facebookLogIn_savesSession_backToTheCodeScreen() throws Exception {
        final LevelUpCodeActivityB code =
                Robolectric.buildActivity(LevelUpCodeActivityB.class).setup().get();
        // Polls LevelUpCodeActivityBTest.nextScreen for the intent the code screen starts, and
        // that intent opens the landing.
        final Intent landingIntent = await(() -> LevelUpCodeActivityBTest.nextScreen(code));
        final LoggedOutLandingActivity landing = openLanding(landingIntent);

        handFacebookToken(landing, "facebook-token-pat");

        // The landing finishing marks the log-in as done; the session then belongs to user 501
        // from the stub server's reply.
        await(() -> landing.isFinishing() ? true : null);
        assertEquals(501L, SessionContract.getSession(context).getUserId());
        // The landing's result code is handed back to the code screen, which must then stay open.
        shadowOf(code).receiveResult(landingIntent, shadowOf(landing).getResultCode(), null);
        assertFalse(code.isFinishing());
    }

    @Test
    public void facebookLogIn_unlinked_linkedToTheAccountLoggedIn() throws Exception {
        // No intent this time; the new token is expected to make the landing start
        // FacebookLinkActivity, which is built from that started intent.
        final LoggedOutLandingActivity landing = openLanding(null);
        handFacebookToken(landing, "facebook-token-new");

        final FacebookLinkActivity link = Robolectric.buildActivity(FacebookLinkActivity.class,
                await(() -> shadowOf(landing).getNextStartedActivity())).setup().get();
        ((TextView) link.findViewById(android.R.id.text1)).setText("pat@example.com");
        ((TextView) link.findViewById(android.R.id.text2)).setText("secret-pass");
        // text1 and text2 hold the email and password, and button1 submits them.
        link.findViewById(android.R.id.button1).performClick();
        // After linking, the code screen must be started, with the session set to user 501.
        final Intent codeScreen = await(() -> shadowOf(link).getNextStartedActivity());
        assertEquals(LevelUpCodeActivityB.class.getName(),
                codeScreen.getComponent().getClassName());
        assertEquals(501L, SessionContract.getSession(context).getUserId());
    }

    private LoggedOutLandingActivity openLanding(final Intent intent) {
        // Registers FacebookInitProvider under this authority before the landing is built, so the
        // Facebook SDK's init provider runs in the test application.
        Robolectric.setupContentProvider(FacebookInitProvider.class,
                "com.meldelia.levelup.FacebookInitProvider");
        return Robolectric.buildActivity(LoggedOutLandingActivity.class, intent).setup().get();
    }

    /**
     * Hands the token to the landing's Facebook button as Facebook's log-in screen does.
     */
    private static void handFacebookToken(final LoggedOutLandingActivity landing,
            final String token) {
        // Finds the Facebook button fragment inside the registration fragment, each tagged with
        // its class name; if either is absent the chain throws a NullPointerException.
        final Fragment button = landing.getSupportFragmentManager()
                .findFragmentByTag(AbstractRegistrationFragment.class.getName())
                .getChildFragmentManager()
                .findFragmentByTag(AbstractFacebookLoginButtonFragment.class.getName());
        // The Login request code from CallbackManagerImpl's offsets marks the result as coming
        // from Facebook's log-in screen.
        button.onActivityResult(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
                Activity.RESULT_OK, FacebookLoginResults.tokenResult(token));
    }

    private static Dialog latestDialog() {
        // Idles first, so a dialog whose show was posted to the main looper is counted as the
        // latest.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void pick(final AlertDialog dialog, final int position) {
        // Clicks the list row at the position through the shadow ListView, then idles so the
        // click's effects run.
        shadowOf(dialog.getListView()).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the value is there: loaders and requests finish on other threads.
     */
    private static <T> T await(final Callable<T> value) throws Exception {
        // Up to 250 rounds of idling the main looper and sleeping 20 ms, about 5 s in all; unlike
        // the order-ahead test's await it does not advance the looper clock, and it reports no
        // screen text on timeout.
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

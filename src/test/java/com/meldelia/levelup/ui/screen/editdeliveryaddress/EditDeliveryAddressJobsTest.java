/*
 * Drives EditDeliveryAddressActivity in Robolectric, opened by the intent built for its route,
 * against a local ApiServer that is started and logged into before each test and stopped after it.
 * Tests type into the form and click its buttons through helpers that settle the main looper after
 * each step. They then check the form's state, the dialogs shown, or the address the activity
 * returns as its result. The server side is checked separately by reading v15 user_addresses, and
 * any address to edit is first created there through the user addresses API.
 */
package com.meldelia.levelup.ui.screen.editdeliveryaddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.meldelia.levelup.R;
import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.net.ApiClient;
import com.meldelia.levelup.core.net.DefaultJsonConverter;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.NetworkClient;
import com.meldelia.levelup.core.net.api.ApiDataSourceFactory;
import com.meldelia.levelup.core.net.api.LevelUpApis;
import com.meldelia.levelup.core.net.api.LoginRequest;
import com.meldelia.levelup.core.net.api.UserAddressPostBody;
import com.meldelia.levelup.core.storage.provider.SessionContract;
import com.meldelia.levelup.stubserver.ApiServer;
import com.meldelia.levelup.ui.campaign.IntentFactory;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The delivery address jobs: add, edit and delete an address, pick its state, and the form's
 * errors, from the route the order-ahead screens open.
 */
@RunWith(RobolectricTestRunner.class)
public final class EditDeliveryAddressJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private ApiServer server;

    @Before
    public void logIn() throws Exception {
        // Each test gets a newly built server; the session saved below is deleted in logOut before
        // the server stops.
        server = new ApiServer(ApiServer.DEFAULT_PORT);
        server.start();
        final GsonModelFactory<LoginRequest> body =
                new GsonModelFactory<>("access_token", LoginRequest.class, true);
        // Login: POST to v15 access_tokens, with the body read into an AccessToken and saved as
        // the session.
        SessionContract.save(context, new GsonModelFactory<>("access_token", AccessToken.class,
                true).from(NetworkClient.getInstance(context).send(new HttpRequest(context,
                HttpMethod.POST, "v15", "access_tokens", null, body.toRequestSerializer(
                new LoginRequest("levelup-api-key", "pat@example.com", "secret-pass",
                        "device-1")))).body));
    }

    @After
    public void logOut() {
        context.getContentResolver().delete(SessionContract.getContentUri(context), null, null);
        server.stop();
    }

    @Test
    public void add_typedAddressSavedToServer_returnedToCaller() throws Exception {
        // No address is passed, so the screen opens in add mode: the add title and no delete
        // button.
        final EditDeliveryAddressActivity activity = open(null);
        assertEquals("Add address", activity.getTitle().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.levelup_delivery_address_delete)
                .getVisibility());
        type(activity, R.id.levelup_delivery_address_nickname, "Home");
        type(activity, R.id.levelup_delivery_address_street, "1 Main St");
        type(activity, R.id.levelup_delivery_address_city, "Boston");
        type(activity, R.id.levelup_delivery_address_zip_code, "02108");
        // The state is set through the picker dialog, not typed.
        pickState(activity, "MA");
        click(activity, R.id.levelup_delivery_address_add);

        // Waits for the activity to finish with RESULT_OK, then reads the address from the result
        // intent.
        final UserAddress saved = result(activity);
        // A positive id shows the server assigned one.
        assertTrue(saved.getId() > 0);
        assertEquals("Home", saved.getNickname());
        assertEquals("MA", saved.getRegion());
        // Exactly one address on the server, and its id under user_address matches the returned
        // one.
        final JSONArray stored = serverAddresses();
        assertEquals(1, stored.length());
        assertEquals(saved.getId(), stored.getJSONObject(0).getJSONObject("user_address")
                .getLong("id"));
    }

    @Test
    public void add_invalidForm_showsFieldErrors_sendsNothing() throws Exception {
        final EditDeliveryAddressActivity activity = open(null);
        // Only the street is filled; city, state and zip stay blank, and the nickname is not
        // checked.
        type(activity, R.id.levelup_delivery_address_street, "1 Main St");
        click(activity, R.id.levelup_delivery_address_add);

        final String blank = context.getString(R.string.levelup_global_error_field_cannot_be_blank);
        assertEquals(blank, error(activity, R.id.levelup_delivery_address_city));
        assertEquals(blank, error(activity, R.id.levelup_delivery_address_state));
        assertEquals(blank, error(activity, R.id.levelup_delivery_address_zip_code));
        // A field with no error reads as null through the error helper.
        assertNull(error(activity, R.id.levelup_delivery_address_street));
        // The invalid form neither finishes the screen nor reaches the server.
        assertFalse(activity.isFinishing());
        assertEquals(0, serverAddresses().length());
    }

    @Test
    public void statePicker_opensOnTheFieldsState_setsThePickedOne() throws Exception {
        // The address created on the server has region MA, so the picker should open with MA
        // checked.
        final EditDeliveryAddressActivity activity = open(createAddress());
        click(activity, R.id.levelup_delivery_address_state);
        final AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // getCheckedItemPosition gives the index of the checked row, and the item at that index is
        // its label.
        assertEquals("MA", picker.getListView().getItemAtPosition(
                picker.getListView().getCheckedItemPosition()));

        pickState(activity, "RI");
        assertEquals("RI", text(activity, R.id.levelup_delivery_address_state));
    }

    @Test
    public void statePicker_openWhenTheScreenIsRecreated_setsThePickedOne() throws Exception {
        // A second activity, built from the first screen's intent so it carries the same address,
        // gets a controller that can recreate it.
        final org.robolectric.android.controller.ActivityController<EditDeliveryAddressActivity>
                screen = Robolectric.buildActivity(EditDeliveryAddressActivity.class,
                open(createAddress()).getIntent()).setup();
        // Opens the picker on the second screen before recreating it.
        click(screen.get(), R.id.levelup_delivery_address_state);
        screen.recreate();
        // Runs what the recreate posted to the main looper.
        settle();
        // The picker that the screen restores, the first one showing.
        AlertDialog picker = null;
        // getShownDialogs also holds dialogs from before the recreate; only one still showing is
        // taken, and the first such wins.
        for (final android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (null == picker && dialog.isShowing()) {
                picker = (AlertDialog) dialog;
            }
        }
        // The row index is looked up in levelup_state_labels, the same array pickState uses, here
        // for RI.
        shadowOf(picker.getListView()).performItemClick(java.util.Arrays.asList(screen.get()
                .getResources().getStringArray(R.array.levelup_state_labels)).indexOf("RI"));
        settle();
        // The pick lands in the state field of the instance screen.get() now returns, the
        // recreated one.
        assertEquals("RI", text(screen.get(), R.id.levelup_delivery_address_state));
    }

    @Test
    public void edit_savedToServer_returnedToCaller() throws Exception {
        final UserAddress address = createAddress();
        // Passing an address opens edit mode: edit title, no add button, and fields filled from
        // the address.
        final EditDeliveryAddressActivity activity = open(address);
        assertEquals("Edit address", activity.getTitle().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.levelup_delivery_address_add)
                .getVisibility());
        assertEquals("1 Main St", text(activity, R.id.levelup_delivery_address_street));
        // Replacing the street is the only change before save.
        type(activity, R.id.levelup_delivery_address_street, "2 Main St");
        click(activity, R.id.levelup_delivery_address_save);

        final UserAddress saved = result(activity);
        // Same id before and after: the address was updated, not added.
        assertEquals(address.getId(), saved.getId());
        assertEquals("2 Main St", saved.getStreetAddress());
        // The server's first address carries the new street.
        assertEquals("2 Main St", serverAddresses().getJSONObject(0)
                .getJSONObject("user_address").getString("street_address"));
    }

    @Test
    public void delete_onlyAfterConfirming() throws Exception {
        final UserAddress address = createAddress();
        final EditDeliveryAddressActivity activity = open(address);
        // The first delete attempt is cancelled with the negative button.
        click(activity, R.id.levelup_delivery_address_delete);
        confirmation().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        // Cancelling leaves the address on the server.
        assertEquals(1, serverAddresses().length());

        click(activity, R.id.levelup_delivery_address_delete);
        final AlertDialog confirmation = confirmation();
        // The confirmation's message view holds the delete confirmation text.
        assertEquals(context.getString(R.string.levelup_delivery_address_delete_confirmation_text),
                ((android.widget.TextView) confirmation.findViewById(android.R.id.message)).getText()
                        .toString());
        // Confirming finishes the screen with the deleted address as the result and removes it
        // from the server.
        confirmation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(address.getId(), result(activity).getId());
        assertEquals(0, serverAddresses().length());
    }

    /**
     * The server refuses the update of an address deleted meanwhile: the error shows once and the
     * screen stays; typing afterwards shows it no more.
     */
    @Test
    public void edit_refused_showsTheErrorOnce() throws Exception {
        final UserAddress address = createAddress();
        final EditDeliveryAddressActivity activity = open(address);
        // Deletes the address on the server outside the screen, so the save that follows targets
        // an id the server no longer holds.
        LevelUpApis.userAddresses(ApiDataSourceFactory.dataSource(context,
                new ApiClient(context, new DefaultJsonConverter()))).delete(address.getId())
                .blockingAwait();
        click(activity, R.id.levelup_delivery_address_save);

        // Waits until the latest dialog is an AlertDialog and returns it.
        final AlertDialog error = await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        assertEquals(context.getString(R.string.levelup_delivery_address_general_error),
                ((android.widget.TextView) error.findViewById(android.R.id.message)).getText()
                        .toString());
        assertFalse(activity.isFinishing());
        // Dismisses the error; typing in another field afterwards must not bring it back.
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(activity, R.id.levelup_delivery_address_business_information, "Acme");
        // One dialog shown in all: the error, and nothing new after the typing.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Opens the screen by its route, with the address to edit if there is one.
     */
    private EditDeliveryAddressActivity open(final UserAddress address) {
        // The intent comes from the route resource, as the order-ahead screens open it.
        final Intent intent = IntentFactory.createIntentForResource(context,
                R.string.levelup_activity_add_delivery_address);
        if (null != address) {
            // Without this extra the screen opens in add mode, as the add tests check.
            EditDeliveryAddressActivity.putUserAddress(intent, address);
        }
        // setup runs the activity through create, start and resume before it is returned.
        final EditDeliveryAddressActivity activity = Robolectric.buildActivity(
                EditDeliveryAddressActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private UserAddress createAddress() {
        // Creates a delivery address on the server and blocks until the created address comes back
        // with its server id. The tests read its nickname as Home, its street as 1 Main St and its
        // region as MA.
        return LevelUpApis.userAddresses(ApiDataSourceFactory.dataSource(context,
                new ApiClient(context, new DefaultJsonConverter()))).create(new UserAddressPostBody(
                UserAddress.AddressType.DELIVERY, null, "Boston", "Home", null, "02108", "MA",
                "1 Main St")).blockingGet();
    }

    private JSONArray serverAddresses() throws Exception {
        // GET v15 user_addresses; each array element wraps its fields in a user_address object.
        return new JSONArray(NetworkClient.getInstance(context).send(new HttpRequest(context,
                HttpMethod.GET, "v15", "user_addresses", null, null,
                new DefaultJsonConverter())).body);
    }

    private static void pickState(final Activity activity, final String state) {
        // Clicking the field opens the picker as a dialog, which is then the latest one.
        click(activity, R.id.levelup_delivery_address_state);
        final AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        final String[] states = activity.getResources().getStringArray(R.array.levelup_state_labels);
        // indexOf gives the row of the label in levelup_state_labels; a label not in the array
        // gives -1.
        shadowOf(picker.getListView()).performItemClick(java.util.Arrays.asList(states).indexOf(state));
        settle();
    }

    private static AlertDialog confirmation() {
        // The latest dialog must be showing, else the assertion fails before any button is
        // clicked.
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * @return the address the screen finished with
     */
    private static UserAddress result(final Activity activity) throws Exception {
        // Polls until the activity is finishing; a screen that never finishes times out.
        await(() -> activity.isFinishing() ? true : null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent()
                .getParcelableExtra(EditDeliveryAddressActivity.getUSER_ADDRESS_KEY());
    }

    private static void type(final Activity activity, final int id, final String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        settle();
    }

    private static void click(final Activity activity, final int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    private static String text(final Activity activity, final int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private static String error(final Activity activity, final int id) {
        // getError is null when the field has no error, and that null is passed on rather than
        // turned into a string.
        final CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return null == error ? null : error.toString();
    }

    /**
     * Runs the main looper past the next frame: states are posted, then bound on a frame.
     */
    private static void settle() {
        // idleFor advances the looper clock by 100 ms and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Each round settles, advancing the looper clock 100 ms, then polls; null means keep waiting.
     * 250 rounds give up to 25 seconds of looper time and 5 seconds of real sleep before timing
     * out.
     */
    private static <T> T await(final Callable<T> value) throws Exception {
        for (int i = 0; i < 250; i++) {
            settle();
            final T result = value.call();
            if (null != result) {
                return result;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}

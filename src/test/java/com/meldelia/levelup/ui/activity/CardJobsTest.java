/*
 * Exercises the payment cards screens under Robolectric, with the app's network and storage
 * classes talking to a local ApiServer. Each test first logs in by posting to access_tokens and
 * saving the reply through SessionContract, then builds a screen. It polls through await until the
 * RecyclerView has as many adapter items and laid-out rows as expected, so rows can be read by
 * position. Gestures are real MotionEvents sent to a row, because the row's touch listener decides
 * between tap and swipe. Confirmation dialogs are reached through ShadowDialog.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.meldelia.levelup.R;
import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.net.DefaultJsonConverter;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.JsonRequestBody;
import com.meldelia.levelup.core.net.NetworkClient;
import com.meldelia.levelup.core.net.api.LoginRequest;
import com.meldelia.levelup.core.storage.provider.PaymentMethodContentProvider;
import com.meldelia.levelup.core.storage.provider.SessionContract;
import com.meldelia.levelup.data.repository.ApiCheckInStore;
import com.meldelia.levelup.h.Schedulers;
import com.meldelia.levelup.loaders.CreditCardActionHandler;
import com.meldelia.levelup.loaders.CreditCardActionHandler.CardState;
import com.meldelia.levelup.stubserver.ApiServer;
import com.meldelia.levelup.ui.callback.CreditCardsRefreshCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * The payment cards screen: the user's cards from the server, promoting and deleting a card, an
 * expired card, and the payment preference.
 */
@RunWith(RobolectricTestRunner.class)
public final class CardJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(ApiServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void stopServer() {
        final ContentResolver resolver = context.getContentResolver();
        resolver.delete(SessionContract.getContentUri(context), null, null);
        resolver.delete(PaymentMethodContentProvider.getContentUri(context), null, null);
        resolver.delete(CreditCardsRefreshCallback.getContentUri(context), null, null);
        server.stop();
    }

    @Test
    public void cardsFromServer_withThePaymentPreference() throws Exception {
        logIn("pat@example.com");
        // The preference is set on the server before the screen opens, so the screen has to read
        // it from there.
        send(HttpMethod.PUT, "payment_preference", "{\"payment_preference\":"
                + "{\"preload\":true,\"preload_value_amount\":2000}}");
        final PaymentMethodActivity screen = open();

        final RecyclerView list = await(() -> cards(screen, 2));
        // The first row is the payment card; the other row shows an empty promoted label.
        assertRow(list, 0, "•••• 4242", "Payment card", "Expires 12/2030");
        assertRow(list, 1, "•••• 4444", "", "Expires 06/2029");
        final TextView preference =
                screen.findViewById(R.id.levelup_fragment_payment_method_multicard_preference);
        // The preference label loads apart from the card list and is awaited on its own.
        await(() -> "Preloaded balance".equals(preference.getText().toString()) ? true : null);
    }

    @Test
    public void promoteCard_isThePaymentCard_alsoAfterReload() throws Exception {
        logIn("pat@example.com");
        // Tapping the second card opens a dialog whose positive button, in these tests, makes that
        // card the payment card.
        tap(await(() -> cards(open(), 2)), 1);
        button(AlertDialog.BUTTON_POSITIVE).performClick();

        // cards(null, ...) reads the screen open() built last. The wait ends only when the
        // promoted card has moved to the top, since the count is already two before that.
        final RecyclerView list = await(() -> {
            final RecyclerView shown = cards(null, 2);
            return "•••• 4444".equals(text(shown, 0, R.id.levelup_fragment_payment_method_detail_account))
                    ? shown : null;
        });
        assertRow(list, 0, "•••• 4444", "Payment card", "Expires 06/2029");
        assertRow(list, 1, "•••• 4242", "", "Expires 12/2030");
        // A freshly built screen must show the same order, so the change outlives the screen that
        // made it.
        assertRow(await(() -> cards(open(), 2)), 0, "•••• 4444", "Payment card", "Expires 06/2029");
    }

    @Test
    public void deleteCard_goneFromListAndServer() throws Exception {
        logIn("pat@example.com");
        tap(await(() -> cards(open(), 2)), 1);
        // The negative button of the same dialog deletes the card.
        button(AlertDialog.BUTTON_NEGATIVE).performClick();

        assertRow(await(() -> cards(null, 1)), 0, "•••• 4242", "Payment card", "Expires 12/2030");
        // The raw server reply is searched for the card number, so the deletion is checked at the
        // server as well as on screen.
        assertFalse(send(HttpMethod.GET, "credit_cards", null).contains("4444"));
        // The payment card stays, so no dialog says that it changed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A failed delete (the card is already gone on the server) becomes the delete-card error.
     */
    @Test
    public void deleteFails_deleteCardError() throws Exception {
        logIn("pat@example.com");
        // Deleting the card on the server first makes the handler's own delete of the same id
        // fail.
        send(HttpMethod.DELETE, "credit_cards/702", null);
        final CreditCard gone =
                new CreditCard(null, false, null, "06", "2029", 702L, "4444", null, false, "MasterCard");

        // The handler runs with the real check-in store and scheduler provider.
        // toBlocking().first() waits for its first state, which must be the error state for the
        // delete-card string.
        final CardState state = new CreditCardActionHandler(new ApiCheckInStore(context),
                Schedulers.getProvider()).handle(new CreditCardActionHandler.CardAction
                .DeleteCardAction(gone)).toBlocking().first();
        assertEquals(new CardState.ErrorState(R.string.levelup_delete_card_error), state);
    }

    @Test
    public void expiredCard_showsAsExpired() throws Exception {
        logIn("robin@example.com");
        // A card whose date has passed keeps the payment-card label but reads Expired instead of
        // Expires.
        assertRow(await(() -> cards(open(), 1)), 0, "•••• 1117", "Payment card", "Expired 01/2020");
    }

    /**
     * The older card editor: a tapped card becomes the payment card, a swiped one is deleted.
     */
    @Test
    public void editCreditCards_promoteThenDelete() throws Exception {
        logIn("pat@example.com");
        final EditCreditCardsActivity screen =
                Robolectric.buildActivity(EditCreditCardsActivity.class).setup().get();
        final RecyclerView list = await(() -> rows(screen, 2));
        // In this editor a tap promotes the card in place, without reordering. The second row
        // gains the label and the first loses it.
        tap(list, 1);
        await(() -> "Payment card".equals(text(list, 1,
                R.id.levelup_fragment_payment_method_detail_promoted)) ? true : null);
        assertRow(list, 0, "•••• 4242", "", "Expires 12/2030");

        // Swiping the first row left reveals its delete button, which is clicked next.
        swipeLeft(list, 0);
        list.getChildAt(0).findViewById(R.id.levelup_fragment_payment_method_detail_card_delete_button)
                .performClick();
        // The card that remains is now the payment card, and the server no longer lists the
        // deleted number.
        assertRow(await(() -> rows(screen, 1)), 0, "•••• 4444", "Payment card", "Expires 06/2029");
        assertFalse(send(HttpMethod.GET, "credit_cards", null).contains("4242"));
    }

    private static RecyclerView rows(final EditCreditCardsActivity screen, final int count) {
        // The editor's fragment is found by its class name used as a tag, and its root view is the
        // list itself.
        final RecyclerView list = (RecyclerView) screen.getSupportFragmentManager()
                .findFragmentByTag(EditCreditCardsActivity.EditCreditCardsFragment.class.getName())
                .getView();
        // Both counts must match, because text() reads laid-out children by position and the
        // adapter can report items before its rows are laid out.
        return null != list.getAdapter() && count == list.getAdapter().getItemCount()
                && count == list.getChildCount() ? list : null;
    }

    private PaymentMethodActivity open() {
        // The built screen is kept in current so later polls can read it without building another.
        current = Robolectric.buildActivity(PaymentMethodActivity.class).setup().get();
        return current;
    }

    private PaymentMethodActivity current;

    /**
     * @return the list of cards once it holds that many, else null
     */
    private RecyclerView cards(final PaymentMethodActivity screen, final int count) {
        // A null screen means the one open() built last.
        final RecyclerView list = (null == screen ? current : screen)
                .findViewById(R.id.levelup_fragment_payment_method_multicard_recycler_view);
        return null != list && null != list.getAdapter() && count == list.getAdapter().getItemCount()
                && count == list.getChildCount() ? list : null;
    }

    private static void assertRow(final RecyclerView list, final int position, final String account,
            final String promoted, final String expiration) {
        assertEquals(account, text(list, position, R.id.levelup_fragment_payment_method_detail_account));
        assertEquals(promoted, text(list, position, R.id.levelup_fragment_payment_method_detail_promoted));
        assertEquals(expiration,
                text(list, position, R.id.levelup_fragment_payment_method_detail_expiration));
    }

    private static String text(final RecyclerView list, final int position, final int id) {
        // getChildAt counts laid-out rows. These match adapter positions here because the callers
        // wait until every item has a laid-out row.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /**
     * Taps the row as a finger does: the row's touch listener tells taps from swipes.
     */
    private static void tap(final RecyclerView list, final int position) {
        final View row = list.getChildAt(position);
        final long now = SystemClock.uptimeMillis();
        // Down and up land on the same point 10 ms apart, so the listener sees no movement. Idling
        // the looper then runs whatever the tap posted.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void swipeLeft(final RecyclerView list, final int position) {
        final View row = list.getChildAt(position);
        final long now = SystemClock.uptimeMillis();
        // The finger moves from x 300 through 200 to 100 within 20 ms, 200 pixels to the left at a
        // fixed y.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 200, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 100, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static android.widget.Button button(final int which) {
        // The dialog must be showing before a button is returned, so a closed or missing
        // confirmation fails here.
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.getButton(which);
    }

    /**
     * Logs in at the stand-in server and stores the session as the app does.
     */
    private void logIn(final String email) throws Exception {
        // The body factory serialises the login request. The reply is parsed into an AccessToken
        // under the access_token root and saved through SessionContract, which gives later
        // requests the session.
        final GsonModelFactory<LoginRequest> body =
                new GsonModelFactory<>("access_token", LoginRequest.class, true);
        SessionContract.save(context, new GsonModelFactory<>("access_token", AccessToken.class,
                true).from(NetworkClient.getInstance(context).send(new HttpRequest(context,
                HttpMethod.POST, "v15", "access_tokens", null, body.toRequestSerializer(
                new LoginRequest("levelup-api-key", email, "secret-pass", "device-1")))).body));
    }

    private String send(final HttpMethod method, final String path, final String json) {
        // A null json sends no body; otherwise the text must parse as a JSON object. The raw reply
        // body is returned for substring checks.
        return NetworkClient.getInstance(context).send(new HttpRequest(context, method, "v15", path,
                null, null == json ? null : new JsonRequestBody(JsonParser.parseString(json)
                        .getAsJsonObject()), new DefaultJsonConverter())).body;
    }

    /**
     * Runs the main looper until the value is there: loaders and requests finish on other threads.
     */
    private static <T> T await(final Callable<T> value) throws Exception {
        for (int i = 0; i < 250; i++) {
            // This pass only runs what is already due on the main looper, without moving its
            // clock. The 250 passes with 20 ms sleeps allow at least five seconds before the
            // timeout.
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

/*
 * Drives the support screens end to end under Robolectric against a local ApiServer, which is
 * started before each test and stopped after it. The tests cover the FAQ landing's rows and what
 * they open, the support ticket's checks and confirmation, the missed-points reason and map flow,
 * and the receipt scan's upload and claim. Each screen is built from the intent the previous
 * screen started, read from that activity's shadow, so a test walks the same chain of screens a
 * user would. openLanding fetches and stores app constants before every landing, and logIn stores
 * a session for the ticket and claim tests. Work off the main thread is waited on with await,
 * which pumps the main looper until a condition yields a non-null value.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MarkerTaps;
import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.SupportFaq;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.net.ApiSettings;
import com.meldelia.levelup.core.net.DefaultJsonConverter;
import com.meldelia.levelup.core.net.NetworkClient;
import com.meldelia.levelup.core.net.OrderAheadRequest;
import com.meldelia.levelup.core.net.request.builder.LoginRequestBuilder;
import com.meldelia.levelup.core.net.request.factory.AppConstantsRequestFactory;
import com.meldelia.levelup.core.storage.provider.AppConstantsContract;
import com.meldelia.levelup.core.storage.provider.SessionContract;
import com.meldelia.levelup.stubserver.ApiServer;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AppConstantsRefreshCallback;
import com.meldelia.levelup.ui.campaign.AppIdProvider;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * The support jobs: the FAQ landing, a support ticket, missed points and a receipt scan, against
 * the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public final class SupportJobsTest {

    /**
     * The Robolectric application, used for the resolver deletes, the network client, string
     * lookups and permission grants.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private ApiServer server;

    /**
     * The screens of the missed-points flow that {@link #missedPointsScan} goes through.
     */
    private FaqLandingActivity landing;

    private MissedPointsActivity missedPoints;

    private ReceiptMapActivity receiptMap;

    /**
     * The intents that opened the missed-points screen and the map, kept so a result can be
     * delivered back to the screen that started each one.
     */
    private Intent toMissedPoints;

    private Intent toMap;

    /**
     * Set only by the map fragment's getMapAsync callback and null until that callback runs, which
     * is why missedPointsScan waits on its markers.
     */
    private GoogleMap googleMap;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(ApiServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void stopServer() {
        // Deleting the stored session and app constants keeps one test's login and constants from
        // reaching the next test.
        context.getContentResolver().delete(SessionContract.getContentUri(context), null, null);
        context.getContentResolver().delete(AppConstantsContract.getContentUri(context), null, null);
        server.stop();
    }

    @Test
    public void faqLanding_listsTheQuestions_eachOpensItsDestination() throws Exception {
        // The four rows come from the constants openLanding stored, and their order sets the
        // positions clicked below: 0 the web page, 1 missed points, 2 the contact screen, 3 the
        // general ticket.
        final FaqLandingActivity landing = openLanding();
        final RecyclerView list = landing.findViewById(R.id.levelup_faq_recycler_view);
        assertEquals(4, list.getAdapter().getItemCount());

        final Intent web = click(landing, list, 0);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8765/help/pay", web.getStringExtra(WebViewActivity.EXTRA_URL));
        final Intent missedPoints = click(landing, list, 1);
        assertEquals(MissedPointsActivity.class.getName(),
                missedPoints.getComponent().getClassName());
        final Intent email = click(landing, list, 2);
        assertEquals(ContactSupportFaqActivity.class.getName(), email.getComponent().getClassName());
        // The contact row passes its whole SupportFaq as a parcelable, so the destination read
        // here is the one the constants gave that row.
        assertEquals("help@example.com", email.<SupportFaq>getParcelableExtra(
                ContactSupportFaqActivity.getExtraSupportFaq()).getDestination());
        final Intent ticket = click(landing, list, 3);
        assertEquals(LevelUpSupportActivity.class.getName(), ticket.getComponent().getClassName());
        assertEquals("Something else", ticket.<SupportFaq>getParcelableExtra(
                LevelUpSupportActivity.getFaqExtraKey()).getQuestion());
    }

    @Test
    public void supportTicket_blankMessageOrNoCategory_sendsNothing_elseSends() throws Exception {
        logIn();
        final FaqLandingActivity landing = openLanding();
        // The ticket screen is built from the intent row 3 started, so it receives that row's
        // SupportFaq and shows its question as the header.
        final LevelUpSupportActivity support = Robolectric.buildActivity(
                LevelUpSupportActivity.class,
                click(landing, landing.findViewById(R.id.levelup_faq_recycler_view), 3))
                .setup().get();
        assertEquals("Something else", text(support, R.id.levelup_faq_header_title));
        final String blank = context.getString(R.string.levelup_global_error_field_cannot_be_blank);
        final EditText message = support.findViewById(R.id.levelup_faq_support_feedback_text);
        final TextView submit = support.findViewById(R.id.levelup_faq_support_submit_button);

        // The first click, with nothing filled in, puts the blank error on the message. Once the
        // message is filled, the second click puts the error on the category instead.
        submit.performClick();
        assertEquals(blank, String.valueOf(message.getError()));
        message.setText("My visit yesterday earned no points");
        submit.performClick();
        assertEquals(blank, String.valueOf(
                ((TextView) support.findViewById(R.id.category_text)).getError()));
        // The test takes the absence of any LevelUpWorkerFragment after both rejected clicks as
        // its proof that nothing was sent.
        for (final Fragment fragment : support.getSupportFragmentManager().getFragments()) {
            assertTrue(!(fragment instanceof LevelUpWorkerFragment));
        }

        ((Spinner) support.findViewById(R.id.levelup_category_spinner)).setSelection(1);
        // Idling lets the spinner's posted selection callback run, so the category is set before
        // the third click submits.
        shadowOf(Looper.getMainLooper()).idle();
        submit.performClick();
        // The ticket goes through the server off the main thread, so the confirmation sheet is
        // awaited until it is showing. Its button then closes the screen with RESULT_OK.
        final BottomSheetDialog sent = await(() -> support.getBottomConfirmationDialog().isShowing()
                ? support.getBottomConfirmationDialog() : null);
        sent.findViewById(R.id.levelup_faq_confirmation_button).performClick();
        assertTrue(support.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(support).getResultCode());
    }

    @Test
    public void missedPoints_reason_thenLocationOnTheMap_opensTheScan_oneAtATime()
            throws Exception {
        // missedPointsScan picked reason 1 and tapped marker 0, so the scan intent carries both
        // that location and that reason's text.
        final Intent first = missedPointsScan();
        assertEquals(ScanReceiptActivity.class.getName(), first.getComponent().getClassName());
        // The type is written out in full because android.location.Location is imported for the
        // device fix.
        assertEquals("Downtown", first.<com.meldelia.levelup.core.model.Location>getParcelableExtra(
                ScanReceiptActivity.getLocationKey()).getName());
        assertEquals("My code did not scan",
                first.getStringExtra(ScanReceiptActivity.getMissedPointsKey()));
        // While the first scan is still open, a second marker tap starts nothing, so the map opens
        // only one scan at a time.
        MarkerTaps.tap(googleMap, 1);
        assertNull(shadowOf(receiptMap).getNextStartedActivity());
        // A cancelled scan returns to the map without finishing it, and the next tap opens a new
        // scan.
        shadowOf(receiptMap).receiveResult(first, Activity.RESULT_CANCELED, null);
        assertTrue(!receiptMap.isFinishing());

        MarkerTaps.tap(googleMap, 1);
        final Intent second = shadowOf(receiptMap).getNextStartedActivity();
        assertEquals("Back Bay", second.<com.meldelia.levelup.core.model.Location>getParcelableExtra(
                ScanReceiptActivity.getLocationKey()).getName());
        // A successful scan finishes the map. Its result code and data are then passed up by hand,
        // from map to missed points to landing, because each screen here was built on its own from
        // the intent the previous one started.
        shadowOf(receiptMap).receiveResult(second, Activity.RESULT_OK, null);
        assertTrue(receiptMap.isFinishing());
        shadowOf(missedPoints).receiveResult(toMap,
                shadowOf(receiptMap).getResultCode(), shadowOf(receiptMap).getResultIntent());
        assertTrue(missedPoints.isFinishing());
        shadowOf(landing).receiveResult(toMissedPoints,
                shadowOf(missedPoints).getResultCode(), shadowOf(missedPoints).getResultIntent());
        assertTrue(landing.isFinishing());
    }

    @Test
    public void scanReceipt_photoUploaded_thenClaimSubmitted() throws Exception {
        // A session is stored first, as in the ticket test, before the claim is submitted.
        logIn();
        // The scan is built from the intent the map started, so it already shows the chosen
        // location's name.
        final ScanReceiptActivity scan =
                Robolectric.buildActivity(ScanReceiptActivity.class, missedPointsScan())
                        .setup().get();
        assertEquals("Downtown", text(scan, R.id.levelup_scan_receipt_address_text));
        ((TextView) scan.findViewById(R.id.levelup_scan_receipt_order_id_text)).setText("a12");
        // Accepting the date picker opens a time picker. The idle lets that second dialog be
        // posted before getLatestDialog looks for it.
        scan.findViewById(R.id.levelup_scan_receipt_date_time_text).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TimePickerDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) scan.findViewById(R.id.levelup_scan_receipt_transaction_text)).setText("1234");
        assertEquals("$12.34", text(scan, R.id.levelup_scan_receipt_transaction_text));

        // Granting both permissions up front lets the capture tap go straight to the camera intent
        // asserted next.
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        scan.findViewById(R.id.levelup_scan_receipt_capture_button).performClick();
        final Intent camera = shadowOf(scan).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A 64 by 96 JPEG is registered as the content behind the camera intent's output URI, so
        // when the OK result arrives the screen reads those bytes as the photo.
        final ByteArrayOutputStream photo = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 96, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(context.getContentResolver()).registerInputStream(
                camera.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT),
                new ByteArrayInputStream(photo.toByteArray()));
        shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, null);

        // The upload runs off the main thread. The capture text switching to the success string is
        // the sign that it finished, and only then is submit expected to be enabled.
        await(() -> context.getString(R.string.levelup_scan_receipt_capture_success)
                .equals(text(scan, R.id.levelup_scan_receipt_capture_text)) ? true : null);
        final TextView submit = scan.findViewById(R.id.levelup_scan_receipt_submit_button);
        assertTrue(submit.isEnabled());
        submit.performClick();
        // The confirmation screen is started by a class name taken from a string resource, so the
        // intent's component is compared with that string.
        final Intent confirmation = await(() -> shadowOf(scan).getNextStartedActivity());
        assertEquals(context.getString(R.string.levelup_activity_scan_receipt_confirmation),
                confirmation.getComponent().getClassName());
        // Returning OK from the confirmation finishes the scan with OK as well.
        shadowOf(scan).receiveResult(confirmation, Activity.RESULT_OK, null);
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
    }

    /**
     * Picks a missed-points reason from the FAQ landing's missed-points screen and the nearest
     * location on the receipt map, with the device beside it.
     *
     * @return the receipt scan the map opens
     */
    private Intent missedPointsScan() throws Exception {
        // Every field set here is kept so the missed-points test can feed results back along the
        // same chain of screens.
        landing = openLanding();
        toMissedPoints = click(landing, landing.findViewById(R.id.levelup_faq_recycler_view), 1);
        missedPoints = Robolectric.buildActivity(MissedPointsActivity.class, toMissedPoints)
                .setup().get();
        final TextView next = missedPoints.findViewById(R.id.levelup_faq_missed_points_next_button);
        // Pressing next before any reason is chosen starts nothing.
        next.performClick();
        assertNull(shadowOf(missedPoints).getNextStartedActivity());
        missedPoints.findViewById(R.id.levelup_faq_missed_points_text).performClick();
        final AlertDialog reasons = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the second entry in the dialog's list; this is the reason text the scan intent
        // later carries.
        reasons.getListView().performItemClick(null, 1, 1);
        next.performClick();
        toMap = shadowOf(missedPoints).getNextStartedActivity();

        // The permissions and the simulated device fix are in place before the map is built, so
        // the map has a location to work from when it loads.
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        final Location device = new Location(LocationManager.GPS_PROVIDER);
        device.setLatitude(42.3571);
        device.setLongitude(-71.0601);
        device.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(device);
        // The map fragment is found at the content root. Markers appear only after the locations
        // load, so the code waits for more than one marker before tapping the first.
        receiptMap = Robolectric.buildActivity(ReceiptMapActivity.class, toMap).setup().get();
        ((MapFragment) receiptMap.getFragmentManager().findFragmentById(android.R.id.content))
                .getMapAsync(shown -> googleMap = shown);
        await(() -> MarkerTaps.count(googleMap) > 1 ? true : null);
        MarkerTaps.tap(googleMap, 0);
        // The scan intent is returned without building the scan screen, so each caller decides
        // whether to open it.
        return shadowOf(receiptMap).getNextStartedActivity();
    }

    private void logIn() throws Exception {
        // Sends the login request to the server on the test thread, parses the access_token field
        // of the body into an AccessToken, and saves it as the session.
        SessionContract.save(context, new GsonModelFactory<>("access_token", AccessToken.class,
                true).from(NetworkClient.getInstance(context).send(new LoginRequestBuilder(context)
                        .createLoginRequest("pat@example.com", "secret-pass")).body));
    }

    private static String text(final Activity activity, final int id) {
        // Reads a view's text as a String, so the id must belong to a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Stores the app constants through the app's own refresh callback, then opens the FAQ landing
     * and waits for its list.
     */
    private FaqLandingActivity openLanding() throws Exception {
        // The request carries the API key and app id from the app's settings, with the id narrowed
        // to int for the request factory.
        final OrderAheadRequest request = new AppConstantsRequestFactory(context,
                new DefaultJsonConverter()).newGetAppConstantsRequest(
                ApiSettings.getApiKey(context), (int) AppIdProvider.getAppId(context));
        // Parsing through the app's own refresh callback stores the constants the way a real
        // refresh does, so the landing reads them from storage.
        new AppConstantsRefreshCallback(request, "constants").parseResponse(context,
                NetworkClient.getInstance(context).send(request));
        final FaqLandingActivity landing =
                Robolectric.buildActivity(FaqLandingActivity.class).setup().get();
        // The adapter is set only once the landing has its data, so a null adapter means the
        // landing is not ready yet.
        await(() -> null == ((RecyclerView) landing.findViewById(R.id.levelup_faq_recycler_view))
                .getAdapter() ? null : true);
        return landing;
    }

    /**
     * Taps the row at the position and returns the screen it opens.
     */
    private static Intent click(final Activity activity, final RecyclerView list,
            final int position) {
        // Without a measure and a layout the list has bound no rows, and
        // findViewHolderForAdapterPosition would return null. The 1000 by 2000 layout gives the
        // rows room to be bound.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The click starts the row's screen, and the shadow hands back that intent without running
        // the screen.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Runs the main looper until the value is there: requests and loads finish on other threads.
     */
    private static <T> T await(final Callable<T> value) throws Exception {
        // Up to 250 rounds, each of 20 ms of looper time plus a 20 ms sleep, about ten seconds in
        // all. A null from the callable means keep waiting, which is why callers map false to
        // null.
        for (int i = 0; i < 250; i++) {
            // idleFor advances the looper clock and runs delayed posts, and the sleep gives
            // background threads time to make progress between checks.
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

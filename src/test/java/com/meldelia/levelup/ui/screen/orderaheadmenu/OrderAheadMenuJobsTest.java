/*
 * Drives the order-ahead menu activity end to end under Robolectric, against an ApiServer started
 * on its default port for each test. Each test opens the screen through open(), which builds the
 * activity's intent from its route resource and attaches a pickup location loaded by id. It then
 * polls the view tree with await() and find() until the expected tabs, texts or started intents
 * appear. The cart and order-ahead configuration are reset before and after every test, and the
 * session and user addresses are deleted afterwards, so no test sees another's cart, login or
 * saved address.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meldelia.levelup.R;
import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.NetworkClient;
import com.meldelia.levelup.core.net.api.LoginRequest;
import com.meldelia.levelup.core.storage.provider.SessionContract;
import com.meldelia.levelup.core.storage.provider.StorageContentProvider;
import com.meldelia.levelup.ui.screen.editdeliveryaddress.EditDeliveryAddressActivity;
import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.data.repository.MenuCache;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.model.orderahead.OrderConveyance;
import com.meldelia.levelup.core.storage.provider.ContentValuesUtils;
import com.meldelia.levelup.core.storage.provider.OrderAheadCartItemColumns;
import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationColumns;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.data.repository.LocationRepository2;
import com.meldelia.levelup.data.repository.OrderAheadRepository;
import com.meldelia.levelup.stubserver.ApiServer;
import com.meldelia.levelup.ui.campaign.IntentFactory;
import com.meldelia.levelup.ui.screen.menuitem.usecase.UpdateCartCommand;
import com.meldelia.levelup.ui.screen.menuitem.usecase.UpdateCartUseCase;
import com.meldelia.levelup.ui.screen.menuitem.view.MenuItemActivity;
import com.meldelia.levelup.ui.screen.orderaheadmenu.view.OrderAheadMenuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.function.Supplier;

/**
 * The order-ahead menu screen, opened by its route with the location the map's "order here" puts
 * on it, on the API stand-in's locations and menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public final class OrderAheadMenuJobsTest {

    /**
     * The Robolectric application, used for every content resolver call, repository and resource
     * lookup in the tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // A new server for every test; the @After method stops it, so the port is free for the
        // next one.
        server = new ApiServer(ApiServer.DEFAULT_PORT);
        server.start();
        // Resets the cart and configuration before the test, so each test starts with no items and
        // pickup fulfillment whatever ran before it.
        emptyCart();
    }

    @After
    public void emptyCartAndStopServer() {
        emptyCart();
        // Removes the session saved by logIn(), so later tests run logged out.
        context.getContentResolver().delete(SessionContract.getContentUri(context), null, null);
        // Clears the user_addresses table, where the delivery test's address form saves its
        // address, so the next test again starts with no address.
        context.getContentResolver().delete(StorageContentProvider.getContentUri(context).buildUpon()
                .appendPath("user_addresses").build(), null, null);
        server.stop();
    }

    @Test
    public void orderHere_showsTheLocationsMenuTabs_anItemOpensTheMenuItemScreen() {
        // Location 1001's menu is expected to have the tabs Bowls and Drinks, and the location
        // picker is expected to show Downtown.
        final Activity activity = open(1001L).get();
        final TabLayout tabs = activity.findViewById(R.id.levelup_menu_tab_layout);
        // await() treats null as "not yet", so the lambda returns the tab layout only once both
        // tabs exist.
        await(() -> tabs.getTabCount() == 2 ? tabs : null);
        assertEquals("Bowls|Drinks", tabs.getTabAt(0).getText() + "|" + tabs.getTabAt(1).getText());
        assertEquals("Downtown", text(activity, R.id.levelup_menu_location_picker));

        // find() returns the nearest clickable ancestor of the "Grain Bowl" text, because the text
        // view itself may carry no listener.
        await(() -> find(activity.getWindow().getDecorView(), "Grain Bowl")).performClick();
        final Intent started = await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(MenuItemActivity.class.getName(), started.getComponent().getClassName());
        // The item id travels under the key ExtraKeys builds for MenuItemActivity; the default of
        // 0 would fail the comparison against 111 if the extra were missing.
        assertEquals(111L, started.getLongExtra(ExtraKeys.createKey(MenuItemActivity.class, "menuItemId"), 0));
    }

    @Test
    public void cartButton_showsTheCartTotalAndOpensReview() {
        final ActivityController<OrderAheadMenuActivity> controller = open(1001L);
        final Activity activity = controller.get();
        final TextView review = activity.findViewById(R.id.levelup_menu_review_order_button);
        // The test waits for the tabs before checking the footer, so the hidden footer reflects an
        // empty cart and not a screen that is still loading.
        await(() -> ((TabLayout) activity.findViewById(R.id.levelup_menu_tab_layout)).getTabCount() == 2 ? review : null);
        assertEquals(View.GONE, activity.findViewById(R.id.levelup_order_ahead_cart_footer).getVisibility());

        // The menu item screen adds a Grain Bowl with tofu; back on the menu the cart button shows it.
        final MenuItem grainBowl = MenuCache.getMenu(1001L).toBlocking().first().getCategories().get(0).getItems().get(0);
        // Saves one Grain Bowl with option 1111 directly through the use case, the same write the
        // menu item screen performs. toBlocking().single() waits until the cart row is stored.
        new UpdateCartUseCase(null, new OrderAheadRepository(context)).execute(new UpdateCartCommand.Save(
                grainBowl, Map.of(1111L, 1), 1, "")).toBlocking().single();
        // Pausing and resuming makes the activity pick up the cart change that was written behind
        // its back.
        controller.pause().resume();
        // The label must match exactly, including the middle dot and the price the cart total
        // produces for this item and option.
        await(() -> "Review order · $9.50".equals(review.getText().toString()) ? review : null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.levelup_order_ahead_cart_footer).getVisibility());

        review.performClick();
        final Intent started = await(() -> shadowOf(activity).getNextStartedActivity());
        // The review screen is started through its route resource, so the component's class name
        // equals that string resource.
        assertEquals(context.getString(R.string.levelup_activity_review_order), started.getComponent().getClassName());
    }

    @Test
    public void locationPicker_opensTheMap_aPickWithoutPickupMenuShowsMenuMissing() {
        // Opens the screen at location 1002.
        final ActivityController<OrderAheadMenuActivity> controller = open(1002L);
        final Activity activity = controller.get();
        await(() -> ((TabLayout) activity.findViewById(R.id.levelup_menu_tab_layout)).getTabCount() == 2 ? activity : null);

        activity.findViewById(R.id.levelup_menu_location_picker).performClick();
        // The picker starts the map screen, which is also addressed through a string resource
        // route.
        final Intent map = await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(context.getString(R.string.levelup_activity_locations_map), map.getComponent().getClassName());

        // The map hands back Cambridge, which only serves in store.
        final Intent picked = new Intent();
        // Builds the map's result the same way open() builds the launch intent, this time with
        // location 1003.
        OrderAheadMenuActivity.Companion.addPickupLocationExtra(picked,
                new LocationRepository2(context).loadLocation(1003L).toBlocking().single());
        // Delivers the result to the activity as if the map had finished with RESULT_FIRST_USER,
        // the code this test uses for a picked location.
        shadowOf(activity).receiveResult(map, Activity.RESULT_FIRST_USER, picked);
        final TextView error = activity.findViewById(R.id.levelup_menu_inline_error);
        await(() -> error.getVisibility() == View.VISIBLE ? error : null);
        assertEquals(context.getString(R.string.levelup_order_ahead_menu_missing), error.getText().toString());
        assertEquals("Cambridge", text(activity, R.id.levelup_menu_location_picker));
        // The menu content stays hidden while the missing-menu error is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.levelup_menu_content).getVisibility());
    }

    /**
     * Pat has no address: Delivery asks for one, the address screen adds Studio, which the picker
     * then lists; Pickup goes back to the pickup menu, Delivery shows the menu of the location
     * delivering to Studio, and so does the screen opened again.
     */
    @Test
    public void delivery_anAddressAddedOnTheAddressScreen_deliveringMenuAfterPickupAndOnReopening() throws Exception {
        // Logs in first, so that the address form can save an address and the picker can list it
        // afterwards.
        logIn();
        final ActivityController<OrderAheadMenuActivity> controller = open(1001L);
        final Activity activity = controller.get();
        final View root = activity.getWindow().getDecorView();
        // Waits for the pickup menu to be fully shown, with no loading indicator and no error,
        // before switching to delivery.
        await(() -> menuShown(activity, true));

        activity.findViewById(R.id.levelup_menu_delivery_button).performClick();
        final TextView error = activity.findViewById(R.id.levelup_menu_inline_error);
        await(() -> error.isShown() ? error : null);
        assertEquals(context.getString(R.string.levelup_order_ahead_add_delivery_address_required),
                error.getText().toString());
        // Tapping "Add an address" is expected to start the address screen.
        await(() -> find(root, "Add an address")).performClick();

        // Robolectric records started activities but does not run them, so the recorded intent is
        // used to build and set up the address form by hand.
        final Activity form = Robolectric.buildActivity(EditDeliveryAddressActivity.class,
                await(() -> shadowOf(activity).getNextStartedActivity())).setup().get();
        type(form, R.id.levelup_delivery_address_nickname, "Studio");
        type(form, R.id.levelup_delivery_address_street, "88 Atlantic Ave");
        type(form, R.id.levelup_delivery_address_city, "Boston");
        type(form, R.id.levelup_delivery_address_zip_code, "02110");
        form.findViewById(R.id.levelup_delivery_address_state).performClick();
        // The state field opens a list dialog. The row clicked is the index of "MA" in the state
        // labels array; if "MA" were missing, that index would be -1.
        final AlertDialog states = await(() -> (AlertDialog) ShadowDialog.getLatestDialog());
        shadowOf(states.getListView()).performItemClick(Arrays.asList(
                form.getResources().getStringArray(R.array.levelup_state_labels)).indexOf("MA"));
        // Gives the form a frame to bind the chosen state, as type() does for text fields.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        form.findViewById(R.id.levelup_delivery_address_add).performClick();
        // The form finishing is the signal that the address was saved.
        await(() -> form.isFinishing() ? form : null);
        // Pausing and resuming makes the menu screen reload its addresses, so "Studio" can appear
        // in the picker.
        controller.pause().resume();
        await(() -> find(root, "Studio"));

        // Back closes the address picker and leaves the menu screen open.
        activity.onBackPressed();
        activity.findViewById(R.id.levelup_menu_pickup_button).performClick();
        await(() -> menuShown(activity, true));
        activity.findViewById(R.id.levelup_menu_delivery_button).performClick();
        // In menuShown, false means delivery: the menu is shown while the pickup button is
        // enabled.
        await(() -> menuShown(activity, false));
        assertEquals("Downtown", text(activity, R.id.levelup_menu_location_picker));

        // A newly opened screen must still show the delivery menu from Downtown, which shows that
        // delivery and its address outlive the first activity.
        final Activity reopened = open(1001L).get();
        await(() -> menuShown(reopened, false));
        assertEquals("Downtown", text(reopened, R.id.levelup_menu_location_picker));
    }

    private ActivityController<OrderAheadMenuActivity> open(final long locationId) {
        // Uses the same route the app uses, so the activity receives the intent as it would in
        // production.
        final Intent intent = IntentFactory.createIntentForResource(context, R.string.levelup_activity_order_ahead);
        OrderAheadMenuActivity.Companion.addPickupLocationExtra(intent,
                new LocationRepository2(context).loadLocation(locationId).toBlocking().single());
        // setup() takes the activity through create, start, resume and becoming visible before the
        // test touches any views.
        return Robolectric.buildActivity(OrderAheadMenuActivity.class, intent).setup();
    }

    /**
     * Deletes every cart row and overwrites the configuration row with pickup, null for all other
     * fields and the default tip percent, matching rows on the id column.
     */
    private void emptyCart() {
        context.getContentResolver().delete(OrderAheadCartItemColumns.getContentUri(context), null, null);
        ContentValuesUtils.update(context, OrderAheadConfigurationColumns.getContentUri(context),
                OrderAheadConfigurationColumns.toContentValues(new OrderAheadConfiguration(null, null, null,
                        OrderConveyance.FulfillmentType.PICKUP, null, null, null, null, null, null, null, null,
                        context.getResources().getInteger(R.integer.levelup_order_ahead_default_tip_percent))),
                OrderAheadConfigurationColumns.getIdColumnName());
    }

    /**
     * Posts a login request to the local server's v15 access_tokens endpoint through
     * NetworkClient. It parses the response body under the "access_token" root into an AccessToken
     * and saves that as the session.
     */
    private void logIn() throws Exception {
        SessionContract.save(context, new GsonModelFactory<>("access_token", AccessToken.class,
                true).from(NetworkClient.getInstance(context).send(new HttpRequest(context,
                HttpMethod.POST, "v15", "access_tokens", null, new GsonModelFactory<>("access_token",
                LoginRequest.class, true).toRequestSerializer(new LoginRequest("levelup-api-key",
                "pat@example.com", "secret-pass", "device-1")))).body));
    }

    /**
     * Types into the address form's field; the form binds its state on the next frame.
     */
    private static void type(final Activity activity, final int id, final String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        // Idles the main looper for 100 ms so the form's next-frame binding runs before the next
        // field is touched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * The screen, once it shows the menu's tabs for pickup or for delivery (whose button is then
     * the disabled one), with nothing loading.
     */
    private static Activity menuShown(final Activity activity, final boolean pickup) {
        // Returns the activity or null, so the result can feed await() directly. Both the loading
        // indicator and the inline error must be off screen, and two tabs must exist.
        return !activity.findViewById(R.id.levelup_menu_loading).isShown()
                && !activity.findViewById(R.id.levelup_menu_inline_error).isShown()
                && ((TabLayout) activity.findViewById(R.id.levelup_menu_tab_layout)).getTabCount() == 2
                && activity.findViewById(R.id.levelup_menu_pickup_button).isEnabled() != pickup
                && activity.findViewById(R.id.levelup_menu_pickup_button).isShown() ? activity : null;
    }

    private static String text(final Activity activity, final int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The clickable view that shows the text, once laid out.
     */
    private static View find(final View view, final String text) {
        // Searches depth first, in child order, and returns the first match. Views that are not
        // shown never match, so hidden duplicates of the same text are skipped.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            View clickable = view;
            // Walks up to the first ancestor that has a click listener. If none has one, the walk
            // ends at the topmost View, the decor view.
            while (!clickable.hasOnClickListeners() && clickable.getParent() instanceof View) {
                clickable = (View) clickable.getParent();
            }
            return clickable;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Polls at most 200 times with 25 ms sleeps, about five seconds plus looper time, and returns
     * the first non-null value. If nothing arrives, it fails with "not reached".
     */
    private static <T> T await(final Supplier<T> value) {
        for (int i = 0; i < 200; i++) {
            // Runs the tasks posted to the main looper before each check, so results handed over
            // from background work are applied to the views.
            shadowOf(Looper.getMainLooper()).idle();
            final T found = value.get();
            if (found != null) {
                return found;
            }
            try {
                Thread.sleep(25);
            } catch (final InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("not reached");
    }
}

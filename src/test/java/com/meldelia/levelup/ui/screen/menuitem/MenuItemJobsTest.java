/*
 * Drives the menu item activity under Robolectric against a local ApiServer, for both a new menu
 * item and an item already in the cart. The setup opens the order-ahead menu for the location
 * whose id is 1001, so that location becomes the cart's location and its menu is cached before any
 * item screen opens. open launches the item screen and waits for its form. click, row, checked and
 * awaitText then work through the option list and the price button, and add or cart read the
 * stored cart back through OrderAheadRepository. Every read is polled through await because the
 * form and the cart are produced off the main thread. The cart rows are deleted after each test.
 */
package com.meldelia.levelup.ui.screen.menuitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.meldelia.levelup.R;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.storage.provider.OrderAheadCartItemColumns;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.data.repository.LocationRepository2;
import com.meldelia.levelup.data.repository.OrderAheadRepository;
import com.meldelia.levelup.stubserver.ApiServer;
import com.meldelia.levelup.ui.campaign.IntentFactory;
import com.meldelia.levelup.ui.screen.menuitem.view.MenuItemActivity;
import com.meldelia.levelup.ui.screen.orderaheadmenu.view.OrderAheadMenuActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The menu item screen, opened by the intent the app builds for it, on the menu the app caches
 * from the API stand-in for the cart's location (Downtown).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public final class MenuItemJobsTest {

    /**
     * The one application context that the activities, repositories and cart provider share.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private ApiServer server;

    @Before
    public void cacheTheMenuOfTheCartLocation() throws Exception {
        server = new ApiServer(ApiServer.DEFAULT_PORT);
        server.start();
        // Downtown is chosen on the order-ahead menu screen, which keeps it as the cart's location
        // and caches its menu.
        final Intent intent = IntentFactory.createIntentForResource(context,
                R.string.levelup_activity_order_ahead);
        // Loads the location whose id is 1001 from the repository, blocking until it arrives, and
        // passes it as the pickup location.
        OrderAheadMenuActivity.Companion.addPickupLocationExtra(intent,
                new LocationRepository2(context).loadLocation(1001L).toBlocking().single());
        final Activity menu = Robolectric.buildActivity(OrderAheadMenuActivity.class, intent)
                .setup().get();
        // Two tabs are taken as the sign that the menu has loaded and been cached; returning the
        // activity rather than true merely gives await a non-null value.
        await(() -> ((TabLayout) menu.findViewById(R.id.levelup_menu_tab_layout)).getTabCount() == 2
                ? menu : null);
    }

    @After
    public void stopServer() {
        // Clears the cart so that add, which waits for exactly one cart item, starts from empty in
        // the next test.
        context.getContentResolver().delete(OrderAheadCartItemColumns.getContentUri(context), null, null);
        server.stop();
    }

    @Test
    public void openItemFromTheMenu_showsItsOptionsAndPrice() throws Exception {
        // A new item gets no cart id, so only the add button shows; its price includes the
        // preselected Tofu option.
        final Activity activity = open(111L, null);

        assertTrue(checked(activity, "Tofu"));
        assertFalse(checked(activity, "Chicken"));
        assertNotNull(row(activity, "$2.00"));
        assertEquals("Add to order · $9.50", button(activity, R.id.levelup_menu_item_detail_add_to_cart));
        assertEquals(View.GONE, activity.findViewById(R.id.levelup_menu_item_detail_update).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.levelup_menu_item_detail_remove).getVisibility());
    }

    @Test
    public void chooseOptionsQuantityAndInstructions_thePriceFollows() throws Exception {
        final Activity activity = open(112L, null);
        // 8.75 is item 112's price with no options chosen.
        awaitText(activity, "Add to order · $8.75");

        // A single choice brings its nested group, which opens to its own option.
        click(activity, "Rice");
        // The 0.50 rise from 8.75 to 9.25 comes from Brown rice; Rice itself adds nothing.
        click(activity, "Rice style");
        row(activity, "Brown rice").findViewById(R.id.levelup_order_ahead_multiple_quantity_add).performClick();
        // The nested group's subtitle names its choice.
        await(() -> "Brown rice".equals(text(row(activity, "Rice style"),
                R.id.levelup_order_ahead_option_group_subtitle)) ? true : null);
        awaitText(activity, "Add to order · $9.25");
        // Two of one topping (an option with a quantity), in the second group.
        click(activity, "Toppings");
        row(activity, "Avocado").findViewById(R.id.levelup_order_ahead_multiple_quantity_add).performClick();
        // Each Avocado adds 1.50: 9.25 goes to 10.75 and then to 12.25.
        awaitText(activity, "Add to order · $10.75");
        row(activity, "Avocado").findViewById(R.id.levelup_order_ahead_multiple_quantity_add).performClick();
        awaitText(activity, "Add to order · $12.25");
        // Two of the item.
        row(activity, "Quantity").findViewById(R.id.levelup_order_ahead_multiple_quantity_add).performClick();
        // Doubling the quantity doubles the whole price, including options: 2 × 12.25 = 24.50.
        awaitText(activity, "Add to order · $24.50");
        ((EditText) activity.findViewById(R.id.levelup_order_ahead_menu_item_special_instructions))
                .setText("No onions");
        // Typed text reaches the form once typing pauses.
        awaitFor(Duration.ofMillis(600));

        final OrderAheadCartItem item = add(activity);
        assertEquals(2, item.getQuantity());
        assertEquals("No onions", item.getSpecialInstructions());
        // Avocado, clicked twice, is the option stored with quantity 2; the others are one each.
        assertEquals(quantities(1131L, 1, 1141L, 1, 1151L, 2), item.getOptionIdsToQuantities());
        // The amount is kept in cents: 24.50 becomes 2450.
        assertEquals(2450L, item.getAmount().getAmount());
    }

    @Test
    public void instructionsTypedThenAddedAtOnce_areKeptWithTheItem() throws Exception {
        final Activity activity = open(112L, null);
        // No awaitFor here: the text is set and the item added at once, before any typing pause
        // has passed.
        click(activity, "Greens");
        ((EditText) activity.findViewById(R.id.levelup_order_ahead_menu_item_special_instructions))
                .setText("No onions");

        assertEquals("No onions", add(activity).getSpecialInstructions());
    }

    @Test
    public void addToCart_onlyWithTheRequiredChoices() throws Exception {
        final Activity activity = open(112L, null);

        // Item 112 has a required choice and none is made yet, so the add is refused with a
        // snackbar and the screen stays open.
        activity.findViewById(R.id.levelup_menu_item_detail_add_to_cart).performClick();
        final View snackbar = await(() -> activity.findViewById(R.id.snackbar_text));
        assertEquals(context.getString(R.string.levelup_order_ahead_snackbar_error_text),
                ((TextView) snackbar).getText().toString());
        assertFalse(activity.isFinishing());
        assertTrue(cart().isEmpty());

        click(activity, "Greens");
        final OrderAheadCartItem item = add(activity);
        // Only the Greens option, 1132, is stored, so nothing else was selected by default.
        assertEquals(quantities(1132L, 1), item.getOptionIdsToQuantities());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void openACartItem_changeItAndUpdateIt() throws Exception {
        final Activity adding = open(112L, null);
        click(adding, "Rice");
        final OrderAheadCartItem added = add(adding);

        // Opening with the cart item's id alone loads the saved choices, so Rice starts checked
        // and the update button replaces the add button.
        final Activity activity = open(null, added.getId());
        assertTrue(checked(activity, "Rice"));
        assertEquals(View.GONE, activity.findViewById(R.id.levelup_menu_item_detail_add_to_cart).getVisibility());
        assertEquals("Update order · $8.75", awaitText(activity, "Update order · $8.75"));
        click(activity, "Greens");
        // Greens swaps out Rice in a single-choice group at the same price, so the label stays at
        // 8.75.
        awaitText(activity, "Update order · $8.75");
        assertTrue(checked(activity, "Greens"));
        assertFalse(checked(activity, "Rice"));

        activity.findViewById(R.id.levelup_menu_item_detail_update).performClick();
        await(() -> activity.isFinishing() ? true : null);
        // Polls until the stored cart item has Greens, because the update is written after the
        // activity starts finishing.
        final OrderAheadCartItem updated = await(() -> {
            final List<OrderAheadCartItem> cart = cart();
            return cart.size() == 1 && cart.get(0).getOptionIdsToQuantities().containsKey(1132L)
                    ? cart.get(0) : null;
        });
        // The same id shows the existing cart row was changed rather than a second row added.
        assertEquals(added.getId(), updated.getId());
        assertEquals(quantities(1132L, 1), updated.getOptionIdsToQuantities());
    }

    @Test
    public void openACartItem_removeIt() throws Exception {
        final Activity adding = open(111L, null);
        final OrderAheadCartItem added = add(adding);

        final Activity activity = open(null, added.getId());
        activity.findViewById(R.id.levelup_menu_item_detail_remove).performClick();
        await(() -> activity.isFinishing() ? true : null);
        await(() -> cart().isEmpty() ? true : null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /**
     * Opens the screen by the app's route, for a menu item or for a cart item, and waits for the
     * form.
     */
    private Activity open(final Long menuItemId, final Long cartItemId) throws Exception {
        // Either id may be null, and the screen is built from whichever extra is present.
        final Intent intent = IntentFactory.createIntentForResource(context,
                R.string.levelup_activity_menu_item);
        if (null != menuItemId) {
            MenuItemActivity.putMenuItemId(intent, menuItemId);
        }
        if (null != cartItemId) {
            // As the review order screen asks for a cart item.
            intent.putExtra(ExtraKeys.createKey(MenuItemActivity.class, "cartItemId"), cartItemId);
        }
        final Activity activity = Robolectric.buildActivity(MenuItemActivity.class, intent).setup().get();
        // Both ways in end with the form container shown, so this wait suits menu items and cart
        // items alike.
        await(() -> activity.findViewById(R.id.levelup_menu_item_form_container).getVisibility()
                == View.VISIBLE ? true : null);
        return activity;
    }

    /**
     * Adds the form's item to the cart and gives the one cart item.
     */
    private OrderAheadCartItem add(final Activity activity) throws Exception {
        activity.findViewById(R.id.levelup_menu_item_detail_add_to_cart).performClick();
        await(() -> activity.isFinishing() ? true : null);
        // Expects the cart to hold exactly this item, which relies on stopServer having cleared it
        // after the previous test.
        return await(() -> {
            final List<OrderAheadCartItem> cart = cart();
            return cart.size() == 1 ? cart.get(0) : null;
        });
    }

    private List<OrderAheadCartItem> cart() throws Exception {
        // loadCart may deliver on another thread, so the list is handed over through an
        // AtomicReference, and await polls until it has been set.
        final AtomicReference<List<OrderAheadCartItem>> cart = new AtomicReference<>();
        new OrderAheadRepository(context).loadCart().first().subscribe(cart::set);
        return await(cart::get);
    }

    /**
     * Arguments alternate id and quantity, so a literal such as 1131L, 1 boxes to Long and Integer
     * as the casts require. A plain int id would fail the cast, and an odd count overruns the
     * array.
     */
    private static Map<Long, Integer> quantities(final Object... idsAndQuantities) {
        final Map<Long, Integer> map = new HashMap<>();
        for (int i = 0; i < idsAndQuantities.length; i += 2) {
            map.put((Long) idsAndQuantities[i], (Integer) idsAndQuantities[i + 1]);
        }
        return map;
    }

    private static String button(final Activity activity, final int id) {
        return ((Button) activity.findViewById(id)).getText().toString();
    }

    private static String awaitText(final Activity activity, final String text) throws Exception {
        return await(() -> {
            // The price label is on the add button for a new item and on the update button for a
            // cart item, so both are checked.
            for (final int id : new int[] {R.id.levelup_menu_item_detail_add_to_cart,
                    R.id.levelup_menu_item_detail_update}) {
                if (text.equals(button(activity, id))) {
                    return text;
                }
            }
            return null;
        });
    }

    private static boolean checked(final Activity activity, final String option) throws Exception {
        return ((RadioButton) row(activity, option)
                .findViewById(R.id.levelup_order_ahead_option_radio_button)).isChecked();
    }

    /**
     * Clicks the row that shows the text and waits for the list to change.
     */
    private static void click(final Activity activity, final String text) throws Exception {
        final RecyclerView list = activity.findViewById(R.id.levelup_menu_item_detail_list);
        row(activity, text).performClick();
        // A radio button checks itself at once; the list is made again a moment later.
        final String clicked = texts(list);
        await(() -> texts(list).equals(clicked) ? null : true);
    }

    /**
     * The texts the list shows, and whether its radio buttons are checked.
     */
    private static String texts(final View view) {
        final StringBuilder texts = new StringBuilder();
        // RadioButton is tested before TextView because it extends TextView; otherwise its checked
        // state would be lost and only its label would be read.
        if (view instanceof RadioButton) {
            texts.append(((RadioButton) view).isChecked()).append('|');
        } else if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    private static String text(final View row, final int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The list row that shows the text, once the list shows it.
     */
    private static View row(final Activity activity, final String text) throws Exception {
        final RecyclerView list = activity.findViewById(R.id.levelup_menu_item_detail_list);
        return await(() -> {
            // Looks only at the RecyclerView's current children, which are the bound rows; the
            // tall screen set in @Config keeps the rows searched among them.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), text)) {
                    return list.getChildAt(i);
                }
            }
            return null;
        });
    }

    private static boolean shows(final View view, final String text) {
        // A group's subtitle names its chosen options: the row of an option is the one with its name.
        if (view instanceof TextView && view.getId() != R.id.levelup_order_ahead_option_group_subtitle
                && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void awaitFor(final Duration duration) throws Exception {
        final long end = System.currentTimeMillis() + duration.toMillis();
        // Runs on wall-clock time. Each pass advances the looper by 20 ms but sleeps only 10 ms,
        // so looper time moves ahead of real time, which lets delayed posts such as the typing
        // pause fire.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /**
     * Runs the main looper until the value is there: the form is made on other threads.
     */
    private static <T> T await(final Callable<T> value) throws Exception {
        // With 250 tries and a 10 ms sleep each, it times out after about 2.5 seconds of real
        // sleeping plus 5 seconds of looper time.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            final T result = value.call();
            if (null != result) {
                return result;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}

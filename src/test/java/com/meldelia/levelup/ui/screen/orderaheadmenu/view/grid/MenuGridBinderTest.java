/*
 * Inflates the menu grid layout under an AppCompat theme, wires its views into a binder, and
 * checks two renders of the same screen state in order on one binder. The first render has two
 * pages and a visible review button. The second adds an inline error and hides the button. Events
 * the binder sends go into a list, so the test can check what a tap on the review button emits.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.view.grid;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meldelia.levelup.h.Schedulers;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.flextext.FlexText;
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuEvent;
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuGridPage;
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuScreenState;
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuViewState;
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuConveyancePickerData;
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuLocationPickerData;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderButtonState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The order-ahead menu's grid binder, rendering menu states into the grid layout.
 */
@RunWith(RobolectricTestRunner.class)
public final class MenuGridBinderTest {

    /**
     * The support TabLayout requires an AppCompat theme, so the application is wrapped in one.
     * Inflating with a null parent drops the root view's layout parameters, which these checks do
     * not need.
     */
    private final View grid = LayoutInflater.from(new ContextThemeWrapper(
            RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat_Light))
            .inflate(R.layout.levelup_menu_grid, null);

    private final List<MenuEvent> events = new ArrayList<>();

    /**
     * The views are passed in the order of GridViews' constructor parameters; each lookup comes
     * from the one inflated layout, so the assertions below can read the same views back by id.
     */
    private final MenuGridBinder binder = new MenuGridBinder(new GridViews(
            grid.findViewById(R.id.levelup_menu_delivery_button),
            grid.findViewById(R.id.levelup_menu_grid_extra_info),
            grid.findViewById(R.id.levelup_menu_inline_error),
            grid.findViewById(R.id.levelup_order_ahead_fulfillment_type_selector),
            grid.findViewById(R.id.levelup_menu_grid_container),
            grid.findViewById(R.id.levelup_menu_header_spacer),
            grid.findViewById(R.id.levelup_menu_location_picker_container),
            grid.findViewById(R.id.levelup_menu_location_picker),
            grid.findViewById(R.id.levelup_menu_pickup_button),
            grid.findViewById(R.id.levelup_menu_content),
            grid.findViewById(R.id.levelup_menu_tab_layout),
            grid.findViewById(R.id.levelup_menu_pager),
            grid.findViewById(R.id.levelup_order_ahead_cart_footer),
            grid.findViewById(R.id.levelup_menu_review_order_button)),
            Schedulers.getProvider(), event -> {
                // The binder takes a Kotlin function, so the callback records the event and
                // returns Kotlin's Unit.
                events.add(event);
                return kotlin.Unit.INSTANCE;
            });

    @Test
    public void tabPerPage_cartButtonShowsTotal_errorHidesMenu() {
        // Both pages have no items; only the last text, which becomes the tab title, is checked
        // below.
        final List<MenuGridPage> pages = List.of(
                new MenuGridPage(Collections.emptyList(), FlexText.ofText(""), FlexText.ofText("Bowls")),
                new MenuGridPage(Collections.emptyList(), FlexText.ofText(""), FlexText.ofText("Drinks")));
        final MenuScreenState.Grid screen = new MenuScreenState.Grid(pages,
                new MenuConveyancePickerData(true, true), new MenuLocationPickerData("Back Bay", true),
                FlexText.ofText(""));

        // Visible(1825) shows as "$18.25" on the button, so the amount is in cents: 1825 / 100 =
        // 18.25.
        binder.renderViewEffect(new MenuViewState(screen, null, false, null, null,
                new ReviewOrderButtonState.Visible(1825), 2));
        final TabLayout tabs = grid.findViewById(R.id.levelup_menu_tab_layout);
        assertEquals("Bowls|Drinks", tabs.getTabAt(0).getText() + "|" + tabs.getTabAt(1).getText());
        assertEquals("Back Bay", ((TextView) grid.findViewById(R.id.levelup_menu_location_picker)).getText().toString());
        final Button review = grid.findViewById(R.id.levelup_menu_review_order_button);
        assertEquals(View.VISIBLE, grid.findViewById(R.id.levelup_order_ahead_cart_footer).getVisibility());
        assertEquals("Review order · $18.25", review.getText().toString());
        // With this state, a click on the review button sends exactly one event, CartCleared, and
        // nothing else.
        review.performClick();
        assertEquals(List.of(MenuEvent.CartCleared.INSTANCE), events);

        // Same screen and same binder, but now with an error text and a hidden button; the content
        // and footer must both go to GONE while the error view shows the string.
        binder.renderViewEffect(new MenuViewState(screen, null, false, null,
                FlexText.from(R.string.levelup_order_ahead_menu_missing), ReviewOrderButtonState.Hidden.INSTANCE, 2));
        assertEquals(View.GONE, grid.findViewById(R.id.levelup_menu_content).getVisibility());
        assertEquals(View.GONE, grid.findViewById(R.id.levelup_order_ahead_cart_footer).getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.levelup_order_ahead_menu_missing),
                ((TextView) grid.findViewById(R.id.levelup_menu_inline_error)).getText().toString());
    }
}

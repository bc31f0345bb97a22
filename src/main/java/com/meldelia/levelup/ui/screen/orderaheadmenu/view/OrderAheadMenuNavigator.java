/*
 * Turns each MenuLaunchAction from the menu screen into a screen change through four injected
 * callbacks, and holds no activity or context itself. navigate checks the action's subtype in
 * turn. Most cases fetch an Intent by a string resource id through getIntent, add extras, and pass
 * the intent to startActivity. Two cases place a new fragment into the menu content container
 * through startFragment, and one just goes back. An action that matches none of the checks does
 * nothing.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.view;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.binding.core.Router;
import com.meldelia.levelup.ui.campaign.ActivityResultCode;
import com.meldelia.levelup.ui.orderahead.review.LaunchSource;
import com.meldelia.levelup.ui.screen.editdeliveryaddress.EditDeliveryAddressActivity;
import com.meldelia.levelup.ui.screen.map.view.MapActivity;
import com.meldelia.levelup.ui.screen.menuitem.view.MenuItemActivity;
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuLaunchAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Handles in-flow navigation actions from the menu.
 */
public final class OrderAheadMenuNavigator implements Router<MenuLaunchAction> {
    public static final Companion Companion = new Companion((byte) 0);
    /**
     * The container id into which both fragment cases are placed.
     */
    private static final int menuScreenContentId = R.id.menu_screen_content;

    /**
     * Retrieves an intent for the passed in id.
     */
    @NonNull
    private final Function1<Integer, Intent> getIntent;

    /**
     * Starts the passed fragment.
     */
    @NonNull
    private final Function2<Fragment, Integer, Unit> startFragment;

    /**
     * Starts an activity via the passed intent.
     */
    @NonNull
    private final Function2<Intent, Integer, Unit> startActivity;

    /**
     * Navigates the user back to the previous screen.
     */
    @NonNull
    private final Function0<Unit> goBack;

    /**
     * @param getIntent retrieves an intent for the passed in id.
     * @param goBack navigates the user back to the previous screen.
     * @param startFragment starts the passed fragment.
     * @param startActivity starts an activity via the passed intent.
     */
    public OrderAheadMenuNavigator(@NonNull Function1<? super Integer, ? extends Intent> getIntent,
                                   @NonNull Function0<Unit> goBack,
                                   @NonNull Function2<? super Fragment, ? super Integer, Unit> startFragment,
                                   @NonNull Function2<? super Intent, ? super Integer, Unit> startActivity) {
        // All four callbacks are required; a null one fails here, before any navigation happens.
        Intrinsics.checkParameterIsNotNull(getIntent, "getIntent");
        Intrinsics.checkParameterIsNotNull(goBack, "goBack");
        Intrinsics.checkParameterIsNotNull(startFragment, "startFragment");
        Intrinsics.checkParameterIsNotNull(startActivity, "startActivity");
        // The unchecked casts narrow the wildcard function types, so the fields can be invoked
        // directly with Integer, Fragment and Intent arguments.
        this.getIntent = (Function1<Integer, Intent>) getIntent;
        this.goBack = goBack;
        this.startFragment = (Function2<Fragment, Integer, Unit>) startFragment;
        this.startActivity = (Function2<Intent, Integer, Unit>) startActivity;
    }

    /**
     * Executes the passed [MenuLaunchAction] to navigate the user to the desired location.
     */
    @Override
    public final void navigate(@NonNull MenuLaunchAction menuLaunchAction) {
        Intrinsics.checkParameterIsNotNull(menuLaunchAction, "navigationEvent");
        // The checks run in this order and stop at the first match; a new MenuLaunchAction subtype
        // needs its own branch, or it is silently ignored.
        if (menuLaunchAction instanceof MenuLaunchAction.LaunchHome) {
            // Home opens the activity registered under the review-order string id, with no request
            // code.
            Intent intent = getIntent.invoke(R.string.levelup_activity_review_order);
            startActivity.invoke(intent, null);
        } else if (menuLaunchAction instanceof MenuLaunchAction.LaunchCart) {
            // Cart shows a delivery-address fragment inside the menu content container instead of
            // starting an activity.
            startFragment.invoke(new OrderAheadMenuActivity.DeliveryAddressFragment(), menuScreenContentId);
        } else if (menuLaunchAction instanceof MenuLaunchAction.LaunchEditDeliveryAddress) {
            UserAddress userAddress = ((MenuLaunchAction.LaunchEditDeliveryAddress) menuLaunchAction).address;
            Intent intent = getIntent.invoke(R.string.levelup_activity_add_delivery_address);

            // The address is optional: with null, the edit screen starts with no address extra.
            if (userAddress != null) EditDeliveryAddressActivity.Companion.putUserAddress(intent, userAddress);

            startActivity.invoke(intent, null);
        } else if (menuLaunchAction instanceof MenuLaunchAction.LaunchSchedule) {
            // Schedule shows the location list fragment in the same container.
            startFragment.invoke(new OrderAheadMenuActivity.LocationListFragment(), menuScreenContentId);
        } else if (menuLaunchAction instanceof MenuLaunchAction.LaunchCheckout) {
            // Checkout launches nothing; it only returns to the previous screen.
            goBack.invoke();
        } else if (menuLaunchAction instanceof MenuLaunchAction.LaunchMenuItem) {
            MenuItem menuItem = ((MenuLaunchAction.LaunchMenuItem) menuLaunchAction).menuItem;
            Intent intent = getIntent.invoke(R.string.levelup_activity_menu_item);

            // Only the menu item id travels in the intent, not the item itself.
            MenuItemActivity.putMenuItemId(intent, menuItem.getId());

            startActivity.invoke(intent, null);
        } else if (menuLaunchAction instanceof MenuLaunchAction.LaunchLogin) {
            Intent intent = getIntent.invoke(R.string.levelup_activity_locations_map);
            MapActivity.LaunchSourceIntents.putLaunchSource(intent, LaunchSource.ORDER_AHEAD);
            // Login opens the locations map tagged as launched from order ahead. It is the only
            // case that passes a request code, taken from ActivityResultCode.LOCATIONS_MAP, so its
            // result can be matched when the map returns.
            startActivity.invoke(intent, ActivityResultCode.LOCATIONS_MAP.requestCode);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }
}

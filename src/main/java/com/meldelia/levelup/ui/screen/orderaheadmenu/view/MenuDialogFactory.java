package com.meldelia.levelup.ui.screen.orderaheadmenu.view;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.orderahead.SuggestedOrder;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.flextext.FlexText;
import com.meldelia.levelup.ui.flextext.FlexTextKt;
import com.meldelia.levelup.ui.screen.common.dialog.DialogButton;
import com.meldelia.levelup.ui.screen.common.dialog.DialogButtons;
import com.meldelia.levelup.ui.screen.common.dialog.DialogData;
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuAction;
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuDialogButton;
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuEvent;

import kotlin.jvm.internal.Intrinsics;

/**
 * Helps create [DialogData] objects that represent expected dialogs in the Menu UI.
 */
public final class MenuDialogFactory {
    /**
     * Single shared instance; the factory holds no state and all its builders are static.
     */
    public static final MenuDialogFactory INSTANCE = new MenuDialogFactory();

    private MenuDialogFactory() {
    }

    /**
     * Creates generic error dialog data for when an unexpected error occurs.
     *
     * @param title the title of the dialog.
     * @return the error dialog data, which will show a generic apology message.
     */
    @NonNull
    public static DialogData<MenuEvent> createErrorDialog(@NonNull FlexText title) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        // The dialog has an empty message, with the apology text passed in the next argument slot.
        final FlexText textEmpty = FlexTextKt.empty();
        final FlexText textResource = FlexText.Companion.ofResource(R.string.levelup_menu_generic_apology, new Object[0]);
        final DialogButton emptyButton = DialogButtons.INSTANCE.emptyButton();
        final MenuEvent.ScreenLoaded eventScreenLoaded = MenuEvent.ScreenLoaded.INSTANCE;
        // The final 8 is passed through to DialogData alongside a null fourth argument; dismissing
        // this dialog sends ScreenLoaded.
        return new DialogData<>(title, textEmpty, textResource, null, emptyButton, eventScreenLoaded, 8);
    }

    /**
     * Creates a dialog asking the user to confirm clearing the cart.
     *
     * @param menuAction the action sent with the [MenuEvent.ClearCartClicked] event when the user confirms.
     * @return the fully populated [DialogData]
     */
    @NonNull
    public static DialogData<MenuEvent> createClearCartDialog(@NonNull MenuAction menuAction) {
        FlexText.Companion companion = FlexText.Companion;
        FlexText ofResource = companion.ofResource(R.string.levelup_order_ahead_clear_cart_title, new Object[0]);
        companion = FlexText.Companion;
        FlexText ofResource2 = companion.ofResource(R.string.levelup_order_ahead_clear_cart_message, new Object[0]);
        companion = FlexText.Companion;
        // Only the confirm button carries an event, so only confirming sends ClearCartClicked with
        // the given action.
        DialogButton dialogButton = new MenuDialogButton(companion.ofResource(R.string.levelup_order_ahead_clear_cart_positive_button_text, new Object[0]), new MenuEvent.ClearCartClicked(menuAction));
        companion = FlexText.Companion;
        // Argument order differs from the recreate dialog: here the negative button is built
        // inline and the confirm button passed fifth. Dismissing sends BackClicked.
        return new DialogData<>(ofResource, ofResource2, null, new MenuDialogButton(companion.ofResource(R.string.levelup_order_ahead_clear_cart_negative_button_text, new Object[0])), dialogButton, MenuEvent.BackClicked.INSTANCE, 4);
    }

    /**
     * Gets the [DialogData] for re-creating an order.
     *
     * @param suggestedOrder the [SuggestedOrder] to recreate.
     * @return the fully populated [DialogData].
     */
    @NonNull
    public static DialogData<MenuEvent> createRecreateOrderDialog(@NonNull SuggestedOrder suggestedOrder) {
        FlexText.Companion companion = FlexText.Companion;
        FlexText ofResource = companion.ofResource(R.string.levelup_order_ahead_recreate_order_title, new Object[0]);
        companion = FlexText.Companion;
        FlexText ofResource2 = companion.ofResource(R.string.levelup_order_ahead_recreate_order_message, new Object[0]);
        companion = FlexText.Companion;
        // The negative button carries no event; only the positive button sends
        // RecreateOrderClicked.
        DialogButton dialogButton = new MenuDialogButton(companion.ofResource(R.string.levelup_order_ahead_recreate_order_negative_button_text, new Object[0]));
        companion = FlexText.Companion;
        // The positive button is fifth and the negative fourth, matching the clear cart dialog's
        // slot order.
        return new DialogData<>(ofResource, ofResource2, null, dialogButton, new MenuDialogButton(companion.ofResource(R.string.levelup_order_ahead_recreate_order_positive_button_text, new Object[0]), new MenuEvent.RecreateOrderClicked(suggestedOrder)), MenuEvent.BackClicked.INSTANCE, 4);
    }
}

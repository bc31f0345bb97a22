/*
 * Interface through which the order review reaches its host screen, so the review code never
 * touches the host directly. Each method hands one user action or cart change to the host, which
 * decides how to carry it out.
 */
package com.meldelia.levelup.ui.orderahead.callback;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;

/**
 * What the order review asks of the screen that hosts it.
 */
public interface ReviewOrderCallbacks {

    /**
     * Empties the cart.
     */
    void clearCart();

    /**
     * Goes back from the review.
     */
    void popBackStack();

    void startAddCardActivity();

    /**
     * Opens a cart item to change it.
     */
    void showMenuItemDetail(@NonNull OrderAheadCartItem cartItem);

    /**
     * Loads the menu again.
     */
    void resetMenu();

    /**
     * Places the order, with the phone number given for it.
     */
    void startProcessOrderActivity(@Nullable String phoneNumber);
}

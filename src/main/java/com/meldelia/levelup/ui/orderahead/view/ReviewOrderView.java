package com.meldelia.levelup.ui.orderahead.view;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.model.orderahead.ViewableOrder;
import com.meldelia.levelup.core.net.ErrorResponse;

import java.util.List;

/**
 * View for reviewing an order before it is placed.
 */
public interface ReviewOrderView {

    /**
     * Clears the cart.
     */
    void clearCart();


    /**
     * Your cart has items
     *
     * @param cartItems the {@link OrderAheadCartItem}s you want to show to the user
     */
    void showCartItems(List<OrderAheadCartItem> cartItems);

    /**
     * Show the order's amount.
     *
     * @param tipDollars monetary value
     */
    void setTipAmount(MonetaryValue tipDollars);

    /**
     * A user edits a {@link OrderAheadCartItem}.
     *
     * @param cartItem the {@link OrderAheadCartItem} to be edited.
     */
    void showCartItem(OrderAheadCartItem cartItem);


    /**
     * Goes on to process the order.
     *
     * @param phoneNumber the phone number to place the order with
     */
    void processOrder(String phoneNumber);

    /**
     * Shows an Order's Special Instruction Notes
     *
     * @param instructions       Instruction String
     * @param characterLimitText the maximum number of characters allowed.
     */
    void showSpecialInstructions(final String instructions, int characterLimitText);

    /**
     * We've got a fresh order.
     *
     * @param viewableOrder a fresh order from the API.
     * @param configuration the configuration for that order.
     */
    void showOrder(ViewableOrder viewableOrder,
                   final OrderAheadConfiguration configuration);

    /**
     * Set the screen's title.
     *
     * @param tipPercent the title's string resource id.
     */
    void setTipPercentage(final int tipPercent);

    /**
     * Show an error state.
     *
     * @param exception the error.
     */
    void showError(final ErrorResponse exception);

    /**
     * Leaves the review.
     */
    void leaveReview();

    /**
     * Show or hide tips.
     *
     * @param showTips whether or not to accept tips.
     */
    void setTipsVisible(final boolean showTips);

    /**
     * Order error.
     *
     * @param errors the error.
     */
    void showOrderError(final ErrorResponse errors);

    /**
     * Shows a message that state is being loaded.
     */
    void showLoading();

    /**
     * Shows a loading dialog.
     */
    void showLoadingDialog();

    /**
     * Whether a credit card should be added.
     *
     * @return true if a credit card should be added.
     */
    boolean shouldAddCreditCard();

    /**
     * Is the user's phone needed to place an order?
     *
     * @return true if the user's phone is needed to place the order.
     */
    boolean isPhoneRequired();

    /**
     * Is contact info required to place an order?
     *
     * @return true if an order needs a valid phone number.
     */
    boolean isContactInfoRequired();

    /**
     * Show a prompt to the user asking them to add a card.
     */
    void showAddCardPrompt();

    /**
     * Tells the user that the cart is no longer valid.
     */
    void showCartInvalid();

    /**
     * Loads the menu again.
     */
    void resetMenu();

    /**
     * Tells the user that contact info is required.
     */
    void showContactInfoRequired();

    /**
     * Show the content.
     */
    void showContent();

    /**
     * Show a prompt to tell the user that a phone is required and ask them to enter it.
     */
    void showPhoneRequiredPrompt();

    /**
     * Show a dialog asking the user to add a credit card.
     */
    void showAddCardDialog();
}

package com.meldelia.levelup.ui.orderahead.view;

import com.meldelia.levelup.core.model.orderahead.CompletedOrder;

/**
 * Represents a screen where the user's completed order receipt can be visualized
 */
public interface ReceiptView {

    /**
     * View is finished with its operation.
     */
    void hideProgress();

    /**
     * There is no order associated with the receipt.
     */
    void showEmpty();

    /**
     * View began its attempt to load.
     */
    void showProgress();

    /**
     * Hide Content Views
     */
    void hideContent();

    /**
     * Show a fail over Prompt
     */
    void showRetry();

    /**
     * Show total Price SubTotal & Tax
     * @param receipt the completed order to show
     */
    void showReceipt(CompletedOrder receipt);

    /**
     * Show Order Number
     *
     * @param orderNumber string
     */
    void showOrderNumber(String orderNumber);

    /**
     * Display the name of the location we are showing
     *
     * @param locationName name string
     */
    void showStoreName(String locationName);

    /**
     * Display the date of the receipt
     *
     * @param receiptDate receipt date string
     */
    void showDate(String receiptDate);

    /**
     * Finish the activity showing this view.
     */
    void finishView();

    /**
     * Check if this view is currently attached to a Context.
     *
     * @return true if we are attached to a context.
     */
    boolean isAttached();
}

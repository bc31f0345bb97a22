package com.meldelia.levelup.ui.orderahead.view;

import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.net.ErrorResponse;

/** Shows an acceptance screen while an Order is pending. */
public interface OrderCompletionView {

    /**
     * View is finished with its operation.
     */
    void hideProgress();

    /**
     * View began its attempt to load.
     */
    void showProgress();

    /** Display the title. */
    void showTitle(String title);

    /**
     * Show the completed order, when it arrives.
     *
     * @param completedOrder the completed order.
     */
    void showCompletedOrder(CompletedOrder completedOrder);

    /**
     * An error was observed.
     *
     * @param errorResponse error response object
     */
    void showError(ErrorResponse errorResponse);

    /**
     * Gets a CompletedOrder that was retrieved from another step.
     *
     * @return the order which could be used to accelerate the view loading.
     */
    CompletedOrder getCompletedOrder();

    /**
     * Gets a receipt url string.
     *
     * @return A string containing the receipt url.
     */
    String getReceiptUrl();

    /**
     * Show an image showing a delivery map.
     *
     * @param latitude latitude of the pin
     * @param longitude longitude of the pin
     */
    void showCoordinates(double latitude, double longitude);
}

/*
 * Runs the order processing screen. A ProcessingOrderCallback subscribed to the status stream
 * calls onStatusSubscribed, which shows the mode's waiting state and places the order. Status
 * results reach onStatus, and errors from either stream reach onStatusError, each shown on view.
 * view must be set before that subscription starts, because every path dereferences it.
 */
package com.meldelia.levelup.ui.orderahead.review;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.model.orderahead.OrderStatus;
import com.meldelia.levelup.data.request.ApiResult;
import com.meldelia.levelup.loyalty.orderahead.OrderAheadOperations;
import com.meldelia.levelup.ui.orderahead.view.ReceiptView;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.Subscriptions;

/**
 * Places the order in the cart and follows its status: the processing screen while it is
 * processed, the completed order (with the cart cleared) once it is done, the error otherwise.
 */
public final class ProcessingOrderPresenter {

    @NonNull
    public final OrderAheadOperations orderAheadOperations;

    /**
     * The phone number the order is placed with; null keeps the user's.
     */
    @Nullable
    public final String phoneNumber;

    @NonNull
    public final OrderMode orderMode;

    /**
     * Takes the processing screen's actions.
     */
    @NonNull
    public final Listener listener = new Listener();

    /**
     * The screen; set before the status is subscribed to.
     */
    public ReceiptView view;

    /**
     * Placing the order.
     */
    public Subscription orderSubscription;

    /**
     * Following the order's status.
     */
    public Subscription statusSubscription;

    /**
     * Set by the first OrderStatus the order stream emits and never cleared. A later status
     * subscription, such as one from a new callback, therefore does not place the same order
     * twice.
     */
    private boolean orderPlaced;

    public ProcessingOrderPresenter(@NonNull final OrderAheadOperations orderAheadOperations,
            @Nullable final String phoneNumber, @Nullable final LaunchSource launchSource) {
        this.orderAheadOperations = orderAheadOperations;
        this.phoneNumber = phoneNumber;
        // A null launch source falls to HOME, as does any source but ORDER_AHEAD.
        orderMode = LaunchSource.ORDER_AHEAD == launchSource ? OrderMode.ORDER_AHEAD
                : OrderMode.HOME;
    }

    /**
     * The status is subscribed to: shows the processing screen and places the order, unless it
     * was placed already.
     */
    void onStatusSubscribed(@NonNull final Subscription subscription) {
        statusSubscription = subscription;
        // An order ahead waits on an empty view; other orders show progress.
        if (OrderMode.ORDER_AHEAD == orderMode) {
            view.showEmpty();
        } else {
            view.showProgress();
        }
        if (orderPlaced) {
            // An empty subscription keeps orderSubscription non-null when no order is sent.
            orderSubscription = Subscriptions.empty();
            return;
        }
        // observeOn moves the order stream's callbacks to the main thread, so orderPlaced and the
        // view are only touched there. If the stream fails before emitting, orderPlaced stays
        // false and the next subscription places the order again.
        orderSubscription = orderAheadOperations.placeOrder(phoneNumber)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OrderStatus>() {
                    @Override
                    public void onNext(final OrderStatus orderStatus) {
                        orderPlaced = true;
                    }

                    @Override
                    public void onError(final Throwable e) {
                        // A failure to place the order is shown the same way as a failed status.
                        onStatusError(e);
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /**
     * The order is no longer processing: completed, the cart is cleared and the completed order
     * shown; else its error is shown.
     */
    void onStatus(@NonNull final ApiResult<CompletedOrder> result) {
        if (result.response.isSuccessful()) {
            view.hideContent();
            view.showReceipt(result.data);
        } else {
            // Only the first error's message is passed on, or null when the response carries no
            // errors.
            view.showDate(result.response.hasErrors()
                    ? result.response.errors.get(0).getMessage() : null);
        }
    }

    void onStatusError(@NonNull final Throwable e) {
        // getMessage may be null, and null is passed on as is.
        view.showDate(e.getMessage());
    }

    /**
     * The processing screen's actions.
     */
    public final class Listener {

        /**
         * An order ahead failed: back to the review screen with the error.
         */
        public void onOrderAheadAction(@Nullable final String errorMessage) {
            // Listener is an inner class, so it reads the presenter's view at call time and
            // follows a view set after the listener was created.
            view.showOrderNumber(errorMessage);
        }

        /**
         * Another order failed: the order ahead screen, with the error.
         */
        public void onOtherOrderAction(@Nullable final String errorMessage) {
            view.showStoreName(errorMessage);
        }

        /**
         * The user will check back later: the main screen.
         */
        public void onProcessingCancelled() {
            view.showRetry();
        }
    }
}

package com.meldelia.levelup.ui.orderahead.review;

import android.util.Patterns;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.model.orderahead.Order;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.model.orderahead.OrderConveyance;
import com.meldelia.levelup.core.model.orderahead.ViewableOrder;
import com.meldelia.levelup.core.net.ErrorResponse;
import com.meldelia.levelup.core.net.ResponseCode;
import com.meldelia.levelup.core.net.error.ErrorCode;
import com.meldelia.levelup.core.net.error.ErrorObject;
import com.meldelia.levelup.core.util.DateFactory;
import com.meldelia.levelup.data.request.ApiResult;
import com.meldelia.levelup.loaders.UseCase;
import com.meldelia.levelup.loyalty.orderahead.OrderAheadOperations;
import com.meldelia.levelup.orderahead.interactor.LocationFetcher;
import com.meldelia.levelup.orderahead.status.values.AmountValues;
import com.meldelia.levelup.orderahead.status.values.DateValues;
import com.meldelia.levelup.orderahead.status.values.NameValues;
import com.meldelia.levelup.orderahead.status.values.ValuesProvider;
import com.meldelia.levelup.h.LoggingSubscriber;
import com.meldelia.levelup.ui.ResourceIds;
import com.meldelia.levelup.ui.orderahead.BasePresenter;
import com.meldelia.levelup.ui.orderahead.view.ReviewOrderView;

import java.util.Date;
import java.util.List;

/**
 * Handles orchestration of the order review UI. Works with a {@link ReviewOrderView} and
 * {@link OrderAheadOperations}.
 */
public final class ReviewOrderPresenter extends BasePresenter<ReviewOrderView> {

    protected final OrderAheadOperations dataProvider;
    protected UseCase<User> mUserObservable;
    protected ReviewOrderView view;

    protected UseCase<OrderAheadConfiguration> configurationObservable;
    protected List<OrderAheadCartItem> cartItems;

    protected OrderAheadConfiguration configuration;

    /** Selected ready time, saved again when the presenter is reset. */
    protected Date readyDate;

    protected UseCase<List<OrderAheadCartItem>> cartItemsObservable;
    protected UseCase<Location> locationObservable;
    protected String phoneNumber;
    protected Order order;
    protected UseCase<ApiResult<ViewableOrder>> orderRequest;
    protected ViewableOrder viewableOrder;
    protected String specialInstructions;
    protected boolean orderRequested;

    /**
     * Instantiate a review order presenter.
     *
     * @param dataProvider an object which knows how to get data.
     */
    public ReviewOrderPresenter(final OrderAheadOperations dataProvider) {
        this.dataProvider = dataProvider;

        configurationObservable = dataProvider.getConfiguration();
        cartItemsObservable = dataProvider.getCart();
        mUserObservable = dataProvider.getCurrentUser();
        locationObservable = new LocationFetcher(dataProvider.orderAheadRepository,
                dataProvider.cartRepository);

        // Reset the selected ready time.
        applyReadyTime(null);
    }

    /**
     * Starts loading the cart and the current user. Each subscription replaces the previous use
     * case, so reset() must run between attaches to unsubscribe the old ones.
     */
    @Override
    public final void attachView(final ReviewOrderView view) {
        this.view = view;
        view.setTipPercentage(ResourceIds.StringIds.levelup_title_review_order);

        if (viewableOrder != null) {
            view.showContent();
        } else {
            view.showLoading();
        }

        // Observe the cart
        cartItemsObservable = dataProvider.getCart();
        // An empty cart only leaves the review; cartItems keeps its last value, no order is built.
        cartItemsObservable.subscribe(new LoggingSubscriber<List<OrderAheadCartItem>>() {
            @Override
            public void onNext(final List<OrderAheadCartItem> items) {
                if (items.isEmpty()) {
                    ReviewOrderPresenter.this.view.leaveReview();
                    return;
                }
                cartItems = items;
                ReviewOrderPresenter.this.view.showCartItems(items);

                // Update the order now that the cart was loaded
                configurationObservable.unsubscribe();
                configurationObservable = dataProvider.getConfiguration();
                configurationObservable.subscribe(new LoggingSubscriber<OrderAheadConfiguration>() {
                    @Override
                    public void onNext(final OrderAheadConfiguration config) {
                        configuration = config;

                        // A ready time already in the past is cleared and written back as null.
                        // This returns early, so the order is rebuilt by the configuration update
                        // that the write is expected to trigger.
                        if (config.isReadyTimeBefore(DateFactory.now())) {
                            readyDate = null;
                            applyReadyTime(null);
                            return;
                        }

                        readyDate = config.getSelectedReadyDate();
                        specialInstructions = config.getSpecialInstructions();
                        // Builds the order from the current cart, so this must run after cartItems
                        // is assigned above.
                        order = config.getOrder(cartItems);
                        observeLocation();
                    }
                });
            }
        });

        mUserObservable = dataProvider.getCurrentUser();
        mUserObservable.subscribe(new LoggingSubscriber<User>() {
            @Override
            public void onNext(final User ourUser) {
                // The number is stored only if it passes isValidPhone or no phone is required.
                // Otherwise phoneNumber keeps its previous value.
                if (ReviewOrderPresenter.this.view.isPhoneRequired() && !isValidPhone(ourUser.getPhone())) {
                    ReviewOrderPresenter.this.view.showPhoneRequiredPrompt();
                } else {
                    phoneNumber = ourUser.getPhone();
                }
            }
        });

    }

    /**
     * Observe the location, and only show the tip slider if this location supports tips.
     */
    protected final void observeLocation() {
        // Runs after configuration is set, which the delivery check below relies on. Each
        // configuration observes it again, so the earlier subscription goes first.
        locationObservable.unsubscribe();
        locationObservable.subscribe(new LoggingSubscriber<Location>() {
            @Override
            public void onNext(final Location location) {
                // Hide the tip slider if we're picking up and tips are not supported. Otherwise, the slider
                // always shows.
                final boolean showTips = location.acceptsTipsOnPickup()
                        || configuration.getFulfillmentType() == OrderConveyance.FulfillmentType.DELIVERY;
                view.setTipsVisible(showTips);

                // Only the first location result requests an order. Later results redraw the order
                // already loaded.
                if (viewableOrder == null) {
                    loadOrderIfReady();
                } else {
                    showOrder();
                }
            }
        });
    }

    /**
     * Clears orderRequested first, so loadOrderIfReady can send a new request whatever the result.
     */
    private LoggingSubscriber<ApiResult<ViewableOrder>> orderCallback() {
        return new LoggingSubscriber<ApiResult<ViewableOrder>>() {
            @Override
            public void onNext(ApiResult<ViewableOrder> orderResponse) {
                orderRequested = false;
                final ErrorResponse response = orderResponse.response;
                // Success is read from the error response wrapper; data is used only on success.
                if (orderResponse.response.isSuccessful()) {
                    viewableOrder = orderResponse.data;
                    showOrder();
                } else {
                    boolean cartInvalid = response.getError(ErrorObject.ORDER, ErrorCode.CART_INVALID) != null;
                    if (cartInvalid) {
                        view.showCartInvalid();
                        view.clearCart();
                        view.resetMenu();
                    } else if (response.status == ResponseCode.ERROR_SERVER) {
                        view.showError(response);
                        view.leaveReview();
                    } else {
                        view.showOrderError(response);
                        view.leaveReview();
                    }
                }
            }
        };
    }

    /**
     * Requires viewableOrder and configuration to be non-null.
     */
    protected final void showOrder() {
        // Set the default ready time to the soonest ready time only if it is later than the previously
        // selected time.
        final Date soonestReadyDate = viewableOrder.getSoonestAvailableReadyTime();
        // If the soonest available time is later than the configured one, it is applied and
        // drawing is skipped. The configuration update triggered by that write redraws the order.
        if (configuration.isReadyTimeBefore(soonestReadyDate)) {
            applyReadyTime(soonestReadyDate);
            return;
        }

        view.showOrder(viewableOrder, configuration);
        // The tip amount is set only when no card prompt is shown.
        if (viewableOrder.mustAddCreditCard() && view.shouldAddCreditCard()) {
            view.showAddCardDialog();
        } else {
            view.setTipAmount(viewableOrder.getTotalAmount());
        }
        if (viewableOrder.allowsSpecialInstructions()) {
            view.showSpecialInstructions(configuration.getSpecialInstructions(), viewableOrder.getSpecialInstructionsCharacterLimit());
        }
        view.showContent();
    }

    /**
     * A null phone is invalid. A number must match Patterns.PHONE in full, not just partly.
     */
    protected static boolean isValidPhone(final String phoneText) {
        return (phoneText != null) && Patterns.PHONE.matcher(phoneText).matches();
    }

    /**
     * Detaches the view and drops every subscription, then saves the ready time and special
     * instructions so they survive the next attach.
     */
    @Override
    public final void reset() {
        this.view = null;
        cartItemsObservable.unsubscribe();
        configurationObservable.unsubscribe();
        locationObservable.unsubscribe();
        mUserObservable.unsubscribe();
        if (orderRequest != null) {
            orderRequest.unsubscribe();
        }
        applyReadyTime(readyDate);

        // Save out the current special instructions
        runCommand(new NameValues(specialInstructions));
    }

    /**
     * Allows the user to edit a {@link OrderAheadCartItem}, which resets the selected ready time
     * used for this order.
     *
     * @param cartItem the {@link OrderAheadCartItem} to be edited.
     */
    public final void editCartItem(final OrderAheadCartItem cartItem) {
        // Clearing viewableOrder makes the next location result request a fresh order instead of
        // reusing this one.
        viewableOrder = null;
        readyDate = null;
        view.showCartItem(cartItem);
    }

    /**
     * Stores the new order phone number.
     *
     * @param newPhoneNumber the new phone number.
     */
    public final void setPhoneNumber(final String newPhoneNumber) {
        phoneNumber = newPhoneNumber;
    }

    /**
     * View's date has changed
     *
     * @param newDate - the new pickup/serve time
     */
    public final void setReadyDate(final Date newDate) {
        readyDate = newDate;
    }

    /**
     * The user has changed the special instructions for this order.
     *
     * @param newInstructions - the new special instructions.
     */
    public final void setSpecialInstructions(final CharSequence newInstructions) {
        // Throws if newInstructions is null.
        specialInstructions = newInstructions.toString();
    }

    /**
     * Attempts to save a new tip amount.
     *
     * @param tipPercent the new tip percentage.
     */
    public final void setTipPercent(final int tipPercent) {
        // Requires configuration to be loaded, or this throws. Any custom dollar tip counts as a
        // change, so choosing a percentage replaces it even when the percentage is the same.
        final boolean tipPercentDifferent = tipPercent != configuration.getTipPercent();
        final boolean tipDollarsDifferent = configuration.getTipDollars() != null;

        if (tipPercentDifferent || tipDollarsDifferent) {
            viewableOrder = null; // tip changed, so this order needs to be revalidated.
            runCommand(new AmountValues(tipPercent));
        }
    }

    /**
     * Attempts to save a new tip amount, as a custom dollar value.
     *
     * @param tipDollars the new tip amount.
     */
    public final void setTipDollars(final MonetaryValue tipDollars) {
        // Throws if tipDollars is null. A change is detected when no dollar tip is set yet.
        if (!tipDollars.equals(configuration.getTipDollars())) {
            viewableOrder = null; // tip changed, so this order needs to be revalidated.
            runCommand(new AmountValues(tipDollars));
        }
    }

    /**
     * Sends along the order.
     */
    public final void submitOrder() {
        view.showLoadingDialog();
        // Requires a loaded viewableOrder, or this throws.
        if (viewableOrder.mustAddCreditCard() && view.shouldAddCreditCard()) {
            view.showAddCardPrompt();
        } else if (view.isContactInfoRequired() && !isValidPhone(phoneNumber)) {
            view.showContactInfoRequired();
        } else {
            view.processOrder(phoneNumber);
        }
    }

    /**
     * Requests the viewable order for the current order.
     */
    public final void requestOrder() {
        // Cancels any request in flight, so only the latest response updates the screen.
        viewableOrder = null;
        if (orderRequest != null) {
            orderRequest.unsubscribe();
        }
        orderRequest = dataProvider.getViewableOrder(order);
        orderRequest.subscribe(orderCallback());
    }

    /**
     * Does nothing until both the order and the cart are known, or while a request is pending.
     */
    protected final void loadOrderIfReady() {
        if (order == null) {
            return;
        }
        if (cartItems == null) {
            return;
        }
        if (!orderRequested) {
            orderRequested = true;
            view.showLoading();
            viewableOrder = null;
            if (orderRequest != null) {
                orderRequest.unsubscribe();
            }
            orderRequest = dataProvider.getViewableOrder(order);
            orderRequest.subscribe(orderCallback());
        }
    }

    /** Apply the given ready time to the order configuration. */
    protected final void applyReadyTime(Date date) {
        runCommand(new DateValues(date));
    }

    /**
     * Writes the values to the configuration and ignores the result apart from logging.
     */
    private void runCommand(ValuesProvider command) {
        dataProvider.getAuthenticatedConfiguration(command).subscribe(
                new LoggingSubscriber<>()
        );
    }
}

/*
 * Turns cart actions into streams of cart results for the order-ahead cart screen. A caller passes
 * a CartAction to dispatch, which branches on its kind. LoadCart reads the cart and then the
 * configuration. UpdateCartItems replaces the stored items before reading the configuration.
 * UpdateCartConfiguration writes configuration columns, saving the location first when one is
 * given, and then reloads the whole cart. Each repository read keeps only its first emission and
 * is converted to an RxJava 2 observable, so every dispatched stream yields at most one result.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.cart;

import android.content.ContentValues;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.model.orderahead.OrderConveyance.FulfillmentType;
import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationColumns;
import com.meldelia.levelup.core.util.DateFactory;
import com.meldelia.levelup.data.repository.LocationStore;
import com.meldelia.levelup.data.repository.OrderAheadRepository;

import hu.akarnokd.rxjava.interop.RxJavaInterop;
import io.reactivex.Completable;
import io.reactivex.Observable;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;

import java.util.List;
import java.util.Objects;

/**
 * The Controller for the Order Ahead cart screen.
 */
public final class OrderAheadCartController {

    /**
     * Used only by the configuration branch of dispatch, to store a location before the
     * configuration that refers to it is written.
     */
    private final LocationStore locationLocalRepository;

    /**
     * Package-private so the static getConfiguration can reach it through the controller it is
     * given.
     */
    final OrderAheadRepository orderAheadRepository;

    /**
     * Actions that the controller can receive.
     */
    public abstract static class CartAction {
        /**
         * Because the constructor is private, only classes nested in CartAction can extend it.
         * Dispatch handles the three shown and throws for any other value, including null.
         */
        private CartAction() {
        }

        /**
         * Loads the current cart and related UI state.
         */
        public static final class LoadCart extends CartAction {
            /**
             * The single instance of this action.
             */
            public static final LoadCart INSTANCE = new LoadCart();

            /**
             * Prevents constructing anything but the single instance.
             */
            private LoadCart() {
            }
        }

        /**
         * Updates the cart items.
         */
        public static final class UpdateCartItems extends CartAction {
            /**
             * Dispatch writes this list to storage and then returns the same list in its result
             * rather than reading the cart back.
             */
            final List<OrderAheadCartItem> cartItems;

            /**
             * @param cart the cart items to add to this cart.
             */
            public UpdateCartItems(final List<OrderAheadCartItem> cart) {
                // Stored as given. It must be non-null, because equals, hashCode and dispatch all
                // dereference it.
                this.cartItems = cart;
            }

            @Override
            public final boolean equals(final Object other) {
                if (this == other) {
                    return true;
                }

                if (!(other instanceof UpdateCartItems)) {
                    return false;
                }

                final UpdateCartItems that = (UpdateCartItems) other;

                // Delegates to the list's equals, so two actions holding equal items in the same
                // order compare equal.
                return this.cartItems.equals(that.cartItems);
            }

            @Override
            public final int hashCode() {
                return this.cartItems.hashCode();
            }

            @Override
            public final String toString() {
                return "UpdateCartItems(cart=" + this.cartItems + ')';
            }
        }

        /**
         * Updates the cart configuration.
         */
        public static final class UpdateCartConfiguration extends CartAction {
            /**
             * Together with menuUrl and cartLocation, it may be null. Nulls go straight to the
             * column builder in dispatch, which is how a value gets cleared.
             */
            final Long deliveryAddressId;
            /**
             * Must be non-null, since equals and hashCode call methods on it directly.
             */
            final FulfillmentType fulfillmentType;
            final String menuUrl;

            final Location cartLocation;

            /**
             * @param fulfillmentType the new cart type.
             * @param cartLocation the location associated with this cart, or null to clear the
             *        cart location.
             * @param deliveryAddressId the delivery address ID associated with this cart, or null
             *        to clear the cart delivery address.
             * @param menuUrl the menu URL associated with this cart, or null to clear the menu URL.
             */
            public UpdateCartConfiguration(final FulfillmentType fulfillmentType,
                    final Location cartLocation,
                    final Long deliveryAddressId,
                    final String menuUrl) {
                this.fulfillmentType = fulfillmentType;
                this.cartLocation = cartLocation;
                this.deliveryAddressId = deliveryAddressId;
                this.menuUrl = menuUrl; // Allow null here
            }

            /**
             * @param fulfillmentType the new cart type.
             * @param deliveryAddressId the delivery address ID associated with this cart, or null
             *        to clear the cart delivery address.
             * @param defaultsMask bit 4 set means the delivery address ID is left at its default
             *        of null.
             */
            public UpdateCartConfiguration(final FulfillmentType fulfillmentType,
                    final Long deliveryAddressId, final int defaultsMask) {
                // Only bit 4 of the mask is examined. For example, a delivery address of 12 with
                // mask 0 keeps 12, while mask 4 or mask 5 stores null. The location and menu URL
                // are always null on this path.
                this(fulfillmentType, null, (defaultsMask & 4) != 0 ? null : deliveryAddressId, null);
            }

            @Override
            public final boolean equals(final Object other) {
                if (this == other) {
                    return true;
                }

                if (!(other instanceof UpdateCartConfiguration)) {
                    return false;
                }

                final UpdateCartConfiguration that = (UpdateCartConfiguration) other;

                // Compared without a null check, unlike the three nullable fields below, which go
                // through Objects.equals.
                if (!this.fulfillmentType.equals(that.fulfillmentType)) {
                    return false;
                }

                if (!Objects.equals(this.cartLocation, that.cartLocation)) {
                    return false;
                }

                if (!Objects.equals(this.deliveryAddressId, that.deliveryAddressId)) {
                    return false;
                }

                return Objects.equals(this.menuUrl, that.menuUrl);
            }

            @Override
            public final int hashCode() {
                int result = this.fulfillmentType.hashCode();
                // Uses the usual 31-multiplier hash, with each null counted as 0, so it stays
                // consistent with equals.
                result = 31 * result + (this.cartLocation != null ? this.cartLocation.hashCode() : 0);
                result = 31 * result + (this.deliveryAddressId != null ? this.deliveryAddressId.hashCode() : 0);
                result = 31 * result + (this.menuUrl != null ? this.menuUrl.hashCode() : 0);
                return result;
            }

            @Override
            public final String toString() {
                return "UpdateCartConfiguration(fulfillmentType=" + this.fulfillmentType +
                        ", cartLocation=" + this.cartLocation +
                        ", deliveryAddressId=" + this.deliveryAddressId +
                        ", menuUrl=" + this.menuUrl + ')';
            }
        }
    }

    /**
     * The result that this controller provides. See {@link OrderAheadCartController}.
     */
    public static final class CartResult {
        final List<OrderAheadCartItem> cart;
        /**
         * Holds the stored configuration that is paired with the cart list in every result.
         */
        final OrderAheadConfiguration meta;

        /**
         * @param cart the new cart.
         * @param meta the cart configuration.
         */
        public CartResult(final List<OrderAheadCartItem> cart,
                final OrderAheadConfiguration meta) {
            this.cart = cart;
            this.meta = meta;
        }

        @Override
        public final boolean equals(final Object other) {
            if (this == other) {
                return true;
            }

            if (!(other instanceof CartResult)) {
                return false;
            }

            final CartResult that = (CartResult) other;

            if (!this.cart.equals(that.cart)) {
                return false;
            }
            // Both cart and meta must be non-null here and in hashCode.
            return this.meta.equals(that.meta);
        }

        @Override
        public final int hashCode() {
            int result = this.cart.hashCode();
            result = 31 * result + this.meta.hashCode();
            return result;
        }

        @Override
        public final String toString() {
            return "Result(cart=" + this.cart +
                    ", meta=" + this.meta + ')';
        }
    }

    /**
     * @param orderAheadRepository an {@link OrderAheadRepository} implementation.
     * @param locationLocalRepository a {@link LocationStore} implementation.
     */
    public OrderAheadCartController(final OrderAheadRepository orderAheadRepository,
            final LocationStore locationLocalRepository) {
        this.orderAheadRepository = orderAheadRepository;
        this.locationLocalRepository = locationLocalRepository;
    }

    /**
     * Shared by getCart and the UpdateCartItems branch. It takes only the repository's first
     * configuration emission and converts that RxJava 1 stream to RxJava 2.
     */
    public static Observable<OrderAheadConfiguration> getConfiguration(
            final OrderAheadCartController controller) {
        return RxJavaInterop.toV2Observable(controller.orderAheadRepository.loadConfiguration().first());
    }

    final Observable<CartResult> getCart() {
        // Reads the cart first, then the configuration for it. Because getCartItems yields at most
        // one list, switchMap pairs it exactly once.
        return getCartItems()
                .switchMap(cart -> getConfiguration(this).map(meta -> new CartResult(cart, meta)));
    }

    private Observable<List<OrderAheadCartItem>> getCartItems() {
        // Taking the first emission gives the cart as it stands now, instead of following later
        // changes.
        return RxJavaInterop.toV2Observable(this.orderAheadRepository.loadCart().first());
    }

    private Observable<OrderAheadConfiguration> updateConfiguration(
            final ContentValues configurationContentValues) {
        // Writes the values, reloads the stored configuration, and keeps only the first
        // configuration the repository emits after the write.
        return RxJavaInterop.toV2Observable(
                this.orderAheadRepository.saveConfigurationAndLoad(configurationContentValues).first());
    }

    public final Observable<CartResult> dispatch(final CartAction action) {

        // LoadCart does not override equals, so this is an identity check against the single
        // instance.
        if (CartAction.LoadCart.INSTANCE.equals(action)) {
            return getCart();
        } else if (action instanceof CartAction.UpdateCartItems) {
            final CartAction.UpdateCartItems updateCartItems = (CartAction.UpdateCartItems) action;
            final List<OrderAheadCartItem> cartItems = updateCartItems.cartItems;

            // The clear and add run only when the stream is subscribed, and run again on every
            // subscription. The configuration is read after the write and paired with the list
            // that was passed in.
            return Observable.fromCallable(() -> {
                        this.orderAheadRepository.clearCart();
                        // An empty list leaves the cart cleared without calling addCartItems.
                        if (!cartItems.isEmpty()) {
                            this.orderAheadRepository.addCartItems(cartItems);
                        }
                        // The Unit value only carries the chain on to the configuration read.
                        return Unit.INSTANCE;
                    })
                    .flatMap(v -> getConfiguration(this))
                    .map(it -> new CartResult(cartItems, it));
        } else if (action instanceof CartAction.UpdateCartConfiguration) {
            final CartAction.UpdateCartConfiguration up = (CartAction.UpdateCartConfiguration) action;
            // One delivery address ID fills both the current and the last delivery address
            // columns. The cart-add time is taken when dispatch is called, not when the stream is
            // subscribed.
            OrderAheadConfigurationColumns.ConfigurationValuesBuilder builder =
                    new OrderAheadConfigurationColumns.ConfigurationValuesBuilder()
                    .setDeliveryAddressId(up.deliveryAddressId)
                    .setFulfillmentType(up.fulfillmentType)
                    .setMenuUrl(up.menuUrl)
                    .setLastDeliveryAddressId(up.deliveryAddressId)
                    .setLastCartAddAt(DateFactory.now().getTime());

            // The cart location ID and the last pickup location ID both come from cartLocation,
            // and both become null when it is absent.
            builder = builder.setCartLocationId(up.cartLocation != null ? up.cartLocation.getId() : null);
            builder = builder.setLastPickupLocationId(up.cartLocation != null ? up.cartLocation.getId() : null);

            // The location is stored only when one is supplied. Otherwise no location write
            // happens.
            if (up.cartLocation != null) {
                // Remember this location
                Completable locationSaved = this.locationLocalRepository.saveLocation(up.cartLocation);
                Observable<CartResult> updated =
                        updateConfiguration(builder.build()).flatMap(it -> getCart());
                // The andThen call subscribes to the configuration write only after the location
                // save completes. If the save fails, its error reaches the returned stream and the
                // configuration is not written.
                return locationSaved.andThen(updated);
            } else {
                // With no location to store, the configuration is written and the full cart is
                // reloaded directly.
                return updateConfiguration(builder.build()).flatMap(it -> getCart());
            }
        } else {
            // Reached for any action outside the three kinds above, including null.
            throw new NoWhenBranchMatchedException();
        }
    }
}

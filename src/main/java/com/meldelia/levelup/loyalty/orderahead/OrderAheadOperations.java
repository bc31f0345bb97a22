/*
 * Builds order-ahead use cases over a shared order-ahead repository and links order placement to
 * status polling. placeOrder pushes the first status of its request into a BehaviorSubject.
 * observeOrderStatus waits on that subject, so a caller can subscribe before or after placing and
 * still get the held status. The other getters return a new fetcher on every call, wrapping the
 * repository and any argument.
 */
package com.meldelia.levelup.loyalty.orderahead;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.model.orderahead.Order;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.model.orderahead.OrderStatus;
import com.meldelia.levelup.core.model.orderahead.ViewableOrder;
import com.meldelia.levelup.data.repository.LocationStore;
import com.meldelia.levelup.data.repository.OrderAheadRepository;
import com.meldelia.levelup.data.request.ApiResult;
import com.meldelia.levelup.loaders.UseCase;
import com.meldelia.levelup.orderahead.interactor.CartItemsFetcher;
import com.meldelia.levelup.orderahead.interactor.CompletedOrderFetcher;
import com.meldelia.levelup.orderahead.interactor.CompletedOrderRetryFetcher;
import com.meldelia.levelup.orderahead.interactor.CurrentUserFetcher;
import com.meldelia.levelup.orderahead.interactor.DeprecatedConfigFetcher;
import com.meldelia.levelup.orderahead.interactor.OrderPollingFetcher;
import com.meldelia.levelup.orderahead.interactor.OrderStatusRequest;
import com.meldelia.levelup.orderahead.status.values.OrderAheadConfigurationRequest;
import com.meldelia.levelup.orderahead.status.values.ValuesProvider;

import java.util.List;

import rx.subjects.BehaviorSubject;

public final class OrderAheadOperations {

    public final OrderAheadRepository orderAheadRepository;
    public final LocationStore cartRepository;

    /**
     * The status of the order placed through {@link #placeOrder(String)}, once it is placed.
     */
    private final BehaviorSubject<OrderStatus> placedOrderStatus = BehaviorSubject.create();

    public OrderAheadOperations(OrderAheadRepository orderAheadRepository, LocationStore cartRepository) {
        this.orderAheadRepository = orderAheadRepository;
        this.cartRepository = cartRepository;
    }

    /**
     * None of the use cases built below are cached here; each call returns a fresh instance.
     */
    public final UseCase<List<OrderAheadCartItem>> getCart() {
        return new CartItemsFetcher(orderAheadRepository);
    }

    @Deprecated
    public final UseCase<OrderAheadConfiguration> getConfiguration() {
        return new DeprecatedConfigFetcher(orderAheadRepository);
    }

    public final UseCase<ApiResult<CompletedOrder>> getCompletedOrder(String currentOrderId) {
        return new CompletedOrderFetcher(orderAheadRepository, currentOrderId);
    }

    public final UseCase<OrderAheadConfiguration> getAuthenticatedConfiguration(ValuesProvider values) {
        // CartSupplier keeps a reference to this instance and reads orderAheadRepository only when
        // the request fetches.
        return new OrderAheadConfigurationRequest(new CartSupplier(this, values));
    }

    public final UseCase<User> getCurrentUser() {
        return new CurrentUserFetcher(orderAheadRepository);
    }

    public final UseCase<ApiResult<ViewableOrder>> getViewableOrder(Order order) {
        return new OrderPollingFetcher(orderAheadRepository, order);
    }

    /**
     * Places the order in the cart once, with the phone number (null keeps the user's), and asks
     * for its completion.
     */
    public final rx.Observable<OrderStatus> placeOrder(String phoneNumber) {
        // take(1) forwards and stores only the first status from the request. Because doOnNext
        // runs per emission, nothing reaches placedOrderStatus until the returned observable is
        // subscribed, and each subscription builds and runs a new request.
        return new OrderStatusRequest(orderAheadRepository, phoneNumber).buildObservable().take(1)
                .doOnNext(placedOrderStatus::onNext);
    }

    /**
     * Once the order is placed, its completed order, polled from its completion link until it is
     * no longer processing; once.
     */
    public final rx.Observable<ApiResult<CompletedOrder>> observeOrderStatus() {
        // take(1) on the subject means a subscriber arriving after placeOrder has emitted receives
        // the held status at once, while an earlier subscriber waits for it. If placeOrder never
        // emits, this never emits. The status value itself is ignored and only triggers the retry
        // fetcher, whose first result completes the stream.
        return placedOrderStatus.take(1).flatMap(
                status -> new CompletedOrderRetryFetcher(orderAheadRepository).buildObservable()
                        .take(1));
    }
}

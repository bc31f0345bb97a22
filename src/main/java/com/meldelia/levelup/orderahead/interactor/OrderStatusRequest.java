/*
 * Builds the order status flow as one chain of flatMap steps, each reading this request's
 * repository, phone and scheduler. Starting from the current user, it may switch to the user for
 * another phone, loads configuration and cart, fetches order detail, extracts and stores the
 * completion URL, posts to that URL, and passes the reply to SuccessOrErrorMapper.
 */
package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.core.model.orderahead.OrderStatus;
import com.meldelia.levelup.core.net.ErrorResponse;
import com.meldelia.levelup.data.repository.OrderAheadRepository;
import com.meldelia.levelup.loaders.SubscribableUseCase;

import rx.Scheduler;

import java.io.IOException;

public final class OrderStatusRequest extends SubscribableUseCase<OrderStatus> {
    /**
     * These fields are package-private so that the step functions can read them.
     */
    final OrderAheadRepository store;
    final String phone;
    final Scheduler scheduler;

    private OrderStatusRequest(OrderAheadRepository orderAheadRepository, String str, Scheduler scheduler) {
        this.store = orderAheadRepository;
        this.phone = str;
        this.scheduler = scheduler;
    }

    public OrderStatusRequest(OrderAheadRepository orderAheadRepository, String str) {
        // Defaults to the computation scheduler when none is given.
        this(orderAheadRepository, str, rx.schedulers.Schedulers.computation());
    }

    @Override
    public final rx.Observable<OrderStatus> buildObservable() {
        // observeOn moves every step after the user load onto the scheduler, and an error from any
        // step skips the remaining flatMaps.
        return this.store.loadCurrentUser().observeOn(this.scheduler).flatMap(new PhoneChangeFunc(this)).flatMap(new UpsellRefreshFunc(this)).flatMap(new OrderDetailFunc(this)).flatMap(new CompletionUrlFunc(this)).flatMap(new UrlUpdateFunc(this)).flatMap(new PostOrderStatusFunc(this)).flatMap(new SuccessOrErrorMapper(this));
    }

    // Uses the message of the first reported error, if there is one.
    static <T> rx.Observable<T> toError(ErrorResponse errorResponse) {
        // With no listed errors the message is null, but the response's exception is still kept as
        // the cause.
        return rx.Observable.error(new IOException(errorResponse.hasErrors() ? errorResponse.errors.get(0).getMessage() : null, errorResponse.getException()));
    }
}

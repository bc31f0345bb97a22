package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.core.model.orderahead.OrderStatus;
import com.meldelia.levelup.core.net.ErrorResponse;
import com.meldelia.levelup.data.repository.OrderAheadRepository;
import com.meldelia.levelup.loaders.SubscribableUseCase;

import g.i_2;

import java.io.IOException;

/**
 * Loads the user, checks the phone, refreshes config and cart, then posts the order and reports
 * its status.
 */
public final class OrderStatusRequest extends SubscribableUseCase<OrderStatus> {
    final OrderAheadRepository store;
    final String phone;
    final i_2 scheduler;

    private OrderStatusRequest(OrderAheadRepository orderAheadRepository, String str, i_2 scheduler) {
        this.store = orderAheadRepository;
        this.phone = str;
        this.scheduler = scheduler;
    }

    public OrderStatusRequest(OrderAheadRepository orderAheadRepository, String str) {
        // Defaults to the scheduler from g.h.a_2.c() when none is given.
        this(orderAheadRepository, str, g.h.a_2.c());
    }

    @Override
    public final g.f_2<OrderStatus> buildObservable() {
        // The steps are chained in order; each runs only after the previous one emits, and any
        // error ends the chain.
        return this.store.loadCurrentUser().a(this.scheduler).c(new PhoneChangeFunc(this)).c(new UpsellRefreshFunc(this)).c(new OrderDetailFunc(this)).c(new CompletionUrlFunc(this)).c(new UrlUpdateFunc(this)).c(new PostOrderStatusFunc(this)).c(new SuccessOrErrorMapper(this));
    }

    // Uses the message of the first reported error, if there is one.
    static <T> g.f_2<T> toError(ErrorResponse errorResponse) {
        // With no listed errors the message is null; the underlying exception is still attached as
        // the cause.
        return g.f_2.b(new IOException(errorResponse.hasErrors() ? errorResponse.errors.get(0).getMessage() : null, errorResponse.getException()));
    }
}

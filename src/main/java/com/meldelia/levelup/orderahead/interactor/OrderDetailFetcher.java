package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.data.repository.OrderAheadRepository;
import com.meldelia.levelup.loaders.SubscribableUseCase;
import com.meldelia.levelup.orderahead.status.view.ViewableOrderHolder;
import com.meldelia.levelup.h.SchedulerProvider;
import com.meldelia.levelup.h.Schedulers;

/**
 * Loads one order's details, retries on failure, and syncs the returned order into the cart.
 */
public class OrderDetailFetcher extends SubscribableUseCase<ViewableOrderHolder> {
    final OrderAheadRepository orderAheadRepository;
    final String orderId;
    final SchedulerProvider retryScheduler;

    /**
     * Pairs an error with its attempt number so the retry step can decide whether to wait or give
     * up.
     */
    static final class RetryState {
        final Throwable error;
        final int attempt;

        RetryState(Throwable error, int attempt) {
            this.error = error;
            this.attempt = attempt;
        }
    }

    public OrderDetailFetcher(OrderAheadRepository orderAheadRepository, String orderId) {
        this.orderAheadRepository = orderAheadRepository;
        this.orderId = orderId;
        this.retryScheduler = Schedulers.getProvider();
    }

    @Override
    public final g.f_2<ViewableOrderHolder> buildObservable() {
        NonBlankCodeCheck nonBlankCodeCheck = new NonBlankCodeCheck(this);
        OrderDetailRequestBuilder orderDetailRequestBuilder = new OrderDetailRequestBuilder(this);
        RetryWrapFunction retryWrapFunction = new RetryWrapFunction(this);
        OrderResultMapper orderResultMapper = new OrderResultMapper(this);
        // The holder with a null order and true is emitted first, before the request result
        // arrives.
        return g.d.a.c_2.d(g.d.a.u.a(g.f_2.b(orderId).b(nonBlankCodeCheck).c(orderDetailRequestBuilder), g.d.e.f_2.b(retryWrapFunction)).c(orderResultMapper).c(new ViewableOrderHolder(null, true)));
    }
}

/*
 * Loads one order's details by id and turns them into a holder for the status screen. A non-empty
 * id drives a GET request that is retried once after an error. A successful result syncs the order
 * into the cart and configuration before the holder is emitted. The outcome is cached, so later
 * subscribers replay it without making a new request.
 */
package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.data.repository.OrderAheadRepository;
import com.meldelia.levelup.loaders.SubscribableUseCase;
import com.meldelia.levelup.orderahead.status.view.ViewableOrderHolder;
import com.meldelia.levelup.h.SchedulerProvider;
import com.meldelia.levelup.h.Schedulers;

public class OrderDetailFetcher extends SubscribableUseCase<ViewableOrderHolder> {
    final OrderAheadRepository orderAheadRepository;
    final String orderId;
    final SchedulerProvider retryScheduler;

    /**
     * Pairs an error with its zero-based retry count, so the delay function can choose between
     * waiting and failing.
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
    public final rx.Observable<ViewableOrderHolder> buildObservable() {
        NonBlankCodeCheck nonBlankCodeCheck = new NonBlankCodeCheck(this);
        OrderDetailRequestBuilder orderDetailRequestBuilder = new OrderDetailRequestBuilder(this);
        RetryWrapFunction retryWrapFunction = new RetryWrapFunction(this);
        OrderResultMapper orderResultMapper = new OrderResultMapper(this);
        // A blank order id gives the holder with a null order and true.
        return rx.Observable.just(orderId).filter(nonBlankCodeCheck).flatMap(orderDetailRequestBuilder).retryWhen(retryWrapFunction).flatMap(orderResultMapper).defaultIfEmpty(new ViewableOrderHolder(null, true)).cache();
    }
}

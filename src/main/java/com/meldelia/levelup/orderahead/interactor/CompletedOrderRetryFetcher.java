/*
 * Repeatedly loads a completed order from the completion url stored in the order-ahead
 * configuration. Only the first configuration is used, and its url is loaded through the
 * repository. The load is then repeated and stopped by helper functions built with this fetcher,
 * after which results are filtered and mapped again. Static helpers test a result for a
 * non-processing status, turn an order's ready-at time into milliseconds, and pass a result
 * through unchanged.
 */
package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.net.ResponseCode;
import com.meldelia.levelup.core.util.ValueFormatter;
import com.meldelia.levelup.data.repository.OrderAheadRepository;
import com.meldelia.levelup.data.request.ApiResult;
import com.meldelia.levelup.loaders.SubscribableUseCase;

import rx.Scheduler;

import java.text.ParseException;

public class CompletedOrderRetryFetcher extends SubscribableUseCase<ApiResult<CompletedOrder>> {
    final OrderAheadRepository orderAheadRepository;
    final Scheduler ioScheduler;
    private final Scheduler mainScheduler;

    private CompletedOrderRetryFetcher(OrderAheadRepository orderAheadRepository, Scheduler ioScheduler, Scheduler mainScheduler) {
        this.orderAheadRepository = orderAheadRepository;
        this.ioScheduler = ioScheduler;
        this.mainScheduler = mainScheduler;
    }

    public CompletedOrderRetryFetcher(OrderAheadRepository orderAheadRepository) {
        // The scheduler called mainScheduler is given the computation pool here, so every step
        // after observeOn runs there.
        this(orderAheadRepository, rx.schedulers.Schedulers.io(), rx.schedulers.Schedulers.computation());
    }

    @Override
    public final rx.Observable<ApiResult<CompletedOrder>> buildObservable() {
        return this.orderAheadRepository.loadConfiguration().take(1).observeOn(this.mainScheduler).map(OrderAheadConfiguration::getOrderCompletionUrl)
                .flatMap((rx.functions.Func1) (rx.functions.Func1<String, rx.Observable>) this.orderAheadRepository::loadCompletedOrder)
                .repeatWhen(new ApplyTimeout(this)).takeUntil(new ResultMapper(this))
                .filter(new NonNetworkErrorFilter(this)).flatMap(new OrderCompletionFunc(this));
    }

    /**
     * Returns true for any status other than PROCESSING, error statuses included.
     */
    static Boolean isNotProcessing(ApiResult<CompletedOrder> apiResult) {
        return Boolean.valueOf(apiResult.response.status != ResponseCode.PROCESSING);
    }

    /**
     * A missing time gives -1, and text that fails ISO parsing becomes an unchecked
     * IllegalStateException carrying the parse error.
     */
    static long getReadyAtMillis(CompletedOrder completedOrder) {
        if (completedOrder.getReadyAt() == null) {
            return -1L;
        }
        try {
            return ValueFormatter.parseIsoDatetime(completedOrder.getReadyAt()).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException("Unable to parse the ready time.", e);
        }
    }

    static final ApiResult passThrough(ApiResult apiResult) {
        return apiResult;
    }
}

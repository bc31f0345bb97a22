package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.net.ResponseCode;
import com.meldelia.levelup.core.util.ValueFormatter;
import com.meldelia.levelup.data.repository.OrderAheadRepository;
import com.meldelia.levelup.data.request.ApiResult;
import com.meldelia.levelup.loaders.SubscribableUseCase;

import g.i_2;

import java.text.ParseException;

/**
 * Loads the completed order from the first configuration's completion link and repeats until it is
 * no longer processing.
 */
public class CompletedOrderRetryFetcher extends SubscribableUseCase<ApiResult<CompletedOrder>> {
    final OrderAheadRepository orderAheadRepository;
    final i_2 ioScheduler;
    private final i_2 mainScheduler;

    private CompletedOrderRetryFetcher(OrderAheadRepository orderAheadRepository, i_2 ioScheduler, i_2 mainScheduler) {
        this.orderAheadRepository = orderAheadRepository;
        this.ioScheduler = ioScheduler;
        this.mainScheduler = mainScheduler;
    }

    public CompletedOrderRetryFetcher(OrderAheadRepository orderAheadRepository) {
        this(orderAheadRepository, g.h.a_2.b(), g.h.a_2.c());
    }

    @Override
    public final g.f_2<ApiResult<CompletedOrder>> buildObservable() {
        // Only the first configuration is used, and the scheduler is switched before the link is
        // read.
        return this.orderAheadRepository.loadConfiguration().a(1).a(this.mainScheduler).e(OrderAheadConfiguration::getOrderCompletionUrl)
                .c((g.c.f_2) (g.c.f_2<String, g.f_2>) this.orderAheadRepository::loadCompletedOrder)
                .h(new CompletedOrderRepeatDelay(this)).j(new CompletedOrderProcessingCheck(this))
                .b(new CompletedOrderProcessingFilter(this)).c(new CompletedOrderResultMapper(this));
    }

    static Boolean isNotProcessing(ApiResult<CompletedOrder> apiResult) {
        return Boolean.valueOf(apiResult.response.status != ResponseCode.PROCESSING);
    }

    /**
     * Gives -1 when there is no ready time; an unreadable ready time throws instead.
     */
    static long getReadyAtMillis(CompletedOrder completedOrder) {
        if (completedOrder.getReadyAt() == null) {
            return -1L;
        }
        try {
            return ValueFormatter.parse(completedOrder.getReadyAt(), ValueFormatter.getDefaultFormat()).getTime();
        } catch (ParseException e) {
            // A parse failure is rethrown unchecked, with the original error as its cause.
            throw new IllegalStateException("Unable to parse the ready time.", e);
        }
    }

    static final ApiResult passThrough(ApiResult apiResult) {
        return apiResult;
    }
}
